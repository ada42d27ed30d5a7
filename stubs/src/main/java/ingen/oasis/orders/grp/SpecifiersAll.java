// Stand-in for the host program's order field SpecifiersAll (not the real host).
package ingen.oasis.orders.grp;

import java.util.ArrayList;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTE_Factory;

public class SpecifiersAll
{
	/** The contacts of the PO's parent quote (PO fields ParentDBID/ParentID); empty without one. */
	public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, ITransactionSet set)
	{
		ArrayList<ICustomerWithRole> specifiers = new ArrayList<>();
		CHSC_PO po = set.getCustomerPO();
		if (po == null)
			return specifiers;
		CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, po.getParentDBID(), po.getParentID());
		if (quote != null)
			specifiers.addAll(context.find(CHSC_QUOTECONTACT.class, c -> c.getInt("QuoteID") == quote.getQuoteID()));
		return specifiers;
	}
}
