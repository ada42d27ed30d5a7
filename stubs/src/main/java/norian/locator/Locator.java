// Stand-in for the maker's server locator (not the real library).
package norian.locator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Finds a server's URL by name: a System property of that name wins, else the classpath resource
 * /locator.properties.
 */
public class Locator
{
	static final Locator INSTANCE = new Locator();

	public static Locator getInstance()
	{
		return INSTANCE;
	}

	/** Null when the name is unknown. */
	public ServerProperties locateServer(String name)
	{
		if (name == null)
		{
			return null;
		}
		String url = System.getProperty(name);
		if (url == null || url.isBlank())
		{
			url = load().getProperty(name);
		}
		if (url == null || url.isBlank())
		{
			return null;
		}
		return new ServerProperties(name, url.trim());
	}

	static Properties load()
	{
		Properties props = new Properties();
		try (InputStream in = Locator.class.getResourceAsStream("/locator.properties"))
		{
			if (in != null)
			{
				props.load(in);
			}
		}
		catch (IOException ex)
		{
			System.err.println("Locator: cannot read /locator.properties: " + ex);
		}
		return props;
	}
}
