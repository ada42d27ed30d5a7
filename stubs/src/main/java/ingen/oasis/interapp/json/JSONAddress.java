// Stand-in for the host program's JSON address helper (not the real host).
package ingen.oasis.interapp.json;

import java.sql.SQLException;

import istad.sql.DBObject;
import norian.json.JObject;

/** Builds a JSON address block from a record with address fields (a territory or a manufacturer). */
public class JSONAddress
{
	public static enum AddressType
	{
		MAIL, SHIP, BILL
	}

	/**
	 * A JObject with name, line1, line2, city, state, zip and country read from the record's
	 * fields Name (else ManufacturerName or TerritoryName), Line1, Line2, City, State, Zip and
	 * Country. The records here keep one address, so every type reads the same fields. A null
	 * record gives an empty object.
	 */
	public static JObject getAddressAsJObject(DBObject record, AddressType type) throws SQLException
	{
		JObject jo = new JObject();
		if (record == null)
			return jo;
		String name = record.getString("Name");
		if (name == null)
			name = record.getString("ManufacturerName");
		if (name == null)
			name = record.getString("TerritoryName");
		jo.set("name", name);
		jo.set("line1", record.getString("Line1"));
		jo.set("line2", record.getString("Line2"));
		jo.set("city", record.getString("City"));
		jo.set("state", record.getString("State"));
		jo.set("zip", record.getString("Zip"));
		jo.set("country", record.getString("Country"));
		return jo;
	}
}
