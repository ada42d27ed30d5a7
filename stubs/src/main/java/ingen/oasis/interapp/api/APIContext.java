// Stand-in for the host program's API call context (not the real host).
package ingen.oasis.interapp.api;

import istad.chs.UserContext;

/** The context an API request runs in: the user context of the server handling it. */
public class APIContext
{
	private final UserContext context;

	public APIContext(UserContext context)
	{
		this.context = context;
	}

	public UserContext getUserContext()
	{
		return context;
	}
}
