// Stand-in for the host program's quote contact record (not the real host): a specifier or other party on a quote.
package istad.chs.quotes;

import java.sql.Connection;
import java.sql.SQLException;

import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import istad.sql.Database;
import istad.sql.DBObject;

public class CHSC_QUOTECONTACT extends DBObject implements ICustomerWithRole
{
	public String idField()
	{
		return "ContactID";
	}

	public static CHSC_QUOTECONTACT[] getQuoteContacts(Connection conn, String quoteDBID, int quoteID) throws SQLException
	{
		return Database.of(conn).find(CHSC_QUOTECONTACT.class, c -> c.getInt("QuoteID") == quoteID).toArray(new CHSC_QUOTECONTACT[0]);
	}

	public String getFreeFormDescription() throws SQLException
	{
		return getString("FreeFormDescription");
	}

	public String getDistributorID() throws SQLException
	{
		return getString("DistributorID");
	}

	public String getRole() throws SQLException
	{
		return getString("Role");
	}
}
