// Stand-in for the host program's price list loader (not the real host): edits one part of a list at a time.
package istad.chs.plu.loader;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

public class ListManager
{
	final UserContext context;
	final CHSC_MANUFACTURER_PARTS_LIST list;
	CHSC_MANUFACTURERPARTSLISTDATA part;

	public ListManager(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list) throws SQLException
	{
		this.context = context;
		this.list = list;
	}

	/** Loads that part of the list, or starts a new one. */
	public void setPartNumber(String partNumber) throws SQLException
	{
		part = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(context.getAnyConnection(), list, partNumber);
		if (part == null)
		{
			part = new CHSC_MANUFACTURERPARTSLISTDATA();
			part.set("ListID", list.getListID());
			part.set("PartNumber", partNumber);
		}
	}

	public CHSC_MANUFACTURERPARTSLISTDATA getDataObject()
	{
		return part;
	}

	public void setDescription(String value)
	{
		part.set("Description", value);
	}

	public void setMFGPartNumber(String value)
	{
		part.set("MFGPartNumber", value);
	}

	public void setMFGWarehouse(String value)
	{
		part.set("MFGWarehouse", value);
	}

	public void setSKU(String value)
	{
		part.set("SKU", value);
	}

	public void setStock(String value)
	{
		part.set("Stock", value);
	}

	public void setLeadTime(String value)
	{
		part.set("LeadTime", value);
	}

	public void setBookPrice(BigDecimal value)
	{
		part.set("BookPrice", value);
	}

	public void setBookCommission(BigDecimal value)
	{
		part.set("BookCommission", value);
	}

	/** Writes the level of that name; a name the list lacks is ignored. */
	public void setPrice(String levelName, BigDecimal price, BigDecimal commission) throws SQLException
	{
		for (int level = 1; level < 16; level++)
		{
			if (levelName != null && levelName.equals(list.getLevelName(level)))
			{
				part.set("Price" + level, price);
				part.set("Commission" + level, commission);
				return;
			}
		}
	}

	public void setOverageSplit(BigDecimal value)
	{
		part.set("OverageSplit", value);
	}

	public void setEffectiveEnd(Date value)
	{
		part.set("EffectiveEnd", value);
	}

	public void setCustomerPrice(String account, String s2, BigDecimal price, BigDecimal commission, Date end)
	{
		part.setCustomerPrice(account, price, commission, end);
	}

	public void save() throws SQLException
	{
		part.save(context.getAnyConnection());
	}
}
