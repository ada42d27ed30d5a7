// Stand-in for the host program's quote field ManufacturerID (not the real host).
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import istad.chs.UserContext;

public class ManufacturerID
{
	/** The row's manufacturer ID (String). */
	public Object getValue(UserContext context, IQuoteTransactionSetRow row)
	{
		return row.getManufacturerID();
	}
}
