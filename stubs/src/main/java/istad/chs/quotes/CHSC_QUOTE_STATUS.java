// Stand-in for the host program's quote status lookup (not the real host).
package istad.chs.quotes;

public class CHSC_QUOTE_STATUS
{
	static final String[] NAMES = { "Open", "Bid", "Won", "Lost", "Abandoned" };

	final String name;

	CHSC_QUOTE_STATUS(String name)
	{
		this.name = name;
	}

	public static CHSC_QUOTE_STATUS getByCode(int code)
	{
		return code >= 0 && code < NAMES.length ? new CHSC_QUOTE_STATUS(NAMES[code]) : null;
	}

	public String getName()
	{
		return name;
	}
}
