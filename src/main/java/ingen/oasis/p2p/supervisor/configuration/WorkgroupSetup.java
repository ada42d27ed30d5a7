/*
 * Holds six yes/no sending options for one manufacturer in one territory, stored as preferences
 * XML in a territory attachment. The constructor finds the attachment and the manufacturer. It
 * then loads the flags, or sets all six to false. Setters change only the fields. `save` writes
 * all six back as "Y"/"N", creating the attachment if needed, but only when the territory exists.
 */
package ingen.oasis.p2p.supervisor.configuration;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_TERRITORY_ATTACHMENTS;
import istad.util.PreferencesXML;

import norian.util.NString;

public class WorkgroupSetup
{
	UserContext context;
	/**
	 * Attachment name; for manufacturer "M1" it is "M1_ForecastReportSettings.txt".
	 */
	String strFile;
	String strTerritoryID;
	String strManufacturerID;
	boolean bSendQuote;
	boolean bSendOrder;
	boolean bPromptBeforeSending;
	boolean bSendTransactionInformation;
	boolean bSendBOM;
	boolean bSendSpecifiers;

	/**
	 * Filled by `getTerritory` on first call.
	 */
	CHSC_TERRITORY trty = null;


	/**
	 * Null until a stored attachment is found or `save` creates one.
	 */
	CHSC_TERRITORY_ATTACHMENTS att;

	public WorkgroupSetup(UserContext context, String strManufacturerID, String strTerritoryID) throws Exception
	{
		this.context = context;
		this.strTerritoryID = strTerritoryID;
		this.strManufacturerID = strManufacturerID;

		strFile = strManufacturerID + "_ForecastReportSettings.txt";
		att = CHSC_TERRITORY_ATTACHMENTS.getAttachment(context,  strTerritoryID,  strFile);


		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);


		//Only load the stored settings if the manufacturer has a specialization module.
		if (att== null || mfg==null || NString.isBlank(mfg.getSpecializationModule()))
		{
			// Any stored values are ignored here, so every flag starts false.
			loadSettings(null);
		}else
		{
			loadSettings(att.getAttachment());
		}
	}
	/**
	 * Null input, or input of zero or one byte, sets every flag false. Otherwise each flag is true
	 * only when its key holds exactly "Y", so a missing key or "N" gives false. It is final, so a
	 * subclass cannot change what the constructor runs.
	 */
	public final void loadSettings(byte[] bytes)
	{
		if (bytes != null && bytes.length>1)
		{
			PreferencesXML xml = new PreferencesXML(new String(bytes));
			setSendQuote(NString.equals(xml.get("QuoteSelected"), "Y"));
			setSendOrder(NString.equals(xml.get("OrderSelected"), "Y"));
			setPromptBeforeSending(NString.equals(xml.get("PromptBeforeSending"), "Y"));
			setSendTransactionInformation(NString.equals(xml.get("SendTransactionInformation"), "Y"));
			setSendBOM(NString.equals(xml.get("SendBOM"), "Y"));
			setSendSpecifiers(NString.equals(xml.get("SendSpecifiers"), "Y"));
		}else
		{
			setSendQuote(false);
			setSendOrder(false);
			setPromptBeforeSending(false);
			setSendTransactionInformation(false);
			setSendBOM(false);
			setSendSpecifiers(false);
		}
	}
	public void save() throws Exception
	{
		// Returns without writing when the territory is missing or has a blank ID; the flags stay
		// in memory only.
		CHSC_TERRITORY trty = getTerritory();
		if (trty == null || NString.blank(trty.getTerritoryID()))
		{
			return;	//Nothing to save - the territory doesn't exist yet.
		}


		// On the first save the attachment is created on the territory, with the same name used as
		// file name and description.
		if (att ==null)
		{
			att = new CHSC_TERRITORY_ATTACHMENTS(context, getTerritory());
			att.setFileName(strFile);
			att.setDescription(strFile);
		}
		// The document starts empty and each flag is written explicitly as "Y" or "N", so the
		// stored content is fully replaced and `loadSettings` reads every key back.
		PreferencesXML xml = new PreferencesXML();
		String strOption;
		if (isSendQuote())
		{
			strOption = "Y";
		}else
		{
			strOption="N";
		}
		xml.set("QuoteSelected", strOption);

		if (isSendOrder())
		{
			strOption = "Y";
		}else
		{
			strOption="N";
		}
		xml.set("OrderSelected", strOption);

		if (isPromptBeforeSending())
		{
			strOption = "Y";
		}else
		{
			strOption="N";
		}
		xml.set("PromptBeforeSending", strOption);

		if (isSendTransactionInformation())
		{
			strOption = "Y";
		}else
		{
			strOption="N";
		}
		xml.set("SendTransactionInformation", strOption);

		if (isSendBOM())
		{
			strOption = "Y";
		}else
		{
			strOption="N";
		}
		xml.set("SendBOM", strOption);

		if (isSendSpecifiers())
		{
			strOption = "Y";
		}else
		{
			strOption="N";
		}
		xml.set("SendSpecifiers", strOption);


		//Serialize it to the attachment
		att.setAttachment(xml.getXML().getBytes());
		att.save(context.getAnyConnection());


	}

	public String getTerritoryID(){return strTerritoryID;}

	public String getManufacturerID() {return strManufacturerID;}


	public boolean isSendQuote() {return bSendQuote;}


	public void setSendQuote(boolean bSendQuote)
	{
		this.bSendQuote = bSendQuote;
	}


	public boolean isSendOrder() {return bSendOrder;	}


	public void setSendOrder(boolean bSendOrder)
	{
		this.bSendOrder = bSendOrder;
	}


	public boolean isPromptBeforeSending() {	return bPromptBeforeSending;}

	public void setPromptBeforeSending(boolean bPromptBeforeSending)
	{
		this.bPromptBeforeSending = bPromptBeforeSending;
	}

	public boolean isSendTransactionInformation() {	return bSendTransactionInformation;}
	public void setSendTransactionInformation(boolean bSendTransactionInformation)
	{
		this.bSendTransactionInformation = bSendTransactionInformation;
	}

	public boolean isSendBOM()
	{
		return bSendBOM;
	}

	public void setSendBOM(boolean bSendBOM)
	{
		this.bSendBOM = bSendBOM;
	}

	public boolean isSendSpecifiers()
	{
		return bSendSpecifiers;
	}

	public void setSendSpecifiers(boolean bSendSpecifiers)
	{
		this.bSendSpecifiers = bSendSpecifiers;
	}





	/**
	 * Looks the territory up once and caches it; a null result is not cached, so later calls look
	 * again.
	 */
	public CHSC_TERRITORY getTerritory() throws Exception
	{
		if (trty==null)
		{
			trty = CHSC_TERRITORY.getTerritory(context, strTerritoryID);
		}
		return trty;
	}
}
