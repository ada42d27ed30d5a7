// Stand-in for the maker's O2O quote document (not the real library).
package ingen.oasis.o2o.data;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteLine;
import ingen.oasis.o2o.Party;

/** An O2O quote held in memory: the header values and the lines. */
public class O2OQuote implements IQuote
{
	private final int type;
	private Party from;
	private String fromDBID;
	private Date documentDate;
	private String myQuoteNumber;
	private String projectName;
	private BigDecimal yourQuoteID;
	private String yourQuoteDBID;
	private BigDecimal myQuoteID;
	private String myQuoteDBID;
	private final ArrayList<IQuoteLine> lines = new ArrayList<IQuoteLine>();

	public O2OQuote(int type)
	{
		this.type = type;
	}

	/** The document type code (DocumentFactory.QUOTE for a quote). */
	public int getType()
	{
		return type;
	}

	public Party getFrom()
	{
		return from;
	}

	public void setFrom(Party from)
	{
		this.from = from;
	}

	public String getFromDBID()
	{
		return fromDBID;
	}

	public void setFromDBID(String dbid)
	{
		this.fromDBID = dbid;
	}

	public Date getDocumentDate()
	{
		return documentDate;
	}

	public void setDocumentDate(Date date)
	{
		this.documentDate = date;
	}

	public String getMyQuoteNumber()
	{
		return myQuoteNumber;
	}

	public void setMyQuoteNumber(String quoteNumber)
	{
		this.myQuoteNumber = quoteNumber;
	}

	public String getProjectName()
	{
		return projectName;
	}

	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

	public BigDecimal getYourQuoteID()
	{
		return yourQuoteID;
	}

	public void setYourQuoteID(BigDecimal quoteID)
	{
		this.yourQuoteID = quoteID;
	}

	public String getYourQuoteDBID()
	{
		return yourQuoteDBID;
	}

	public void setYourQuoteDBID(String dbid)
	{
		this.yourQuoteDBID = dbid;
	}

	public BigDecimal getMyQuoteID()
	{
		return myQuoteID;
	}

	public void setMyQuoteID(BigDecimal quoteID)
	{
		this.myQuoteID = quoteID;
	}

	public String getMyQuoteDBID()
	{
		return myQuoteDBID;
	}

	public void setMyQuoteDBID(String dbid)
	{
		this.myQuoteDBID = dbid;
	}

	public IQuoteLine addLine()
	{
		O2OQuoteLine line = new O2OQuoteLine();
		lines.add(line);
		return line;
	}

	public ArrayList<IQuoteLine> getLines()
	{
		return new ArrayList<IQuoteLine>(lines);
	}
}
