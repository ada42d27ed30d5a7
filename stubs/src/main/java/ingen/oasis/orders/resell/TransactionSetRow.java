// Stand-in for the host program's resell PO transaction set row (not the real host).
package ingen.oasis.orders.resell;

import istad.chs.orders.CHSC_POLINE;
import ingen.oasis.orders.TransactionSet;

/**
 * A PO line that is resold (field "Resell" true). Its vendor PO line is the same record here, as
 * the vendor PO and the customer PO are one record in this stand-in.
 */
public class TransactionSetRow extends ingen.oasis.orders.TransactionSetRow
{
	public TransactionSetRow(TransactionSet set, CHSC_POLINE line)
	{
		super(set, line);
	}

	public CHSC_POLINE getVendorPOLine()
	{
		return line;
	}
}
