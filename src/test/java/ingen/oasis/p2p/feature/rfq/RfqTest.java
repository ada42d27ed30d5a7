/*
 * Tests sending RFQs under both protocols and saving the answers, with a Fixture that holds a host
 * context and a server context. Each test drives the host through host.rfq, host.responses or the
 * registered quotes feature's send. It then checks what the server recorded with getRFQs, and the
 * quote attachments the host wrote. useVersion2 switches the ACME settings to the second protocol,
 * and setServerTag edits the server's tag attachments to provoke refusals. Modal message boxes are
 * answered by threads from Dialogs.pressWhenShown. Each such thread is started before the call
 * that shows its dialog and joined afterwards, and seen() then checks the recorded dialog text.
 */
package ingen.oasis.p2p.feature.rfq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import ingen.oasis.core.awi.nww.api.P2PService;
import ingen.oasis.p2p.Dialogs;
import ingen.oasis.p2p.Fixture;
import ingen.oasis.p2p.supervisor.configuration.ManufacturerSettings;
import ingen.oasis.p2p.supervisor.configuration.ManufacturerSettingsFactory;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.printrenderer.Data;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;
import istad.chs.supervisor.Specialization;

import norian.json.JArray;
import norian.json.JObject;

/** RFQ send (both protocols) and RFQ responses, through the registered quotes feature. */
class RfqTest
{

	@Test
	void protocol1SendsTheQuoteWithSelectedLinesAndKitQuantities() throws Exception
	{
		try (Fixture f = new Fixture())
		{
			// The host sends quote 5001 and reports true. The server must have recorded exactly
			// one call, which only() enforces.
			assertTrue(f.host.rfq(5001));

			P2PService.Received rfq = only(f.server.getService().getRFQs());
			assertEquals("sendRFQ", rfq.getAPI());
			JObject sent = rfq.getPayload();
			assertEquals("AG-100", sent.getObjectForKey("from").getStringForKey("account"));
			assertEquals("ACME", sent.getObjectForKey("to").getStringForKey("id"));
			assertEquals("Q-5001", sent.getObjectForKey("quote").getStringForKey("quoteNumber"));
			// The first specifier's account travels with the quote as well as the sender's own
			// account.
			assertEquals("DIST-1001", sent.getArrayForKey("specifiers").getObject(0).getStringForKey("account"));
			// Parts, kit components and accessories only (no kit or option lines); the component
			// (3 per kit) and the accessory (2 per kit) count for the kit's 4.
			assertEquals("123-34TT-UVH x10, CMP-1 x12, ACC-2 x8", lines(sent));
			// The stage screen settings were asked for before the send (the seed has some).
			assertNotNull(sent.getObjectForKey("stageScreen"));
			// lastLog reads only the final Log entry of the quote's P2P_RFQ.xml attachment, so
			// this checks the response to this send.
			assertTrue(lastLog(f.host.getContext(), "P2P_RFQ.xml").contains("\"accepted\":true"));
		}
	}

	@Test
	void protocol2SendsTheTransactionSetAndWritesThePDF() throws Exception
	{
		try (Fixture f = new Fixture())
		{
			useVersion2(f);
			// Taken before sending because the temp directory may already hold PDFs for this quote
			// from earlier runs.
			Set<String> before = rfqPDFs();

			assertTrue(f.host.rfq(5001));

			P2PService.Received rfq = only(f.server.getService().getRFQs());
			assertEquals("sendRFQV2", rfq.getAPI());
			assertEquals("HOSTDB1", rfq.getPayload().getObjectForKey("quote").getStringForKey("quoteDBID"));
			assertEquals("123-34TT-UVH x10, CMP-1 x12, ACC-2 x8", lines(rfq.getPayload()));
			// Only growth in the number of matching names passes, so rewriting a file that already
			// exists would not satisfy it.
			assertTrue(rfqPDFs().size() > before.size(), "the RFQ PDF is written");
			assertTrue(lastLog(f.host.getContext(), "P2P_RFQ.xml").contains("\"accepted\":true"));

			// A kit component without its own quantity counts as 0 and the RFQ still goes out.
			CHSC_QUOTELINE component = f.host.getContext().find(CHSC_QUOTELINE.class, l -> l.getInt("LineUID") == 3).get(0);
			component.set("BaseQuantity", null);
			component.save(f.host.getContext().getAnyConnection());
			assertTrue(f.host.rfq(5001));
			// get(1) is the second recorded call. With no base quantity the component is sent as 0
			// rather than 3 × 4 = 12, while the other lines are unchanged.
			assertEquals("123-34TT-UVH x10, CMP-1 x0, ACC-2 x8", lines(f.server.getService().getRFQs().get(1).getPayload()));
		}
	}

	@Test
	void responsesAreSavedAsRFQO2OWithTheServersPrices() throws Exception
	{
		try (Fixture f = new Fixture())
		{
			// Protocol 1: one RFQ.o2o per answered RFQ. An answer to a quote deleted here since its
			// RFQ is dropped; the others are still saved.
			UserContext context = f.host.getContext();
			CHSC_QUOTE deleted = new CHSC_QUOTE();
			deleted.set("QuoteID", 5002);
			deleted.set("DBID", "HOSTDB1");
			deleted.set("QuoteNumber", "Q-5002");
			deleted.save(context.getAnyConnection());
			addLine(context, 5002, "PART", "123-34TT-UVH");
			assertTrue(f.host.rfq(5002));
			// Deleting after the send leaves the server holding an RFQ whose quote no longer
			// exists on the host.
			deleted.delete(context.getAnyConnection());
			f.host.rfq(5001);
			f.host.responses(5001);
			List<String> o2o = o2os(f.host.getContext());
			// o2os counts every RFQ.o2o in the host context, so 1 means the answer for the deleted
			// quote 5002 was not saved.
			assertEquals(1, o2o.size());
			// The customer price of the specifier's account (DIST-1001) for the part.
			assertTrue(o2o.get(0).contains("<Low><Price>130.00</Price>"), o2o.get(0));

			// Protocol 2: nothing new yet, then the answer to a new RFQ.
			useVersion2(f);
			// The status box is modal and blocks responses(), so the pressing thread must be
			// running before that call.
			Thread t = Dialogs.pressWhenShown("RFQ Status", "OK");
			f.host.responses(5001);
			Dialogs.join(t);
			assertTrue(seen("No new RFQ responses are available from Acme Lighting"));
			// The "nothing new" path saves no RFQ.o2o, so the count stays at 1.
			assertEquals(1, o2os(f.host.getContext()).size());

			f.host.rfq(5001);
			f.host.responses(5001);
			o2o = o2os(f.host.getContext());
			// The list keeps the order in which the context's find returns the attachments, and
			// index 1 is taken as the protocol-2 answer.
			assertEquals(2, o2o.size());
			assertTrue(o2o.get(1).contains("MyQuoteNumber=\"A-P2-P-Q"), o2o.get(1));
			assertTrue(o2o.get(1).contains("<Low><Price>130.00</Price>"), o2o.get(1));
		}
	}

	@Test
	void protocol2SendsOptionLinesOnlyWhenTheirPrintParmIsAsked() throws Exception
	{
		try (Fixture f = new Fixture())
		{
			// The lines below are appended after the seed's lost option, in order, so each part
			// follows one kind of option.
			useVersion2(f);
			UserContext context = f.host.getContext();
			// The seed's lines end with a lost option; a part under each kind of option follows.
			addLine(context, "PART", "UNDER-LOST");
			addLine(context, "OPTION_PENDING", "OPT-P");
			addLine(context, "PART", "UNDER-PENDING");
			addLine(context, "OPTION_WIN", "OPT-W2");
			addLine(context, "PART", "UNDER-WIN");
			addLine(context, "OPTION", "OPT-Q");
			addLine(context, "PART", "UNDER-QUOTE");
			addLine(context, "OPTION_ABANDONED", "OPT-A");
			addLine(context, "PART", "UNDER-ABANDONED");

			// Only winning options are asked for, so only UNDER-WIN joins the seed's three lines.
			assertTrue(send(f, "WINNING_OPTIONS:Y"));
			// Quote and pending options together add UNDER-PENDING and UNDER-QUOTE. UNDER-LOST and
			// UNDER-ABANDONED appear in neither send.
			assertTrue(send(f, "QUOTE_OPTIONS:Y;PENDING_OPTIONS:Y"));

			List<P2PService.Received> rfqs = f.server.getService().getRFQs();
			assertEquals("123-34TT-UVH x10, CMP-1 x12, ACC-2 x8, UNDER-WIN x1", lines(rfqs.get(0).getPayload()));
			assertEquals("123-34TT-UVH x10, CMP-1 x12, ACC-2 x8, UNDER-PENDING x1, UNDER-QUOTE x1", lines(rfqs.get(1).getPayload()));
		}
	}

	@Test
	void protocol2RefusedOrUnansweredShowsAMessageAndFails() throws Exception
	{
		try (Fixture f = new Fixture())
		{
			useVersion2(f);
			// The server's P2P_Services tag now says rfq is false, so the server refuses the RFQ.
			setServerTag(f, "P2P_Services", "{\"rfq\":false}");
			Thread t = Dialogs.pressWhenShown("RFQ NOT ACCEPTED BY THE MANUFACTURER", "OK");
			assertFalse(f.host.rfq(5001));
			Dialogs.join(t);
			assertTrue(seen("The RFQ was not accepted by the manufacturer"));

			// A wrong password gets only an errorMessage back: no "accepted" at all.
			setServerTag(f, "P2P_Password", "another");
			t = Dialogs.pressWhenShown("RFQ NOT SENT TO THE MANUFACTURER", "OK");
			assertFalse(f.host.rfq(5001));
			Dialogs.join(t);
			assertTrue(seen("did not return a successful receipt of the RFQ"));
			// Neither the refused call nor the rejected call is recorded by the server.
			assertTrue(f.server.getService().getRFQs().isEmpty());
		}
	}

	//-------------------------------------------------------------------------------------------
	static <T> T only(List<T> list)
	{
		// The list's text is the failure message, so a wrong count shows what was received.
		assertEquals(1, list.size(), list.toString());
		return list.get(0);
	}

	/** The sent lines as "catalog xQuantity", in order. */
	static String lines(JObject payload)
	{
		JArray ja = payload.getArrayForKey("lines");
		List<String> list = new ArrayList<String>();
		for (int n = 0; n < ja.getSize(); n++)
			list.add(ja.getObject(n).getStringForKey("catalogNumber") + " x" + ja.getObject(n).getBigDecimalForKey("quantity").stripTrailingZeros().toPlainString());
		return String.join(", ", list);
	}

	static void useVersion2(Fixture f) throws Exception
	{
		UserContext context = f.host.getContext();
		// The settings for ACME are loaded, switched to version 2 and saved, and later host calls
		// in the test then go out as sendRFQV2.
		ManufacturerSettings ms = ManufacturerSettingsFactory.getInstance().getSettings(context, acme(context));
		ms.setVersion2(true);
		ms.save(context);
	}

	static CHSC_MANUFACTURERS acme(UserContext context) throws Exception
	{
		return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, "ACME");
	}

	/** A send through the registered feature, as the host's RFQ dialog does, with these print parms. */
	static boolean send(Fixture f, String parms) throws Exception
	{
		UserContext context = f.host.getContext();
		// Takes the first quotes feature registered under "P2P". get(0) needs at least one to be
		// registered.
		istad.chs.quotes.Specialization feature = Specialization.getRegistered("P2P").getFeatures(istad.chs.quotes.Specialization.class).get(0);
		feature.setManufacturerID("ACME");
		CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, "HOSTDB1", 5001);
		// No parent component and no attachment files are passed. The print parms string is
		// wrapped in Data together with ACME.
		return feature.send(null, quote, new Data(acme(context), parms), new File[0]);
	}

	static void addLine(UserContext context, String kind, String partNumber) throws Exception
	{
		addLine(context, 5001, kind, partNumber);
	}

	static void addLine(UserContext context, int quoteID, String kind, String partNumber) throws Exception
	{
		CHSC_QUOTELINE line = new CHSC_QUOTELINE();
		line.set("QuoteID", quoteID);
		line.set("Kind", kind);
		line.set("ManufacturerID", "ACME");
		line.set("PartNumber", partNumber);
		// A base quantity of 1 is why these added parts appear as "x1" in the expected lines.
		line.set("BaseQuantity", 1);
		line.save(context.getAnyConnection());
	}

	static void setServerTag(Fixture f, String tag, String value) throws Exception
	{
		UserContext context = f.server.getContext();
		// The tag belongs to the server-side manufacturer "A-P2-P". The value is stored as bytes
		// in the platform's default charset.
		CHSC_MANUFACTURER_ATTACHMENTS att = CHSC_MANUFACTURER_ATTACHMENTS.getTagAttachment(context, "A-P2-P", tag);
		att.setAttachment(value.getBytes());
		att.save(context.getAnyConnection());
	}

	static List<String> o2os(UserContext context)
	{
		// The attachment bytes are decoded with the platform's default charset.
		return context.find(CHSC_QUOTE_ATTACHMENTS.class, a -> "RFQ.o2o".equals(a.getFileName())).stream()
			.map(a -> new String(a.getAttachment())).collect(Collectors.toList());
	}

	/** The last Log entry of the quote's P2PLogger attachment. */
	static String lastLog(UserContext context, String fileName)
	{
		String xml = new String(only(context.find(CHSC_QUOTE_ATTACHMENTS.class, a -> fileName.equals(a.getFileName()))).getAttachment());
		// Cuts from the last "<Log " to the end. An attachment with no such entry makes substring
		// throw.
		return xml.substring(xml.lastIndexOf("<Log "));
	}

	static Set<String> rfqPDFs()
	{
		String[] names = new File(System.getProperty("java.io.tmpdir")).list((dir, name) -> name.startsWith("Quote HOSTDB1Q5001") && name.endsWith(".pdf"));
		return Stream.of(names).collect(Collectors.toSet());
	}

	static boolean seen(String text)
	{
		// Locks Dialogs.seen while streaming it, because the dialog-pressing threads may add to it
		// at the same time.
		synchronized (Dialogs.seen)
		{
			return Dialogs.seen.stream().anyMatch(s -> s.contains(text));
		}
	}
}
