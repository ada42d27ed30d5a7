// Stand-in for the host program's order field FixtureType (not the real host).
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import istad.chs.UserContext;

public class FixtureType
{
	/** The row's fixture type (String). */
	public Object getValue(UserContext context, ITransactionSetRow row)
	{
		return row.getType();
	}
}
