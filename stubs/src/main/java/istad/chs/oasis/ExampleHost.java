// Stand-in for the host desktop program's start (not the real host): loads its data, signs in, boots the plug-in and calls its features.
package istad.chs.oasis;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.JFrame;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.Specialization;
import istad.sql.Attachment;
import istad.sql.Database;

/**
 * Runs its arguments as host commands in order: configure MFG, price MFG CATALOG,
 * configurator MFG CATALOG, rfq QUOTEID, responses QUOTEID, order POID, forecast-quote QUOTEID,
 * forecast-order POID.
 */
public class ExampleHost
{
	/** The distributor whose account the host prices for. */
	static final String DISTRIBUTOR = "DIST1";
	/** The print parameters the host hands to an RFQ send. */
	static final String RFQ_PARMS = "QUOTE_OPTIONS:Y;WINNING_OPTIONS:Y;SELL_PRICE:Y";

	final UserContext context;
	JFrame frame;

	public ExampleHost() throws Exception
	{
		Database db = new Database();
		try (InputStream in = ExampleHost.class.getResourceAsStream("/oasis-seed.json"))
		{
			db.load(in);
		}
		context = UserLogin.signIn(db, "jsmith");
		Specialization.clearRegistered();
		new ingen.oasis.p2p.Boot().registerFeatures(new ingen.oasis.core.BootSequence());
	}

	public UserContext getContext()
	{
		return context;
	}

	public static void main(String[] args) throws Exception
	{
		ExampleHost host = new ExampleHost();
		for (int i = 0; i < args.length; i++)
		{
			switch (args[i])
			{
				case "configure":
					host.configure(args[++i]);
					break;
				case "price":
					host.price(args[++i], args[++i]);
					break;
				case "configurator":
					host.configurator(args[++i], args[++i]);
					break;
				case "rfq":
					host.rfq(Integer.parseInt(args[++i]));
					break;
				case "responses":
					host.responses(Integer.parseInt(args[++i]));
					break;
				case "order":
					host.order(Integer.parseInt(args[++i]));
					break;
				case "forecast-quote":
					host.forecastQuote(Integer.parseInt(args[++i]));
					break;
				case "forecast-order":
					host.forecastOrder(Integer.parseInt(args[++i]));
					break;
				default:
					System.out.println("Unknown command " + args[i]);
			}
		}
		if (host.frame != null)
			host.frame.dispose();
		System.exit(0);
	}

	CHSC_MANUFACTURERS getManufacturer(String manufacturerID) throws Exception
	{
		return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, manufacturerID);
	}

	/** The registered features of a type for a manufacturer, with the manufacturer set on each. */
	<T extends istad.chs.supervisor.Feature> ArrayList<T> getFeatures(CHSC_MANUFACTURERS mfg, Class<T> type) throws Exception
	{
		ArrayList<T> features = new ArrayList<T>();
		Specialization sup = mfg == null ? null : Specialization.getRegistered(mfg.getSpecializationModule());
		if (sup != null)
		{
			for (T feature : sup.getFeatures(type))
			{
				feature.setManufacturerID(mfg.getManufacturerID());
				features.add(feature);
			}
		}
		return features;
	}

	/** The plug-in manufacturers of a quote's or PO's lines, in line order. */
	ArrayList<CHSC_MANUFACTURERS> getLineManufacturers(ArrayList<String> manufacturerIDs) throws Exception
	{
		ArrayList<CHSC_MANUFACTURERS> mfgs = new ArrayList<CHSC_MANUFACTURERS>();
		for (String id : manufacturerIDs)
		{
			CHSC_MANUFACTURERS mfg = getManufacturer(id);
			if (mfg != null && Specialization.getRegistered(mfg.getSpecializationModule()) != null
				&& mfgs.stream().noneMatch(m -> m.getManufacturerID().equals(id)))
				mfgs.add(mfg);
		}
		return mfgs;
	}

	JFrame getFrame()
	{
		if (frame == null)
		{
			frame = new JFrame("Example host");
			frame.setSize(400, 200);
			frame.setVisible(true);
		}
		return frame;
	}

	/** The supervisor's settings dialog for a manufacturer, over the main window. */
	public void configure(String manufacturerID) throws Exception
	{
		CHSC_MANUFACTURERS mfg = getManufacturer(manufacturerID);
		Specialization.getRegistered(mfg.getSpecializationModule()).configure(getFrame(), mfg);
		Attachment settings = istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS.getAttachment(context, manufacturerID, "P2P.xml");
		System.out.println("P2P.xml of " + manufacturerID + ": " + (settings == null ? "none" : settings.getTagValue()));
	}

	/** A catalog number entered against the manufacturer's quotes price list. */
	public PriceListContext price(String manufacturerID, String catalog) throws Exception
	{
		CHSC_MANUFACTURERS mfg = getManufacturer(manufacturerID);
		CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getQuotesPartsList(context, mfg, context.getAssignedTerritoryID());
		CHSC_DISTRIBUTORS dist = istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, DISTRIBUTOR);
		PriceListContext plc = new PriceListContext(context, mfg, list, true, dist, CHSC_DISTRIBUTORACCOUNTS.getAccount(context, DISTRIBUTOR, manufacturerID));
		for (ingen.oasis.interapp.plu.Specialization plu : getFeatures(mfg, ingen.oasis.interapp.plu.Specialization.class))
		{
			boolean synchronized_ = plu.isSynchronized(plc);
			System.out.println("isSynchronized: " + synchronized_);
			if (synchronized_)
				System.out.println("updatePricing: " + plu.updatePricing(plc, catalog));
		}
		if (list != null)
		{
			for (CHSC_MANUFACTURERPARTSLISTDATA part : CHSC_MANUFACTURERPARTSLISTDATA.getParts(context.getAnyConnection(), list))
			{
				System.out.println("Part " + part.getFields());
				for (int level = 1; level < 16; level++)
					if (list.getLevelName(level) != null)
						System.out.println("  level " + level + " " + list.getLevelName(level) + ": " + part.getPrice(level) + " / " + part.getCommission(level));
			}
		}
		return plc;
	}

	/** The online configurator for a catalog number; prints and returns the configured parts. */
	public Part[] configurator(String manufacturerID, String catalog) throws Exception
	{
		CHSC_MANUFACTURERS mfg = getManufacturer(manufacturerID);
		Part[] parts = null;
		for (ingen.oasis.configurator.interapp.Specialization cfg : getFeatures(mfg, ingen.oasis.configurator.interapp.Specialization.class))
		{
			if (cfg.hasConfigurator(context, manufacturerID))
				parts = cfg.configure(frame, context, null, 1, manufacturerID, catalog, false);
		}
		System.out.println("Configured parts: " + (parts == null ? "none" : parts.length));
		for (Part part : parts == null ? new Part[0] : parts)
			System.out.println("  " + part.getManufacturerID() + " " + part.getPartNumber() + " " + part.getDescription() + " type " + part.getType()
				+ " base " + part.getBasePrice() + " book " + part.getBookPrice());
		return parts;
	}

	CHSC_QUOTE getQuote(int quoteID) throws Exception
	{
		return CHSC_QUOTE_Factory.getInstance().getQuote(context, context.getDBID(), quoteID);
	}

	ArrayList<CHSC_MANUFACTURERS> getManufacturers(CHSC_QUOTE quote) throws Exception
	{
		ArrayList<String> ids = new ArrayList<String>();
		for (CHSC_QUOTELINE line : quote.getLines())
			ids.add(line.getManufacturerID());
		return getLineManufacturers(ids);
	}

	CHSC_PO getPO(int poID)
	{
		ArrayList<CHSC_PO> pos = context.find(CHSC_PO.class, "POID", poID);
		return pos.isEmpty() ? null : pos.get(0);
	}

	ArrayList<CHSC_MANUFACTURERS> getManufacturers(CHSC_PO po) throws Exception
	{
		ArrayList<String> ids = new ArrayList<String>();
		for (CHSC_POLINE line : po.getLines())
			ids.add(line.getManufacturerID());
		return getLineManufacturers(ids);
	}

	void printAttachments(ArrayList<? extends Attachment> atts)
	{
		for (Attachment att : atts)
			System.out.println("  attachment " + att.getFileName() + " (" + att.getString("Description") + ", " + att.getAttachment().length + " bytes)");
	}

	/** Electronic RFQ send of a quote to each line manufacturer that can take it. */
	public boolean rfq(int quoteID) throws Exception
	{
		CHSC_QUOTE quote = getQuote(quoteID);
		boolean sent = false;
		for (CHSC_MANUFACTURERS mfg : getManufacturers(quote))
		{
			for (istad.chs.quotes.Specialization feature : getFeatures(mfg, istad.chs.quotes.Specialization.class))
			{
				if (feature.canESend(mfg, quote))
				{
					sent = feature.send(frame, quote, new istad.chs.quotes.printrenderer.Data(mfg, RFQ_PARMS), new File[0]);
					System.out.println("RFQ to " + mfg.getManufacturerID() + ": " + sent);
				}
			}
		}
		printAttachments(quote.getAttachments(context));
		return sent;
	}

	/** Asks each line manufacturer for RFQ responses to a quote. */
	public void responses(int quoteID) throws Exception
	{
		CHSC_QUOTE quote = getQuote(quoteID);
		for (CHSC_MANUFACTURERS mfg : getManufacturers(quote))
			for (istad.chs.quotes.Specialization feature : getFeatures(mfg, istad.chs.quotes.Specialization.class))
				feature.updateRFQResponse1MFG(frame, context, quote, mfg.getManufacturerID());
		printAttachments(quote.getAttachments(context));
	}

	/** Electronic order send of a PO to each line manufacturer that can take it. */
	public int order(int poID) throws Exception
	{
		CHSC_PO po = getPO(poID);
		int result = 0;
		for (CHSC_MANUFACTURERS mfg : getManufacturers(po))
		{
			for (istad.chs.orders.Specialization feature : getFeatures(mfg, istad.chs.orders.Specialization.class))
			{
				if (feature.canESend(mfg, po))
				{
					result = feature.send(frame, po, new ingen.oasis.orders.printrenderer.Data(mfg), new File[0]);
					System.out.println("Order to " + mfg.getManufacturerID() + ": " + result);
				}
			}
		}
		printAttachments(po.getAttachments(context));
		return result;
	}

	/** Forecast report of a quote to each line manufacturer whose workgroup settings ask for one. */
	public void forecastQuote(int quoteID) throws Exception
	{
		CHSC_QUOTE quote = getQuote(quoteID);
		ingen.oasis.interapp.quotes.IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(frame, context, quote.getDBID(), quoteID);
		for (CHSC_MANUFACTURERS mfg : getManufacturers(quote))
		{
			for (istad.chs.quotes.Specialization feature : getFeatures(mfg, istad.chs.quotes.Specialization.class))
			{
				boolean forecast = feature.hasForecast(context, mfg, qts);
				System.out.println("Quote forecast for " + mfg.getManufacturerID() + ": " + forecast);
				if (forecast)
					feature.updateForecast(frame, context, mfg, qts);
			}
		}
		printAttachments(quote.getAttachments(context));
	}

	/** Forecast report of a PO to each line manufacturer whose workgroup settings ask for one. */
	public void forecastOrder(int poID) throws Exception
	{
		CHSC_PO po = getPO(poID);
		ingen.oasis.interapp.orders.ITransactionSet ts = TransactionSet_Factory.getInstance().getTransactionSetForPO(frame, context, po.getDBID(), poID);
		for (CHSC_MANUFACTURERS mfg : getManufacturers(po))
		{
			for (istad.chs.orders.Specialization feature : getFeatures(mfg, istad.chs.orders.Specialization.class))
			{
				boolean forecast = feature.hasForecast(context, mfg, ts, po);
				System.out.println("Order forecast for " + mfg.getManufacturerID() + ": " + forecast);
				if (forecast)
					feature.updateForecast(frame, context, mfg, ts, po);
			}
		}
		printAttachments(po.getAttachments(context));
	}
}
