// Stand-in for the host program's quote transaction set interface (not the real host).
package ingen.oasis.interapp.quotes;

import java.util.ArrayList;

import istad.chs.quotes.CHSC_QUOTE;

/** A quote with its lines, in line order. */
public interface IQuoteTransactionSet
{
	/** The quote, or null when the set was asked for a quote that does not exist. */
	CHSC_QUOTE getQuote();

	ArrayList<IQuoteTransactionSetRow> getRows();
}
