// Stand-in for the host program's price list part interface (not the real host).
package ingen.oasis.interapp.plu;

import java.math.BigDecimal;

/** A priced part (here: one configured by the online configurator); only what the host prints. */
public interface Part
{
	String getManufacturerID();

	String getPartNumber();

	String getDescription();

	/** The fixture type. */
	String getType();

	BigDecimal getBasePrice();

	BigDecimal getBookPrice();
}
