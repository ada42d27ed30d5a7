/*
 * Runs the price-file upload as the fixture server handles it. A JSON request names a brand, an
 * Update or Replace action, level names and price rows, and the server rewrites that brand's
 * quotes price list. Each test gets its own server on a free port, started before the test and
 * stopped after it. activeList and parts read the resulting list back through the server's
 * context, so the assertions see what the upload saved.
 */
package ingen.oasis.p2p.feature.pricing.fileupload.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ingen.oasis.core.awi.nww.api.APIServer;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import norian.json.JObject;
import norian.json.JSONPost;

/** The price-file upload job as the P2P server runs it, and the rules it rests on. */
class PriceFileUploadTest
{
	/**
	 * Set by start before each test; stop runs after each test, even a failed one, so no server is
	 * left running.
	 */
	APIServer server;

	@BeforeEach
	void start() throws Exception
	{
		// Port 0 lets the system pick a free port, which getURL reports.
		server = APIServer.start(0);
	}

	@AfterEach
	void stop()
	{
		server.stop();
	}

	CHSC_MANUFACTURER_PARTS_LIST activeList() throws Exception
	{
		return CHSC_MANUFACTURER_PARTS_LIST.getQuotesPartsList(server.getContext(),
			CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(server.getContext(), "A-P2-P"), null);
	}

	List<String> parts(CHSC_MANUFACTURER_PARTS_LIST list) throws Exception
	{
		List<String> parts = new ArrayList<String>();
		for (CHSC_MANUFACTURERPARTSLISTDATA part : CHSC_MANUFACTURERPARTSLISTDATA.getParts(server.getContext().getAnyConnection(), list))
			parts.add(part.getPartNumber());
		return parts;
	}

	JObject upload(String body) throws Exception
	{
		// Goes to the handler without an HTTP post, unlike the first test; the body is parsed to
		// JSON first.
		return server.handle(APIServer.PRICE_UPLOAD, new JObject(body));
	}

	@Test
	void exampleUploadOverHttpReplacesTheBrandsPriceList() throws Exception
	{
		// the example client's request, trailing commas included
		String request = "{\"Brand\":\"A-P2-P\",\"Action\":\"Replace\",\"EffectiveEndDays\":1,"
			+ "\"LevelNames\":{\"Low\":\"10% Pricing\",\"Overageable\":\"15% Pricing\",\"P-3\":\"Terr3\"},"
			+ "\"Data\":[{\"PartNumber\":\"123-34TT-UVH\",\"MFGPart\":\"12334TTUVH\",\"P-Low\":144,\"C-Low\":10,"
			+ "\"P-Overageable\":154,\"C-Overageable\":15,\"LeadTime\":\"13:abc\"},],}";
		// Posted over HTTP as a client would, to the P2PMFGPriceUpload ajax action.
		JObject reply = new JSONPost(server.getURL() + "/API?ajax=P2PMFGPriceUpload").post(new JObject(request));

		assertEquals("Success", reply.getStringForKey("Status"));
		// One data row, so the reply reports 1 rows processed.
		assertTrue(reply.getJSON().contains("1 rows processed"), reply.getJSON());
		CHSC_MANUFACTURER_PARTS_LIST list = activeList();
		assertEquals(List.of("123-34TT-UVH"), parts(list));
		// Low maps to level 1 and Overageable to level 2; P-Low and C-Low fill level 1's price and
		// commission, and the Overageable pair fills level 2.
		assertEquals("10% Pricing", list.getLevelName(1));
		assertEquals("15% Pricing", list.getLevelName(2));
		CHSC_MANUFACTURERPARTSLISTDATA part = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(server.getContext().getAnyConnection(), list, "123-34TT-UVH");
		assertEquals(0, part.getPrice(1).compareTo(new java.math.BigDecimal(144)));
		assertEquals(0, part.getCommission(1).compareTo(java.math.BigDecimal.TEN));
		assertEquals(0, part.getPrice(2).compareTo(new java.math.BigDecimal(154)));
		assertEquals(0, part.getCommission(2).compareTo(new java.math.BigDecimal(15)));
		// The LeadTime text is stored unchanged in LeadTimeT.
		assertEquals("13:abc", part.getString("LeadTimeT"));
		long day = 24L * 3600 * 1000;
		// EffectiveEndDays 1 puts the list end one day from now; the check allows a minute either
		// way.
		assertTrue(Math.abs(list.getEffectiveEnd().getTime() - new Date().getTime() - day) < 60000);
	}

	@Test
	void updateKeepsUnnamedPartsAndReplaceStartsANewList() throws Exception
	{
		CHSC_MANUFACTURER_PARTS_LIST before = activeList();
		List<String> seeded = parts(before);
		// Shared tail of both requests: one level name and one new part, so only the action
		// differs.
		String row = ",\"LevelNames\":{\"Low\":\"Distributor\"},\"Data\":[{\"PartNumber\":\"999-NEW\",\"P-Low\":5,\"C-Low\":1}]}";

		assertEquals("Success", upload("{\"Brand\":\"A-P2-P\",\"Action\":\"Update\"" + row).getStringForKey("Status"));
		// Update keeps the same list ID and appends the new part after the seeded ones.
		assertEquals(before.getListID(), activeList().getListID());
		List<String> expected = new ArrayList<String>(seeded);
		expected.add("999-NEW");
		assertEquals(expected, parts(activeList()));

		assertEquals("Success", upload("{\"Brand\":\"A-P2-P\",\"Action\":\"Replace\"" + row).getStringForKey("Status"));
		// Replace makes a list with a new ID that holds only the uploaded part, and the old list
		// is deleted.
		assertTrue(activeList().getListID() != before.getListID());
		assertEquals(List.of("999-NEW"), parts(activeList()));
		assertTrue(server.getContext().find(CHSC_MANUFACTURER_PARTS_LIST.class, "ListID", before.getListID()).isEmpty());
	}

	@Test
	void badRequestsFailWithTheirMessageAndChangeNothing() throws Exception
	{
		CHSC_MANUFACTURER_PARTS_LIST before = activeList();
		List<String> seeded = parts(before);
		String levels = "\"LevelNames\":{\"Low\":\"L\"}";
		String data = "\"Data\":[{\"PartNumber\":\"1\",\"P-Low\":5,\"C-Low\":1}]";
		// Each case pairs a request with text that its failure Information must contain, and each
		// breaks one rule: no Brand, an unknown brand, an unrecognized Action, no LevelNames, no
		// Data, or a row without prices.
		String[][] cases = {
			{ "{\"Action\":\"Update\"," + levels + "," + data + "}", "'Brand' is a required parameter" },
			{ "{\"Brand\":\"NOPE\",\"Action\":\"Update\"," + levels + "," + data + "}", "No valid mfg entry found for NOPE" },
			{ "{\"Brand\":\"A-P2-P\",\"Action\":\"Merge\"," + levels + "," + data + "}", "'Action' with a choice" },
			{ "{\"Brand\":\"A-P2-P\",\"Action\":\"Update\"," + data + "}", "'LevelNames' is a required parameter" },
			{ "{\"Brand\":\"A-P2-P\",\"Action\":\"Update\"," + levels + "}", "'Data[]' array is a required parameter" },
			{ "{\"Brand\":\"A-P2-P\",\"Action\":\"Update\"," + levels + ",\"Data\":[{\"PartNumber\":\"1\",\"Description\":\"x\"}]}", "No pricing data found" } };
		for (String[] c : cases)
		{
			JObject reply = upload(c[0]);
			assertEquals("Failure", reply.getStringForKey("Status"), c[0]);
			assertTrue(reply.getArrayForKey("Information").getJSON().contains(c[1]), reply.getJSON());
			// After every failure the active list and its parts are unchanged, so a bad request
			// writes nothing.
			assertEquals(before.getListID(), activeList().getListID());
			assertEquals(seeded, parts(activeList()));
		}
	}
}
