/*
 * Checks that booting the P2P module registers one supervisor specialization per boot call, named
 * P2P, each carrying the expected feature classes for each feature interface. The registry is
 * static and shared, so it is cleared first; two boot calls, one with a real boot sequence and one
 * with null, must leave exactly two entries.
 */
package ingen.oasis.p2p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import istad.chs.supervisor.Specialization;

/** The start job: each boot sequence registers the P2P supervisor and, through it, its features. */
class BootTest
{
	@Test
	void eachBootSequenceRegistersTheSupervisorAndItsFeatures()
	{
		// The registry outlives single tests in the same JVM; without clearing it, earlier
		// registrations would change the count of 2 checked below.
		Specialization.clearRegistered();
		new Boot().registerFeatures(new ingen.oasis.core.BootSequence());
		// A null boot sequence still registers a supervisor, as the size check of 2 shows.
		new Boot().registerFeatures((ingen.oasis.core.awi.IBootSequence) null);

		List<Specialization> registered = Specialization.getRegistered();
		assertEquals(2, registered.size());
		for (Specialization sup : registered)
		{
			assertEquals("P2P", sup.getName());
			assertEquals(List.of(ingen.oasis.p2p.feature.forecast.quotes.send.Specialization.class),
				sup.getFeatures(istad.chs.quotes.Specialization.class).stream().map(Object::getClass).toList());
			// List equality also checks order: the forecast orders feature must come before the
			// order feature.
			assertEquals(List.of(ingen.oasis.p2p.feature.forecast.orders.send.Specialization.class, ingen.oasis.p2p.feature.order.Specialization.class),
				sup.getFeatures(istad.chs.orders.Specialization.class).stream().map(Object::getClass).toList());
			assertEquals(List.of(ingen.oasis.p2p.feature.pricing.Specialization_PLU.class),
				sup.getFeatures(ingen.oasis.interapp.plu.Specialization.class).stream().map(Object::getClass).toList());
			assertEquals(List.of(ingen.oasis.p2p.feature.configurator.Specialization.class),
				sup.getFeatures(ingen.oasis.configurator.interapp.Specialization.class).stream().map(Object::getClass).toList());
		}
		assertNotNull(Specialization.getRegistered("P2P"));
	}
}
