// Stand-in for the host program's quote record (not the real host): header fields, lines in order, attachments.
package istad.chs.quotes;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import ingen.oasis.swing.attachments.IAttachment;
import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;

public class CHSC_QUOTE extends _CHSC_QUOTE
{
	public String idField()
	{
		return "QuoteID";
	}

	public IAttachment newAttachment(UserContext context)
	{
		CHSC_QUOTE_ATTACHMENTS att = new CHSC_QUOTE_ATTACHMENTS();
		att.set("DBID", getDBID());
		att.set("QuoteID", getQuoteID());
		// The id is handed out at once: the RFQ send uses it as its request id without saving.
		att.set("AttachmentID", context.getDatabase().nextID());
		return att;
	}

	public ArrayList<CHSC_QUOTE_ATTACHMENTS> getAttachments(UserContext context)
	{
		return context.find(CHSC_QUOTE_ATTACHMENTS.class, att -> att.getQuoteID() == getQuoteID());
	}

	public ArrayList<CHSC_QUOTELINE> getLines()
	{
		return context.find(CHSC_QUOTELINE.class, line -> line.getInt("QuoteID") == getQuoteID());
	}

	public int getRowCount() throws SQLException
	{
		return getLines().size();
	}

	public CHSC_QUOTELINE getLine(int index) throws SQLException
	{
		return getLines().get(index);
	}

	public int getQuoteID()
	{
		return getInt("QuoteID");
	}

	public String getQuoteNumber() throws SQLException
	{
		return getString("QuoteNumber");
	}

	public String getProject() throws SQLException
	{
		return getString("Project");
	}

	public String getLocation() throws SQLException
	{
		return getString("Location");
	}

	public String getLocationState() throws SQLException
	{
		return getString("LocationState");
	}

	public Date getBidDate() throws SQLException
	{
		return getDate("BidDate");
	}

	public String getQuoterUserID() throws SQLException
	{
		return getString("QuoterUserID");
	}

	public int getStatus()
	{
		return getInt("Status");
	}
}
