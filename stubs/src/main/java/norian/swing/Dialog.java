// Stand-in for the maker's dialog helpers (not the real library).
package norian.swing;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/** Dialog key handling. */
public class Dialog
{
	static final String ESC_ACTION = "norian.swing.Dialog.escape";

	/** Enter presses the default button; ESC clicks the escape button. */
	public static void setDefaultAndESCButtons(JDialog dlg, JButton defaultButton, JButton escButton)
	{
		dlg.getRootPane().setDefaultButton(defaultButton);
		if (escButton != null)
		{
			dlg.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESC_ACTION);
			dlg.getRootPane().getActionMap().put(ESC_ACTION, new AbstractAction()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent e)
				{
					escButton.doClick();
				}
			});
		}
	}
}
