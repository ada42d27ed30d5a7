// Stand-in for the host program's quote line record (not the real host): a line's kind (PART, KIT, KITCOMPONENT, LAMP, ACC, OPTION...) drives its tests.
package istad.chs.quotes;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import istad.sql.DBObject;

public class CHSC_QUOTELINE extends DBObject
{
	public String idField()
	{
		return "LineUID";
	}

	public String getKind()
	{
		String kind = getString("Kind");
		return kind == null ? "PART" : kind.toUpperCase();
	}

	public boolean isPart()
	{
		return getKind().equals("PART");
	}

	public boolean isKitComponentOrLamp(boolean includeLamps)
	{
		return getKind().equals("KITCOMPONENT") || (includeLamps && getKind().equals("LAMP"));
	}

	public boolean isAcc()
	{
		return getKind().equals("ACC");
	}

	/** The nearest KIT line above this one on the quote. */
	public CHSC_QUOTELINE getKit() throws SQLException
	{
		ArrayList<CHSC_QUOTELINE> lines = context.find(CHSC_QUOTELINE.class, line -> line.getInt("QuoteID") == getInt("QuoteID"));
		CHSC_QUOTELINE kit = null;
		for (CHSC_QUOTELINE line : lines)
		{
			if (line.getLineUID() == getLineUID())
				return kit;
			if (line.getKind().equals("KIT"))
				kit = line;
		}
		return null;
	}

	public String getManufacturerID() throws SQLException
	{
		return getString("ManufacturerID");
	}

	public BigDecimal getBaseQuantity() throws SQLException
	{
		return getBigDecimal("BaseQuantity");
	}

	public int getLineUID() throws SQLException
	{
		return getInt("LineUID");
	}

	public String getType() throws SQLException
	{
		return getString("Type");
	}

	public String getPartNumber() throws SQLException
	{
		return getString("PartNumber");
	}

	public String getDescription() throws SQLException
	{
		return getString("Description");
	}

	public String getLineNote() throws SQLException
	{
		return getString("LineNote");
	}

	public BigDecimal getMFGTargetPrice() throws SQLException
	{
		return getBigDecimal("MFGTargetPrice");
	}

	public String getMFGQuote() throws SQLException
	{
		return getString("MFGQuote");
	}

	public String getUnitQuantity() throws SQLException
	{
		return getString("UnitQuantity");
	}

	public String getPartQuantity() throws SQLException
	{
		return getString("PartQuantity");
	}
}
