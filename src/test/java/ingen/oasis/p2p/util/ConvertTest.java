/*
 * Tests Convert.getJObjectFromObject, which turns a value or a bean into a JObject keyed by
 * property names. A plain value becomes one key, and null gives an empty object. Outer has one
 * getter for each kind of value checked: text, date, decimal, boolean, int, enum, list, array,
 * nested bean, map and null. Each getter's name, without "get", becomes the key.
 */
package ingen.oasis.p2p.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import norian.json.JObject;

class ConvertTest
{
	public enum Kind { PART }

	/**
	 * A nested bean with one getter; it becomes an inner object under the key "Inner".
	 */
	public static class Inner
	{
		public String getCode() { return "X1"; }
	}

	public static class Outer
	{
		public String getName() { return "Lamp"; }
		public Date getWhen() { return new Date(0); }
		public BigDecimal getPrice() { return new BigDecimal("12.50"); }
		public boolean getActive() { return true; }
		public int getCount() { return 3; }
		public Kind getKind() { return Kind.PART; }
		public List<String> getTags() { return List.of("a", "b"); }
		public int[] getSizes() { return new int[] { 4, 5 }; }
		public Inner getInner() { return new Inner(); }
		public Map<String, String> getMap() { return Map.of("k", "v"); }
		public String getNothing() { return null; }
	}

	@Test
	void simpleValueObjectAndNull() throws Exception
	{
		assertEquals("{\"Qty\":7}", Convert.getJObjectFromObject("Qty", 7).getJSON());
		// A null value adds no key at all.
		assertEquals("{}", Convert.getJObjectFromObject("Qty", null).getJSON());

		JObject jo = Convert.getJObjectFromObject("Outer", new Outer());
		assertEquals("Lamp", jo.getStringForKey("Name"));
		assertEquals(norian.util.DateUtil.getOasisDateTimeStandard(new Date(0)), jo.getStringForKey("When"));
		assertEquals(new BigDecimal("12.50"), jo.getBigDecimalForKey("Price"));
		// A boolean is written as the string "true".
		assertEquals("true", jo.getStringForKey("Active"));
		assertEquals(3, jo.getIntegerForKey("Count"));
		assertEquals("PART", jo.getStringForKey("Kind"));
		// Each list element becomes its own one-key object, named after the property.
		assertEquals("[{\"Tags\":\"a\"},{\"Tags\":\"b\"}]", jo.getArrayForKey("Tags").getJSON());
		assertEquals("[{\"Sizes\":4},{\"Sizes\":5}]", jo.getArrayForKey("Sizes").getJSON());
		assertEquals("{\"Code\":\"X1\"}", jo.getObjectForKey("Inner").getJSON());
		// The Map getter produces no key, and getClass is not turned into a "Class" key.
		assertFalse(jo.hasKey("Map"));
		assertFalse(jo.hasKey("Class"));
		assertEquals(null, jo.getStringForKey("Nothing"));
		// Eleven getters minus the dropped Map give 10 keys, so "Nothing" is present even though
		// its value is null.
		assertEquals(10, jo.getKeys().size());
	}
}
