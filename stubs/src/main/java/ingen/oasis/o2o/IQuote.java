// Stand-in for the maker's O2O quote document (not the real library).
package ingen.oasis.o2o;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * An O2O quote: who it is from, the quote it answers ("your" = the receiver's quote, "my" = the
 * sender's), and its lines (O2O-Item). DocumentFactory reads and writes it as XML.
 */
public interface IQuote
{
	Party getFrom();

	void setFrom(Party from);

	String getFromDBID();

	void setFromDBID(String dbid);

	Date getDocumentDate();

	void setDocumentDate(Date date);

	String getMyQuoteNumber();

	void setMyQuoteNumber(String quoteNumber);

	String getProjectName();

	void setProjectName(String projectName);

	BigDecimal getYourQuoteID();

	void setYourQuoteID(BigDecimal quoteID);

	String getYourQuoteDBID();

	void setYourQuoteDBID(String dbid);

	BigDecimal getMyQuoteID();

	void setMyQuoteID(BigDecimal quoteID);

	String getMyQuoteDBID();

	void setMyQuoteDBID(String dbid);

	/** Appends a new, empty line and returns it. */
	IQuoteLine addLine();

	/** The lines in order (a copy of the list; the lines themselves are live). */
	ArrayList<IQuoteLine> getLines();
}
