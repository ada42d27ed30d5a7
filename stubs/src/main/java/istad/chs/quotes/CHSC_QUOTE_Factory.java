// Stand-in for the host program's quote lookups (not the real host).
package istad.chs.quotes;

import istad.chs.UserContext;

public class CHSC_QUOTE_Factory
{
	static final CHSC_QUOTE_Factory INSTANCE = new CHSC_QUOTE_Factory();

	public static CHSC_QUOTE_Factory getInstance()
	{
		return INSTANCE;
	}

	public CHSC_QUOTE getQuote(UserContext context, String quoteDBID, int quoteID)
	{
		for (CHSC_QUOTE quote : context.find(CHSC_QUOTE.class, "QuoteID", quoteID))
			if (quoteDBID == null || quoteDBID.equals(quote.getDBID()))
				return quote;
		return null;
	}
}
