// Stand-in for the host program's rendered print documents (not the real host): plain text.
package istad.chs.swing;

import java.util.ArrayList;
import java.util.Map;

import istad.sql.DBObject;

/** Documents a renderer produced for a PrinterJob, each as plain text. */
public class PrintDocuments
{
	final ArrayList<String> documents = new ArrayList<>();

	public void add(String text)
	{
		documents.add(text);
	}

	public ArrayList<String> getDocuments()
	{
		return documents;
	}

	/** A record's fields, one "Name: value" line each, after the indent. */
	public static String fieldsText(DBObject record, String indent)
	{
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> field : record.getFields().entrySet())
			sb.append(indent).append(field.getKey()).append(": ").append(field.getValue() == null ? "" : record.getString(field.getKey())).append('\n');
		return sb.toString();
	}
}
