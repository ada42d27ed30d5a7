// Stand-in for the host program's quote transaction set (not the real host).
package ingen.oasis.quotes2;

import java.util.ArrayList;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;

/** A quote and a row for each of its lines, in line order. */
public class QuoteTransactionSet implements IQuoteTransactionSet
{
	final CHSC_QUOTE quote;
	final ArrayList<IQuoteTransactionSetRow> rows = new ArrayList<>();

	/** The quote must be bound to a context (as the finders return it); null gives an empty set. */
	public QuoteTransactionSet(CHSC_QUOTE quote)
	{
		this.quote = quote;
		if (quote != null)
		{
			QuoteTransactionSetRow kit = null;
			for (CHSC_QUOTELINE line : quote.getLines())
			{
				QuoteTransactionSetRow row = new QuoteTransactionSetRow(this, line, kit);
				if (line.getKind().equals("KIT"))
					kit = row;
				rows.add(row);
			}
		}
	}

	public CHSC_QUOTE getQuote()
	{
		return quote;
	}

	public ArrayList<IQuoteTransactionSetRow> getRows()
	{
		return rows;
	}
}
