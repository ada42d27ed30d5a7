/*
 * Holds a text setting with a length and writes the type, label and length into a JObject; the
 * parser supplies a length of 10 when the entry gives none.
 */
package ingen.oasis.p2p.supervisor.stagescreensettings;

import norian.json.JObject;

public class TextStageScreenSetting extends StageScreenSetting
{
	private final int nLength;
	
	public TextStageScreenSetting(final String strLabel, final StageScreenSettingType type, final int nLength) 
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
