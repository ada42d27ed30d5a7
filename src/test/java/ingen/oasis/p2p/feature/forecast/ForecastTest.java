/*
 * Exercises the quote and order forecast reports. Each test seeds extra lines or changes T1's
 * workgroup settings for ACME, triggers a forecast through the example host, and then reads what
 * the fixture server received, the tray message, the last call outcome and the P2P_FORECAST.xml
 * attachment. Settings are read and saved through WorkgroupSetup_factory, so a change saved before
 * a send applies to that send. The helpers at the end pull the single received report, join
 * catalog numbers and count Log entries.
 */
package ingen.oasis.p2p.feature.forecast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import ingen.oasis.core.awi.nww.api.P2PService;
import ingen.oasis.core.connectivity.Statistics;
import ingen.oasis.p2p.Dialogs;
import ingen.oasis.p2p.Fixture;
import ingen.oasis.p2p.supervisor.configuration.WorkgroupSetup;
import ingen.oasis.p2p.supervisor.configuration.WorkgroupSetup_factory;

import istad.chs.oasis.OASISTray;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_PO_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.sql.Attachment;

import norian.json.JArray;
import norian.json.JObject;

/** Quote and order forecast reports through the registered features, per T1's settings for ACME. */
class ForecastTest
{

	@Test
	void quoteForecastSendsTheQuoteAndLogsEachSend() throws Exception
	{
		try (Fixture f = new Fixture())
		{
			// A comment row has no line manufacturer; it is left out and does not stop the send.
			CHSC_QUOTELINE note = new CHSC_QUOTELINE();
			// The note row belongs to quote 5001, the quote sent below, so the send has to cope
			// with it.
			note.set("QuoteID", 5001);
			note.set("Kind", "NOTE");
			note.save(f.host.getContext().getAnyConnection());
			f.host.forecastQuote(5001);

			// only asserts exactly one report reached the server, so the note neither added a post
			// nor stopped the send.
			JObject quote = only(f.server.getService().getForecasts()).getPayload().getObjectForKey("Quote");
			assertEquals("Q-5001", quote.getStringForKey("MyQuoteNumber"));
			assertEquals("Bid", quote.getStringForKey("StatusName"));
			assertEquals("DIST-1001", quote.getArrayForKey("Specifiers").getObject(0).getStringForKey("Account"));
			// Only the one ACME part line appears; the note contributes no catalog number.
			assertEquals("123-34TT-UVH", catalogs(quote));
			assertEquals("Quote Successfully Submitted to Service", OASISTray.getLastMessage());
			assertEquals("success", Statistics.getInstance().getLastCall().getOutcome());

			// A second send within five minutes adds a Log entry to the same attachment.
			assertEquals(1, quoteLogs(f));
			// The repeat goes out at once, well inside the five-minute window, so the count moves
			// from 1 to 2 within one attachment; logs asserts that at most one exists.
			f.host.forecastQuote(5001);
			assertEquals(2, quoteLogs(f));
		}
	}

	@Test
	void orderForecastSendsThePO() throws Exception
	{
		try (Fixture f = new Fixture())
		{
			// A part line of another manufacturer on the same PO is not ACME's to report.
			CHSC_POLINE beta = new CHSC_POLINE();
			beta.set("POID", 7001);
			beta.set("Kind", "PART");
			beta.set("ManufacturerID", "BETA");
			beta.set("PartNumber", "BETA-77");
			beta.set("Quantity", 1);
			beta.set("ParentLineUID", 1);
			beta.save(f.host.getContext().getAnyConnection());
			// PO 7001 refers to quote 5001, checked through MyQuoteID below.
			f.host.forecastOrder(7001);

			JObject po = only(f.server.getService().getForecasts()).getPayload().getObjectForKey("PO");
			assertEquals("PO-7001", po.getStringForKey("PONumber"));
			assertEquals(5001, po.getIntegerForKey("MyQuoteID"));
			assertEquals("DIST-1001", po.getArrayForKey("Specifiers").getObject(0).getStringForKey("Account"));
			// Two ACME catalogs and no BETA-77: the other manufacturer's line is filtered out.
			assertEquals("123-34TT-UVH, KIT-9", catalogs(po));
			assertEquals("Order Successfully Submitted to Service", OASISTray.getLastMessage());
			assertEquals("success", Statistics.getInstance().getLastCall().getOutcome());
			// A single send leaves exactly one Log entry on the PO's forecast attachment.
			assertEquals(1, logs(f.host.getContext().find(CHSC_PO_ATTACHMENTS.class, a -> "P2P_FORECAST.xml".equals(a.getFileName()))));
		}
	}

	@Test
	void settingsOffMaskTheQuoteOrStopTheReport() throws Exception
	{
		try (Fixture f = new Fixture())
		{
			WorkgroupSetup ws = settings(f);
			// With these three off, fields are masked with "not available" and the line UID with
			// -1 rather than dropped, as the assertions below show.
			ws.setSendTransactionInformation(false);
			ws.setSendSpecifiers(false);
			ws.setSendBOM(false);
			ws.save();
			f.host.forecastQuote(5001);

			P2PService.Received sent = only(f.server.getService().getForecasts());
			JObject quote = sent.getPayload().getObjectForKey("Quote");
			assertEquals("not available", quote.getStringForKey("MyQuoteNumber"));
			assertEquals("not available", quote.getArrayForKey("Specifiers").getObject(0).getStringForKey("Role"));
			assertEquals("not available", catalogs(quote));
			assertEquals(-1, quote.getArrayForKey("Lines").getObject(0).getIntegerForKey("MyLineUID"));

			ws = settings(f);
			ws.setSendQuote(false);
			ws.save();
			f.host.forecastQuote(5001);
			// Equal IDs show the list still holds only the earlier report, so nothing new was
			// posted with SendQuote off.
			assertEquals(sent.getID(), only(f.server.getService().getForecasts()).getID(), "no report without QuoteSelected");
		}
	}

	@Test
	void promptAnsweredNoSendsNothing() throws Exception
	{
		try (Fixture f = new Fixture())
		{
			WorkgroupSetup ws = settings(f);
			ws.setPromptBeforeSending(true);
			ws.save();

			// The answering thread starts before forecastQuote so it is already polling when the
			// prompt appears.
			Thread t = Dialogs.pressWhenShown("Forecast Reporting", "No");
			f.host.forecastQuote(5001);
			// join waits at most 25 s, so a prompt that never appeared cannot hang the test.
			Dialogs.join(t);

			assertTrue(f.server.getService().getForecasts().isEmpty());
			// Declining is recorded as a noData call, not a failure, and no attachment is written.
			assertEquals("noData", Statistics.getInstance().getLastCall().getOutcome());
			assertEquals(0, quoteLogs(f));
		}
	}

	//-------------------------------------------------------------------------------------------
	static WorkgroupSetup settings(Fixture f) throws Exception
	{
		// Fetched fresh on each call, so a second change starts from what was last saved.
		return WorkgroupSetup_factory.getFactory().getWorkgroupSettingsForManufacturer(f.host.getContext(), "ACME", "T1");
	}

	static P2PService.Received only(List<P2PService.Received> list)
	{
		// The list's text is the failure message, which shows any extra reports received.
		assertEquals(1, list.size(), list.toString());
		return list.get(0);
	}

	static String catalogs(JObject block)
	{
		JArray ja = block.getArrayForKey("Lines");
		StringBuilder sb = new StringBuilder();
		// Joins catalog numbers with ", ", so two lines give "123-34TT-UVH, KIT-9" and no lines
		// give an empty string.
		for (int n = 0; n < ja.getSize(); n++)
			sb.append(n == 0 ? "" : ", ").append(ja.getObject(n).getStringForKey("CatalogNumber"));
		return sb.toString();
	}

	static int quoteLogs(Fixture f)
	{
		return logs(f.host.getContext().find(CHSC_QUOTE_ATTACHMENTS.class, a -> "P2P_FORECAST.xml".equals(a.getFileName())));
	}

	/** The number of Log entries in a P2P_FORECAST.xml attachment (0 without one). */
	static int logs(List<? extends Attachment> atts)
	{
		// More than one forecast attachment would mean repeat sends created new files instead of
		// appending to one.
		assertTrue(atts.size() <= 1);
		// Counts occurrences of "<Log ": the limit -1 keeps trailing empty parts, so text with two
		// entries splits into 3 pieces and yields 2.
		return atts.isEmpty() ? 0 : new String(atts.get(0).getAttachment()).split("<Log ", -1).length - 1;
	}
}
