/*
 * Drives the P2P configurator feature end to end against the fixture server. Configuring a catalog
 * returns its parts, while an unknown catalog or a session closed early returns null, and a saved
 * transaction state finds its session again. Each test opens its own Fixture in
 * try-with-resources, so the server is stopped and windows are disposed afterwards. Parts are
 * compared through describe, which flattens a part into one line matched against CFG_100.
 */
package ingen.oasis.p2p.feature.configurator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import ingen.oasis.configurator.cmq.Configurator;
import ingen.oasis.interapp.plu.IConfiguratorTransaction;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.p2p.Dialogs;
import ingen.oasis.p2p.Fixture;
import ingen.oasis.quotes2.QuoteTransactionSetRow;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import istad.chs.UserContext;
import istad.chs.supervisor.Specialization;
import norian.json.JObject;

/** The configurator job: configure a catalog of brand A-P2-P online and get its parts back. */
class ConfiguratorTest
{
	/** Brand, number, description, type, Low price/commission, Overageable price/commission/split. */
	static String describe(ingen.oasis.interapp.plu.Part configured) throws Exception
	{
		// The cast to this package's Part throws ClassCastException for any other implementation,
		// rather than reporting a mismatch.
		Part part = (Part) configured;
		return part.getManufacturerID() + " " + part.getPartNumber() + " " + part.getDescription() + " " + part.getType()
			+ " " + part.getBasePrice() + "/" + part.getBaseCommission()
			+ " " + part.getOverageablePrice() + "/" + part.getOverageableCommission() + "/" + part.getOverageSplit();
	}

	/**
	 * Expected lines in returned order; null fields print as "null" through string concatenation,
	 * so the kit line's three overage values read null/null/null.
	 */
	static final String[] CFG_100 = {
		"ACME CFG-100-4FT-40K Configured linear pendant, 4 ft, 4000K A1 120.00/10 150.00/12/50",
		"ACME CFG-100-MK Pendant mounting kit A1 15.50/10 null/null/null" };

	static void assertParts(ingen.oasis.interapp.plu.Part[] parts) throws Exception
	{
		// Comparing lengths first gives a clear failure before the loop indexes past either array.
		assertEquals(CFG_100.length, parts.length);
		for (int n = 0; n < parts.length; n++)
			assertEquals(CFG_100[n], describe(parts[n]));
	}

	@Test
	void configureReturnsTheConfiguredPartsAndNoneForAnUnknownCatalog() throws Exception
	{
		try (Fixture fx = new Fixture())
		{
			assertParts(fx.host.configurator("ACME", "CFG-100"));
			// An unknown catalog yields null, not an empty array.
			assertNull(fx.host.configurator("ACME", "NO-SUCH-CFG"));
		}
	}

	@Test
	void configureEndsWhenTheUserClosesTheSessionWithoutFinishing() throws Exception
	{
		try (Fixture fx = new Fixture())
		{
			PrintStream out = System.out;
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			// Standard out is captured because the session URL is printed there; autoflush on the
			// PrintStream makes printed lines visible to the polling below.
			System.setOut(new PrintStream(printed, true));
			FutureTask<ingen.oasis.interapp.plu.Part[]> configure =
				new FutureTask<>(() -> fx.host.configurator("ACME", "CFG-100"));
			try
			{
				// The configure call waits for the session to end, so it runs on a daemon thread
				// that cannot keep the JVM alive if the test fails.
				Thread t = new Thread(configure);
				t.setDaemon(true);
				t.start();
				// The session URL is opened at once; the user closes the session before finishing.
				assertTrue(Dialogs.waitFor(() -> printed.toString().contains("session=")));
				// Takes the text after the first "session=" up to the next whitespace; for output
				// "...?session=abc123 done" the id is abc123.
				String id = printed.toString().split("session=")[1].trim().split("\\s")[0];
				Configurator.getInstance().getSession(id).close();
				// get waits at most 20 s; a TimeoutException fails the test instead of hanging it.
				assertNull(configure.get(20, TimeUnit.SECONDS));
			}
			finally
			{
				// Restoring System.out in finally keeps later output visible even when an
				// assertion fails.
				System.setOut(out);
			}
		}
	}

	@Test
	void transactionStateFindsTheSessionAgain() throws Exception
	{
		try (Fixture fx = new Fixture())
		{
			UserContext ctx = fx.host.getContext();
			// Quote 5001's first transaction row is given part number CFG-100 so the new
			// transaction configures that catalog.
			IQuoteTransactionSetRow row = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, ctx, ctx.getDBID(), 5001).getRows().get(0);
			((QuoteTransactionSetRow) row).getQuoteLine().set("PartNumber", "CFG-100");
			ingen.oasis.configurator.interapp.Specialization cfg = Specialization.getRegistered("P2P").getFeatures(ingen.oasis.configurator.interapp.Specialization.class).get(0);

			// The state JSON must carry the SessionID and URL that a later transaction uses to
			// reattach.
			JObject state = cfg.getNewConfiguratorTransaction(ctx, row, null).getStateJSON();
			assertNotNull(state.getStringForKey("SessionID"));
			// A second transaction is built only from the brand, the saved JSON and the URL, then
			// given the state, and must return the same parts as the first session.
			IConfiguratorTransaction again = cfg.getConfiguratorTransaction(ctx, "ACME", state.getJSON(), state.getStringForKey("URL"));
			again.setState(state);
			assertParts(again.getConfiguredPart());
		}
	}
}
