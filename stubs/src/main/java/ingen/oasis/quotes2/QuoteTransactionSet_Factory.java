// Stand-in for the host program's quote transaction set factory (not the real host).
package ingen.oasis.quotes2;

import java.awt.Component;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

public class QuoteTransactionSet_Factory
{
	static final QuoteTransactionSet_Factory INSTANCE = new QuoteTransactionSet_Factory();

	public static QuoteTransactionSet_Factory getInstance()
	{
		return INSTANCE;
	}

	/**
	 * The quote with its lines, loaded through the context; for an unknown quote a set whose
	 * getQuote() is null and which has no rows. The component is not used.
	 */
	public IQuoteTransactionSet getTransactionSetForQuote(Component cmp, UserContext context, String quoteDBID, int quoteID)
	{
		CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, quoteDBID, quoteID);
		return new QuoteTransactionSet(quote);
	}
}
