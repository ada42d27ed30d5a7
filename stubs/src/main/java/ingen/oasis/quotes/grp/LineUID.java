// Stand-in for the host program's quote field LineUID (not the real host).
package ingen.oasis.quotes.grp;

import java.math.BigDecimal;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSetRow;
import istad.chs.UserContext;

public class LineUID
{
	/** The quote line's UID (BigDecimal); rows come from QuoteTransactionSet_Factory. */
	public Object getValue(UserContext context, IQuoteTransactionSetRow row)
	{
		return BigDecimal.valueOf(((QuoteTransactionSetRow) row).getQuoteLine().getInt("LineUID"));
	}
}
