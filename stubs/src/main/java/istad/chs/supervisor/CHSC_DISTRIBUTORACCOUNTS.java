// Stand-in for the host program's distributor account record (not the real host): a distributor's account number with one manufacturer.
package istad.chs.supervisor;

import java.sql.SQLException;

import istad.chs.UserContext;
import istad.sql.DBObject;

public class CHSC_DISTRIBUTORACCOUNTS extends DBObject
{
	public String idField()
	{
		return "AccountID";
	}

	public static CHSC_DISTRIBUTORACCOUNTS getAccount(UserContext context, String distributorID, String manufacturerID) throws SQLException
	{
		for (CHSC_DISTRIBUTORACCOUNTS account : context.find(CHSC_DISTRIBUTORACCOUNTS.class, "DistributorID", distributorID))
			if (manufacturerID != null && manufacturerID.equals(account.getString("ManufacturerID")))
				return account;
		return null;
	}

	public String getAccountNumber() throws SQLException
	{
		return getString("AccountNumber");
	}

	public String getDistributorID()
	{
		return getString("DistributorID");
	}
}
