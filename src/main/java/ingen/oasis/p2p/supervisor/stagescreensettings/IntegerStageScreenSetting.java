/*
 * Holds an integer setting with a field length and writes the type, label and length into a
 * JObject; the JSON has the same shape as the text setting's, apart from the type string.
 */
package ingen.oasis.p2p.supervisor.stagescreensettings;

import norian.json.JObject;

public class IntegerStageScreenSetting extends StageScreenSetting
{
	private final int nLength;
	
	public IntegerStageScreenSetting(final String strLabel, final StageScreenSettingType type, final int nLength) 
	{
		super(strLabel, type);
		this.nLength = nLength;
	}

	@Override
	public JObject getJObJect() 
	{
		JObject jo = new JObject();
		jo.set(TYPE_JSON_KEY, this.type.toString());
		jo.set(LABEL_JSON_KEY, this.strLabel);
		jo.set(LENGTH_JSON_KEY, nLength);
		return jo;
	}

	public int getLength()
	{
		return this.nLength;
	}
}
