/*
 * Defines the common base for typed stage screen settings and converts a whole list of them to and
 * from one JSON document. get parses the document, reads the array under the master key and passes
 * each entry to getStageScreenSettings, which picks a subclass by the entry's type string. getJSON
 * does the reverse by asking each setting for its own JObject through getJObJect. The subclasses
 * write their fields with the protected key constants declared here, so their output uses the same
 * keys the parser reads.
 */
package ingen.oasis.p2p.supervisor.stagescreensettings;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

public abstract class StageScreenSetting 
{
	private static final String JSON_MASTER_KEY = "P2P_RFQ_STAGE_SCREEN_SETTINGS";
	/**
	 * getJSON writes this as the "Version" field, but get does not read it back.
	 */
	private static final String JSON_VERSION = "1.2";
	protected static final String LABEL_JSON_KEY = "label";
    protected static final String TYPE_JSON_KEY = "type";
    protected static final String LENGTH_JSON_KEY = "length";
    protected static final String DECIMAL_PLACES_JSON_KEY = "decimal_places";
    protected static final String INCLUDE_TIME_JSON_KEY = "include_time";
    protected static final String OPTIONS_JSON_KEY = "options";
    
    public static List<StageScreenSetting> get(final String strJSON) throws Exception
    {
    	List<StageScreenSetting> alStageScreenSettings = new ArrayList<StageScreenSetting>();
        JObject jo = new JObject(strJSON);
        // When this lookup returns "None" in any letter case, including through the supplied
        // default, an empty list is returned before the array is read.
        if (jo.getStringForKey(JSON_MASTER_KEY, "None").equalsIgnoreCase("None"))
        	return alStageScreenSettings;
        JArray jaSettings = jo.getArrayAtPath(JSON_MASTER_KEY);
        for (int nSetting = 0; nSetting < jaSettings.getSize(); nSetting++) 
        {
        	JObject joSetting = jaSettings.getObject(nSetting);
            StageScreenSetting setting = getStageScreenSettings(joSetting);
            // Entries whose type builds no setting come back null and are dropped, so the result
            // can be shorter than the array.
            if (setting != null)
            	alStageScreenSettings.add(setting);
        }
        return alStageScreenSettings;
    }
    
    public static String getJSON(final List<StageScreenSetting> alStageScreenSettings)
    {
    	JObject jo = new JObject();
        jo.set("Version", JSON_VERSION);
        JArray ja = new JArray();
        for (StageScreenSetting sss : alStageScreenSettings)
        	ja.add(sss.getJObJect());
        jo.set(JSON_MASTER_KEY, ja);
        return jo.getJSON();
    }

	public String getLabel() 
    {
    	return this.strLabel;
    }
    
    public StageScreenSettingType getType()
    {
    	return this.type;
    }

    public enum StageScreenSettingType 
    { DECIMAL, INTEGER, TEXT, DATE, BOOLEAN, SELECTION, TSET_FIELD, STATIC_CLASS };

    protected final String strLabel;
    protected final StageScreenSettingType type;

    public StageScreenSetting(final String strLabel, final StageScreenSettingType type) 
    {
        this.strLabel = strLabel;
        this.type = type;
    }
    
    public abstract JObject getJObJect();

    private static StageScreenSetting getStageScreenSettings(JObject joSetting) 
    {
    	// TEXT and "TBD" are the defaults passed for type and label. The type is upper-cased, so
    	// "decimal" maps to DECIMAL, but an unknown name makes valueOf throw
    	// IllegalArgumentException, which ends the whole parse.
    	String strType = joSetting.getStringForKey(TYPE_JSON_KEY, "TEXT");
        String strLabel = joSetting.getStringForKey(LABEL_JSON_KEY, "TBD");
        StageScreenSettingType type = StageScreenSettingType.valueOf(strType.toUpperCase());
        StageScreenSetting setting = null;
        switch(type)
        {
        	case DECIMAL:
        		setting = new DecimalStageScreenSetting(strLabel, type, joSetting.getIntegerForKey(LENGTH_JSON_KEY, 10), joSetting.getIntegerForKey(DECIMAL_PLACES_JSON_KEY, 2));
        		break;
        	case INTEGER:
        		setting = new IntegerStageScreenSetting(strLabel, type, joSetting.getIntegerForKey(LENGTH_JSON_KEY, 10));
        		break;
        	case TEXT:
        		setting = new TextStageScreenSetting(strLabel, type, joSetting.getIntegerForKey(LENGTH_JSON_KEY, 10));
        		break;
        	case DATE:
        		setting = new DateStageScreenSetting(strLabel, type, joSetting.getBooleanForKey(INCLUDE_TIME_JSON_KEY));
        		break;
        	case BOOLEAN:
        		setting = new BooleanStageScreenSetting(strLabel, type);
        		break;
        	case SELECTION:
        		setting = new SelectionStageScreenSetting(strLabel, type, joSetting.getArrayForKey(OPTIONS_JSON_KEY));
        		break;
        	// TSET_FIELD and STATIC_CLASS build nothing, so null is returned for them.
        	case TSET_FIELD:
        		break;
        	case STATIC_CLASS:
        		break;
        }
        return setting;
    }
}
