// Stand-in for the host program's quote field FixtureType (not the real host).
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import istad.chs.UserContext;

public class FixtureType
{
	/** The row's fixture type (the line's field "Type", String). */
	public Object getValue(UserContext context, IQuoteTransactionSetRow row)
	{
		return row.getType();
	}
}
