// Stand-in for the host program's price list part record (not the real host): part fields, a price and commission per level, customer prices per account.
package istad.chs.supervisor;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;

import istad.sql.Database;
import istad.sql.DBObject;

public class CHSC_MANUFACTURERPARTSLISTDATA extends DBObject
{
	public String idField()
	{
		return "DataID";
	}

	public static CHSC_MANUFACTURERPARTSLISTDATA getOnePart(Connection conn, CHSC_MANUFACTURER_PARTS_LIST list, String partNumber)
	{
		return Database.of(conn).first(CHSC_MANUFACTURERPARTSLISTDATA.class,
			part -> part.getInt("ListID") == list.getListID() && partNumber.equals(part.getPartNumber()));
	}

	public static ArrayList<CHSC_MANUFACTURERPARTSLISTDATA> getParts(Connection conn, CHSC_MANUFACTURER_PARTS_LIST list)
	{
		return Database.of(conn).find(CHSC_MANUFACTURERPARTSLISTDATA.class, "ListID", list.getListID());
	}

	public String getPartNumber()
	{
		return getString("PartNumber");
	}

	public void setLeadTimeT(String value)
	{
		set("LeadTimeT", value);
	}

	public void setUnitQuantity(String value)
	{
		set("UnitQuantity", value);
	}

	public void setPartQuantity(String value)
	{
		set("PartQuantity", value);
	}

	public void setMFGWarehouse(String value)
	{
		set("MFGWarehouse", value);
	}

	public BigDecimal getPrice(int level)
	{
		return getBigDecimal("Price" + level);
	}

	public BigDecimal getCommission(int level)
	{
		return getBigDecimal("Commission" + level);
	}

	public void setCustomerPrice(String account, BigDecimal price, BigDecimal commission, Date end)
	{
		set("CustomerPrice:" + account, price);
		set("CustomerCommission:" + account, commission);
		set("CustomerEnd:" + account, end);
	}

	public BigDecimal getCustomerPrice(String account)
	{
		return getBigDecimal("CustomerPrice:" + account);
	}

	public BigDecimal getCustomerCommission(String account)
	{
		return getBigDecimal("CustomerCommission:" + account);
	}

	public Date getCustomerEnd(String account)
	{
		return getDate("CustomerEnd:" + account);
	}
}
