// Stand-in for the maker's JSON library array (not the real library).
package norian.json;

import java.util.ArrayList;

/** A JSON array of JValues. */
public class JArray extends JValue
{
	final ArrayList<JValue> list = new ArrayList<JValue>();

	public JArray()
	{
		super(null);
	}

	public int getSize()
	{
		return list.size();
	}

	/** The element at the index; null when out of range. JSON null comes back as a plain JValue. */
	public JValue get(int n)
	{
		return (n >= 0 && n < list.size()) ? list.get(n) : null;
	}

	/** The element when it is an object, else null. */
	public JObject getObject(int n)
	{
		JValue v = get(n);
		return (v instanceof JObject) ? (JObject) v : null;
	}

	/** A string element as is, any other element as its JSON text; null for JSON null or out of range. */
	public String getString(int n)
	{
		return JObject.asString(get(n));
	}

	/** Appends a value (JObject, JArray, JString ...); null appends JSON null. */
	public void add(JValue v)
	{
		list.add(v == null ? new JValue(null) : v);
	}

	/** Appends a string; null appends JSON null. */
	public void add(String str)
	{
		list.add(str == null ? new JValue(null) : new JString(str));
	}

	@Override
	void write(StringBuilder sb)
	{
		sb.append('[');
		for (int n = 0; n < list.size(); n++)
		{
			if (n > 0)
			{
				sb.append(',');
			}
			list.get(n).write(sb);
		}
		sb.append(']');
	}
}
