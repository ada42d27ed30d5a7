// Stand-in for the host program's quote/PO header base (not the real host): a header with a parent record and lines.
package istad.chs.dba;

import ingen.oasis.swing.attachments.IAttachmentFactory;
import istad.sql.DBObject;

public abstract class HeaderRecord extends DBObject implements IAttachmentFactory
{
	public String getParentType()
	{
		return getString("ParentType");
	}

	public String getParentDBID()
	{
		return getString("ParentDBID");
	}

	public int getParentID()
	{
		return getInt("ParentID");
	}

	public String getDBID()
	{
		return getString("DBID");
	}

	public String getCreateTerritoryID()
	{
		return getString("CreateTerritoryID");
	}
}
