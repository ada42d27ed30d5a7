/*
 * Prices ACME catalogs through the example host and inspects what lands in the local quotes price
 * list: part fields, three price levels with their commissions, the distributor's customer price
 * and its end date. lastOutcome reads the last call recorded by Statistics, which tells whether a
 * request was answered by the server (SUCCESS) or produced nothing (NO_DATA). The tests also cover
 * wildcard searches, requests that are too short or disabled, and a server reply without end
 * dates.
 */
package ingen.oasis.p2p.feature.pricing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ingen.oasis.core.connectivity.CallTracker;
import ingen.oasis.core.connectivity.Statistics;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.p2p.Fixture;
import ingen.oasis.p2p.supervisor.configuration.ManufacturerSettings;
import ingen.oasis.p2p.supervisor.configuration.ManufacturerSettingsFactory;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.Specialization;
import istad.sql.Database;

/** The pricing job: a catalog number entered against ACME's quotes price list, priced from P2P. */
class PricingTest
{
	static final String PART = "123-34TT-UVH";
	static final String ACCOUNT = "DIST-1001";

	static CHSC_MANUFACTURER_PARTS_LIST list(PriceListContext plc) throws Exception
	{
		// The list is looked up fresh on each call, through the context and manufacturer that the
		// price request returned.
		return CHSC_MANUFACTURER_PARTS_LIST.getQuotesPartsList(plc.getContext(), plc.getManufacturer(), null);
	}

	static CHSC_MANUFACTURERPARTSLISTDATA part(PriceListContext plc, String number) throws Exception
	{
		return CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(plc.getContext().getAnyConnection(), list(plc), number);
	}

	static List<String> parts(PriceListContext plc) throws Exception
	{
		List<String> parts = new ArrayList<String>();
		for (CHSC_MANUFACTURERPARTSLISTDATA part : CHSC_MANUFACTURERPARTSLISTDATA.getParts(plc.getContext().getAnyConnection(), list(plc)))
			parts.add(part.getPartNumber());
		return parts;
	}

	static String lastOutcome()
	{
		return Statistics.getInstance().getLastCall().getOutcome();
	}

	@Test
	void priceWritesThePartItsLevelsAndTheDistributorsPriceAndAsksOncePerCatalog() throws Exception
	{
		try (Fixture fx = new Fixture())
		{
			PriceListContext plc = fx.host.price("ACME", PART);
			assertEquals(CallTracker.SUCCESS, lastOutcome());
			CHSC_MANUFACTURER_PARTS_LIST list = list(plc);
			// Level names come from the server in order 1 to 3.
			assertEquals(List.of("Low Price", "High Price", "Contractor"), List.of(list.getLevelName(1), list.getLevelName(2), list.getLevelName(3)));

			CHSC_MANUFACTURERPARTSLISTDATA part = part(plc, PART);
			assertEquals("4ft LED strip 3000K", part.getString("Description"));
			assertEquals("12334TTUVH", part.getString("MFGPartNumber"));
			assertEquals("2 weeks", part.getString("LeadTime"));
			assertEquals(0, new BigDecimal("170").compareTo(part.getBigDecimal("BookPrice")));
			// Each entry is price/commission for one level; stripTrailingZeros turns 140.00 into
			// 140 so the text compares regardless of scale.
			String[] expected = { "140/10", "160/12", "150/9" };
			for (int level = 1; level <= 3; level++)
				assertEquals(expected[level - 1], part.getPrice(level).stripTrailingZeros().toPlainString() + "/" + part.getCommission(level));
			assertEquals(0, new BigDecimal("50").compareTo(part.getBigDecimal("OverageSplit")));
			// EffectiveEnd must lie more than 300 days ahead; 300L keeps 300 × 86400000 =
			// 25,920,000,000 in long arithmetic, beyond the int range.
			assertTrue(part.getDate("EffectiveEnd").after(new java.util.Date(System.currentTimeMillis() + 300L * 86400000)));
			assertEquals(0, new BigDecimal("130").compareTo(part.getCustomerPrice(ACCOUNT)));
			assertEquals(0, new BigDecimal("8").compareTo(part.getCustomerCommission(ACCOUNT)));
			// The customer price ends on the same date as the part.
			assertEquals(part.getDate("EffectiveEnd"), part.getCustomerEnd(ACCOUNT));

			// the second request for the catalog (any case) must not reach the server
			fx.server.stop();
			// With the server stopped, NO_DATA rather than a failure shows the lowercase catalog
			// matched the one already priced.
			fx.host.price("ACME", PART.toLowerCase());
			assertEquals(CallTracker.NO_DATA, lastOutcome());
		}
	}

	@Test
	void percentSearchCreatesOnlyTheMissingPartsWithTheirNumber() throws Exception
	{
		try (Fixture fx = new Fixture())
		{
			fx.host.price("ACME", PART);
			// A trailing % asks for every catalog starting with 123.
			PriceListContext plc = fx.host.price("ACME", "123%");
			assertEquals(CallTracker.SUCCESS, lastOutcome());
			// The part priced earlier keeps its place and data, and the two new parts follow it.
			assertEquals(List.of(PART, "123-10AB-XYZ", "123-22CD-LMN"), parts(plc));
			assertEquals("4ft LED strip 3000K", part(plc, PART).getString("Description"));
			CHSC_MANUFACTURERPARTSLISTDATA created = part(plc, "123-10AB-XYZ");
			// Parts created by the search hold only their number: no description and no level
			// price.
			assertNull(created.getString("Description"));
			assertNull(created.getPrice(1));
		}
	}

	@Test
	void asksNothingForAShortCatalogOrWhenPricingIsNotSelected() throws Exception
	{
		try (Fixture fx = new Fixture())
		{
			// A two-character catalog gets no data, and nothing is written to the list.
			PriceListContext plc = fx.host.price("ACME", "12");
			assertEquals(CallTracker.NO_DATA, lastOutcome());
			assertEquals(List.of(), parts(plc));

			UserContext ctx = plc.getContext();
			ManufacturerSettings ms = ManufacturerSettingsFactory.getInstance().getSettings(ctx, plc.getManufacturer());
			// Turning pricing off in the saved manufacturer settings makes the feature report the
			// list as not synchronized.
			ms.setPricingServiceSelected(false);
			ms.save(ctx);
			ingen.oasis.interapp.plu.Specialization plu = Specialization.getRegistered("P2P").getFeatures(ingen.oasis.interapp.plu.Specialization.class).get(0);
			assertFalse(plu.isSynchronized(plc));
			// Counting recorded calls before and after shows the second price made no call at all,
			// which the outcome alone could not show.
			int calls = Statistics.getInstance().getCalls().size();
			fx.host.price("ACME", PART);
			assertEquals(calls, Statistics.getInstance().getCalls().size());
			assertEquals(List.of(), parts(plc));
		}
	}

	@Test
	void customerPriceWithoutAnEndFromTheServerEndsInSevenDays() throws Exception
	{
		try (Fixture fx = new Fixture())
		{
			Database db = fx.server.getDatabase();
			// Clearing EffectiveEnd on every server list, and the customer end for this account,
			// leaves the server no end date to send.
			for (CHSC_MANUFACTURER_PARTS_LIST list : db.find(CHSC_MANUFACTURER_PARTS_LIST.class, l -> true))
			{
				list.set("EffectiveEnd", null);
				db.save(list);
			}
			CHSC_MANUFACTURERPARTSLISTDATA onServer = db.find(CHSC_MANUFACTURERPARTSLISTDATA.class, "PartNumber", PART).get(0);
			onServer.set("CustomerEnd:" + ACCOUNT, null);
			db.save(onServer);

			// Captured before pricing so the computed end can be bounded on both sides.
			long before = System.currentTimeMillis();
			CHSC_MANUFACTURERPARTSLISTDATA part = part(fx.host.price("ACME", PART), PART);
			assertEquals(0, new BigDecimal("130").compareTo(part.getCustomerPrice(ACCOUNT)));
			// Subtracting seven days of milliseconds must leave a time between the start of the
			// call and now, with 1 s of slack either way.
			long end = part.getCustomerEnd(ACCOUNT).getTime() - 7L * 86400000;
			assertTrue(end >= before - 1000 && end <= System.currentTimeMillis() + 1000, part.getCustomerEnd(ACCOUNT).toString());
		}
	}
}
