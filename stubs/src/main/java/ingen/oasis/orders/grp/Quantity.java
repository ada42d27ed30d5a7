// Stand-in for the host program's order field Quantity (not the real host).
package ingen.oasis.orders.grp;

import java.math.BigDecimal;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import istad.chs.UserContext;

public class Quantity
{
	/** The PO line's field "Quantity" (BigDecimal). */
	public Object getValue(UserContext context, ITransactionSetRow row)
	{
		return row.getCustomerPOLine().getBigDecimal("Quantity");
	}
}
