// Stand-in for the host program's SQL database (not the real host): records of each type kept in memory, loaded from a JSON seed.
package istad.sql;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

import istad.util.PreferencesXML;

public class Database
{
	static final String[] PACKAGES = { "istad.chs.supervisor", "istad.chs.quotes", "istad.chs.orders", "istad.chs" };

	final LinkedHashMap<String, List<DBObject>> tables = new LinkedHashMap<>();
	final LinkedHashMap<String, PreferencesXML> preferences = new LinkedHashMap<>();
	final Connection connection;
	int counter = 1000;
	String dbid = "OASIS";

	public Database()
	{
		InvocationHandler handler = new Handler();
		connection = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class }, handler);
	}

	class Handler implements InvocationHandler
	{
		Database getDatabase()
		{
			return Database.this;
		}

		public Object invoke(Object proxy, java.lang.reflect.Method m, Object[] args)
		{
			switch (m.getName())
			{
				case "isClosed":
				case "isReadOnly":
					return false;
				case "getAutoCommit":
					return true;
				case "hashCode":
					return System.identityHashCode(proxy);
				case "equals":
					return proxy == args[0];
				case "toString":
					return "Connection to " + dbid;
				default:
					return null; // commit, rollback and close do nothing: saves are immediate
			}
		}
	}

	/** The database behind a connection handed out by getConnection(). */
	public static Database of(Connection conn)
	{
		return ((Handler) Proxy.getInvocationHandler(conn)).getDatabase();
	}

	public Connection getConnection()
	{
		return connection;
	}

	public String getDBID()
	{
		return dbid;
	}

	public synchronized int nextID()
	{
		return ++counter;
	}

	/** A named preference store; null names the global one. */
	public synchronized PreferencesXML getPreferences(String name)
	{
		return preferences.computeIfAbsent(name == null ? "" : name, k -> new PreferencesXML());
	}

	public synchronized void save(DBObject o)
	{
		String id = o.idField();
		if (o.getString(id) == null || o.getString(id).isBlank() || o.getString(id).equals("0"))
			o.set(id, nextID());
		List<DBObject> rows = tables.computeIfAbsent(o.getClass().getSimpleName(), k -> new ArrayList<>());
		DBObject stored = copy(o);
		for (int i = 0; i < rows.size(); i++)
		{
			if (Objects.equals(rows.get(i).getString(id), o.getString(id)))
			{
				rows.set(i, stored);
				return;
			}
		}
		rows.add(stored);
	}

	public synchronized void delete(DBObject o)
	{
		String id = o.idField();
		List<DBObject> rows = tables.get(o.getClass().getSimpleName());
		if (rows != null)
			rows.removeIf(row -> Objects.equals(row.getString(id), o.getString(id)));
	}

	/** Copies of the records of a type that pass the test, in saved order; changes stay out until saved. */
	@SuppressWarnings("unchecked")
	public synchronized <T extends DBObject> ArrayList<T> find(Class<T> type, Predicate<T> test)
	{
		ArrayList<T> found = new ArrayList<>();
		for (DBObject row : tables.getOrDefault(type.getSimpleName(), List.of()))
			if (test.test((T) row))
				found.add((T) copy(row));
		return found;
	}

	static DBObject copy(DBObject o)
	{
		try
		{
			DBObject c = o.getClass().getDeclaredConstructor().newInstance();
			c.fields.putAll(o.fields);
			c.context = o.context;
			return c;
		}
		catch (ReflectiveOperationException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public <T extends DBObject> T first(Class<T> type, Predicate<T> test)
	{
		ArrayList<T> found = find(type, test);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Finds records whose field equals the value, compared as text. */
	public <T extends DBObject> ArrayList<T> find(Class<T> type, String field, Object value)
	{
		return find(type, row -> Objects.equals(row.getString(field), value == null ? null : value.toString()));
	}

	/**
	 * Loads a seed: a JSON object of record type -> array of field maps; "DBID" names the database
	 * and "Preferences" holds the global preferences.
	 */
	public void load(InputStream in) throws Exception
	{
		JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		for (String type : seed.keySet())
		{
			if (type.equals("DBID"))
				dbid = seed.getString(type);
			else if (type.equals("Preferences"))
			{
				JSONObject prefs = seed.getJSONObject(type);
				for (String key : prefs.keySet())
					getPreferences(null).set(key, prefs.get(key).toString());
			}
			else if (seed.get(type) instanceof JSONArray)
			{
				Class<?> cls = findClass(type);
				JSONArray rows = seed.getJSONArray(type);
				for (int i = 0; i < rows.length(); i++)
				{
					DBObject o = (DBObject) cls.getDeclaredConstructor().newInstance();
					JSONObject jo = rows.getJSONObject(i);
					for (String field : jo.keySet())
						o.set(field, jo.isNull(field) ? null : jo.get(field) instanceof String ? jo.get(field) : jo.get(field).toString());
					save(o);
				}
			}
		}
	}

	static Class<?> findClass(String type) throws ClassNotFoundException
	{
		for (String pkg : PACKAGES)
		{
			try
			{
				return Class.forName(pkg + "." + type);
			}
			catch (ClassNotFoundException ex)
			{
				// try the next package
			}
		}
		throw new ClassNotFoundException("No record type " + type);
	}
}
