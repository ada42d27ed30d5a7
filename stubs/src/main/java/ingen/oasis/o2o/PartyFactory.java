// Stand-in for the maker's O2O party look-ups (not the real library).
package ingen.oasis.o2o;

import java.sql.SQLException;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

/** Makes O2O parties from host records. */
public class PartyFactory
{
	/**
	 * The manufacturer as a party: the id as given and the host's name for it (null when the
	 * manufacturer is not in the host's data).
	 */
	public Party getManufacturer(UserContext context, String manufacturerID) throws SQLException
	{
		CHSC_MANUFACTURERS mfg = (context == null || manufacturerID == null) ? null
				: CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, manufacturerID);
		return new Party(manufacturerID, mfg == null ? null : mfg.getManufacturerName());
	}
}
