// Stand-in for the host program's configurator transaction base (not the real host).
package ingen.oasis.configurator.interapp;

import java.sql.SQLException;

import ingen.oasis.interapp.plu.IConfiguratorTransaction;
import ingen.oasis.interapp.plu.Part;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import norian.json.JObject;

/**
 * A configuration in progress: the configurator URL and, when known, the context and the
 * manufacturer it is for. Its base state JSON holds "URL" and "ManufacturerID"; a plug-in adds
 * its own keys.
 */
public class ConfiguratorTransaction implements IConfiguratorTransaction
{
	private UserContext context;
	private String manufacturerID;
	private String url;
	private final String state;

	/** A new transaction at a configurator URL (no context or manufacturer yet). */
	public ConfiguratorTransaction(String url)
	{
		this.url = url;
		this.state = null;
	}

	/**
	 * A transaction picked up again: the state text is kept as given (getState()); the plug-in's
	 * setState restores it.
	 */
	public ConfiguratorTransaction(UserContext context, String manufacturerID, String state, String url) throws Exception
	{
		this.context = context;
		this.manufacturerID = manufacturerID;
		this.state = state;
		this.url = url;
	}

	/** Sets the context and manufacturer the transaction is for. */
	public void setManufacturer(UserContext context, String manufacturerID)
	{
		this.context = context;
		this.manufacturerID = manufacturerID;
	}

	/** The manufacturer the transaction is for; null when it is not known. */
	public CHSC_MANUFACTURERS getManufacturer() throws SQLException
	{
		if (context == null || manufacturerID == null)
		{
			return null;
		}
		return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, manufacturerID);
	}

	public String getManufacturerID()
	{
		return manufacturerID;
	}

	public UserContext getContext()
	{
		return context;
	}

	public String getURL()
	{
		return url;
	}

	/** The state text the transaction was rebuilt from; null for a new one. */
	public String getState()
	{
		return state;
	}

	/** The base state: "URL" and, when known, "ManufacturerID". */
	public JObject getStateJSON()
	{
		JObject jo = new JObject();
		if (url != null)
		{
			jo.set("URL", url);
		}
		if (manufacturerID != null)
		{
			jo.set("ManufacturerID", manufacturerID);
		}
		return jo;
	}

	/** Restores "URL" and "ManufacturerID" when the state has them. */
	public void setState(JObject jo)
	{
		if (jo == null)
		{
			return;
		}
		if (jo.getStringForKey("URL") != null)
		{
			url = jo.getStringForKey("URL");
		}
		if (jo.getStringForKey("ManufacturerID") != null)
		{
			manufacturerID = jo.getStringForKey("ManufacturerID");
		}
	}

	/** The configured parts; a plug-in supplies them (null here). */
	public Part[] getConfiguredPart()
	{
		return null;
	}
}
