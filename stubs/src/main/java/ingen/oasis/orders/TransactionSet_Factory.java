// Stand-in for the host program's order transaction set factory (not the real host).
package ingen.oasis.orders;

import java.awt.Component;

import ingen.oasis.interapp.orders.ITransactionSet;
import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

public class TransactionSet_Factory
{
	static final TransactionSet_Factory INSTANCE = new TransactionSet_Factory();

	public static TransactionSet_Factory getInstance()
	{
		return INSTANCE;
	}

	/**
	 * The PO with its lines, loaded through the context; for an unknown PO a set whose POs are
	 * null and which has no rows. The component is not used.
	 */
	public ITransactionSet getTransactionSetForPO(Component cmp, UserContext context, String poDBID, int poID)
	{
		CHSC_PO found = null;
		for (CHSC_PO po : context.find(CHSC_PO.class, "POID", poID))
		{
			if (poDBID == null || poDBID.equals(po.getDBID()))
			{
				found = po;
				break;
			}
		}
		return new TransactionSet(context, found);
	}
}
