// Stand-in for the host program's manufacturer price list header (not the real host): 15 named levels and an active flag.
package istad.chs.supervisor;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import istad.chs.UserContext;
import istad.sql.Database;
import istad.sql.DBObject;

public class CHSC_MANUFACTURER_PARTS_LIST extends DBObject
{
	public CHSC_MANUFACTURER_PARTS_LIST()
	{
	}

	/** A new list gets its id at once, so its parts can be saved before the list itself. */
	public CHSC_MANUFACTURER_PARTS_LIST(UserContext context, CHSC_MANUFACTURERS mfg, String name, String description) throws SQLException
	{
		this.context = context;
		set("ListID", context.getDatabase().nextID());
		set("ManufacturerID", mfg.getManufacturerID());
		set("Name", name);
		set("Description", description);
	}

	public String idField()
	{
		return "ListID";
	}

	public int getListID()
	{
		return getInt("ListID");
	}

	public String getManufacturerID()
	{
		return getString("ManufacturerID");
	}

	/** The manufacturer's active price list, or null. */
	public static CHSC_MANUFACTURER_PARTS_LIST getQuotesPartsList(UserContext context, CHSC_MANUFACTURERS mfg, String territoryID) throws SQLException
	{
		for (CHSC_MANUFACTURER_PARTS_LIST list : context.find(CHSC_MANUFACTURER_PARTS_LIST.class, "ManufacturerID", mfg.getManufacturerID()))
			if (list.getBoolean("Active"))
				return list;
		return null;
	}

	public void setDescription(String description) throws SQLException
	{
		set("Description", description);
	}

	public void setEffectiveStart(Date date) throws SQLException
	{
		set("EffectiveStart", date);
	}

	public void setEffectiveEnd(Date date) throws SQLException
	{
		set("EffectiveEnd", date);
	}

	public Date getEffectiveEnd()
	{
		return getDate("EffectiveEnd");
	}

	public String getLevelName(int level) throws SQLException
	{
		return getString("LevelName" + level);
	}

	public void setLevelName(int level, String name) throws SQLException
	{
		set("LevelName" + level, name);
	}

	public void setLevelCode(int level, int code) throws SQLException
	{
		set("LevelCode" + level, code);
	}

	public void setLevel1QPath(int level) throws SQLException
	{
		set("Level1QPath", level);
	}

	public void setLevel1OPath(int level) throws SQLException
	{
		set("Level1OPath", level);
	}

	/** Makes this the manufacturer's only active list. */
	public void activate(UserContext context) throws SQLException
	{
		for (CHSC_MANUFACTURER_PARTS_LIST list : context.find(CHSC_MANUFACTURER_PARTS_LIST.class, "ManufacturerID", getManufacturerID()))
		{
			if (list.getListID() != getListID() && list.getBoolean("Active"))
			{
				list.set("Active", false);
				list.save(context.getAnyConnection());
			}
		}
		set("Active", true);
	}

	/** Deletes the list and its parts. */
	public void delete(Connection conn) throws SQLException
	{
		for (CHSC_MANUFACTURERPARTSLISTDATA part : Database.of(conn).find(CHSC_MANUFACTURERPARTSLISTDATA.class, "ListID", getListID()))
			part.delete(conn);
		super.delete(conn);
	}
}
