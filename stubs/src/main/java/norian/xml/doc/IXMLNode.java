// Stand-in for the maker's XML library node interface (not the real library).
package norian.xml.doc;

import java.util.ArrayList;
import java.util.Date;

/** One XML element. */
public interface IXMLNode
{
	String getNodeName();

	/** Names (or renames) the element. */
	void setNodeName(String name);

	/** The element's text content. */
	String getNodeValue();

	/** Replaces the element's text (child elements are kept). */
	void setNodeValue(String value);

	/** The child elements in order; an empty list when there are none. */
	ArrayList<IXMLNode> getChildren();

	/** Appends a new child element and returns it; the caller then calls setNodeName. */
	IXMLNode addNew();

	/** The first element down a '/'-separated path of child element names; null when missing. */
	IXMLNode getNodeAtPath(String path);

	/** The attribute's value, null when missing. */
	String getAttributeValue(String name);

	/** Sets the attribute; a null value removes it. */
	void setAttribute(String name, String value);

	/** True when the attribute reads as true ("true", "Y", "yes", "1"); false when missing. */
	boolean getAttributeBooleanValue(String name);

	/** Writes "true" or "false". */
	void setAttributeBooleanValue(String name, boolean value);

	/** The attribute read as yyyy-MM-dd HH:mm:ss (or yyyy-MM-dd); null when missing or unparsable. */
	Date getAttributeDateValue(String name);

	/** Writes the date as yyyy-MM-dd HH:mm:ss; a null date removes the attribute. */
	void setAttributeDate(String name, Date date);
}
