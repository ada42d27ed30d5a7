// Stand-in for the P2P server's P2PHandler service (not the real service): answers the plug-in's P2P APIs from the server's own data.
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteLine;
import ingen.oasis.o2o.Routines;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.BasicTableEncryption;
import norian.util.NString;

/**
 * The manufacturer side of the plug-in's P2P protocol. Every request is
 * {token, time, api, payload}; payload.p2pBrand names the brand, a manufacturer record of the
 * server's database. The token is BasicTableEncryption(42) of "senderDBID|password|time"; the
 * password must equal (ignoring case) the brand's tag attachment P2P_Password, else the reply is
 * only an errorMessage (and Test, for the test API). The token's time is not compared with the
 * request's: the plug-in reads the database time once for each, and they may be a tick apart.
 * <p>
 * Brand data are tag attachments of the brand: P2P_Password, P2P_Services (JSON object service ->
 * authorized: pricing, rfq, forecast, ordersend), P2P_RFQ_Stage_Screen_Settings (the JSON the
 * plug-in's StageScreenSetting reads) and P2P_Contact (JSON object). Prices come from the brand's
 * active price list. RFQs, orders and forecasts are kept in memory.
 */
public class P2PService extends APIListing
{
	public static final BasicTableEncryption BTE = new BasicTableEncryption(42);

	public static final String TAG_PASSWORD = "P2P_Password";
	public static final String TAG_SERVICES = "P2P_Services";
	public static final String TAG_STAGE_SCREEN = "P2P_RFQ_Stage_Screen_Settings";
	public static final String TAG_CONTACT = "P2P_Contact";

	static final String[] SERVICES = { "pricing", "rfq", "forecast", "ordersend" };
	static final String STAGE_SCREEN_KEY = "P2P_RFQ_STAGE_SCREEN_SETTINGS";

	final ArrayList<Received> alRFQs = new ArrayList<Received>();
	final ArrayList<Received> alOrders = new ArrayList<Received>();
	final LinkedHashMap<String, Received> hmForecasts = new LinkedHashMap<String, Received>();
	int nNextID = 1;

	//-------------------------------------------------------------------------------------------
	/** Something the service received and keeps: an RFQ, an order or a forecast. */
	public static class Received
	{
		final int nID;
		final String strAPI;
		final String strBrand;
		final String strSenderDBID;
		final Date dateReceived;
		final JObject joPayload;
		boolean bAnswered;

		Received(int nID, String strAPI, String strBrand, String strSenderDBID, JObject joPayload)
		{
			this.nID = nID;
			this.strAPI = strAPI;
			this.strBrand = strBrand;
			this.strSenderDBID = strSenderDBID;
			this.dateReceived = new Date();
			this.joPayload = copy(joPayload);
		}

		public int getID()
		{
			return nID;
		}

		/** The API it came through, e.g. sendRFQV2. */
		public String getAPI()
		{
			return strAPI;
		}

		public String getBrand()
		{
			return strBrand;
		}

		public String getSenderDBID()
		{
			return strSenderDBID;
		}

		public Date getReceived()
		{
			return dateReceived;
		}

		/** A copy of the payload as received. */
		public JObject getPayload()
		{
			return copy(joPayload);
		}

		/** For an RFQ: whether requestUpdate(V2) has handed out its answer. */
		public boolean isAnswered()
		{
			return bAnswered;
		}

		/** The manufacturer's number for it, e.g. A-P2-P-Q3. */
		public String getNumber()
		{
			return strBrand + (strAPI.startsWith("sendRFQ") ? "-Q" : strAPI.equals("sendOrder") ? "-O" : "-F") + nID;
		}
	}

	/** The authenticated caller: the brand's record and the database that sent the request. */
	static class Caller
	{
		CHSC_MANUFACTURERS mfg;
		String strSenderDBID;

		String getBrand()
		{
			return mfg.getManufacturerID();
		}
	}

	//-------------------------------------------------------------------------------------------
	public synchronized JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		UserContext context = ctx.getUserContext();
		String strAPI = NString.trim(jRequest.getStringForKey("api"));
		JObject joPayload = jRequest.getObjectForKey("payload");
		if (joPayload == null)
		{
			joPayload = new JObject();
		}

		Caller caller = new Caller();
		String strError = authenticate(context, jRequest, joPayload, caller);
		if (strError != null)
		{
			jResponse.set("errorMessage", strError);
			if ("test".equals(strAPI))
			{
				jResponse.set("Test", strError);
			}
			return jResponse;
		}

		switch (strAPI == null ? "" : strAPI)
		{
			case "test":
				test(context, caller, jResponse);
				break;
			case "getAvailableP2POptions":
				getAvailableP2POptions(context, caller, jResponse);
				break;
			case "getRFQStageScreenSettings":
				getRFQStageScreenSettings(context, caller, joPayload, jResponse);
				break;
			case "getCatalogNumbers":
				getCatalogNumbers(context, caller, joPayload, jResponse);
				break;
			case "getItems":
				getItems(context, caller, joPayload, jResponse);
				break;
			case "getCustomerPricing":
				getCustomerPricing(context, caller, joPayload, jResponse);
				break;
			case "sendRFQ":
			case "sendRFQV2":
				sendRFQ(context, caller, strAPI, joPayload, jResponse);
				break;
			case "requestUpdate":
				requestUpdate(context, caller, jResponse);
				break;
			case "requestUpdateV2":
				requestUpdateV2(context, caller, jResponse);
				break;
			case "sendOrder":
				sendOrder(context, caller, joPayload, jResponse);
				break;
			case "sendQuoteForecastUpdate":
				sendForecast(context, caller, strAPI, joPayload, "Quote", "MyQuoteDBID", "MyQuoteID", jResponse);
				break;
			case "sendOrderForecastUpdate":
				sendForecast(context, caller, strAPI, joPayload, "PO", "MyPODBID", "MyPOID", jResponse);
				break;
			default:
				jResponse.set("errorMessage", "Unknown P2P API '" + strAPI + "'");
		}
		return jResponse;
	}

	/** Null when the request may be served (and the caller filled in), else the reason it may not. */
	String authenticate(UserContext context, JObject jRequest, JObject joPayload, Caller caller) throws Exception
	{
		String strBrand = NString.trim(joPayload.getStringForKey("p2pBrand"));
		if (NString.isBlank(strBrand))
		{
			return "The request names no P2P brand (payload.p2pBrand)";
		}
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strBrand);
		String strPassword = mfg == null ? null : getTag(context, mfg, TAG_PASSWORD);
		if (strPassword == null)
		{
			return "Unknown P2P brand '" + strBrand + "'";
		}
		String strToken = BTE.decrypt(jRequest.getStringForKey("token"));
		int nFirst = strToken == null ? -1 : strToken.indexOf('|');
		int nLast = strToken == null ? -1 : strToken.lastIndexOf('|');
		if (nFirst < 0 || nLast == nFirst)
		{
			return "Invalid P2P token";
		}
		if (!strToken.substring(nFirst + 1, nLast).trim().equalsIgnoreCase(strPassword.trim()))
		{
			return "Invalid P2P password for brand '" + strBrand + "'";
		}
		caller.mfg = mfg;
		caller.strSenderDBID = strToken.substring(0, nFirst);
		return null;
	}

	//-------------------------------------------------------------------------------------------
	void test(UserContext context, Caller caller, JObject jResponse)
	{
		jResponse.set("Test", "Good");
		jResponse.set("brand", caller.getBrand());
		jResponse.set("brandName", caller.mfg.getManufacturerName());
		jResponse.set("senderDBID", caller.strSenderDBID);
	}

	/** p2pOptions holds one {"authorized": b} per service (pricing, rfq, forecast, ordersend). */
	void getAvailableP2POptions(UserContext context, Caller caller, JObject jResponse) throws Exception
	{
		JObject joServices = getServices(context, caller);
		JObject joOptions = new JObject();
		for (String strService : SERVICES)
		{
			JObject jo = new JObject();
			jo.set("authorized", joServices.getBooleanForKey(strService));
			joOptions.set(strService, jo);
		}
		jResponse.set("p2pOptions", joOptions);
		jResponse.set("brand", caller.getBrand());
		jResponse.set("brandName", caller.mfg.getManufacturerName());
		JObject joContact = parseObject(getTag(context, caller.mfg, TAG_CONTACT));
		if (joContact != null)
		{
			jResponse.set("contact", joContact);
		}
	}

	/** The brand's settings for the requested screen ("rfq", the default), or "None". */
	void getRFQStageScreenSettings(UserContext context, Caller caller, JObject joPayload, JObject jResponse) throws Exception
	{
		String strType = joPayload.getStringForKey("type", "rfq");
		JObject joSettings = strType.equalsIgnoreCase("rfq") ? parseObject(getTag(context, caller.mfg, TAG_STAGE_SCREEN)) : null;
		JArray jaSettings = joSettings == null ? null : joSettings.getArrayForKey(STAGE_SCREEN_KEY);
		if (jaSettings == null || jaSettings.getSize() == 0)
		{
			jResponse.set(STAGE_SCREEN_KEY, "None");
		}
		else
		{
			jResponse.set("Version", joSettings.getStringForKey("Version", "1.2"));
			jResponse.set(STAGE_SCREEN_KEY, jaSettings);
		}
	}

	//-------------------------------------------------------------------------------------------
	// Pricing
	//-------------------------------------------------------------------------------------------
	/** The part numbers of the active list matching Identifier ('%' matches anything), sorted, Start/Max applied. */
	void getCatalogNumbers(UserContext context, Caller caller, JObject joPayload, JObject jResponse) throws Exception
	{
		CHSC_MANUFACTURER_PARTS_LIST list = getPriceList(context, caller, joPayload, jResponse);
		if (list != null)
		{
			List<CHSC_MANUFACTURERPARTSLISTDATA> alParts = findParts(context, list, joPayload);
			JArray ja = new JArray();
			for (CHSC_MANUFACTURERPARTSLISTDATA part : page(alParts, joPayload))
			{
				ja.add(part.getPartNumber());
			}
			jResponse.set("CatalogNumbers", ja);
			jResponse.set("Total", alParts.size());
		}
	}

	/** One item per matching part with its fields and every priced level of the list. */
	void getItems(UserContext context, Caller caller, JObject joPayload, JObject jResponse) throws Exception
	{
		CHSC_MANUFACTURER_PARTS_LIST list = getPriceList(context, caller, joPayload, jResponse);
		if (list != null)
		{
			Levels levels = new Levels(list);
			List<CHSC_MANUFACTURERPARTSLISTDATA> alParts = findParts(context, list, joPayload);
			JArray ja = new JArray();
			for (CHSC_MANUFACTURERPARTSLISTDATA part : page(alParts, joPayload))
			{
				ja.add(getItem(list, levels, part));
			}
			jResponse.set("Prices", ja);
			jResponse.set("Total", alParts.size());
		}
	}

	JObject getItem(CHSC_MANUFACTURER_PARTS_LIST list, Levels levels, CHSC_MANUFACTURERPARTSLISTDATA part) throws Exception
	{
		JObject jo = new JObject();
		jo.set("CatalogNumber", part.getPartNumber());
		setIfPresent(jo, "Description", part.getString("Description"));
		setIfPresent(jo, "MFGPart", part.getString("MFGPartNumber"));
		setIfPresent(jo, "MFGWarehouse", part.getString("MFGWarehouse"));
		setIfPresent(jo, "SKU", part.getString("SKU"));
		setIfPresent(jo, "Stock", part.getString("Stock"));
		setIfPresent(jo, "LeadTime", getLeadTime(part));
		setIfPresent(jo, "UnitQuantity", part.getString("UnitQuantity"));
		setIfPresent(jo, "PartQuantity", part.getString("PartQuantity"));
		setIfPresent(jo, "BookPrice", part.getBigDecimal("BookPrice"));
		setIfPresent(jo, "BookCommission", part.getBigDecimal("BookCommission"));
		if (levels.nLow > 0)
		{
			setIfPresent(jo, "LowPrice", part.getPrice(levels.nLow));
			setIfPresent(jo, "LowCommission", part.getCommission(levels.nLow));
		}
		if (levels.nOverageable > 0)
		{
			setIfPresent(jo, "OverageablePrice", part.getPrice(levels.nOverageable));
			setIfPresent(jo, "OverageableCommission", part.getCommission(levels.nOverageable));
		}
		JArray jaOther = new JArray();
		for (int nLevel = 1; nLevel < 16; nLevel++)
		{
			if (nLevel != levels.nLow && nLevel != levels.nOverageable && !NString.isBlank(list.getLevelName(nLevel)) && part.getPrice(nLevel) != null)
			{
				JObject joPrice = new JObject();
				joPrice.set("Name", list.getLevelName(nLevel));
				joPrice.set("Price", part.getPrice(nLevel));
				setIfPresent(joPrice, "Commission", part.getCommission(nLevel));
				jaOther.add(joPrice);
			}
		}
		if (jaOther.getSize() > 0)
		{
			jo.set("OtherPrices", jaOther);
		}
		setIfPresent(jo, "OverageSplit", part.getBigDecimal("OverageSplit"));
		setIfPresent(jo, "EffectiveEnd", getEffectiveEnd(list, part));
		return jo;
	}

	/**
	 * The customer (exception) prices of the matching parts for the account CustomerNumber
	 * (compared ignoring case); none when no account is named. Expired prices are left out.
	 */
	void getCustomerPricing(UserContext context, Caller caller, JObject joPayload, JObject jResponse) throws Exception
	{
		CHSC_MANUFACTURER_PARTS_LIST list = getPriceList(context, caller, joPayload, jResponse);
		if (list != null)
		{
			String strCustomer = NString.trim(joPayload.getStringForKey("CustomerNumber"));
			JArray ja = new JArray();
			if (!NString.isBlank(strCustomer))
			{
				for (CHSC_MANUFACTURERPARTSLISTDATA part : findParts(context, list, joPayload))
				{
					JObject jo = getCustomerPrice(context, list, part, Collections.singletonList(strCustomer));
					if (jo != null)
					{
						ja.add(jo);
					}
				}
			}
			jResponse.set("Pricing", ja);
		}
	}

	/** The first live customer price of the part for one of the accounts, or null. */
	JObject getCustomerPrice(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list, CHSC_MANUFACTURERPARTSLISTDATA part, List<String> alAccounts) throws Exception
	{
		for (String strAccount : alAccounts)
		{
			for (String strField : new ArrayList<String>(part.getFields().keySet()))
			{
				if (strField.startsWith("CustomerPrice:") && !NString.isBlank(strAccount))
				{
					String strPartAccount = strField.substring("CustomerPrice:".length());
					Date dateEnd = part.getCustomerEnd(strPartAccount);
					if (dateEnd == null)
					{
						dateEnd = getEffectiveEnd(list, part);
					}
					if (strPartAccount.trim().equalsIgnoreCase(strAccount.trim()) && part.getCustomerPrice(strPartAccount) != null
							&& (dateEnd == null || !dateEnd.before(context.getDBTime())))
					{
						JObject jo = new JObject();
						jo.set("CatalogNumber", part.getPartNumber());
						jo.set("CustomerNumber", strPartAccount);
						jo.set("SpecialQuotedPrice", part.getCustomerPrice(strPartAccount));
						setIfPresent(jo, "SpecialQuotedCommission", part.getCustomerCommission(strPartAccount));
						setIfPresent(jo, "EffectiveEnd", dateEnd);
						return jo;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The brand's active price list when pricing is authorized, the payload's Brand (if any) is
	 * the caller's and the list has not expired; otherwise null with an errorMessage set.
	 */
	CHSC_MANUFACTURER_PARTS_LIST getPriceList(UserContext context, Caller caller, JObject joPayload, JObject jResponse) throws Exception
	{
		if (!getServices(context, caller).getBooleanForKey("pricing"))
		{
			jResponse.set("errorMessage", "The pricing service is not authorized for brand '" + caller.getBrand() + "'");
			return null;
		}
		String strBrand = NString.trim(joPayload.getStringForKey("Brand"));
		if (!NString.isBlank(strBrand) && !strBrand.equalsIgnoreCase(caller.getBrand()))
		{
			jResponse.set("errorMessage", "Brand '" + strBrand + "' is not served under P2P brand '" + caller.getBrand() + "'");
			return null;
		}
		CHSC_MANUFACTURER_PARTS_LIST list = getActiveList(context, caller.mfg);
		if (list == null)
		{
			jResponse.set("errorMessage", "Brand '" + caller.getBrand() + "' has no active price list");
			return null;
		}
		if (list.getEffectiveEnd() != null && list.getEffectiveEnd().before(context.getDBTime()))
		{
			jResponse.set("errorMessage", "The price list of brand '" + caller.getBrand() + "' expired on " + list.getString("EffectiveEnd"));
			return null;
		}
		return list;
	}

	static CHSC_MANUFACTURER_PARTS_LIST getActiveList(UserContext context, CHSC_MANUFACTURERS mfg) throws Exception
	{
		return CHSC_MANUFACTURER_PARTS_LIST.getQuotesPartsList(context, mfg, context.getAssignedTerritoryID());
	}

	/** The live parts whose number matches Identifier ('%' matches any run of characters; case ignored), sorted by number. */
	static List<CHSC_MANUFACTURERPARTSLISTDATA> findParts(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list, JObject joPayload) throws Exception
	{
		String strIdentifier = NString.trim(joPayload.getStringForKey("Identifier"));
		ArrayList<CHSC_MANUFACTURERPARTSLISTDATA> alFound = new ArrayList<CHSC_MANUFACTURERPARTSLISTDATA>();
		if (NString.isBlank(strIdentifier))
		{
			return alFound;
		}
		StringBuilder sb = new StringBuilder();
		for (String strPiece : strIdentifier.split("%", -1))
		{
			if (sb.length() > 0 || strIdentifier.startsWith("%"))
			{
				sb.append(".*");
			}
			sb.append(Pattern.quote(strPiece));
		}
		Pattern pattern = Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);
		Date dateNow = context.getDBTime();
		for (CHSC_MANUFACTURERPARTSLISTDATA part : CHSC_MANUFACTURERPARTSLISTDATA.getParts(context.getAnyConnection(), list))
		{
			Date dateEnd = part.getDate("EffectiveEnd");
			if (part.getPartNumber() != null && pattern.matcher(part.getPartNumber().trim()).matches() && (dateEnd == null || !dateEnd.before(dateNow)))
			{
				alFound.add(part);
			}
		}
		alFound.sort((a, b) -> a.getPartNumber().compareToIgnoreCase(b.getPartNumber()));
		return alFound;
	}

	/** The part with that number (case ignored) in the list, or null. */
	static CHSC_MANUFACTURERPARTSLISTDATA findPart(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list, String strCatalog) throws Exception
	{
		if (list == null || NString.isBlank(strCatalog))
		{
			return null;
		}
		CHSC_MANUFACTURERPARTSLISTDATA part = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(context.getAnyConnection(), list, strCatalog.trim());
		if (part == null)
		{
			for (CHSC_MANUFACTURERPARTSLISTDATA p : CHSC_MANUFACTURERPARTSLISTDATA.getParts(context.getAnyConnection(), list))
			{
				if (p.getPartNumber() != null && p.getPartNumber().trim().equalsIgnoreCase(strCatalog.trim()))
				{
					return p;
				}
			}
		}
		return part;
	}

	static <T> List<T> page(List<T> al, JObject joPayload)
	{
		int nStart = Math.max(0, joPayload.getIntegerForKey("Start", 0));
		int nMax = joPayload.getIntegerForKey("Max", 100);
		if (nMax <= 0)
		{
			nMax = 100;
		}
		int nEnd = (int) Math.min((long) nStart + nMax, al.size());
		return nStart >= nEnd ? new ArrayList<T>() : al.subList(nStart, nEnd);
	}

	static String getLeadTime(CHSC_MANUFACTURERPARTSLISTDATA part)
	{
		String str = part.getString("LeadTime");
		return NString.isBlank(str) ? part.getString("LeadTimeT") : str;
	}

	/** The part's own end date, else the list's. */
	static Date getEffectiveEnd(CHSC_MANUFACTURER_PARTS_LIST list, CHSC_MANUFACTURERPARTSLISTDATA part)
	{
		Date date = part.getDate("EffectiveEnd");
		return date == null ? list.getEffectiveEnd() : date;
	}

	/**
	 * Which levels of a list are Low and Overageable: Overageable is the first named level with
	 * code 1, Low the quick-path level (Level1QPath, else 1) when it is named and not Overageable.
	 * Every other named level is an "other" level.
	 */
	static class Levels
	{
		int nLow = -1;
		int nOverageable = -1;

		Levels(CHSC_MANUFACTURER_PARTS_LIST list) throws Exception
		{
			for (int nLevel = 1; nLevel < 16 && nOverageable < 0; nLevel++)
			{
				if (!NString.isBlank(list.getLevelName(nLevel)) && list.getInt("LevelCode" + nLevel) == 1)
				{
					nOverageable = nLevel;
				}
			}
			int nQuick = list.getInt("Level1QPath");
			if (nQuick < 1 || nQuick > 15)
			{
				nQuick = 1;
			}
			if (!NString.isBlank(list.getLevelName(nQuick)) && nQuick != nOverageable)
			{
				nLow = nQuick;
			}
		}
	}

	//-------------------------------------------------------------------------------------------
	// RFQs
	//-------------------------------------------------------------------------------------------
	/** Keeps an RFQ (v1 or v2) when the rfq service is authorized and it has a quote and lines. */
	void sendRFQ(UserContext context, Caller caller, String strAPI, JObject joPayload, JObject jResponse) throws Exception
	{
		int nLines = countLines(joPayload.getArrayForKey("lines"), "catalogNumber");
		String strRefused = null;
		if (!getServices(context, caller).getBooleanForKey("rfq"))
		{
			strRefused = "The RFQ service is not authorized for brand '" + caller.getBrand() + "'";
		}
		else if (joPayload.getObjectForKey("quote") == null)
		{
			strRefused = "The RFQ has no quote block";
		}
		else if (nLines == 0)
		{
			strRefused = "The RFQ has no lines with a catalog number";
		}
		if (strRefused != null)
		{
			jResponse.set("accepted", false);
			jResponse.set("errorMessage", strRefused);
			return;
		}
		Received rfq = new Received(nNextID++, strAPI, caller.getBrand(), caller.strSenderDBID, joPayload);
		alRFQs.add(rfq);
		jResponse.set("accepted", true);
		jResponse.set("rfqID", rfq.getID());
		jResponse.set("mfgQuote", rfq.getNumber());
		jResponse.set("lines", nLines);
	}

	/**
	 * v1: every unanswered sendRFQ of this sender and brand, once: its payload with a response
	 * block {date, mfgQuote, lines: [{lineUID, catalogNumber, sellPrice, sellCommission,
	 * overagablePrice, overagableCommission, overagableSplit, leadTime, priced}]}.
	 */
	void requestUpdate(UserContext context, Caller caller, JObject jResponse) throws Exception
	{
		CHSC_MANUFACTURER_PARTS_LIST list = getActiveList(context, caller.mfg);
		Levels levels = list == null ? null : new Levels(list);
		JArray jaResponses = new JArray();
		for (Received rfq : getUnanswered(caller, "sendRFQ"))
		{
			JObject joReply = rfq.getPayload();
			JObject joBlock = new JObject();
			joBlock.set("date", context.getDBTime());
			joBlock.set("mfgQuote", rfq.getNumber());
			JArray jaLines = new JArray();
			List<String> alAccounts = getSpecifierAccounts(joReply);
			JArray jaSent = joReply.getArrayForKey("lines");
			for (int nLine = 0; jaSent != null && nLine < jaSent.getSize(); nLine++)
			{
				JObject joSent = jaSent.getObject(nLine);
				if (joSent != null && !NString.isBlank(joSent.getStringForKey("catalogNumber")))
				{
					Price price = getPrice(context, list, levels, joSent.getStringForKey("catalogNumber"), alAccounts);
					JObject joLine = new JObject();
					setIfPresent(joLine, "lineUID", joSent.getBigDecimalForKey("lineUID"));
					joLine.set("catalogNumber", joSent.getStringForKey("catalogNumber"));
					setIfPresent(joLine, "sellPrice", price.bdSell);
					setIfPresent(joLine, "sellCommission", price.bdSellCommission);
					setIfPresent(joLine, "overagablePrice", price.bdOverageable);
					setIfPresent(joLine, "overagableCommission", price.bdOverageableCommission);
					setIfPresent(joLine, "overagableSplit", price.bdSplit);
					setIfPresent(joLine, "leadTime", price.strLeadTime);
					joLine.set("priced", price.part != null);
					jaLines.add(joLine);
				}
			}
			joBlock.set("lines", jaLines);
			joReply.set("response", joBlock);
			jaResponses.add(joReply);
			rfq.bAnswered = true;
		}
		jResponse.set("responses", jaResponses);
	}

	/**
	 * v2: every unanswered sendRFQV2 of this sender and brand, once, as {"O2O-Quote": document,
	 * "mfgQuote", "rfqID"}; "none" when there is none. The document is from the brand, answers
	 * the sender's quote (YourQuoteDBID/YourQuoteID) and prices each line from the price list.
	 */
	void requestUpdateV2(UserContext context, Caller caller, JObject jResponse) throws Exception
	{
		CHSC_MANUFACTURER_PARTS_LIST list = getActiveList(context, caller.mfg);
		Levels levels = list == null ? null : new Levels(list);
		JArray jaResponses = new JArray();
		for (Received rfq : getUnanswered(caller, "sendRFQV2"))
		{
			JObject joPayload = rfq.getPayload();
			JObject joQuote = joPayload.getObjectForKey("quote");
			IQuote doc = (IQuote) Routines.getDocumentFactory().newDocument(3);
			doc.setFrom(Routines.getPartyFactory().getManufacturer(context, caller.getBrand()));
			doc.setFromDBID(context.getDBID());
			doc.setDocumentDate(context.getDBTime());
			doc.setMyQuoteNumber(rfq.getNumber());
			doc.setMyQuoteID(new BigDecimal(rfq.getID()));
			doc.setMyQuoteDBID(context.getDBID());
			doc.setProjectName(joQuote.getStringForKey("projectName"));
			doc.setYourQuoteID(joQuote.getBigDecimalForKey("quoteID"));
			doc.setYourQuoteDBID(joQuote.getStringForKey("quoteDBID"));
			List<String> alAccounts = getSpecifierAccounts(joPayload);
			JArray jaSent = joPayload.getArrayForKey("lines");
			for (int nLine = 0; jaSent != null && nLine < jaSent.getSize(); nLine++)
			{
				JObject joSent = jaSent.getObject(nLine);
				if (joSent != null && !NString.isBlank(joSent.getStringForKey("catalogNumber")))
				{
					Price price = getPrice(context, list, levels, joSent.getStringForKey("catalogNumber"), alAccounts);
					IQuoteLine line = doc.addLine();
					line.setMyLineUID(joSent.getBigDecimalForKey("lineUID"));
					line.setCatalogNumber(joSent.getStringForKey("catalogNumber"));
					String strDescription = joSent.getStringForKey("description");
					line.setDescription(NString.isBlank(strDescription) && price.part != null ? price.part.getString("Description") : strDescription);
					line.setFixtureType(joSent.getStringForKey("type"));
					line.setQuantity(joSent.getBigDecimalForKey("quantity"));
					line.setMyManufacturerID(joSent.getStringForKey("mfgID"));
					line.setSellPrice(price.bdSell);
					line.setSellCommissionRate(price.bdSellCommission);
					line.setOverageablePrice(price.bdOverageable);
					line.setOverageableCommissionRate(price.bdOverageableCommission);
					line.setOverageableSplit(price.bdSplit);
					line.setNotes(price.part == null ? "Not in the " + caller.getBrand() + " price list" : NString.isBlank(price.strLeadTime) ? null : "Lead time " + price.strLeadTime);
				}
			}
			JObject joReply = new JObject();
			joReply.set("O2O-Quote", Routines.getDocumentFactory().getXML(doc));
			joReply.set("mfgQuote", rfq.getNumber());
			joReply.set("rfqID", rfq.getID());
			jaResponses.add(joReply);
			rfq.bAnswered = true;
		}
		if (jaResponses.getSize() == 0)
		{
			jResponse.set("responses", "none");
		}
		else
		{
			jResponse.set("responses", jaResponses);
		}
	}

	List<Received> getUnanswered(Caller caller, String strAPI)
	{
		ArrayList<Received> al = new ArrayList<Received>();
		for (Received rfq : alRFQs)
		{
			if (!rfq.bAnswered && rfq.strAPI.equals(strAPI) && rfq.strBrand.equals(caller.getBrand()) && rfq.strSenderDBID.equals(caller.strSenderDBID))
			{
				al.add(rfq);
			}
		}
		return al;
	}

	static List<String> getSpecifierAccounts(JObject joPayload)
	{
		ArrayList<String> al = new ArrayList<String>();
		JArray ja = joPayload.getArrayForKey("specifiers");
		for (int n = 0; ja != null && n < ja.getSize(); n++)
		{
			JObject jo = ja.getObject(n);
			if (jo != null && !NString.isBlank(jo.getStringForKey("account")))
			{
				al.add(jo.getStringForKey("account").trim());
			}
		}
		return al;
	}

	/** How the brand prices one line. */
	static class Price
	{
		CHSC_MANUFACTURERPARTSLISTDATA part;
		BigDecimal bdSell;
		BigDecimal bdSellCommission;
		BigDecimal bdOverageable;
		BigDecimal bdOverageableCommission;
		BigDecimal bdSplit;
		String strLeadTime;
	}

	/**
	 * A live customer price of a specifier's account when the part has one, else the Low level
	 * (else the book price); overageable from the Overageable level; nothing for a part the list
	 * lacks.
	 */
	Price getPrice(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list, Levels levels, String strCatalog, List<String> alAccounts) throws Exception
	{
		Price price = new Price();
		CHSC_MANUFACTURERPARTSLISTDATA part = findPart(context, list, strCatalog);
		Date dateEnd = part == null ? null : getEffectiveEnd(list, part);
		if (part == null || (dateEnd != null && dateEnd.before(context.getDBTime())))
		{
			return price;
		}
		price.part = part;
		price.strLeadTime = getLeadTime(part);
		JObject joCustomer = getCustomerPrice(context, list, part, alAccounts);
		if (joCustomer != null)
		{
			price.bdSell = joCustomer.getBigDecimalForKey("SpecialQuotedPrice");
			price.bdSellCommission = joCustomer.getBigDecimalForKey("SpecialQuotedCommission");
		}
		else if (levels.nLow > 0 && part.getPrice(levels.nLow) != null)
		{
			price.bdSell = part.getPrice(levels.nLow);
			price.bdSellCommission = part.getCommission(levels.nLow);
		}
		else
		{
			price.bdSell = part.getBigDecimal("BookPrice");
			price.bdSellCommission = part.getBigDecimal("BookCommission");
		}
		if (levels.nOverageable > 0)
		{
			price.bdOverageable = part.getPrice(levels.nOverageable);
			price.bdOverageableCommission = part.getCommission(levels.nOverageable);
		}
		price.bdSplit = part.getBigDecimal("OverageSplit");
		return price;
	}

	//-------------------------------------------------------------------------------------------
	// Orders and forecasts
	//-------------------------------------------------------------------------------------------
	/** Keeps an order when the ordersend service is authorized and it has lines. */
	void sendOrder(UserContext context, Caller caller, JObject joPayload, JObject jResponse) throws Exception
	{
		int nLines = countLines(joPayload.getArrayForKey("lines"), "catalogNumber");
		String strRefused = null;
		if (!getServices(context, caller).getBooleanForKey("ordersend"))
		{
			strRefused = "The order send service is not authorized for brand '" + caller.getBrand() + "'";
		}
		else if (nLines == 0)
		{
			strRefused = "The order has no lines with a catalog number";
		}
		if (strRefused != null)
		{
			jResponse.set("accepted", false);
			jResponse.set("errorMessage", strRefused);
			return;
		}
		Received order = new Received(nNextID++, "sendOrder", caller.getBrand(), caller.strSenderDBID, joPayload);
		alOrders.add(order);
		jResponse.set("accepted", true);
		jResponse.set("orderID", order.getID());
		jResponse.set("mfgOrderNumber", order.getNumber());
		jResponse.set("lines", nLines);
	}

	/**
	 * Keeps a forecast update when the forecast service is authorized and its block (Quote or
	 * PO) has Lines; a later update of the same quote or PO (sender, DBID and id) replaces it.
	 */
	void sendForecast(UserContext context, Caller caller, String strAPI, JObject joPayload, String strBlock, String strDBIDKey, String strIDKey, JObject jResponse) throws Exception
	{
		JObject joBlock = joPayload.getObjectForKey(strBlock);
		int nLines = joBlock == null ? 0 : countLines(joBlock.getArrayForKey("Lines"), "CatalogNumber");
		String strRefused = null;
		if (!getServices(context, caller).getBooleanForKey("forecast"))
		{
			strRefused = "The forecast service is not authorized for brand '" + caller.getBrand() + "'";
		}
		else if (joBlock == null)
		{
			strRefused = "The forecast update has no " + strBlock + " block";
		}
		else if (nLines == 0)
		{
			strRefused = "The forecast update has no Lines";
		}
		if (strRefused != null)
		{
			jResponse.set("accepted", false);
			jResponse.set("errorMessage", strRefused);
			return;
		}
		String strKey = strAPI + "|" + caller.getBrand() + "|" + caller.strSenderDBID + "|" + joBlock.getStringForKey(strDBIDKey) + "|" + joBlock.getStringForKey(strIDKey);
		boolean bReplaced = hmForecasts.containsKey(strKey);
		Received forecast = new Received(nNextID++, strAPI, caller.getBrand(), caller.strSenderDBID, joPayload);
		hmForecasts.remove(strKey);
		hmForecasts.put(strKey, forecast);
		jResponse.set("accepted", true);
		jResponse.set("forecastID", forecast.getID());
		jResponse.set("lines", nLines);
		jResponse.set("replaced", bReplaced);
	}

	static int countLines(JArray ja, String strCatalogKey)
	{
		int nLines = 0;
		for (int n = 0; ja != null && n < ja.getSize(); n++)
		{
			JObject jo = ja.getObject(n);
			if (jo != null && !NString.isBlank(jo.getStringForKey(strCatalogKey)))
			{
				nLines++;
			}
		}
		return nLines;
	}

	//-------------------------------------------------------------------------------------------
	// What the service holds (for tests and the console)
	//-------------------------------------------------------------------------------------------
	/** The RFQs received (v1 and v2), in order. */
	public synchronized List<Received> getRFQs()
	{
		return new ArrayList<Received>(alRFQs);
	}

	public synchronized List<Received> getOrders()
	{
		return new ArrayList<Received>(alOrders);
	}

	/** The latest forecast update of each quote and PO, in order of arrival. */
	public synchronized List<Received> getForecasts()
	{
		return new ArrayList<Received>(hmForecasts.values());
	}

	//-------------------------------------------------------------------------------------------
	// Helpers
	//-------------------------------------------------------------------------------------------
	/** The value of the brand's tag attachment, or null. */
	static String getTag(UserContext context, CHSC_MANUFACTURERS mfg, String strTag) throws Exception
	{
		CHSC_MANUFACTURER_ATTACHMENTS att = CHSC_MANUFACTURER_ATTACHMENTS.getTagAttachment(context, mfg.getManufacturerID(), strTag);
		return att == null ? null : att.getTagValue();
	}

	/** The brand's services (service -> authorized); none when the tag is missing. */
	static JObject getServices(UserContext context, Caller caller) throws Exception
	{
		JObject jo = parseObject(getTag(context, caller.mfg, TAG_SERVICES));
		return jo == null ? new JObject() : jo;
	}

	static JObject parseObject(String str)
	{
		if (NString.isBlank(str))
		{
			return null;
		}
		try
		{
			return new JObject(str);
		}
		catch (RuntimeException ex)
		{
			return null;
		}
	}

	static JObject copy(JObject jo)
	{
		return jo == null ? new JObject() : new JObject(jo.getJSON());
	}

	static void setIfPresent(JObject jo, String strKey, String strValue)
	{
		if (!NString.isBlank(strValue))
		{
			jo.set(strKey, strValue);
		}
	}

	static void setIfPresent(JObject jo, String strKey, BigDecimal bd)
	{
		if (bd != null)
		{
			jo.set(strKey, bd);
		}
	}

	static void setIfPresent(JObject jo, String strKey, Date date)
	{
		if (date != null)
		{
			jo.set(strKey, date);
		}
	}
}
