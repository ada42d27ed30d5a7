// Stand-in for the host program's preferences table (not the real host): the signed-in database's global preference store.
package istad.chs;

public class CHSC_PREFERENCES
{
	public static String getPreference(String key, String defaultValue)
	{
		return UserLogin.current.getGlobalPreferences(null).get(key, defaultValue);
	}

	public static boolean getPreference(String key, boolean defaultValue)
	{
		return Boolean.parseBoolean(getPreference(key, Boolean.toString(defaultValue)));
	}

	public static void setPreference(String key, String value)
	{
		UserLogin.current.getGlobalPreferences(null).set(key, value);
	}

	public static void setPreference(String key, boolean value)
	{
		setPreference(key, Boolean.toString(value));
	}
}
