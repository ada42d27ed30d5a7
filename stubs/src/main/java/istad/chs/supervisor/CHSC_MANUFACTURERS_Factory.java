// Stand-in for the host program's manufacturer lookups (not the real host).
package istad.chs.supervisor;

import java.sql.SQLException;

import istad.chs.UserContext;

public class CHSC_MANUFACTURERS_Factory
{
	static final CHSC_MANUFACTURERS_Factory INSTANCE = new CHSC_MANUFACTURERS_Factory();

	public static CHSC_MANUFACTURERS_Factory getInstance()
	{
		return INSTANCE;
	}

	public CHSC_MANUFACTURERS getManufacturer(UserContext context, String manufacturerID) throws SQLException
	{
		return context.first(CHSC_MANUFACTURERS.class, "ManufacturerID", manufacturerID);
	}

	/** The manufacturer's parent, else the manufacturer itself; null for an unknown id. */
	public CHSC_MANUFACTURERS getParentManufacturer(UserContext context, String manufacturerID) throws SQLException
	{
		CHSC_MANUFACTURERS mfg = getManufacturer(context, manufacturerID);
		if (mfg == null || mfg.getString("ParentID") == null)
			return mfg;
		CHSC_MANUFACTURERS parent = getManufacturer(context, mfg.getString("ParentID"));
		return parent == null ? mfg : parent;
	}
}
