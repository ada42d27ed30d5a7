/*
 * Holds a decimal setting with a total length and a count of decimal places, both fixed at
 * construction. It serializes them, with the type and label, into a JObject.
 */
package ingen.oasis.p2p.supervisor.stagescreensettings;

import norian.json.JObject;

public class DecimalStageScreenSetting extends StageScreenSetting
{
	private final int nDecimalPlaces;
	private final int nLength;
	
	/**
	 * Length comes before decimal places here, and the parser in StageScreenSetting passes them in
	 * that order, defaulting to 10 and 2.
	 */
	public DecimalStageScreenSetting(final String strLabel, final StageScreenSettingType type, final int nLength, final int nDecimalPlaces) 
	{
		super(strLabel, type);
		this.nLength = nLength;
		this.nDecimalPlaces = nDecimalPlaces;
	}

	@Override
	public JObject getJObJect() 
	{
		JObject jo = new JObject();
		jo.set(TYPE_JSON_KEY, this.type.toString());
		jo.set(LABEL_JSON_KEY, this.strLabel);
		jo.set(DECIMAL_PLACES_JSON_KEY, this.nDecimalPlaces);
		jo.set(LENGTH_JSON_KEY, this.nLength);
		return jo;
	}

	public int getDecimalPlaces() 
	{
		return this.nDecimalPlaces;
	}

	public int getLength()
	{
		return this.nLength;
	}
}
