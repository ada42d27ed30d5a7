// Stand-in for the P2P server (not the real service): serves the P2P APIs over HTTP from its own in-memory database.
package ingen.oasis.core.awi.nww.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.p2p.feature.pricing.fileupload.json.PriceFileUpload;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.Database;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Supplier;

import norian.json.JArray;
import norian.json.JObject;

import org.json.JSONObject;

/**
 * The manufacturer's P2P server. It loads p2p-seed.json into a database of its own, signs in as a
 * seed user whose territory exists, applies the seed's price uploads through PriceFileUpload (and
 * each row's OverageSplit, which the upload does not take), and then serves POST
 * /P2P/API?ajax=NAME on localhost by handing the JSON body to the APIListing registered under
 * NAME and replying with the JSON text of the response object: P2PMFGPriceUpload goes to a new
 * PriceFileUpload per request, P2PHandler to the P2P service.
 * <p>
 * Start it with main (port from -Dp2p.port, default 8080) or in-process with start(port).
 */
public class APIServer
{
	public static final int DEFAULT_PORT = 8080;
	public static final String SEED = "/p2p-seed.json";
	public static final String PATH = "/P2P/API";
	public static final String PRICE_UPLOAD = "P2PMFGPriceUpload";
	public static final String P2P_HANDLER = "P2PHandler";

	final Database db;
	final UserContext context;
	final P2PService service;
	final LinkedHashMap<String, Supplier<APIListing>> listings = new LinkedHashMap<String, Supplier<APIListing>>();
	final List<JObject> seedUploadResponses = new ArrayList<JObject>();
	HttpServer http;

	//-------------------------------------------------------------------------------------------
	APIServer(InputStream seed) throws Exception
	{
		db = new Database();
		JArray jaUploads = loadSeed(db, seed);
		context = new UserContext(db, findSeedUser(db));
		service = new P2PService();
		listings.put(PRICE_UPLOAD, () -> new PriceFileUpload());
		listings.put(P2P_HANDLER, () -> service);
		for (int nUpload = 0; nUpload < jaUploads.getSize(); nUpload++)
		{
			JObject joResponse = handle(PRICE_UPLOAD, jaUploads.getObject(nUpload));
			seedUploadResponses.add(joResponse);
			if (!"Success".equals(joResponse.getStringForKey("Status")))
			{
				throw new IllegalStateException("Seed price upload " + (nUpload + 1) + " failed: " + joResponse.getJSON());
			}
			applyOverageSplits(jaUploads.getObject(nUpload));
		}
	}

	/** Stores the OverageSplit of each seed row on its uploaded part (PriceFileUpload stores none). */
	void applyOverageSplits(JObject joUpload) throws Exception
	{
		CHSC_MANUFACTURER_PARTS_LIST list = P2PService.getActiveList(context, CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, joUpload.getStringForKey("Brand")));
		JArray jaData = joUpload.getArrayForKey("Data");
		for (int nRow = 0; jaData != null && nRow < jaData.getSize(); nRow++)
		{
			CHSC_MANUFACTURERPARTSLISTDATA part = P2PService.findPart(context, list, jaData.getObject(nRow).getStringForKey("PartNumber"));
			if (part != null && jaData.getObject(nRow).getBigDecimalForKey("OverageSplit") != null)
			{
				part.set("OverageSplit", jaData.getObject(nRow).getBigDecimalForKey("OverageSplit"));
				part.save(context.getAnyConnection());
			}
		}
	}

	/**
	 * Starts a server on localhost at the given port (0 picks a free one) with the seed from the
	 * class path. Stop it with stop().
	 */
	public static APIServer start(int nPort) throws Exception
	{
		try (InputStream in = APIServer.class.getResourceAsStream(SEED))
		{
			if (in == null)
			{
				throw new IOException(SEED + " is not on the class path");
			}
			return start(nPort, in);
		}
	}

	/** Starts a server on localhost at the given port with the given seed. */
	public static APIServer start(int nPort, InputStream seed) throws Exception
	{
		APIServer server = new APIServer(seed);
		server.listen(nPort);
		return server;
	}

	public static void main(String[] args) throws Exception
	{
		int nPort = Integer.getInteger("p2p.port", DEFAULT_PORT);
		APIServer server = start(nPort);
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println("P2P server (stand-in) for " + server.db.getDBID() + " listening on " + server.getURL());
		for (JObject jo : server.seedUploadResponses)
		{
			System.out.println("Seed price upload: " + jo.getJSON());
		}
		// The HTTP dispatcher thread keeps the program running until it is killed.
	}

	//-------------------------------------------------------------------------------------------
	void listen(int nPort) throws IOException
	{
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), nPort), 0);
		http.createContext(PATH, this::exchange);
		// One dispatcher thread: requests run one at a time against the database.
		http.setExecutor(null);
		http.start();
	}

	/** Stops listening; the database stays readable. */
	public void stop()
	{
		if (http != null)
		{
			http.stop(0);
			http = null;
		}
	}

	public int getPort()
	{
		return http == null ? -1 : http.getAddress().getPort();
	}

	/** The base URL the plug-in's locator names, e.g. http://localhost:8080/P2P. */
	public String getURL()
	{
		return "http://localhost:" + getPort() + "/P2P";
	}

	/** The server's signed-in context (on its own database). */
	public UserContext getContext()
	{
		return context;
	}

	public Database getDatabase()
	{
		return db;
	}

	/** The P2P service behind ajax=P2PHandler (holds the RFQs, orders and forecasts it received). */
	public P2PService getService()
	{
		return service;
	}

	/** The replies of the seed's price uploads, in seed order. */
	public List<JObject> getSeedUploadResponses()
	{
		return new ArrayList<JObject>(seedUploadResponses);
	}

	/**
	 * Hands one request to the listing registered under the name, as the HTTP path does; null
	 * when no listing has that name.
	 */
	public synchronized JObject handle(String strAjax, JObject joRequest) throws Exception
	{
		Supplier<APIListing> supplier = listings.get(strAjax);
		if (supplier == null)
		{
			return null;
		}
		JObject joResponse = new JObject();
		try (UserContext contextTemp = context.startTransaction())
		{
			JObject jo = supplier.get().process(new APIContext(contextTemp), null, joResponse, joRequest, null);
			return jo == null ? joResponse : jo;
		}
	}

	//-------------------------------------------------------------------------------------------
	void exchange(HttpExchange ex) throws IOException
	{
		try
		{
			if (!"POST".equalsIgnoreCase(ex.getRequestMethod()))
			{
				reply(ex, 405, error("Only POST is served at " + PATH));
				return;
			}
			String strAjax = getQueryValue(ex.getRequestURI().getRawQuery(), "ajax");
			if (strAjax == null || !listings.containsKey(strAjax))
			{
				reply(ex, 404, error("No API named '" + strAjax + "'; known: " + String.join(", ", listings.keySet())));
				return;
			}
			String strBody;
			try (InputStream in = ex.getRequestBody())
			{
				strBody = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			JObject joRequest;
			try
			{
				joRequest = new JObject(strBody);
			}
			catch (RuntimeException exParse)
			{
				reply(ex, 400, error("The request is not a JSON object: " + exParse.getMessage()));
				return;
			}
			JObject joResponse;
			try
			{
				joResponse = handle(strAjax, joRequest);
			}
			catch (Exception exHandler)
			{
				exHandler.printStackTrace();
				reply(ex, 500, error(strAjax + " failed: " + exHandler));
				return;
			}
			reply(ex, 200, joResponse);
		}
		finally
		{
			ex.close();
		}
	}

	/** A refused request: Status Failure, the message in Information (as the price upload reports) and errorMessage. */
	static JObject error(String strMessage)
	{
		JObject jo = new JObject();
		jo.set("Status", "Failure");
		JArray ja = new JArray();
		JObject joMessage = new JObject();
		joMessage.set("Request", strMessage);
		ja.add(joMessage);
		jo.set("Information", ja);
		jo.set("errorMessage", strMessage);
		return jo;
	}

	static void reply(HttpExchange ex, int nStatus, JObject jo) throws IOException
	{
		byte[] bytes = jo.getJSON().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(nStatus, bytes.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(bytes);
		}
	}

	static String getQueryValue(String strQuery, String strName)
	{
		if (strQuery == null)
		{
			return null;
		}
		for (String strPair : strQuery.split("&"))
		{
			int nEquals = strPair.indexOf('=');
			String strKey = URLDecoder.decode(nEquals < 0 ? strPair : strPair.substring(0, nEquals), StandardCharsets.UTF_8);
			if (strKey.equals(strName))
			{
				return nEquals < 0 ? "" : URLDecoder.decode(strPair.substring(nEquals + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	//-------------------------------------------------------------------------------------------
	/**
	 * Loads the record tables of the seed into the database and returns its "PriceUploads" (each
	 * a P2PMFGPriceUpload request); keys starting with '_' are comments.
	 */
	static JArray loadSeed(Database db, InputStream seed) throws Exception
	{
		String strSeed = new String(seed.readAllBytes(), StandardCharsets.UTF_8);
		JSONObject joTables = new JSONObject(strSeed);
		for (String strKey : new ArrayList<String>(joTables.keySet()))
		{
			if (strKey.equals("PriceUploads") || strKey.startsWith("_"))
			{
				joTables.remove(strKey);
			}
		}
		db.load(new ByteArrayInputStream(joTables.toString().getBytes(StandardCharsets.UTF_8)));
		// Read again in document order, so each upload's keys keep the order they were written in.
		JArray jaUploads = new JObject(strSeed).getArrayForKey("PriceUploads");
		return jaUploads == null ? new JArray() : jaUploads;
	}

	/**
	 * The user the server signs in as: the system property p2p.user when set, else the first seed
	 * user whose territory exists.
	 */
	static String findSeedUser(Database db)
	{
		String strWanted = System.getProperty("p2p.user");
		for (CHSC_USERS user : db.find(CHSC_USERS.class, row -> true))
		{
			String strUserID = user.getString("UserID");
			String strTerritoryID = user.getString("TerritoryID");
			boolean bTerritory = strTerritoryID != null && db.first(CHSC_TERRITORY.class, row -> strTerritoryID.equals(row.getTerritoryID())) != null;
			if (bTerritory && (strWanted == null || strWanted.equals(strUserID)))
			{
				return strUserID;
			}
		}
		throw new IllegalStateException("The P2P seed has no user " + (strWanted == null ? "" : "'" + strWanted + "' ") + "whose territory exists");
	}
}
