// Stand-in for the maker's XML library writer (not the real library).
package norian.xml.doc;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/** Writes a node (and everything under it) as compact XML text without a declaration. */
public class DocWriter
{
	static final DocWriter INSTANCE = new DocWriter();

	public static DocWriter getInstance()
	{
		return INSTANCE;
	}

	/** The node's XML text; "" for null or an unnamed node. */
	public String getString(IXMLNode node)
	{
		if (!(node instanceof XMLNode) || ((XMLNode) node).getElement() == null)
		{
			return "";
		}
		try
		{
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			StringWriter sw = new StringWriter();
			t.transform(new DOMSource(((XMLNode) node).getElement()), new StreamResult(sw));
			return sw.toString();
		}
		catch (TransformerException ex)
		{
			throw new IllegalStateException(ex);
		}
	}
}
