// Stand-in for the host program's order transaction set row interface (not the real host).
package ingen.oasis.interapp.orders;

import java.math.BigDecimal;

import istad.chs.orders.CHSC_POLINE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

/** One PO line of a transaction set. */
public interface ITransactionSetRow
{
	/** The line's manufacturer, or null when the line names none (or an unknown one). */
	CHSC_MANUFACTURERS getManufacturer();

	CHSC_POLINE getCustomerPOLine();

	/** Quantity released now. */
	int getRelNow();

	String getType();

	String getManufacturerID();

	String getPartNumber();

	String getDescription();

	BigDecimal getNetPrice();

	BigDecimal getOverage();

	BigDecimal getSellPrice();

	BigDecimal getCommission();

	BigDecimal getOveragePercent();

	String getNote();

	String getMFGQuote();

	String getPartQuantity();

	String getUnitQuantity();

	boolean isBlank();

	boolean isPart();

	boolean isLot();

	boolean isCharge();

	boolean isDrawings();

	boolean isProfit();

	boolean isNote();

	boolean isBOM();

	boolean isSplit();
}
