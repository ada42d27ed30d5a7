// Stand-in for the host program's PO line record (not the real host).
package istad.chs.orders;

import istad.sql.DBObject;

public class CHSC_POLINE extends DBObject
{
	public String idField()
	{
		return "LineUID";
	}

	public String getManufacturerID()
	{
		return getString("ManufacturerID");
	}

	public int getLineUID()
	{
		return getInt("LineUID");
	}

	public String getPartNumber()
	{
		return getString("PartNumber");
	}

	public int getParentLineUID()
	{
		return getInt("ParentLineUID");
	}
}
