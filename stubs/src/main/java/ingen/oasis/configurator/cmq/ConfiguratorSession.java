// Stand-in for a session of the online configurator (an outside server; not the real one).
package ingen.oasis.configurator.cmq;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * One user's configuring of one catalog number. The user configures in the browser at getURL();
 * here the user finishes at the first refresh(), which loads the finished configuration (the
 * catalog's O2O document).
 */
public class ConfiguratorSession
{
	private final String sessionID;
	private final String url;
	private final String brand;
	private final String catalogNumber;
	private final String resourcePath;
	private volatile String o2o;

	ConfiguratorSession(String sessionID, String url, String brand, String catalogNumber, String resourcePath)
	{
		this.sessionID = sessionID;
		this.url = url;
		this.brand = brand;
		this.catalogNumber = catalogNumber;
		this.resourcePath = resourcePath;
	}

	public String getSessionID()
	{
		return sessionID;
	}

	/** Where the user configures the product. */
	public String getURL()
	{
		return url;
	}

	public String getBrand()
	{
		return brand;
	}

	public String getCatalogNumber()
	{
		return catalogNumber;
	}

	/**
	 * Asks the configurator for the session's state: true while the session is open, and then the
	 * finished configuration is loaded (haveConfiguration() is true from then on); false once the
	 * session is closed.
	 */
	public boolean refresh() throws IOException
	{
		if (!Configurator.getInstance().isOpen(sessionID))
		{
			return false;
		}
		if (o2o == null)
		{
			o2o = load();
		}
		return true;
	}

	/** Whether a finished configuration has been loaded. */
	public boolean haveConfiguration()
	{
		return o2o != null;
	}

	/** The finished configuration as O2O document text; null before it is loaded. */
	public String getO2O()
	{
		return o2o;
	}

	/** Ends the session at the configurator; refresh() is false afterwards. */
	public void close()
	{
		Configurator.getInstance().close(sessionID);
	}

	String load() throws IOException
	{
		try (InputStream in = Configurator.getClassLoader().getResourceAsStream(resourcePath))
		{
			if (in == null)
			{
				throw new IOException("Configurator catalog not found: " + resourcePath);
			}
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
