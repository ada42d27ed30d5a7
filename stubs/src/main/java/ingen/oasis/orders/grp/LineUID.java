// Stand-in for the host program's order field LineUID (not the real host).
package ingen.oasis.orders.grp;

import java.math.BigDecimal;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import istad.chs.UserContext;

public class LineUID
{
	/** The PO line's UID (BigDecimal). */
	public Object getValue(UserContext context, ITransactionSetRow row)
	{
		return BigDecimal.valueOf(row.getCustomerPOLine().getLineUID());
	}
}
