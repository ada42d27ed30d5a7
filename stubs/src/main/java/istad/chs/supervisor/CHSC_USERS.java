// Stand-in for the host program's user record (not the real host).
package istad.chs.supervisor;

import java.sql.SQLException;

import istad.chs.UserContext;
import istad.sql.DBObject;

public class CHSC_USERS extends DBObject
{
	public String idField()
	{
		return "UserID";
	}

	public static CHSC_USERS getUser(UserContext context, String userID) throws SQLException
	{
		return context.first(CHSC_USERS.class, "UserID", userID);
	}

	public String getFullName() throws SQLException
	{
		return getString("FullName");
	}

	public String getPhoneNumber() throws SQLException
	{
		return getString("PhoneNumber");
	}

	public String getEMail() throws SQLException
	{
		return getString("EMail");
	}
}
