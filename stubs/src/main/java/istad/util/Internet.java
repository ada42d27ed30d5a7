// Stand-in for the host program's browser launcher (not the real host).
package istad.util;

/**
 * No browser here: the URL is printed instead.
 */
public class Internet
{
	public static void surfURL(String url)
	{
		System.out.println("Open URL: " + url);
	}
}
