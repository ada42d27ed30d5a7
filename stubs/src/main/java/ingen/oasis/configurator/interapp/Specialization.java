// Stand-in for the host program's configurator feature base (not the real host).
package ingen.oasis.configurator.interapp;

import java.awt.Component;

import ingen.oasis.interapp.plu.IConfiguratorTransaction;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import istad.chs.UserContext;
import istad.sql.DBObject;

/**
 * Base of a plug-in's configurator feature (configure a product in the online configurator and get
 * the configured parts back). The host sets the manufacturer with setManufacturerID before it
 * calls a hook; every hook does nothing here.
 */
public class Specialization extends istad.chs.supervisor.Feature
{

	public Specialization()
	{
	}

	/** Records the feature under its plug-in supervisor. */
	public static void add(istad.chs.supervisor.Specialization owner, Specialization feature)
	{
		istad.chs.supervisor.Specialization.addFeature(owner, feature);
	}


	/** Whether the manufacturer's configurator is offered. */
	public boolean hasConfigurator(UserContext context, String manufacturerID) throws Exception
	{
		return false;
	}

	/** Configures a catalog number for a quote or PO (dbo); the configured parts, or null. */
	public Part[] configure(Component cmp, UserContext context, DBObject dbo, int quantity, String manufacturerID, String catalogNumber, boolean resellOnly) throws Exception
	{
		return null;
	}

	/** Starts a configurator transaction for a quote row; null when none can be opened. */
	public IConfiguratorTransaction getNewConfiguratorTransaction(UserContext context, IQuoteTransactionSetRow row, String redirectURL) throws Exception
	{
		return null;
	}

	/** Rebuilds a configurator transaction from its saved state. */
	public IConfiguratorTransaction getConfiguratorTransaction(UserContext context, String manufacturerID, String state, String url) throws Exception
	{
		return null;
	}
}
