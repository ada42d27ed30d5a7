// Stand-in for the host program's order transaction set interface (not the real host).
package ingen.oasis.interapp.orders;

import java.util.ArrayList;

import istad.chs.orders.CHSC_PO;

/** A PO with its lines, in line order. */
public interface ITransactionSet
{
	ArrayList<ITransactionSetRow> getRows();

	/** The customer PO the set was built from. */
	CHSC_PO getCustomerPO();

	/** The PO the set refers to (here the customer PO too). */
	CHSC_PO getReferencedPO();
}
