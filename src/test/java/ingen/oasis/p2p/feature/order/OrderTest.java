/*
 * Sends PO 7001 through the orders feature to the fixture server and checks the posted order, its
 * lines and the attachments written back. Refusals are forced by changing the server's tag
 * attachments for brand A-P2-P. The refusal paths show a message dialog, which a helper thread
 * from Dialogs answers; seen then searches the texts that helper recorded.
 */
package ingen.oasis.p2p.feature.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ingen.oasis.core.awi.nww.api.P2PService;
import ingen.oasis.p2p.Dialogs;
import ingen.oasis.p2p.Fixture;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_PO_ATTACHMENTS;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;

import norian.json.JArray;
import norian.json.JObject;

/** Order send through the registered orders feature. */
class OrderTest
{

	@Test
	void sendPostsThePOAndAttachesItsPDF() throws Exception
	{
		try (Fixture f = new Fixture())
		{
			// The resell line's own sell price is what its buyer pays, not what the manufacturer gets.
			CHSC_POLINE resell = f.host.getContext().find(CHSC_POLINE.class, l -> l.getInt("LineUID") == 12).get(0);
			// Setting the resell line's sell price to 70 shows that the sent net price ignores it.
			resell.set("SellPrice", new BigDecimal("70"));
			resell.save(f.host.getContext().getAnyConnection());

			// order returns 1 for an accepted send and 0 for a refused or unanswered one, as the
			// next test checks.
			assertEquals(1, f.host.order(7001));

			List<P2PService.Received> orders = f.server.getService().getOrders();
			assertEquals(1, orders.size());
			JObject sent = orders.get(0).getPayload();
			assertEquals("PO-7001", sent.getObjectForKey("order").getStringForKey("orderNumber"));
			assertEquals("Deliver to dock 2 Call first", sent.getObjectForKey("order").getStringForKey("orderNotes"));
			// The plain line sends its sell price (120.004), the resell line net plus overage
			// (50 + 5.555), each rounded half up to 2 places; notes go out on one line.
			assertEquals("11 123-34TT-UVH 10 @120.00 'Lobby North wall', 12 KIT-9 4 @55.56 ''", lines(sent));

			List<String> names = new ArrayList<String>();
			for (CHSC_PO_ATTACHMENTS att : f.host.getContext().find(CHSC_PO_ATTACHMENTS.class, a -> true))
				names.add(att.getString("Description"));
			assertTrue(names.contains("Sent to Acme Lighting: PO7001.pdf"), names.toString());
			assertTrue(names.contains("P2P_ORDERSEND.xml"), names.toString());
		}
	}

	@Test
	void refusedOrUnansweredSendShowsAMessageAndReturns0() throws Exception
	{
		try (Fixture f = new Fixture())
		{
			// Turning ordersend off on the server makes it refuse the order.
			setServerTag(f, "P2P_Services", "{\"ordersend\":false}");
			// Started before order so it is already polling when the message appears.
			Thread t = Dialogs.pressWhenShown("ORDER NOT ACCEPTED BY THE MANUFACTURER", "OK");
			assertEquals(0, f.host.order(7001));
			Dialogs.join(t);
			assertTrue(seen("The order was not accepted by the manufacturer"));

			// A wrong password gets only an errorMessage back: no "accepted" at all.
			setServerTag(f, "P2P_Password", "another");
			t = Dialogs.pressWhenShown("ORDER NOT SENT TO THE MANUFACTURER", "OK");
			assertEquals(0, f.host.order(7001));
			Dialogs.join(t);
			assertTrue(seen("did not return a successful receipt of the order"));

			// Neither failed send leaves a PDF attachment on the PO.
			assertTrue(f.host.getContext().find(CHSC_PO_ATTACHMENTS.class, a -> a.getFileName().endsWith(".pdf")).isEmpty());
		}
	}

	//-------------------------------------------------------------------------------------------
	/** The sent lines as "lineUID catalog quantity @netPrice 'notes'". */
	static String lines(JObject payload)
	{
		JArray ja = payload.getArrayForKey("lines");
		List<String> list = new ArrayList<String>();
		for (int n = 0; n < ja.getSize(); n++)
		{
			JObject jo = ja.getObject(n);
			// Values are read as strings, while netPrice goes through toPlainString so it prints
			// as 55.56 rather than in exponent form.
			list.add(jo.getStringForKey("lineUID") + " " + jo.getStringForKey("catalogNumber") + " " + jo.getStringForKey("quantity")
				+ " @" + jo.getBigDecimalForKey("netPrice").toPlainString() + " '" + jo.getStringForKey("notes") + "'");
		}
		return String.join(", ", list);
	}

	static void setServerTag(Fixture f, String tag, String value) throws Exception
	{
		UserContext context = f.server.getContext();
		// The tag attachment is changed in the server's own context, not in the host's database.
		CHSC_MANUFACTURER_ATTACHMENTS att = CHSC_MANUFACTURER_ATTACHMENTS.getTagAttachment(context, "A-P2-P", tag);
		att.setAttachment(value.getBytes());
		att.save(context.getAnyConnection());
	}

	static boolean seen(String text)
	{
		// Dialogs.seen is written from the event thread, so reads lock on the same list.
		synchronized (Dialogs.seen)
		{
			return Dialogs.seen.stream().anyMatch(s -> s.contains(text));
		}
	}
}
