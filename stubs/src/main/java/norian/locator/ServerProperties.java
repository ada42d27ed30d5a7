// Stand-in for the maker's server locator entry (not the real library).
package norian.locator;

/** Where one named server is. */
public class ServerProperties
{
	final String name;
	final String url;

	public ServerProperties(String name, String url)
	{
		this.name = name;
		this.url = url;
	}

	public String getURL()
	{
		return url;
	}

	@Override
	public String toString()
	{
		return name + "=" + url;
	}
}
