// Stand-in for the host program's quote attachment record (not the real host).
package istad.chs.quotes;

import istad.sql.Attachment;

public class CHSC_QUOTE_ATTACHMENTS extends Attachment
{
	public int getQuoteID()
	{
		return getInt("QuoteID");
	}
}
