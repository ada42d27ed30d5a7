// Stand-in for the host program's check-box column marker for tables (not the real host).
package istad.swing.jtable;

/**
 * Marker: a table model returns CheckEditor.class from getColumnClass for a Boolean check-box column.
 */
public class CheckEditor
{
}
