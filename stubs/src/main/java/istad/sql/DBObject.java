// Stand-in for the host program's database record base class (not the real host): a field map saved in memory.
package istad.sql;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

import istad.chs.UserContext;

public class DBObject
{
	protected final LinkedHashMap<String, Object> fields = new LinkedHashMap<>();
	protected UserContext context;

	/** Name of the record's key field; a counter fills it when it is blank at save. */
	public String idField()
	{
		return "ID";
	}

	public UserContext getContext()
	{
		return context;
	}

	public void setContext(UserContext context)
	{
		this.context = context;
	}

	public LinkedHashMap<String, Object> getFields()
	{
		return fields;
	}

	public Object get(String field)
	{
		return fields.get(field);
	}

	public void set(String field, Object value)
	{
		fields.put(field, value);
	}

	public String getString(String field)
	{
		Object o = fields.get(field);
		if (o instanceof Date)
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) o);
		if (o instanceof byte[])
			return new String((byte[]) o, StandardCharsets.UTF_8);
		return o == null ? null : o.toString();
	}

	public int getInt(String field)
	{
		BigDecimal bd = getBigDecimal(field);
		return bd == null ? 0 : bd.intValue();
	}

	public BigDecimal getBigDecimal(String field)
	{
		Object o = fields.get(field);
		if (o == null || o instanceof BigDecimal)
			return (BigDecimal) o;
		try
		{
			return new BigDecimal(o.toString().trim());
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}

	public boolean getBoolean(String field)
	{
		Object o = fields.get(field);
		if (o instanceof Boolean)
			return (Boolean) o;
		return o != null && (o.toString().equalsIgnoreCase("true") || o.toString().equalsIgnoreCase("Y"));
	}

	public Date getDate(String field)
	{
		Object o = fields.get(field);
		if (o == null || o instanceof Date)
			return (Date) o;
		String s = o.toString().trim();
		try
		{
			return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s);
		}
		catch (ParseException ex)
		{
			return null;
		}
	}

	public byte[] getBytes(String field)
	{
		Object o = fields.get(field);
		if (o == null || o instanceof byte[])
			return (byte[]) o;
		return o.toString().getBytes(StandardCharsets.UTF_8);
	}

	public void save(Connection conn) throws SQLException
	{
		Database.of(conn).save(this);
	}

	public void delete(Connection conn) throws SQLException
	{
		Database.of(conn).delete(this);
	}
}
