// Stand-in for the maker's XML library reader (not the real library).
package norian.xml.doc;

import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/** Parses XML text into nodes. */
public class DocReader
{
	static final DocReader INSTANCE = new DocReader();

	public static DocReader getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Returns the root element of the text (null for null or blank text). The flag is accepted
	 * for the callers' sake and has no effect. Throws on text that is not well-formed XML.
	 */
	public IXMLNode parse(String xml, boolean b) throws Exception
	{
		if (xml == null || xml.isBlank())
		{
			return null;
		}
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		dbf.setExpandEntityReferences(false);
		Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		return new XMLNode(doc.getDocumentElement());
	}
}
