// Stand-in for the host program's quote field PartNumber (not the real host).
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import istad.chs.UserContext;

public class PartNumber
{
	/** The row's part number (String). */
	public Object getValue(UserContext context, IQuoteTransactionSetRow row)
	{
		return row.getPartNumber();
	}
}
