// Stand-in for the online configurator (an outside server; not the real one).
package ingen.oasis.configurator.cmq;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import istad.chs.UserContext;

/**
 * The online configurator. Its catalog lives in classpath resources: a brand is a folder
 * configurator/BRAND/ (with a catalogs.txt marker), and each configurable catalog number is a
 * file configurator/BRAND/CATALOG.xml holding the O2O document the user ends up with when
 * configuring that catalog number in the browser.
 */
public class Configurator
{
	static final String ROOT = "configurator/";
	static final String MARKER = "catalogs.txt";
	static final Configurator INSTANCE = new Configurator();

	private final ConcurrentHashMap<String, ConfiguratorSession> sessions = new ConcurrentHashMap<String, ConfiguratorSession>();

	public static Configurator getInstance()
	{
		return INSTANCE;
	}

	/** True when the configurator has the brand. */
	public boolean isAvailable(UserContext context, String brand, String s3, String s4)
	{
		if (!isSafeName(brand))
		{
			return false;
		}
		ClassLoader cl = getClassLoader();
		return cl.getResource(ROOT + brand + "/" + MARKER) != null || cl.getResource(ROOT + brand + "/") != null;
	}

	/**
	 * Opens a configuring session for the brand's catalog number (a new id and the URL the user
	 * opens); null when the configurator has no such catalog number.
	 */
	public ConfiguratorSession getSession(UserContext context, String brand, String catalogNumber, String s4, String s5)
	{
		if (!isSafeName(brand) || !isSafeName(catalogNumber))
		{
			return null;
		}
		String path = ROOT + brand + "/" + catalogNumber + ".xml";
		if (getClassLoader().getResource(path) == null)
		{
			return null;
		}
		String id = UUID.randomUUID().toString();
		ConfiguratorSession cs = new ConfiguratorSession(id, "http://localhost/configurator?session=" + id, brand, catalogNumber, path);
		sessions.put(id, cs);
		return cs;
	}

	/** The open session with that id; null when none. */
	public ConfiguratorSession getSession(String sessionID)
	{
		return sessionID == null ? null : sessions.get(sessionID);
	}

	/** Whether the session is still open. */
	boolean isOpen(String sessionID)
	{
		return sessionID != null && sessions.containsKey(sessionID);
	}

	/** Ends the session (see ConfiguratorSession.close). */
	void close(String sessionID)
	{
		if (sessionID != null)
		{
			sessions.remove(sessionID);
		}
	}

	static ClassLoader getClassLoader()
	{
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return cl != null ? cl : Configurator.class.getClassLoader();
	}

	/** A plain file name part: not blank, no path separators, not . or .. */
	static boolean isSafeName(String name)
	{
		return name != null && !name.isBlank() && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && !name.equals(".") && !name.equals("..");
	}
}
