/*
 * Keeps one manufacturer's P2P settings as an XML tree stored in that manufacturer's "P2P.xml"
 * attachment. The constructor only looks up the attachment, and the tree is parsed on first use.
 * Getters and setters read and write attributes on the root and on per-service child nodes, which
 * are added when missing. Changes stay in memory until `save` writes the whole tree back, creating
 * the attachment if needed, and clears the factory cache. `doUpgrade` fills a new tree from older
 * global preference keys.
 */
package ingen.oasis.p2p.supervisor.configuration;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;

import java.util.Date;

import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class ManufacturerSettings
{
	/**
	 * Used both to find the stored attachment and as the file name and description of a newly
	 * created one.
	 */
	final static String P2P_XML = "P2P.xml";

	CHSC_MANUFACTURERS mfg;
	CHSC_MANUFACTURER_ATTACHMENTS att;
	/**
	 * Null until `getRoot` first runs; after that every read and write goes through this one tree.
	 */
	IXMLNode node;

	protected ManufacturerSettings(UserContext context, CHSC_MANUFACTURERS mfg) throws Exception
	{
		this.mfg = mfg;
		// Stays null when the manufacturer has no "P2P.xml"; `isUnconfigured` and `save` depend on
		// that.
		att = CHSC_MANUFACTURER_ATTACHMENTS.getAttachment(context, mfg.getManufacturerID(), P2P_XML);
	}

	public boolean isUnconfigured(){return att==null;}

	/**
	 * Acts only while no attachment exists, and saves only if the old company value is non-blank.
	 * For manufacturer ID "M1" it reads "P2P_COMPANYM1", "P2P_BRANDM1", "P2P_PASSWORDM1" and
	 * "P2P_PRICING_M1"; note the extra underscore in the pricing key. With a blank company nothing
	 * is written and the settings stay unconfigured.
	 */
	public void doUpgrade(UserContext context) throws Exception
	{
		if (att ==null)
		{

			//Read the old P2P information from the preferences
			String strCompany = context.getGlobalPreferences(null).get("P2P_COMPANY" + mfg.getManufacturerID(), "");

			if (!NString.isBlank(strCompany))
			{
				setP2PLocatorEndpoint(strCompany);

				String strBrand = context.getGlobalPreferences(null).get("P2P_BRAND" + mfg.getManufacturerID(), "");
				setP2PBrand(strBrand);

				String strPassword = context.getGlobalPreferences(null).get("P2P_PASSWORD" + mfg.getManufacturerID(), "");
				setP2PPassword(strPassword);


				String strPricing = context.getGlobalPreferences(null).get("P2P_PRICING_" + mfg.getManufacturerID(), "");

				setPricingServiceSelected(NString.convertStringToBoolean(strPricing));

				// `save` creates the attachment, so after this `isUnconfigured` returns false.
				save(context);

			}
		}
	}

	/**
	 * Parses the attachment bytes once, using the platform default charset that `save` also uses.
	 * With no attachment, no bytes, or a null parse result, it falls back to an empty
	 * "P2PSettings" root, which is written only on the next `save`.
	 */
	IXMLNode getRoot() throws Exception
	{
		if (node == null)
		{
			if (att != null && att.getAttachment() != null)
			{
				String strXML = new String(att.getAttachment());
				node = DocReader.getInstance().parse(strXML, true);
			}
			if (node == null)
			{
				node = new XMLNode();
				node.setNodeName("P2PSettings");
			}
		}
		return node;
	}



	/**
	 * The status thread treats a null result here as no server update recorded.
	 */
	public Date getLastSettingsUpdateDate() throws Exception
	{
		return getRoot().getAttributeDateValue("server_update_date");
	}

	public void setLastSettingsUpdateDate(Date date) throws Exception
	{
		getRoot().setAttributeDate("server_update_date", date);
	}

	/**
	 * A blank or missing "EffectiveDBID" attribute falls back to the context's database ID.
	 */
	public String getEffectiveDBID(UserContext context) throws Exception
	{
		String strDBID =getRoot().getAttributeValue("EffectiveDBID");

		if (NString.isBlank(strDBID))
		{
			strDBID = context.getDBID();
		}

		return strDBID;
	}

	/**
	 * Finds the child node by name or adds it. Even a read can therefore add an empty node to the
	 * in-memory tree, and that node is written out on the next `save`.
	 */
	IXMLNode getPricingSettings() throws Exception
	{
		IXMLNode node = getRoot().getNodeAtPath("PricingService");
		if (node == null)
		{
			node = getRoot().addNew();
			node.setNodeName("PricingService");
		}
		return node;
	}
	/**
	 * Each service node carries two boolean attributes, "authorized" and "selected".
	 */
	public boolean isPricingServiceAuthorized() throws Exception{return getPricingSettings().getAttributeBooleanValue("authorized");}
	public boolean isPricingServiceSelected() throws Exception{return getPricingSettings().getAttributeBooleanValue("selected");}
	public void setPricingServiceAuthorized(boolean b) throws Exception{ getPricingSettings().setAttributeBooleanValue("authorized",b);}
	public void setPricingServiceSelected(boolean b)throws Exception{ getPricingSettings().setAttributeBooleanValue("selected",b);}

	/**
	 * Same find-or-add rule as `getPricingSettings`, for the "RFQService" node.
	 */
	IXMLNode getRFQSettings() throws Exception
	{
		IXMLNode node = getRoot().getNodeAtPath("RFQService");
		if (node == null)
		{
			node = getRoot().addNew();
			node.setNodeName("RFQService");
		}
		return node;
	}

	IXMLNode getForecastSettings() throws Exception
	{
		IXMLNode node = getRoot().getNodeAtPath("ForecastService");
		if (node == null)
		{
			node = getRoot().addNew();
			node.setNodeName("ForecastService");
		}
		return node;
	}

	IXMLNode getOrderSendSettings() throws Exception
	{
		IXMLNode node = getRoot().getNodeAtPath("OrderSendService");
		if (node == null)
		{
			node = getRoot().addNew();
			node.setNodeName("OrderSendService");
		}
		return node;
	}


	IXMLNode getConfiguratorSettings() throws Exception
	{
		IXMLNode node = getRoot().getNodeAtPath("Configurator");
		if (node == null)
		{
			node = getRoot().addNew();
			node.setNodeName("Configurator");
		}
		return node;
	}

	public boolean isRFQServiceAuthorized() throws Exception{return getRFQSettings().getAttributeBooleanValue("authorized");}
	public boolean isRFQServiceSelected() throws Exception{return getRFQSettings().getAttributeBooleanValue("selected");}
	public void setRFQServiceAuthorized(boolean b) throws Exception{ getRFQSettings().setAttributeBooleanValue("authorized",b);}
	public void setRFQServiceSelected(boolean b)throws Exception{ getRFQSettings().setAttributeBooleanValue("selected",b);}

	public boolean isForecastServiceAuthorized() throws Exception{return getForecastSettings().getAttributeBooleanValue("authorized");}
	public boolean isForecastServiceSelected() throws Exception{return getForecastSettings().getAttributeBooleanValue("selected");}
	public void setForecastServiceAuthorized(boolean b) throws Exception{ getForecastSettings().setAttributeBooleanValue("authorized",b);}
	public void setForecastServiceSelected(boolean b)throws Exception{ getForecastSettings().setAttributeBooleanValue("selected",b);}

	public boolean isOrderSendServiceAuthorized() throws Exception{return getOrderSendSettings().getAttributeBooleanValue("authorized");}
	public boolean isOrderSendServiceSelected() throws Exception{return getOrderSendSettings().getAttributeBooleanValue("selected");}

	public boolean isConfiguratorAuthorized() throws Exception{return getConfiguratorSettings().getAttributeBooleanValue("authorized");}
	public boolean isConfiguratorSelected() throws Exception{return getConfiguratorSettings().getAttributeBooleanValue("selected");}
	public void setOrderSendServiceAuthorized(boolean b) throws Exception{ getOrderSendSettings().setAttributeBooleanValue("authorized",b);}
	public void setOrderSendServiceSelected(boolean b)throws Exception{ getOrderSendSettings().setAttributeBooleanValue("selected",b);}

	public void setConfiguratorAuthorized(boolean b) throws Exception{getConfiguratorSettings().setAttributeBooleanValue("authorized",b);}
	public void setConfiguratorSelected(boolean b)throws Exception{getConfiguratorSettings().setAttributeBooleanValue("selected",b);}


	/**
	 * On the first save it creates the attachment linked to the manufacturer. It serializes the
	 * whole tree with `getRoot`, so an unread tree is saved as the empty default root. The bytes
	 * are stored through any available connection.
	 */
	public void save(UserContext context) throws Exception
	{
		if (att ==null)
		{
			att = new CHSC_MANUFACTURER_ATTACHMENTS(context,mfg);
			att.setFileName(P2P_XML);
			att.setDescription(P2P_XML);
		}
		//Serialize it to the attachment
		String strXML = DocWriter.getInstance().getString(getRoot());
		att.setAttachment(strXML.getBytes());
		att.save(context.getAnyConnection());


		// Drops every cached instance, including those of other manufacturers, so the factory's
		// next `getSettings` rereads from storage.
		ManufacturerSettingsFactory.getInstance().clearCache();
	}


	/**
	 * Setters store values exactly as given; these getters trim what they read.
	 */
	public String getP2PLocatorEndpoint() throws Exception
	{
		return NString.trim(getRoot().getAttributeValue("endpoint"));
	}
	public String getP2PBrand() throws Exception{return NString.trim(getRoot().getAttributeValue("brand"));	}
	public String getP2PPassword() throws Exception{return NString.trim(getRoot().getAttributeValue("password"));}

	public void setP2PLocatorEndpoint(String str) throws Exception{getRoot().setAttribute("endpoint", str);	}
	public void setP2PBrand(String str) throws Exception{getRoot().setAttribute("brand", str);}
	public void setP2PPassword(String str) throws Exception{getRoot().setAttribute("password", str);}

	/**
	 * Root-level flags stored beside the endpoint, brand and password attributes.
	 */
	public boolean isDebug() throws Exception{return getRoot().getAttributeBooleanValue("debug");}
	public void setDebug(boolean b) throws Exception{ getRoot().setAttributeBooleanValue("debug",b);}
	public boolean isVersion2() throws Exception{return getRoot().getAttributeBooleanValue("UseV2");}
	public void setVersion2(boolean b) throws Exception{ getRoot().setAttributeBooleanValue("UseV2",b);}


	/**
	 * Comes straight from the manufacturer record, not from the XML.
	 */
	public String getManufacturerID(){return mfg.getManufacturerID();}
	public String getManufacturerName(){return mfg.getManufacturerName();}

}
