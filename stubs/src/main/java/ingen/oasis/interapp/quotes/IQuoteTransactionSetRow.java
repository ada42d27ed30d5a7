// Stand-in for the host program's quote transaction set row interface (not the real host).
package ingen.oasis.interapp.quotes;

import java.math.BigDecimal;

/** One quote line of a transaction set. */
public interface IQuoteTransactionSetRow
{
	IQuoteTransactionSet getTransactionSet();

	String getManufacturerID();

	String getPartNumber();

	String getType();

	String getDescription();

	String getLineNote();

	BigDecimal getMFGTarget();

	String getMFGQuote();

	String getUnitQuantity();

	String getPartQuantity();

	/** The line's base quantity (per kit for kit components, lamps and accessories). */
	BigDecimal getQuantity();

	/** The row of the nearest KIT line above this one, or null. */
	IQuoteTransactionSetRow getKit();

	boolean isPart();

	boolean isLot();

	boolean isAcc();

	/** A kit component, or also a lamp when includeLamps is true. */
	boolean isKitComponentOrLamp(boolean includeLamps);

	/** Any option row (OPTION, OPTION_PENDING, OPTION_WIN, ...). */
	boolean isOptionAny();

	boolean isOption();

	boolean isOptionPending();

	boolean isOptionWin();

	boolean isOptionAbandoned();

	boolean isOptionLost();
}
