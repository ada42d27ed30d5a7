/*
 * Checks that an Identity survives a JSON round trip unchanged and counts as valid only once its
 * session id is positive.
 */
package ingen.oasis.p2p.feature.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import norian.json.JObject;

class IdentityTest
{
	@Test
	void jsonRoundTrip()
	{
		String json = "{\"DBID\":\"OASIS\",\"Host\":\"h\",\"User\":\"jsmith\",\"ClientPassKey\":\"c\",\"ServerPassKey\":\"s\",\"SessionID\":42}";
		// Comparing exact JSON text also checks that key order and the numeric SessionID survive.
		assertEquals(json, new Identity(new JObject(json)).getJSON().getJSON());
	}

	@Test
	void validOnlyWithSessionIDAboveZero()
	{
		// An empty object leaves the session id unset, which isValid rejects until it is set to 1.
		Identity id = new Identity(new JObject("{}"));
		assertFalse(id.isValid());
		id.setSessionID(1);
		assertTrue(id.isValid());
	}
}
