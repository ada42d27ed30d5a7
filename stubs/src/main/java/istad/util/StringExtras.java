// Stand-in for the host program's string helpers (not the real host).
package istad.util;

import java.math.BigDecimal;

public class StringExtras
{
	/**
	 * Removes every occurrence of each character in charsToRemove; null text stays null.
	 */
	public static String removeChars(String text, String charsToRemove)
	{
		if (text == null || charsToRemove == null || charsToRemove.isEmpty())
		{
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (charsToRemove.indexOf(c) < 0)
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * True for null, blank text, or the text "NULL" in any case.
	 */
	public static boolean isBlankNULL(String s)
	{
		return s == null || s.isBlank() || s.trim().equalsIgnoreCase("NULL");
	}

	public static boolean isNumber(String s)
	{
		return getNumber(s) != null;
	}

	/**
	 * The number in s (surrounding blanks ignored), or null when s is not a number.
	 */
	public static BigDecimal getNumber(String s)
	{
		if (s == null || s.isBlank())
		{
			return null;
		}
		try
		{
			return new BigDecimal(s.trim());
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}
}
