// Stand-in for the host program's distributor record (not the real host).
package istad.chs.supervisor;

import java.sql.SQLException;

import istad.sql.DBObject;

public class CHSC_DISTRIBUTORS extends DBObject
{
	public String idField()
	{
		return "DistributorID";
	}

	public String getDistributorID() throws SQLException
	{
		return getString("DistributorID");
	}

	public String getDistributorName()
	{
		return getString("DistributorName");
	}

	public String getSoldName()
	{
		return getString("SoldName");
	}

	public String getSoldLine1()
	{
		return getString("SoldLine1");
	}

	public String getSoldLine2()
	{
		return getString("SoldLine2");
	}

	public String getSoldCity()
	{
		return getString("SoldCity");
	}

	public String getSoldState()
	{
		return getString("SoldState");
	}

	public String getSoldZip()
	{
		return getString("SoldZip");
	}

	public String getSoldCountry()
	{
		return getString("SoldCountry");
	}

	public String getSoldCounty()
	{
		return getString("SoldCounty");
	}
}
