// Stand-in for the host program's message dialog helper (not the real host).
package istad.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Modal message dialogs. Title and text are printed to System.out first so runs are readable.
 * Without a display (headless) nothing is shown and the call returns after printing.
 */
public class Message
{
	public static void msg(Component cmp, String title, Throwable ex)
	{
		String strText;
		if (ex == null)
		{
			strText = "";
		}else if (ex.getMessage() == null)
		{
			strText = ex.toString();
		}else
		{
			strText = ex.getMessage();
		}
		show(cmp, title, strText, JOptionPane.ERROR_MESSAGE);
	}

	public static void msg(Component cmp, String title, String message)
	{
		show(cmp, title, message, JOptionPane.INFORMATION_MESSAGE);
	}

	private static void show(Component cmp, String title, String message, int nType)
	{
		System.out.println("[Message] " + title + ": " + message);
		if (GraphicsEnvironment.isHeadless())
		{
			return;
		}
		runOnEventThread(() -> JOptionPane.showMessageDialog(cmp, message, title, nType));
	}

	/** Runs a dialog in the event thread and waits for it to close. */
	static void runOnEventThread(Runnable r)
	{
		try
		{
			if (SwingUtilities.isEventDispatchThread())
			{
				r.run();
			}else
			{
				SwingUtilities.invokeAndWait(r);
			}
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
