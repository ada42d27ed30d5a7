// Stand-in for the host program's signed-in user context (not the real host): owns the in-memory database.
package istad.chs;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.function.Predicate;

import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.sql.Database;
import istad.util.PreferencesXML;

public class UserContext implements AutoCloseable
{
	final Database db;
	final String userID;

	public UserContext(Database db, String userID)
	{
		this.db = db;
		this.userID = userID;
	}

	public Database getDatabase()
	{
		return db;
	}

	/** A transaction context on the same database; saves are immediate. */
	public UserContext startTransaction()
	{
		return new UserContext(db, userID);
	}

	public void close()
	{
		// ends the transaction context and nothing more
	}

	public void commit() throws SQLException
	{
		// saves are immediate
	}

	public Connection getAnyConnection() throws SQLException
	{
		return db.getConnection();
	}

	public String getDBID() throws SQLException
	{
		return db.getDBID();
	}

	public Date getDBTime() throws SQLException
	{
		return new Date();
	}

	public String getUserID() throws SQLException
	{
		return userID;
	}

	public CHSC_TERRITORY getUserTerritory() throws SQLException
	{
		return CHSC_TERRITORY.getTerritory(this, getAssignedTerritoryID());
	}

	public String getAssignedTerritoryID() throws SQLException
	{
		CHSC_USERS user = CHSC_USERS.getUser(this, userID);
		return user == null ? null : user.getString("TerritoryID");
	}

	/** The global preference store for a null name, else the store of that name. */
	public PreferencesXML getGlobalPreferences(String name)
	{
		return db.getPreferences(name);
	}

	/** Records of a type that pass the test, each bound to this context. */
	public <T extends DBObject> ArrayList<T> find(Class<T> type, Predicate<T> test)
	{
		ArrayList<T> found = db.find(type, test);
		for (T row : found)
			row.setContext(this);
		return found;
	}

	public <T extends DBObject> ArrayList<T> find(Class<T> type, String field, Object value)
	{
		return find(type, row -> Objects.equals(row.getString(field), value == null ? null : value.toString()));
	}

	public <T extends DBObject> T first(Class<T> type, String field, Object value)
	{
		ArrayList<T> found = find(type, field, value);
		return found.isEmpty() ? null : found.get(0);
	}
}
