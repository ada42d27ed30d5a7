// Stand-in for the maker's JSON library string value (not the real library).
package norian.json;

import org.json.JSONObject;

/** A JSON string. */
public class JString extends JValue
{
	final String str;

	public JString(String str)
	{
		super(null);
		this.str = str;
	}

	@Override
	public String getStringValue()
	{
		return str;
	}

	@Override
	void write(StringBuilder sb)
	{
		sb.append(JSONObject.quote(str));
	}
}
