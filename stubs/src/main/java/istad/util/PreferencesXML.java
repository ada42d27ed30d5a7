// Stand-in for the host program's XML preferences store (not the real host).
package istad.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Key/value preferences kept as java.util.Properties and exchanged as Properties XML text.
 * Also used as the host's global preferences store.
 */
public class PreferencesXML
{
	private final Properties props = new Properties();

	public PreferencesXML()
	{
	}

	/**
	 * Loads Properties XML text; blank or unreadable text leaves the preferences empty.
	 */
	public PreferencesXML(String xml)
	{
		if (xml == null || xml.isBlank())
		{
			return;
		}
		try
		{
			props.loadFromXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		}
		catch (Exception ex)
		{
			props.clear();
		}
	}

	public String get(String key)
	{
		if (key == null)
		{
			return null;
		}
		return props.getProperty(key);
	}

	public String get(String key, String defaultValue)
	{
		String strValue = get(key);
		return strValue == null ? defaultValue : strValue;
	}

	/**
	 * A null value removes the key.
	 */
	public void set(String key, String value)
	{
		if (key == null)
		{
			return;
		}
		if (value == null)
		{
			props.remove(key);
		}else
		{
			props.setProperty(key, value);
		}
	}

	public String getXML()
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			props.storeToXML(out, null, StandardCharsets.UTF_8);
			return out.toString(StandardCharsets.UTF_8);
		}
		catch (java.io.IOException ex)
		{
			throw new java.io.UncheckedIOException(ex);
		}
	}
}
