// Stand-in for the host program's order field QuantityReleased (not the real host).
package ingen.oasis.orders.grp;

import java.math.BigDecimal;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import istad.chs.UserContext;

public class QuantityReleased
{
	/** The quantity released now (BigDecimal). */
	public Object getValue(UserContext context, ITransactionSetRow row)
	{
		return new BigDecimal(row.getRelNow());
	}
}
