// Stand-in for the maker's JSON library value (not the real library).
package norian.json;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * A JSON value. Numbers, booleans and null are plain JValues; strings, objects and arrays are the
 * subclasses JString, JObject and JArray.
 */
public class JValue
{
	/** Number, Boolean, or null for JSON null (unused by the subclasses). */
	final Object value;

	JValue(Object value)
	{
		this.value = value;
	}

	/**
	 * The value as text: a number or boolean as written in JSON, "null" for JSON null; the
	 * subclasses return the string itself (JString) or their JSON text (JObject, JArray).
	 */
	public String getStringValue()
	{
		return getJSON();
	}

	/** The compact JSON text of this value. */
	public String getJSON()
	{
		StringBuilder sb = new StringBuilder();
		write(sb);
		return sb.toString();
	}

	@Override
	public String toString()
	{
		return getJSON();
	}

	boolean isNull()
	{
		return getClass() == JValue.class && value == null;
	}

	void write(StringBuilder sb)
	{
		if (value == null)
		{
			sb.append("null");
		}
		else if (value instanceof BigDecimal)
		{
			sb.append(((BigDecimal) value).toPlainString());
		}
		else if (value instanceof Number)
		{
			Number n = (Number) value;
			if ((n instanceof Double && !Double.isFinite(n.doubleValue())) || (n instanceof Float && !Float.isFinite(n.floatValue())))
			{
				sb.append("null");
			}
			else
			{
				sb.append(JSONObject.numberToString(n));
			}
		}
		else
		{
			sb.append(value.toString());
		}
	}
}
