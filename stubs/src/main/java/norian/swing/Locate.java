// Stand-in for the maker's window finder (not the real library).
package norian.swing;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/** Finds the window that holds a component. */
public class Locate
{
	/** The component itself when it is a Window, else its window ancestor; null for null or none. */
	public static Window locateWindow(Component cmp)
	{
		if (cmp == null)
		{
			return null;
		}
		if (cmp instanceof Window)
		{
			return (Window) cmp;
		}
		return SwingUtilities.getWindowAncestor(cmp);
	}
}
