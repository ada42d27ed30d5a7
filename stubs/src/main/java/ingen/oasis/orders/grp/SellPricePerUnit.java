// Stand-in for the host program's order field SellPricePerUnit (not the real host).
package ingen.oasis.orders.grp;

import java.math.BigDecimal;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import istad.chs.UserContext;

public class SellPricePerUnit
{
	/** The row's sell price per unit. */
	public BigDecimal getOrderValue(UserContext context, ITransactionSetRow row)
	{
		return row.getSellPrice();
	}
}
