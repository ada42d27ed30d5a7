// Stand-in for the host program's system tray notices (not the real host).
package istad.chs.oasis;

/** No tray here: each notice is printed, and the last one is kept for tests. */
public class OASISTray
{
	static volatile String lastTitle;
	static volatile String lastMessage;
	static volatile boolean lastError;

	public static void showInformation(String title, String message)
	{
		show(title, message, false);
	}

	public static void showError(String title, String message)
	{
		show(title, message, true);
	}

	static synchronized void show(String title, String message, boolean error)
	{
		lastTitle = title;
		lastMessage = message;
		lastError = error;
		System.out.println((error ? "Tray error: " : "Tray: ") + title + ": " + message);
	}

	/** The last notice's message; null when none yet. */
	public static String getLastMessage()
	{
		return lastMessage;
	}

	/** The last notice's title; null when none yet. */
	public static String getLastTitle()
	{
		return lastTitle;
	}

	/** Whether the last notice was an error. */
	public static boolean isLastError()
	{
		return lastError;
	}

	/** Forgets the last notice (for tests). */
	public static synchronized void clear()
	{
		lastTitle = null;
		lastMessage = null;
		lastError = false;
	}
}
