package ingen.oasis.p2p;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Answers dialogs as a user would: a helper thread finds the showing dialog and acts on it. */
public class Dialogs
{
	/** Texts of the message dialogs closed by {@link #pressWhenShown}. */
	public static final List<String> seen = new ArrayList<String>();

	/**
	 * Waits (up to 20 s, on a daemon thread) for a showing dialog whose title contains the given
	 * text, runs the action on it in the event thread, then presses the button of that text.
	 */
	public static Thread pressWhenShown(String title, String button, Consumer<JDialog> action)
	{
		// The watcher runs on its own thread because the call that shows a modal dialog keeps the
		// test thread waiting until the dialog closes.
		Thread t = new Thread(() -> {
			long end = System.currentTimeMillis() + 20000;
			while (System.currentTimeMillis() < end)
			{
				for (Window w : Window.getWindows())
				{
					// Titles match by substring; the first showing dialog that matches and already
					// has the button is answered.
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle() != null && ((JDialog) w).getTitle().contains(title))
					{
						JDialog dlg = (JDialog) w;
						AbstractButton b = find(dlg, AbstractButton.class, c -> button.equals(c.getText()));
						// Until the button is found, move on and look again on the next pass.
						if (b == null)
							continue;
						try
						{
							// Recording, the action and the click all run in the event thread, the
							// only thread that touches the components; invokeAndWait means the
							// watcher ends only after the click.
							SwingUtilities.invokeAndWait(() -> {
								// Test threads read seen while holding the same lock.
								synchronized (seen)
								{
									seen.add(dlg.getTitle() + ": " + texts(dlg));
								}
								if (action != null)
									action.accept(dlg);
								b.doClick();
							});
						}
						catch (Exception ex)
						{
							// The exception ends only this helper thread; the test sees it as a
							// missing entry in seen.
							throw new IllegalStateException(ex);
						}
						// Each thread answers one dialog, then ends.
						return;
					}
				}
				sleep(50);
			}
		});
		// As a daemon, a watcher still looking does not keep the JVM from exiting.
		t.setDaemon(true);
		t.start();
		return t;
	}

	public static Thread pressWhenShown(String title, String button)
	{
		return pressWhenShown(title, button, null);
	}

	/** The first component of a type in a container that passes the test. */
	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container root, Class<T> type, java.util.function.Predicate<T> test)
	{
		// Depth first: a match inside a child container wins over later siblings.
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c) && test.test((T) c))
				return (T) c;
			if (c instanceof Container)
			{
				T found = find((Container) c, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The texts of the labels, text components and option panes in a dialog. */
	public static String texts(Container root)
	{
		StringBuilder sb = new StringBuilder();
		for (Component c : root.getComponents())
		{
			if (c instanceof JLabel && ((JLabel) c).getText() != null)
				sb.append(((JLabel) c).getText()).append(' ');
			if (c instanceof JTextComponent)
				sb.append(((JTextComponent) c).getText()).append(' ');
			if (c instanceof javax.swing.JOptionPane)
				sb.append(((javax.swing.JOptionPane) c).getMessage()).append(' ');
			if (c instanceof Container)
				sb.append(texts((Container) c));
		}
		return sb.toString();
	}

	/** Waits up to 20 s for the condition; false when it never held. */
	public static boolean waitFor(java.util.function.BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			// The condition is tested before the deadline, so it is always tried at least once.
			if (System.currentTimeMillis() > end)
				return false;
			sleep(50);
		}
		return true;
	}

	/** The showing dialog whose title contains the text, waited for up to 20 s; null when none. */
	public static JDialog showing(String title)
	{
		JDialog[] found = new JDialog[1];
		waitFor(() -> {
			// Every window is checked; the last showing match in getWindows order is the one kept.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle() != null && ((JDialog) w).getTitle().contains(title))
					found[0] = (JDialog) w;
			return found[0] != null;
		});
		return found[0];
	}

	/** Clicks the button of that text in the event thread, without waiting for what it opens. */
	public static void click(Container root, String button)
	{
		AbstractButton b = find(root, AbstractButton.class, c -> button.equals(c.getText()));
		// invokeLater keeps a modal dialog opened by the click from blocking the caller. With no
		// such button, b is null and building b::doClick throws NullPointerException here.
		SwingUtilities.invokeLater(b::doClick);
	}

	public static void join(Thread t)
	{
		try
		{
			// 25 s exceeds the watcher's 20 s, so a watcher that gives up has ended by then.
			t.join(25000);
		}
		catch (InterruptedException ex)
		{
			// Restores the interrupt flag so the caller can still see it.
			Thread.currentThread().interrupt();
		}
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
		}
	}
}
