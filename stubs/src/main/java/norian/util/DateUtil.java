// Stand-in for the maker's date helpers (not the real library).
package norian.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Date formatting and parsing. The formatters return "" for a null date. */
public class DateUtil
{
	static final String DATABASE_STANDARD = "yyyy-MM-dd HH:mm:ss";

	/** yyyy-MM-dd HH:mm:ss */
	public static String getDatabaseStandard(Date date)
	{
		return format(date, DATABASE_STANDARD);
	}

	/** e.g. "Mar 5, 2024", or "Mar 5, 2024 3:07 PM" with the time. */
	public static String getHumanReadableDate(Date date, boolean bWithTime)
	{
		return format(date, bWithTime ? "MMM d, yyyy h:mm a" : "MMM d, yyyy");
	}

	/** MM/dd/yyyy */
	public static String getOasisDateStandard(Date date)
	{
		return format(date, "MM/dd/yyyy");
	}

	/** MM/dd/yyyy HH:mm:ss */
	public static String getOasisDateTimeStandard(Date date)
	{
		return format(date, "MM/dd/yyyy HH:mm:ss");
	}

	/** The date moved by that many days (null stays null). */
	public static Date addDays(Date date, int nDays)
	{
		if (date == null)
		{
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, nDays);
		return cal.getTime();
	}

	/** Non-null and after the year 1900. */
	public static boolean isValidDate(Date date)
	{
		if (date == null)
		{
			return false;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.YEAR) > 1900;
	}

	/** Parses yyyy-MM-dd HH:mm:ss or yyyy-MM-dd. */
	public static Date parseToDatabaseStandard(String str) throws ParseException
	{
		if (str == null)
		{
			throw new ParseException("No date", 0);
		}
		String strTrim = str.trim();
		ParseException last = null;
		for (String pattern : new String[] { DATABASE_STANDARD, "yyyy-MM-dd" })
		{
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			sdf.setLenient(false);
			try
			{
				return sdf.parse(strTrim);
			}
			catch (ParseException ex)
			{
				last = ex;
			}
		}
		throw last;
	}

	static String format(Date date, String pattern)
	{
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}
}
