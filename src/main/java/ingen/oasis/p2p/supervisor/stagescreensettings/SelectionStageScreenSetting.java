/*
 * Holds a selection setting whose choices come from a JSON array of objects, each carrying an
 * "option" string. It writes them back in that same shape under "options", so parsing followed by
 * serializing keeps the choices intact.
 */
package ingen.oasis.p2p.supervisor.stagescreensettings;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

public class SelectionStageScreenSetting extends StageScreenSetting
{

	private final List<String> alChoices = new ArrayList<String>();
	
	/**
	 * Choices keep the array's order, and an empty array gives an empty list.
	 */
	public SelectionStageScreenSetting(final String strLabel, final StageScreenSettingType type, final JArray jaChoices) 
	{
		super(strLabel, type);
		for(int nChoice = 0; nChoice < jaChoices.getSize(); nChoice++)
		{
			JObject jo = jaChoices.getObject(nChoice);
			String strChoice = jo.getStringForKey("option");
			this.alChoices.add(strChoice);
		}
	}
	
	@Override
	public JObject getJObJect() 
	{
		JObject jo = new JObject();
		jo.set(TYPE_JSON_KEY, this.type.toString());
		jo.set(LABEL_JSON_KEY, this.strLabel);
		JArray ja = new JArray();
		for (String strChoice : this.alChoices)
		{
			JObject joChoice = new JObject();
			joChoice.set("option", strChoice);
			ja.add(joChoice);
		}
		jo.set(OPTIONS_JSON_KEY, ja);
		return jo;
	}

	/**
	 * Returns the backing list itself, so changes made by a caller show up in later getJObJect
	 * output.
	 */
	public List<String> getChoices()
	{
		return alChoices;
	}

}
