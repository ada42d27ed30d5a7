// Stand-in for the host program's table panel (not the real host).
package istad.sql;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import istad.swing.jtable.CheckEditor;
import istad.swing.jtable.TextEditor;

/**
 * A JTable in a scroll pane. Columns whose model class is CheckEditor are edited as check boxes
 * (Boolean values); TextEditor columns as plain text.
 */
public class IntegratedTable extends JPanel
{
	private final JTable table = new JTable();
	private boolean bTypeAndFind;
	private boolean bClickToSort;

	public IntegratedTable()
	{
		super(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void setModel(TableModel model)
	{
		table.setModel(model);

		JCheckBox cbx = new JCheckBox();
		cbx.setHorizontalAlignment(SwingConstants.CENTER);
		table.setDefaultRenderer(CheckEditor.class, new CheckRenderer());
		table.setDefaultEditor(CheckEditor.class, new DefaultCellEditor(cbx));
		table.setDefaultEditor(TextEditor.class, new DefaultCellEditor(new JTextField()));

		applySorter();
	}

	public void setTypeAndFind(boolean b)
	{
		bTypeAndFind = b;
	}

	public void setClickToSort(boolean b)
	{
		bClickToSort = b;
		applySorter();
	}

	public JTable getTable()
	{
		return table;
	}

	/**
	 * Sizes each column to the wider of its header and its widest cell.
	 */
	public void rightSize()
	{
		for (int nCol = 0; nCol < table.getColumnCount(); nCol++)
		{
			TableColumn col = table.getColumnModel().getColumn(nCol);
			TableCellRenderer hr = col.getHeaderRenderer();
			if (hr == null)
			{
				hr = table.getTableHeader().getDefaultRenderer();
			}
			Component c = hr.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, -1, nCol);
			int nWidth = c.getPreferredSize().width;
			for (int nRow = 0; nRow < table.getRowCount(); nRow++)
			{
				c = table.prepareRenderer(table.getCellRenderer(nRow, nCol), nRow, nCol);
				nWidth = Math.max(nWidth, c.getPreferredSize().width);
			}
			col.setPreferredWidth(nWidth + table.getIntercellSpacing().width + 10);
		}
	}

	private void applySorter()
	{
		if (bClickToSort && table.getModel() != null)
		{
			table.setRowSorter(new TableRowSorter<>(table.getModel()));
		}else
		{
			table.setRowSorter(null);
		}
	}

	/**
	 * Shows a Boolean cell as a centred check box.
	 */
	private static class CheckRenderer extends JCheckBox implements TableCellRenderer
	{
		CheckRenderer()
		{
			setHorizontalAlignment(SwingConstants.CENTER);
			setBorderPainted(false);
			setOpaque(true);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{
			setSelected(Boolean.TRUE.equals(value));
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
			setEnabled(table.isEnabled() && table.isCellEditable(row, column));
			if (hasFocus)
			{
				setBorderPainted(true);
				setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			}else
			{
				setBorderPainted(false);
			}
			return this;
		}
	}
}
