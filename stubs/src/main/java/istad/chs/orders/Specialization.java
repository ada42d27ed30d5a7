// Stand-in for the host program's order feature base (not the real host).
package istad.chs.orders;

import java.awt.Component;
import java.io.File;

import ingen.oasis.interapp.orders.ITransactionSet;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

/**
 * Base of a plug-in's order features (order send, order forecasts). The host sets the
 * manufacturer with setManufacturerID before it calls a hook; every hook does nothing here.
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


	/** Sends the PO to the manufacturer; 1 when it was accepted, else 0. */
	public int send(Component cmp, CHSC_PO po, ingen.oasis.orders.printrenderer.Data data, File[] fileAttached) throws Exception
	{
		return 0;
	}

	/** Whether the order send command is offered for this manufacturer and PO. */
	public boolean canESend(CHSC_MANUFACTURERS mfg, CHSC_PO po)
	{
		return false;
	}

	/** Whether an order forecast goes to this manufacturer. */
	public boolean hasForecast(UserContext context, CHSC_MANUFACTURERS mfg, ITransactionSet tset, CHSC_PO po)
	{
		return false;
	}

	/** Sends the order forecast. */
	public void updateForecast(Component cmp, UserContext context, CHSC_MANUFACTURERS mfg, ITransactionSet tset, CHSC_PO po)
	{
	}
}
