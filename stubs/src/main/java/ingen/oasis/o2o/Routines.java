// Stand-in for the maker's O2O entry points (not the real library).
package ingen.oasis.o2o;

import ingen.oasis.o2o.data.DocumentFactory;

/** Hands out the O2O factories. */
public class Routines
{
	static final DocumentFactory DOCUMENT_FACTORY = new DocumentFactory();
	static final PartyFactory PARTY_FACTORY = new PartyFactory();

	public static DocumentFactory getDocumentFactory()
	{
		return DOCUMENT_FACTORY;
	}

	public static PartyFactory getPartyFactory()
	{
		return PARTY_FACTORY;
	}
}
