// Stand-in for the host program's captioned text field (not the real host).
package ingen.oasis.swing.dc;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A caption above a text field.
 */
public class LabeledTextField extends JPanel
{
	private final JLabel lblCaption = new JLabel();
	private final JTextField tfValue = new JTextField();

	public LabeledTextField()
	{
		super(new BorderLayout());
		lblCaption.setLabelFor(tfValue);
		add(lblCaption, BorderLayout.NORTH);
		add(tfValue, BorderLayout.CENTER);
	}

	public void setCaption(String caption)
	{
		lblCaption.setText(caption);
	}

	public void setColumns(int n)
	{
		tfValue.setColumns(n);
	}

	public void setValue(String value)
	{
		tfValue.setText(value == null ? "" : value);
	}

	/**
	 * The field's text; never null.
	 */
	public String getValue()
	{
		String strText = tfValue.getText();
		return strText == null ? "" : strText;
	}

	@Override
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		if (tfValue != null)
		{
			tfValue.setEnabled(b);
		}
	}
}
