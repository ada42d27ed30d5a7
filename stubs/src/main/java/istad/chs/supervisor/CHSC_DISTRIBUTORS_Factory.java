// Stand-in for the host program's distributor lookups (not the real host).
package istad.chs.supervisor;

import java.sql.SQLException;

import istad.chs.UserContext;

public class CHSC_DISTRIBUTORS_Factory
{
	static final CHSC_DISTRIBUTORS_Factory INSTANCE = new CHSC_DISTRIBUTORS_Factory();

	public static CHSC_DISTRIBUTORS_Factory getInstance() throws SQLException
	{
		return INSTANCE;
	}

	public CHSC_DISTRIBUTORS getDistributor(UserContext context, String distributorID) throws SQLException
	{
		return context.first(CHSC_DISTRIBUTORS.class, "DistributorID", distributorID);
	}
}
