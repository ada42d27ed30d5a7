// Stand-in for the host program's order field ManufacturerID (not the real host).
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import istad.chs.UserContext;

public class ManufacturerID
{
	/** The row's manufacturer ID (String). */
	public Object getValue(UserContext context, ITransactionSetRow row)
	{
		return row.getManufacturerID();
	}
}
