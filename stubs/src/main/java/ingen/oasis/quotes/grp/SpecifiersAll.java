// Stand-in for the host program's quote field SpecifiersAll (not the real host).
package ingen.oasis.quotes.grp;

import java.util.ArrayList;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTECONTACT;

public class SpecifiersAll
{
	/** The quote's contacts (CHSC_QUOTECONTACT rows of the quote); empty without a quote. */
	public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, IQuoteTransactionSet set)
	{
		ArrayList<ICustomerWithRole> specifiers = new ArrayList<>();
		CHSC_QUOTE quote = set.getQuote();
		if (quote != null)
			specifiers.addAll(context.find(CHSC_QUOTECONTACT.class, c -> c.getInt("QuoteID") == quote.getQuoteID()));
		return specifiers;
	}
}
