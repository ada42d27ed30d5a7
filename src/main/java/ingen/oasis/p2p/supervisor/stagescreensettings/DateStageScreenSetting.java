/*
 * Holds a date setting plus a flag for whether time is included. It writes the type, the label and
 * that flag into a JObject for the shared settings JSON.
 */
package ingen.oasis.p2p.supervisor.stagescreensettings;

import norian.json.JObject;

public class DateStageScreenSetting extends StageScreenSetting
{
	private final boolean bIncludeTime;
	
	public DateStageScreenSetting(final String strLabel, final StageScreenSettingType type, final boolean bIncludeTime) 
	{
		super(strLabel, type);
		this.bIncludeTime = bIncludeTime;
	}

	@Override
	public JObject getJObJect() 
	{
		JObject jo = new JObject();
		jo.set(TYPE_JSON_KEY, this.type.toString());
		jo.set(LABEL_JSON_KEY, this.strLabel);
		jo.set(INCLUDE_TIME_JSON_KEY, this.bIncludeTime);
		return jo;
	}
	
	public boolean includeTime()
	{
		return this.bIncludeTime;
	}

}
