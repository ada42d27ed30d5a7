// Stand-in for the maker's JSON-over-HTTP client (not the real library).
package norian.json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** POSTs a JObject as JSON text to a URL and reads the reply as a JObject. */
public class JSONPost
{
	final String url;

	public JSONPost(String url)
	{
		this.url = url;
	}

	/** Throws IOException on a connection failure, a non-2xx status or a reply that is not a JSON object. */
	public JObject post(JObject request) throws IOException
	{
		byte[] body = (request == null ? "{}" : request.getJSON()).getBytes(StandardCharsets.UTF_8);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(60000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			conn.setRequestProperty("Accept", "application/json");
			conn.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = conn.getOutputStream())
			{
				out.write(body);
			}
			int nStatus = conn.getResponseCode();
			if (nStatus < 200 || nStatus > 299)
			{
				String strError = read(conn.getErrorStream());
				throw new IOException("HTTP " + nStatus + " from " + url + (strError.isEmpty() ? "" : ": " + strError));
			}
			String strReply = read(conn.getInputStream());
			try
			{
				return new JObject(strReply);
			}
			catch (RuntimeException ex)
			{
				throw new IOException("Reply from " + url + " is not a JSON object: " + strReply, ex);
			}
		}
		finally
		{
			conn.disconnect();
		}
	}

	static String read(InputStream in) throws IOException
	{
		if (in == null)
		{
			return "";
		}
		try (InputStream is = in)
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			is.transferTo(bos);
			return bos.toString(StandardCharsets.UTF_8);
		}
	}
}
