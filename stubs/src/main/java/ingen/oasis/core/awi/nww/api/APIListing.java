// Stand-in for the P2P server's API handler base (not the real server).
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * One API the server offers: the server hands each request's JSON to process and sends back the
 * JSON it returns.
 */
public class APIListing
{
	public APIListing()
	{
	}

	/** Handles one request (jRequest) and fills the response; by default returns it unchanged. */
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		return jResponse;
	}
}
