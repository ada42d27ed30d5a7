// Stand-in for the host program's quote feature base (not the real host).
package istad.chs.quotes;

import java.awt.Component;
import java.io.File;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

/**
 * Base of a plug-in's quote features (RFQ send, RFQ responses, quote forecasts). The host sets the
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


	/** Sends the quote to the manufacturer as an RFQ; true when it was accepted. */
	public boolean send(Component cmp, CHSC_QUOTE quote, istad.chs.quotes.printrenderer.Data data, File[] fileAttached) throws Exception
	{
		return false;
	}

	/** Whether the RFQ send command is offered for this manufacturer and quote. */
	public boolean canESend(CHSC_MANUFACTURERS mfg, CHSC_QUOTE quote)
	{
		return false;
	}

	/** Fetches the manufacturer's RFQ responses for the quote. */
	public void updateRFQResponse1MFG(Component cmp, UserContext context, CHSC_QUOTE quote, String manufacturerID)
	{
	}

	/** Whether a quote forecast goes to this manufacturer. */
	public boolean hasForecast(UserContext context, CHSC_MANUFACTURERS mfg, IQuoteTransactionSet qts)
	{
		return false;
	}

	/** Sends the quote forecast. */
	public void updateForecast(Component cmp, UserContext context, CHSC_MANUFACTURERS mfg, IQuoteTransactionSet qts)
	{
	}
}
