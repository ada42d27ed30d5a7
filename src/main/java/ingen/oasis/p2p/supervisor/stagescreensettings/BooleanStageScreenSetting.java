/*
 * Serializes a setting that has only a type and a label, writing both as string fields of a new
 * JObject with no extra keys.
 */
package ingen.oasis.p2p.supervisor.stagescreensettings;

import norian.json.JObject;

public class BooleanStageScreenSetting extends StageScreenSetting
{

	public BooleanStageScreenSetting(final String strLabel, final StageScreenSettingType type) 
	{
		super(strLabel, type);
	}

	@Override
	public JObject getJObJect() 
	{
		JObject jo = new JObject();
		jo.set(TYPE_JSON_KEY, this.type.toString());
		jo.set(LABEL_JSON_KEY, this.strLabel);
		return jo;
	}
}
