// Stand-in for the host program's quote transaction set row (not the real host).
package ingen.oasis.quotes2;

import java.math.BigDecimal;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import istad.chs.quotes.CHSC_QUOTELINE;

/** One quote line; its kind (the line's Kind field) drives the tests. */
public class QuoteTransactionSetRow implements IQuoteTransactionSetRow
{
	final QuoteTransactionSet set;
	final CHSC_QUOTELINE line;
	final QuoteTransactionSetRow kit;

	QuoteTransactionSetRow(QuoteTransactionSet set, CHSC_QUOTELINE line, QuoteTransactionSetRow kit)
	{
		this.set = set;
		this.line = line;
		this.kit = kit;
	}

	public CHSC_QUOTELINE getQuoteLine()
	{
		return line;
	}

	public IQuoteTransactionSet getTransactionSet()
	{
		return set;
	}

	public String getManufacturerID()
	{
		return line.getString("ManufacturerID");
	}

	public String getPartNumber()
	{
		return line.getString("PartNumber");
	}

	public String getType()
	{
		return line.getString("Type");
	}

	public String getDescription()
	{
		return line.getString("Description");
	}

	public String getLineNote()
	{
		return line.getString("LineNote");
	}

	public BigDecimal getMFGTarget()
	{
		return line.getBigDecimal("MFGTargetPrice");
	}

	public String getMFGQuote()
	{
		return line.getString("MFGQuote");
	}

	public String getUnitQuantity()
	{
		return line.getString("UnitQuantity");
	}

	public String getPartQuantity()
	{
		return line.getString("PartQuantity");
	}

	public BigDecimal getQuantity()
	{
		return line.getBigDecimal("BaseQuantity");
	}

	public IQuoteTransactionSetRow getKit()
	{
		return kit;
	}

	String kind()
	{
		return line.getKind();
	}

	public boolean isPart()
	{
		return line.isPart();
	}

	public boolean isLot()
	{
		return kind().equals("LOT");
	}

	public boolean isAcc()
	{
		return line.isAcc();
	}

	public boolean isKitComponentOrLamp(boolean includeLamps)
	{
		return line.isKitComponentOrLamp(includeLamps);
	}

	public boolean isOptionAny()
	{
		return kind().startsWith("OPTION");
	}

	public boolean isOption()
	{
		return kind().equals("OPTION");
	}

	public boolean isOptionPending()
	{
		return kind().equals("OPTION_PENDING");
	}

	public boolean isOptionWin()
	{
		return kind().equals("OPTION_WIN");
	}

	public boolean isOptionAbandoned()
	{
		return kind().equals("OPTION_ABANDONED");
	}

	public boolean isOptionLost()
	{
		return kind().equals("OPTION_LOST");
	}
}
