// Stand-in for the maker's debug log (not the real library).
package norian.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Writes diagnostics to System.err. */
public class Debug
{
	static final Debug INSTANCE = new Debug();

	public static Debug getInstance()
	{
		return INSTANCE;
	}

	/** Prints the exception and its stack trace. */
	public void log(Throwable ex)
	{
		System.err.print("Debug: " + stackTrace(ex));
	}

	public void log(String str)
	{
		System.err.println("Debug: " + str);
	}

	public void logStackTrace(Exception ex)
	{
		System.err.print("Debug: " + getStackTrace(ex));
	}

	/** The stack trace as text ("null" for null). */
	public String getStackTrace(Exception ex)
	{
		return stackTrace(ex);
	}

	static String stackTrace(Throwable ex)
	{
		if (ex == null)
		{
			return "null" + System.lineSeparator();
		}
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
