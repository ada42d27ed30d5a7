// Stand-in for the maker's window placement helpers (not the real library).
package norian.swing;

import java.awt.Component;
import java.awt.Window;

/** Window placement. */
public class Position
{
	/** Centres the window over the component (on the screen for null). */
	public static void centerWindowOnWindow(Window window, Component over)
	{
		window.setLocationRelativeTo(over);
	}
}
