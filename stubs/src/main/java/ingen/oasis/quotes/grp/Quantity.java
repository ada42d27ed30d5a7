// Stand-in for the host program's quote field Quantity (not the real host).
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import istad.chs.UserContext;

public class Quantity
{
	/** The row's base quantity (BigDecimal). */
	public Object getValue(UserContext context, IQuoteTransactionSetRow row)
	{
		return row.getQuantity();
	}
}
