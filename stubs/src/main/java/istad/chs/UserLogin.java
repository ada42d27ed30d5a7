// Stand-in for the host program's sign-in (not the real host): hands out the context signed in at start.
package istad.chs;

import java.awt.Component;

import istad.sql.Database;

public class UserLogin
{
	static UserContext current;

	/** Signs a user in on a database; the context becomes the host's current one. */
	public static UserContext signIn(Database db, String userID)
	{
		current = new UserContext(db, userID);
		return current;
	}

	public static UserContext getContext(Component cmp, int i1, int i2)
	{
		return current;
	}
}
