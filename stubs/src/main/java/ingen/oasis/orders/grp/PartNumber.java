// Stand-in for the host program's order field PartNumber (not the real host).
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import istad.chs.UserContext;

public class PartNumber
{
	/** The row's part number (String). */
	public Object getValue(UserContext context, ITransactionSetRow row)
	{
		return row.getPartNumber();
	}
}
