// Stand-in for the host program's PO transaction set row (not the real host).
package ingen.oasis.orders;

import java.math.BigDecimal;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import norian.util.NString;

/** One line of a customer PO; its kind (the line's Kind field, PART when blank) drives the tests. */
public class TransactionSetRow implements ITransactionSetRow
{
	protected final TransactionSet set;
	protected final CHSC_POLINE line;

	public TransactionSetRow(TransactionSet set, CHSC_POLINE line)
	{
		this.set = set;
		this.line = line;
	}

	public TransactionSet getTransactionSet()
	{
		return set;
	}

	public CHSC_MANUFACTURERS getManufacturer()
	{
		String id = getManufacturerID();
		if (NString.isBlank(id) || set.getContext() == null)
			return null;
		return set.getContext().first(CHSC_MANUFACTURERS.class, "ManufacturerID", id);
	}

	public CHSC_POLINE getCustomerPOLine()
	{
		return line;
	}

	public int getRelNow()
	{
		return line.getInt("RelNow");
	}

	public String getType()
	{
		return line.getString("Type");
	}

	public String getManufacturerID()
	{
		return line.getString("ManufacturerID");
	}

	public String getPartNumber()
	{
		return line.getString("PartNumber");
	}

	public String getDescription()
	{
		return line.getString("Description");
	}

	/** An amount field; a missing amount reads as zero. */
	BigDecimal amount(String field)
	{
		BigDecimal bd = line.getBigDecimal(field);
		return bd == null ? BigDecimal.ZERO : bd;
	}

	public BigDecimal getNetPrice()
	{
		return amount("NetPrice");
	}

	public BigDecimal getOverage()
	{
		return amount("Overage");
	}

	public BigDecimal getSellPrice()
	{
		return amount("SellPrice");
	}

	public BigDecimal getCommission()
	{
		return amount("Commission");
	}

	public BigDecimal getOveragePercent()
	{
		return amount("OveragePercent");
	}

	/** Never null ("" when empty): the order send flattens it with no null check. */
	public String getNote()
	{
		return java.util.Objects.toString(line.getString("Note"), "");
	}

	public String getMFGQuote()
	{
		return line.getString("MFGQuote");
	}

	public String getPartQuantity()
	{
		return line.getString("PartQuantity");
	}

	public String getUnitQuantity()
	{
		return line.getString("UnitQuantity");
	}

	String kind()
	{
		String kind = line.getString("Kind");
		return NString.isBlank(kind) ? "PART" : kind.trim().toUpperCase();
	}

	public boolean isBlank()
	{
		return kind().equals("BLANK") || (NString.isBlank(getPartNumber()) && NString.isBlank(getDescription()));
	}

	public boolean isPart()
	{
		return kind().equals("PART");
	}

	public boolean isLot()
	{
		return kind().equals("LOT");
	}

	public boolean isCharge()
	{
		return kind().equals("CHARGE");
	}

	public boolean isDrawings()
	{
		return kind().equals("DRAWINGS");
	}

	public boolean isProfit()
	{
		return kind().equals("PROFIT");
	}

	public boolean isNote()
	{
		return kind().equals("NOTE");
	}

	public boolean isBOM()
	{
		return kind().equals("BOM");
	}

	public boolean isSplit()
	{
		return line.getBoolean("Split");
	}
}
