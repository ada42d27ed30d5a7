// Stand-in for the host program's price list feature base (not the real host).
package ingen.oasis.interapp.plu;

/**
 * Base of a plug-in's price list feature (price look-ups from the manufacturer). The host sets the
 * manufacturer with setManufacturerID before it calls a hook; every hook does nothing here.
 */
public class Specialization extends istad.chs.supervisor.Feature
{

	public Specialization()
	{
	}

	/** Records the feature under its plug-in supervisor. */
	public static void add(istad.chs.supervisor.Specialization owner, Specialization feature)
	{
		istad.chs.supervisor.Specialization.addFeature(owner, feature);
	}


	/** Whether the price list of the context is kept up to date by this feature. */
	public boolean isSynchronized(PriceListContext plc)
	{
		return false;
	}

	/** Whether the feature works under the newer (O4) host. */
	public boolean isO4Ready()
	{
		return false;
	}

	/** Brings the pricing of a catalog number into the context's price list; true when it did. */
	public boolean updatePricing(PriceListContext plc, String catalog)
	{
		return false;
	}
}
