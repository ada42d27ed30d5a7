package ingen.oasis.p2p.supervisor.configuration;

import ingen.oasis.p2p.feature.connection.Connection2;
import ingen.oasis.p2p.feature.connection.ConnectionFactory;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache of ManufacturerSettings keyed by manufacturer ID.
 */
public class ManufacturerSettingsFactory
{
	static ManufacturerSettingsFactory one=null;
	Map<String, ManufacturerSettings> hSettings = new HashMap<>();


	/**
	 * Lazy singleton without synchronization.
	 */
	public static ManufacturerSettingsFactory getInstance()
	{
		if (one == null)
		{
			one = new ManufacturerSettingsFactory();
		}
		return one;
	}

	public ManufacturerSettings getSettings(UserContext context, CHSC_MANUFACTURERS mfg) throws Exception
	{
		ManufacturerSettings ms = hSettings.get(mfg.getManufacturerID());

		if (ms == null)
		{
			ms = new ManufacturerSettings(context, mfg);
			// Cached so an upgrade that saves nothing finds these settings again in the refresh;
			// a save empties the cache, and the refresh then works on the settings it reads anew.
			hSettings.put(mfg.getManufacturerID(), ms);


			if (ms.isUnconfigured())
			{
				try
				{
					//Upgrade - bring over any of the old settings and create the XML
					ms.doUpgrade(context);

					//get the authorizations
					Connection2 conn = ConnectionFactory.getInstance().getConnection(context, mfg.getManufacturerID());

					// Passes no dialog, so the refresh has no window to report to.
					conn.refreshAuthorizations(context, null);
					ms = conn.getManufacturerSettings();
				}
				catch (Exception ex)
				{
					// A failed upgrade or refresh leaves nothing cached, so the next call tries again.
					hSettings.remove(mfg.getManufacturerID());
					throw ex;
				}

			}
		}
		return ms;
	}

	public void clearCache()
	{
		hSettings.clear();
	}

}
