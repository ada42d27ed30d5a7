// Stand-in for the maker's O2O document reader and writer (not the real library).
package ingen.oasis.o2o.data;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteLine;
import ingen.oasis.o2o.Party;
import norian.math.BDMath;
import norian.util.DateUtil;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * Reads and writes O2O documents. The XML shape:
 * <pre>
 * &lt;o2o type="quote" DocumentDate="yyyy-MM-dd HH:mm:ss" FromID=".." FromName=".." FromDBID=".."
 *      MyQuoteNumber=".." ProjectName=".." YourQuoteID=".." YourQuoteDBID=".." MyQuoteID=".." MyQuoteDBID=".."&gt;
 *   &lt;O2O-Item&gt;
 *     &lt;MyLineUID/&gt; &lt;CatalogNumber/&gt; &lt;Description/&gt; &lt;FixtureType/&gt; &lt;Quantity/&gt;
 *     &lt;MyManufacturerID/&gt; &lt;Notes/&gt;
 *     &lt;Low&gt;&lt;Price/&gt;&lt;Commission/&gt;&lt;/Low&gt;
 *     &lt;Overageable&gt;&lt;Price/&gt;&lt;Commission/&gt;&lt;OverageSplit/&gt;&lt;/Overageable&gt;
 *   &lt;/O2O-Item&gt; ...
 * &lt;/o2o&gt;
 * </pre>
 * Missing attributes and elements read as null; null values are not written.
 */
public class DocumentFactory
{
	/** The document type code of a quote. */
	public static final int QUOTE = 3;

	public DocumentFactory()
	{
	}

	/** A new, empty document of that type (QUOTE = 3). */
	public IQuote newDocument(int type)
	{
		return new O2OQuote(type);
	}

	/**
	 * Reads an O2O document; the o2o element may be the root or anywhere under it. Throws on text
	 * that is not XML or has no o2o element.
	 */
	public IQuote createDocumentFromXML(String xml) throws Exception
	{
		IXMLNode nodeO2O = findO2O(DocReader.getInstance().parse(xml, true));
		if (nodeO2O == null)
		{
			throw new Exception("Not an O2O document (no o2o element)");
		}
		O2OQuote quote = new O2OQuote(getTypeCode(nodeO2O.getAttributeValue("type")));
		String fromID = nodeO2O.getAttributeValue("FromID");
		String fromName = nodeO2O.getAttributeValue("FromName");
		if (fromID != null || fromName != null)
		{
			quote.setFrom(new Party(fromID, fromName));
		}
		quote.setFromDBID(nodeO2O.getAttributeValue("FromDBID"));
		quote.setDocumentDate(toDate(nodeO2O.getAttributeValue("DocumentDate")));
		quote.setMyQuoteNumber(nodeO2O.getAttributeValue("MyQuoteNumber"));
		quote.setProjectName(nodeO2O.getAttributeValue("ProjectName"));
		quote.setYourQuoteID(BDMath.convert(nodeO2O.getAttributeValue("YourQuoteID")));
		quote.setYourQuoteDBID(nodeO2O.getAttributeValue("YourQuoteDBID"));
		quote.setMyQuoteID(BDMath.convert(nodeO2O.getAttributeValue("MyQuoteID")));
		quote.setMyQuoteDBID(nodeO2O.getAttributeValue("MyQuoteDBID"));
		for (IXMLNode nodeItem : nodeO2O.getChildren())
		{
			if (NString.compare(nodeItem.getNodeName(), "O2O-Item") == 0)
			{
				IQuoteLine line = quote.addLine();
				line.setMyLineUID(BDMath.convert(text(nodeItem, "MyLineUID")));
				line.setCatalogNumber(text(nodeItem, "CatalogNumber"));
				line.setDescription(text(nodeItem, "Description"));
				line.setFixtureType(text(nodeItem, "FixtureType"));
				line.setQuantity(BDMath.convert(text(nodeItem, "Quantity")));
				line.setMyManufacturerID(text(nodeItem, "MyManufacturerID"));
				line.setNotes(text(nodeItem, "Notes"));
				line.setSellPrice(BDMath.convert(text(nodeItem, "Low/Price")));
				line.setSellCommissionRate(BDMath.convert(text(nodeItem, "Low/Commission")));
				line.setOverageablePrice(BDMath.convert(text(nodeItem, "Overageable/Price")));
				line.setOverageableCommissionRate(BDMath.convert(text(nodeItem, "Overageable/Commission")));
				line.setOverageableSplit(BDMath.convert(text(nodeItem, "Overageable/OverageSplit")));
			}
		}
		return quote;
	}

	/** The document as XML text (no declaration). */
	public String getXML(IQuote quote)
	{
		XMLNode root = new XMLNode();
		root.setNodeName("o2o");
		root.setAttribute("type", getTypeName(quote instanceof O2OQuote ? ((O2OQuote) quote).getType() : QUOTE));
		if (quote.getDocumentDate() != null)
		{
			root.setAttribute("DocumentDate", DateUtil.getDatabaseStandard(quote.getDocumentDate()));
		}
		if (quote.getFrom() != null)
		{
			root.setAttribute("FromID", quote.getFrom().getID());
			root.setAttribute("FromName", quote.getFrom().getName());
		}
		root.setAttribute("FromDBID", quote.getFromDBID());
		root.setAttribute("MyQuoteNumber", quote.getMyQuoteNumber());
		root.setAttribute("ProjectName", quote.getProjectName());
		root.setAttribute("YourQuoteID", toText(quote.getYourQuoteID()));
		root.setAttribute("YourQuoteDBID", quote.getYourQuoteDBID());
		root.setAttribute("MyQuoteID", toText(quote.getMyQuoteID()));
		root.setAttribute("MyQuoteDBID", quote.getMyQuoteDBID());
		for (IQuoteLine line : quote.getLines())
		{
			IXMLNode nodeItem = root.addNew();
			nodeItem.setNodeName("O2O-Item");
			addText(nodeItem, "MyLineUID", toText(line.getMyLineUID()));
			addText(nodeItem, "CatalogNumber", line.getCatalogNumber());
			addText(nodeItem, "Description", line.getDescription());
			addText(nodeItem, "FixtureType", line.getFixtureType());
			addText(nodeItem, "Quantity", toText(line.getQuantity()));
			addText(nodeItem, "MyManufacturerID", line.getMyManufacturerID());
			addText(nodeItem, "Notes", line.getNotes());
			if (line.getSellPrice() != null || line.getSellCommissionRate() != null)
			{
				IXMLNode nodeLow = nodeItem.addNew();
				nodeLow.setNodeName("Low");
				addText(nodeLow, "Price", toText(line.getSellPrice()));
				addText(nodeLow, "Commission", toText(line.getSellCommissionRate()));
			}
			if (line.getOverageablePrice() != null || line.getOverageableCommissionRate() != null || line.getOverageableSplit() != null)
			{
				IXMLNode nodeOverageable = nodeItem.addNew();
				nodeOverageable.setNodeName("Overageable");
				addText(nodeOverageable, "Price", toText(line.getOverageablePrice()));
				addText(nodeOverageable, "Commission", toText(line.getOverageableCommissionRate()));
				addText(nodeOverageable, "OverageSplit", toText(line.getOverageableSplit()));
			}
		}
		return DocWriter.getInstance().getString(root);
	}

	/** Depth-first search for the first element named o2o. */
	static IXMLNode findO2O(IXMLNode node)
	{
		if (node == null)
		{
			return null;
		}
		if (NString.compare(node.getNodeName(), "o2o") == 0)
		{
			return node;
		}
		for (IXMLNode child : node.getChildren())
		{
			IXMLNode found = findO2O(child);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	static String getTypeName(int type)
	{
		return type == QUOTE ? "quote" : Integer.toString(type);
	}

	static int getTypeCode(String name)
	{
		if (name == null || name.trim().equalsIgnoreCase("quote"))
		{
			return QUOTE;
		}
		try
		{
			return Integer.parseInt(name.trim());
		}
		catch (NumberFormatException ex)
		{
			return QUOTE;
		}
	}

	/** The trimmed text at the path under the node; null when the element is missing. */
	static String text(IXMLNode node, String path)
	{
		IXMLNode n = node.getNodeAtPath(path);
		return n == null ? null : NString.trim(n.getNodeValue());
	}

	static void addText(IXMLNode parent, String name, String value)
	{
		if (value != null)
		{
			IXMLNode n = parent.addNew();
			n.setNodeName(name);
			n.setNodeValue(value);
		}
	}

	static String toText(BigDecimal bd)
	{
		return bd == null ? null : bd.toPlainString();
	}

	static Date toDate(String str)
	{
		if (NString.isBlank(str))
		{
			return null;
		}
		try
		{
			return DateUtil.parseToDatabaseStandard(str);
		}
		catch (ParseException ex)
		{
			return null;
		}
	}
}
