// Stand-in for the host program's territory record (not the real host).
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

public class CHSC_TERRITORY extends DBObject
{
	public String idField()
	{
		return "TerritoryID";
	}

	public static CHSC_TERRITORY getTerritory(UserContext context, String territoryID)
	{
		return context.first(CHSC_TERRITORY.class, "TerritoryID", territoryID);
	}

	public static CHSC_TERRITORY[] getAllRows(UserContext context)
	{
		return context.find(CHSC_TERRITORY.class, row -> true).toArray(new CHSC_TERRITORY[0]);
	}

	public String getTerritoryID()
	{
		return getString("TerritoryID");
	}
}
