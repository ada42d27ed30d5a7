/*
 * Shared, replaceable factory that builds `WorkgroupSetup` objects for a manufacturer, either one
 * per territory or one for a given territory. `setFactory` installs another instance, and
 * `getFactory` creates a default one on first use if none is set.
 */
package ingen.oasis.p2p.supervisor.configuration;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;

public class WorkgroupSetup_factory
{
	static WorkgroupSetup_factory fact=null ;
	public static void setFactory(WorkgroupSetup_factory fact)
	{
		WorkgroupSetup_factory.fact = fact;
	}
	public static WorkgroupSetup_factory getFactory()
	{
		if (fact ==null)
		{
			fact = new WorkgroupSetup_factory();
		}
		return fact;
	}

	/**
	 * Builds one entry per territory row, in the order the rows are returned; each entry reads its
	 * own attachment. An exception on any row stops the whole call, and an empty territory table
	 * gives an empty array.
	 */
	public WorkgroupSetup[] getAllForManufacturer(UserContext context, String strManufacturerID) throws Exception
	{
		CHSC_TERRITORY[] trtys = CHSC_TERRITORY.getAllRows(context);
		WorkgroupSetup[] ws = new WorkgroupSetup[trtys.length];
		for (int nIndex=0; nIndex<trtys.length;nIndex++)
		{
			ws[nIndex] = new WorkgroupSetup(context, strManufacturerID, trtys[nIndex].getTerritoryID());
		}
		return ws;
	}

	public WorkgroupSetup getWorkgroupSettingsForManufacturer(UserContext context, String strManufacturerID, String strTerrritoryID) throws Exception
	{
		// Nothing is cached; each call builds a new object that rereads the stored settings.
		return new WorkgroupSetup(context, strManufacturerID, strTerrritoryID);
	}
}
