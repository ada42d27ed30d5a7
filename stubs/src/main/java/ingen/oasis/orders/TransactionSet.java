// Stand-in for the host program's PO transaction set (not the real host).
package ingen.oasis.orders;

import java.util.ArrayList;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;

/**
 * A customer PO and a row for each of its lines, in line order. A line whose field "Resell" is
 * true is handed out as an ingen.oasis.orders.resell.TransactionSetRow.
 */
public class TransactionSet implements ITransactionSet
{
	final UserContext context;
	final CHSC_PO po;
	final ArrayList<ITransactionSetRow> rows = new ArrayList<>();

	/** The PO must be bound to a context (as the finders return it); null gives an empty set. */
	public TransactionSet(UserContext context, CHSC_PO po)
	{
		this.context = context;
		this.po = po;
		if (po != null)
		{
			for (CHSC_POLINE line : po.getLines())
			{
				if (line.getBoolean("Resell"))
					rows.add(new ingen.oasis.orders.resell.TransactionSetRow(this, line));
				else
					rows.add(new TransactionSetRow(this, line));
			}
		}
	}

	public UserContext getContext()
	{
		return context;
	}

	public ArrayList<ITransactionSetRow> getRows()
	{
		return rows;
	}

	public CHSC_PO getCustomerPO()
	{
		return po;
	}

	public CHSC_PO getReferencedPO()
	{
		return po;
	}
}
