/*
 * Tests StageScreenSetting.get, which parses the P2P_RFQ_STAGE_SCREEN_SETTINGS array into typed
 * settings, and getJSON, which writes them back. JSON mixes known types, a lower-case type, an
 * entry with no type and two types that get drops. The tests check each parsed type's values and
 * defaults, the empty result for "None" or a missing key, and a stable round trip through getJSON.
 */
package ingen.oasis.p2p.supervisor.stagescreensettings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import norian.json.JObject;

class StageScreenSettingTest
{
	/**
	 * Nine entries. TSET_FIELD and STATIC_CLASS are dropped, "decimal" in lower case still parses
	 * as a decimal, and the entry with no type becomes a text setting.
	 */
	static final String JSON = "{\"P2P_RFQ_STAGE_SCREEN_SETTINGS\":["
		+ "{\"type\":\"DECIMAL\",\"label\":\"Cost\",\"length\":12,\"decimal_places\":4},"
		+ "{\"type\":\"decimal\"},"
		+ "{\"type\":\"INTEGER\",\"label\":\"Qty\"},"
		+ "{\"label\":\"Note\",\"length\":40},"
		+ "{\"type\":\"TSET_FIELD\",\"label\":\"T\"},"
		+ "{\"type\":\"DATE\",\"label\":\"Due\",\"include_time\":true},"
		+ "{\"type\":\"STATIC_CLASS\",\"label\":\"S\"},"
		+ "{\"type\":\"BOOLEAN\",\"label\":\"Rush\"},"
		+ "{\"type\":\"SELECTION\",\"label\":\"Ship\",\"options\":[{\"option\":\"Air\"},{\"option\":\"Ground\"}]}]}";

	@Test
	void getParsesEachTypeWithDefaultsAndDropsTheOthers() throws Exception
	{
		List<StageScreenSetting> list = StageScreenSetting.get(JSON);
		// Nine entries minus the two dropped types leave 7, with the remaining ones shifted up in
		// order.
		assertEquals(7, list.size());
		DecimalStageScreenSetting dec = (DecimalStageScreenSetting) list.get(0);
		assertEquals(List.of("Cost", 12, 4), List.of(dec.getLabel(), dec.getLength(), dec.getDecimalPlaces()));
		dec = (DecimalStageScreenSetting) list.get(1);
		// A decimal with only a type gets the defaults: label "TBD", length 10 and 2 decimal
		// places.
		assertEquals(List.of("TBD", 10, 2), List.of(dec.getLabel(), dec.getLength(), dec.getDecimalPlaces()));
		assertEquals(10, ((IntegerStageScreenSetting) list.get(2)).getLength());
		TextStageScreenSetting text = (TextStageScreenSetting) list.get(3);
		assertEquals(List.of("Note", 40), List.of(text.getLabel(), text.getLength()));
		assertTrue(((DateStageScreenSetting) list.get(4)).includeTime());
		assertEquals("Rush", ((BooleanStageScreenSetting) list.get(5)).getLabel());
		assertEquals(List.of("Air", "Ground"), ((SelectionStageScreenSetting) list.get(6)).getChoices());
	}

	@Test
	void noneOrNoKeyGivesAnEmptyList() throws Exception
	{
		// The string "None" in place of the array gives an empty list, as does an object without
		// the key.
		assertEquals(List.of(), StageScreenSetting.get("{\"P2P_RFQ_STAGE_SCREEN_SETTINGS\":\"None\"}"));
		assertEquals(List.of(), StageScreenSetting.get("{}"));
	}

	@Test
	void getJSONWritesVersionAndTheListBackReadably() throws Exception
	{
		List<StageScreenSetting> list = StageScreenSetting.get(JSON);
		String json = StageScreenSetting.getJSON(list);
		// getJSON adds a Version key of "1.2" beside the list.
		assertEquals("1.2", new JObject(json).getStringForKey("Version"));
		// Parsing the written JSON and writing it again must give the same text, so the output is
		// a fixed point of the round trip.
		assertEquals(StageScreenSetting.getJSON(StageScreenSetting.get(json)), json);
		assertEquals(List.of("Air", "Ground"), ((SelectionStageScreenSetting) StageScreenSetting.get(json).get(6)).getChoices());
	}
}
