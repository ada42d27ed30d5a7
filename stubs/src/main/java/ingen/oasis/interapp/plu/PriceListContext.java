// Stand-in for the host program's price list look-up context (not the real host).
package ingen.oasis.interapp.plu;

import java.util.ArrayList;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

/**
 * What the host hands a price list feature for one look-up: the context, the manufacturer, the
 * price list to fill, whether the look-up is for quotes (else for orders), and the distributor
 * and its account with the manufacturer (both may be null). Progress messages are printed and
 * kept.
 */
public class PriceListContext
{
	private final UserContext context;
	private final CHSC_MANUFACTURERS mfg;
	private final CHSC_MANUFACTURER_PARTS_LIST list;
	private final boolean forQuotes;
	private final CHSC_DISTRIBUTORS distributor;
	private final CHSC_DISTRIBUTORACCOUNTS account;
	private final ArrayList<String> messages = new ArrayList<String>();

	public PriceListContext(UserContext context, CHSC_MANUFACTURERS mfg, CHSC_MANUFACTURER_PARTS_LIST list, boolean forQuotes, CHSC_DISTRIBUTORS distributor, CHSC_DISTRIBUTORACCOUNTS account)
	{
		this.context = context;
		this.mfg = mfg;
		this.list = list;
		this.forQuotes = forQuotes;
		this.distributor = distributor;
		this.account = account;
	}

	public UserContext getContext()
	{
		return context;
	}

	public CHSC_MANUFACTURERS getManufacturer()
	{
		return mfg;
	}

	public String getManufacturerID()
	{
		return mfg == null ? null : mfg.getManufacturerID();
	}

	/** The price list to fill; may be null. */
	public CHSC_MANUFACTURER_PARTS_LIST getPriceList()
	{
		return list;
	}

	public boolean isForQuotes()
	{
		return forQuotes;
	}

	/** May be null. */
	public CHSC_DISTRIBUTORS getDistributor()
	{
		return distributor;
	}

	/** May be null. */
	public CHSC_DISTRIBUTORACCOUNTS getCustomerAccount()
	{
		return account;
	}

	/** Prints the message and keeps it. */
	public void addMessage(String message)
	{
		System.out.println("Price list: " + message);
		synchronized (messages)
		{
			messages.add(message);
		}
	}

	/** The messages added so far, in order (a copy). */
	public ArrayList<String> getMessages()
	{
		synchronized (messages)
		{
			return new ArrayList<String>(messages);
		}
	}
}
