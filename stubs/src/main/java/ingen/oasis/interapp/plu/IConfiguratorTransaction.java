// Stand-in for the host program's configurator transaction interface (not the real host).
package ingen.oasis.interapp.plu;

import norian.json.JObject;

/**
 * A configuration in progress in the online configurator. Its state (getStateJSON) is what the
 * host saves to pick the transaction up again later (setState).
 */
public interface IConfiguratorTransaction
{
	/** The state to save, as JSON. */
	JObject getStateJSON();

	/** Restores a saved state. */
	void setState(JObject jo);

	/** The parts configured so far; null when there is no finished configuration. */
	Part[] getConfiguredPart();
}
