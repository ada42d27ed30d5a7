// Stand-in for the maker's O2O trading party (not the real library).
package ingen.oasis.o2o;

/** A party to an O2O document: an id (e.g. a manufacturer id) and a name. */
public class Party
{
	private final String id;
	private final String name;

	public Party(String id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public String getID()
	{
		return id;
	}

	/** May be null when the party is not known by name. */
	public String getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return name == null ? String.valueOf(id) : id + " (" + name + ")";
	}
}
