// Stand-in for the host program's text column marker for tables (not the real host).
package istad.swing.jtable;

/**
 * Marker: a table model returns TextEditor.class from getColumnClass for a plain text column.
 */
public class TextEditor
{
}
