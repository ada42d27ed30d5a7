// Stand-in for the host program's order print parameters (not the real host).
package ingen.oasis.orders.printrenderer;

import istad.chs.supervisor.CHSC_MANUFACTURERS;

/** What the host's order send dialog hands a feature: the manufacturer the order goes to. */
public class Data
{
	final CHSC_MANUFACTURERS mfg;

	public Data(CHSC_MANUFACTURERS mfg)
	{
		this.mfg = mfg;
	}

	public CHSC_MANUFACTURERS getManufacturer()
	{
		return mfg;
	}
}
