// Stand-in for the maker's BigDecimal helpers (not the real library).
package norian.math;

import java.math.BigDecimal;

/** Null-safe BigDecimal helpers. */
public class BDMath
{
	/** Parses a number, ignoring '$', ',' and blanks; null for null, blank or unparsable text. */
	public static BigDecimal convert(String str)
	{
		if (str == null)
		{
			return null;
		}
		String s = str.replace("$", "").replace(",", "").trim();
		if (s.isEmpty())
		{
			return null;
		}
		try
		{
			return new BigDecimal(s);
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}

	/** Non-null and greater than zero. */
	public static boolean isPositive(BigDecimal bd)
	{
		return bd != null && bd.signum() > 0;
	}

	/** Null when either is null. */
	public static BigDecimal multiply(BigDecimal a, BigDecimal b)
	{
		return (a == null || b == null) ? null : a.multiply(b);
	}
}
