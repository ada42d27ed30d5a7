// Stand-in for the host program's static debug logger (not the real host).
package istad.util;

public class Debug
{
	public static void log(Exception ex)
	{
		if (ex != null)
		{
			ex.printStackTrace(System.err);
		}
	}
}
