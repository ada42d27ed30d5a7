// Stand-in for the maker's JSON library object (not the real library).
package norian.json;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import norian.math.Currency;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A JSON object whose keys keep their insertion order. Text is read with org.json's tokenizer
 * (which accepts trailing commas) and written compactly.
 */
public class JObject extends JValue
{
	static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	static final String DATE = "yyyy-MM-dd";

	final LinkedHashMap<String, JValue> map = new LinkedHashMap<String, JValue>();

	public JObject()
	{
		super(null);
	}

	/** Parses JSON object text; throws org.json.JSONException (unchecked) on bad text. */
	public JObject(String json)
	{
		super(null);
		JSONTokener x = new JSONTokener(json == null ? "" : json);
		if (x.nextClean() != '{')
		{
			throw x.syntaxError("A JSON object text must begin with '{'");
		}
		readBody(x, this);
	}

	// ------------------------------------------------------------------ set

	public void set(String key, String value)
	{
		map.put(key, value == null ? new JValue(null) : new JString(value));
	}

	public void set(String key, int value)
	{
		map.put(key, new JValue(Integer.valueOf(value)));
	}

	public void set(String key, boolean value)
	{
		map.put(key, new JValue(Boolean.valueOf(value)));
	}

	public void set(String key, double value)
	{
		map.put(key, new JValue(Double.valueOf(value)));
	}

	public void set(String key, float value)
	{
		map.put(key, new JValue(Float.valueOf(value)));
	}

	public void set(String key, BigDecimal value)
	{
		map.put(key, new JValue(value));
	}

	/** Writes the date as yyyy-MM-dd HH:mm:ss (null writes JSON null). */
	public void set(String key, Date value)
	{
		map.put(key, value == null ? new JValue(null) : new JString(new SimpleDateFormat(DATE_TIME).format(value)));
	}

	public void set(String key, JObject value)
	{
		map.put(key, value == null ? new JValue(null) : value);
	}

	public void set(String key, JArray value)
	{
		map.put(key, value == null ? new JValue(null) : value);
	}

	/** Stores the currency's amount as a number. */
	public void set(String key, Currency value)
	{
		map.put(key, new JValue(value == null ? null : value.getValue()));
	}

	// ------------------------------------------------------------------ get

	public boolean hasKey(String key)
	{
		return map.containsKey(key);
	}

	public ArrayList<String> getKeys()
	{
		return new ArrayList<String>(map.keySet());
	}

	/** The value for the key, null when missing (JSON null comes back as a plain JValue). */
	public JValue getForKey(String key)
	{
		return map.get(key);
	}

	/** A string as is, any other value as its JSON text; null when missing or JSON null. */
	public String getStringForKey(String key)
	{
		return asString(map.get(key));
	}

	public String getStringForKey(String key, String defaultValue)
	{
		String str = getStringForKey(key);
		return str == null ? defaultValue : str;
	}

	/** A number, or a string holding one, as an int; 0 otherwise. */
	public int getIntegerForKey(String key)
	{
		return getIntegerForKey(key, 0);
	}

	public int getIntegerForKey(String key, int defaultValue)
	{
		BigDecimal bd = getBigDecimalForKey(key);
		return bd == null ? defaultValue : bd.intValue();
	}

	/** True for JSON true or the text "true" / "Y" (any case). */
	public boolean getBooleanForKey(String key)
	{
		JValue v = map.get(key);
		if (v == null)
		{
			return false;
		}
		if (v.value instanceof Boolean)
		{
			return ((Boolean) v.value).booleanValue();
		}
		if (v instanceof JString)
		{
			String str = ((JString) v).str.trim();
			return str.equalsIgnoreCase("true") || str.equalsIgnoreCase("Y");
		}
		return false;
	}

	/** A number, or a string holding one; null otherwise. */
	public BigDecimal getBigDecimalForKey(String key)
	{
		JValue v = map.get(key);
		if (v == null)
		{
			return null;
		}
		if (v.value instanceof BigDecimal)
		{
			return (BigDecimal) v.value;
		}
		String str = null;
		if (v.value instanceof Number)
		{
			str = v.getJSON();
		}
		else if (v instanceof JString)
		{
			str = ((JString) v).str.trim();
		}
		if (str == null)
		{
			return null;
		}
		try
		{
			return new BigDecimal(str);
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}

	/** A string in yyyy-MM-dd HH:mm:ss or yyyy-MM-dd; null otherwise. */
	public Date getDateForKey(String key)
	{
		JValue v = map.get(key);
		if (!(v instanceof JString))
		{
			return null;
		}
		return parseDate(((JString) v).str.trim());
	}

	public JObject getObjectForKey(String key)
	{
		JValue v = map.get(key);
		return (v instanceof JObject) ? (JObject) v : null;
	}

	public JArray getArrayForKey(String key)
	{
		JValue v = map.get(key);
		return (v instanceof JArray) ? (JArray) v : null;
	}

	/** The object at a '/'-separated path of keys; null when any step is missing or not an object. */
	public JObject getObjectAtPath(String path)
	{
		JValue v = getAtPath(path);
		return (v instanceof JObject) ? (JObject) v : null;
	}

	/** The array at a '/'-separated path of keys; null when any step is missing or of another type. */
	public JArray getArrayAtPath(String path)
	{
		JValue v = getAtPath(path);
		return (v instanceof JArray) ? (JArray) v : null;
	}

	@Override
	public String getStringValue()
	{
		return getJSON();
	}

	// ------------------------------------------------------------------ helpers

	JValue getAtPath(String path)
	{
		if (path == null)
		{
			return null;
		}
		JValue v = this;
		for (String step : path.split("/"))
		{
			if (step.isEmpty())
			{
				continue;
			}
			if (!(v instanceof JObject))
			{
				return null;
			}
			v = ((JObject) v).map.get(step);
		}
		return v;
	}

	static String asString(JValue v)
	{
		if (v == null || v.isNull())
		{
			return null;
		}
		if (v instanceof JString)
		{
			return ((JString) v).str;
		}
		return v.getJSON();
	}

	static Date parseDate(String str)
	{
		for (String pattern : new String[] { DATE_TIME, DATE })
		{
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			sdf.setLenient(false);
			try
			{
				return sdf.parse(str);
			}
			catch (ParseException ex)
			{
				// try the next pattern
			}
		}
		return null;
	}

	@Override
	void write(StringBuilder sb)
	{
		sb.append('{');
		boolean bFirst = true;
		for (Map.Entry<String, JValue> e : map.entrySet())
		{
			if (!bFirst)
			{
				sb.append(',');
			}
			bFirst = false;
			sb.append(JSONObject.quote(e.getKey())).append(':');
			e.getValue().write(sb);
		}
		sb.append('}');
	}

	/** Reads one value; the tokenizer is before its first character. */
	static JValue readValue(JSONTokener x)
	{
		char c = x.nextClean();
		if (c == '{')
		{
			return readBody(x, new JObject());
		}
		if (c == '[')
		{
			JArray ja = new JArray();
			if (x.nextClean() == ']')
			{
				return ja;
			}
			x.back();
			while (true)
			{
				ja.list.add(readValue(x));
				c = x.nextClean();
				if (c == ']')
				{
					return ja;
				}
				if (c != ',')
				{
					throw x.syntaxError("Expected ',' or ']'");
				}
				if (x.nextClean() == ']')
				{
					return ja;
				}
				x.back();
			}
		}
		x.back();
		Object o = x.nextValue();
		if (o instanceof String)
		{
			return new JString((String) o);
		}
		if (o instanceof Number || o instanceof Boolean)
		{
			return new JValue(o);
		}
		return new JValue(null);
	}

	/** Reads the members of an object; the tokenizer is just after '{'. */
	static JObject readBody(JSONTokener x, JObject jo)
	{
		if (x.nextClean() == '}')
		{
			return jo;
		}
		x.back();
		while (true)
		{
			char c = x.nextClean();
			if (c == 0)
			{
				throw x.syntaxError("A JSON object text must end with '}'");
			}
			if (c == '{' || c == '[')
			{
				throw x.syntaxError("A JSON object key must be a string");
			}
			x.back();
			String key = x.nextValue().toString();
			if (x.nextClean() != ':')
			{
				throw x.syntaxError("Expected ':' after a key");
			}
			jo.map.put(key, readValue(x));
			c = x.nextClean();
			if (c == '}')
			{
				return jo;
			}
			if (c != ',')
			{
				throw x.syntaxError("Expected ',' or '}'");
			}
			if (x.nextClean() == '}')
			{
				return jo;
			}
			x.back();
		}
	}
}
