// Stand-in for the maker's string helpers (not the real library).
package norian.util;

/** Null-safe string helpers. */
public class NString
{
	/** Null or whitespace only. */
	public static boolean isBlank(String str)
	{
		return str == null || str.trim().isEmpty();
	}

	/** Same as isBlank. */
	public static boolean blank(String str)
	{
		return isBlank(str);
	}

	/** Null stays null. */
	public static String trim(String str)
	{
		return str == null ? null : str.trim();
	}

	/** Two nulls are equal. */
	public static boolean equals(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	/** compareTo with null first. */
	public static int compare(String a, String b)
	{
		if (a == null)
		{
			return b == null ? 0 : -1;
		}
		if (b == null)
		{
			return 1;
		}
		return a.compareTo(b);
	}

	/** True for "true", "Y", "yes" and "1", ignoring case and surrounding blanks. */
	public static boolean convertStringToBoolean(String str)
	{
		if (str == null)
		{
			return false;
		}
		String s = str.trim();
		return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("yes") || s.equals("1");
	}
}
