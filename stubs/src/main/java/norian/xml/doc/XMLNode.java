// Stand-in for the maker's XML library node (not the real library).
package norian.xml.doc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import norian.util.NString;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** An IXMLNode over a JDK DOM element. */
public class XMLNode implements IXMLNode
{
	static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	static final String PLACEHOLDER = "node";

	final Document doc;
	Element element;

	/** A node that owns a fresh document; its first setNodeName creates the root element. */
	public XMLNode()
	{
		try
		{
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (ParserConfigurationException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	XMLNode(Element element)
	{
		this.doc = element.getOwnerDocument();
		this.element = element;
	}

	Element getElement()
	{
		return element;
	}

	Element ensureElement()
	{
		if (element == null)
		{
			element = doc.createElement(PLACEHOLDER);
			doc.appendChild(element);
		}
		return element;
	}

	@Override
	public String getNodeName()
	{
		return element == null ? null : element.getTagName();
	}

	@Override
	public void setNodeName(String name)
	{
		if (element == null)
		{
			element = doc.createElement(name);
			doc.appendChild(element);
		}
		else
		{
			element = (Element) doc.renameNode(element, null, name);
		}
	}

	@Override
	public String getNodeValue()
	{
		return element == null ? null : element.getTextContent();
	}

	@Override
	public void setNodeValue(String value)
	{
		Element el = ensureElement();
		Node n = el.getFirstChild();
		while (n != null)
		{
			Node next = n.getNextSibling();
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
			{
				el.removeChild(n);
			}
			n = next;
		}
		if (value != null)
		{
			el.appendChild(doc.createTextNode(value));
		}
	}

	@Override
	public ArrayList<IXMLNode> getChildren()
	{
		ArrayList<IXMLNode> al = new ArrayList<IXMLNode>();
		if (element != null)
		{
			for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
			{
				if (n.getNodeType() == Node.ELEMENT_NODE)
				{
					al.add(new XMLNode((Element) n));
				}
			}
		}
		return al;
	}

	@Override
	public IXMLNode addNew()
	{
		Element child = doc.createElement(PLACEHOLDER);
		ensureElement().appendChild(child);
		return new XMLNode(child);
	}

	@Override
	public IXMLNode getNodeAtPath(String path)
	{
		if (element == null || path == null)
		{
			return null;
		}
		Element el = element;
		for (String step : path.split("/"))
		{
			if (step.isEmpty())
			{
				continue;
			}
			Element found = null;
			for (Node n = el.getFirstChild(); n != null && found == null; n = n.getNextSibling())
			{
				if (n.getNodeType() == Node.ELEMENT_NODE && step.equals(((Element) n).getTagName()))
				{
					found = (Element) n;
				}
			}
			if (found == null)
			{
				return null;
			}
			el = found;
		}
		return new XMLNode(el);
	}

	@Override
	public String getAttributeValue(String name)
	{
		return (element != null && element.hasAttribute(name)) ? element.getAttribute(name) : null;
	}

	@Override
	public void setAttribute(String name, String value)
	{
		if (value == null)
		{
			ensureElement().removeAttribute(name);
		}
		else
		{
			ensureElement().setAttribute(name, value);
		}
	}

	@Override
	public boolean getAttributeBooleanValue(String name)
	{
		return NString.convertStringToBoolean(getAttributeValue(name));
	}

	@Override
	public void setAttributeBooleanValue(String name, boolean value)
	{
		setAttribute(name, value ? "true" : "false");
	}

	@Override
	public Date getAttributeDateValue(String name)
	{
		String str = getAttributeValue(name);
		if (NString.isBlank(str))
		{
			return null;
		}
		for (String pattern : new String[] { DATE_TIME, "yyyy-MM-dd" })
		{
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			sdf.setLenient(false);
			try
			{
				return sdf.parse(str.trim());
			}
			catch (ParseException ex)
			{
				// try the next pattern
			}
		}
		return null;
	}

	@Override
	public void setAttributeDate(String name, Date date)
	{
		setAttribute(name, date == null ? null : new SimpleDateFormat(DATE_TIME).format(date));
	}

	@Override
	public String toString()
	{
		return DocWriter.getInstance().getString(this);
	}
}
