// Stand-in for the maker's message box (not the real library).
package norian.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/** A modal message box; the message is also printed to System.out. */
public class Message
{
	/** Without a display (headless) the message is only printed. */
	public static void msg(Component cmp, String title, String message)
	{
		System.out.println("[Message] " + title + ": " + message);
		if (!GraphicsEnvironment.isHeadless())
		{
			JOptionPane.showMessageDialog(cmp, message, title, JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
