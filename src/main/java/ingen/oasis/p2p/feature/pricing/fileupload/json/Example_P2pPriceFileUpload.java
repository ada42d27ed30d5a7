/*
 * Posts a sample JSON price upload to the P2P price-upload endpoint and prints the server's reply
 * to standard output. main builds the request body as a string and prints it, then sends its UTF-8
 * bytes as the POST body with a matching Content-Length and copies the response to standard output
 * in 1 KB chunks. Any exception goes to the Debug logger instead of being thrown.
 */
package ingen.oasis.p2p.feature.pricing.fileupload.json;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import norian.util.Debug;

public class Example_P2pPriceFileUpload
{
	
	public static void main(String[] args) throws Exception
	{
		try
		{
			URL url = new URL("http://localhost:8080/P2P/API?ajax=P2PMFGPriceUpload");  // P2P 

			HttpURLConnection huc = (HttpURLConnection) url.openConnection();

			huc.setDoOutput(true);
			huc.setRequestMethod("POST");
	        huc.setUseCaches( false );	

	        // The body holds the Login block, the required Brand, Action and LevelNames keys, and
	        // Data rows whose P- and C- keys pair a price with a commission for each named level.
	        String strRequest = 
				"{\n"+
				"  \"Login\":\n"+
				"  {\n"+
				"    \"EMail\": \"user@vendor.example\",\n"+
				"    \"Password\": \"<password>\"\n"+
				"  },\n"+
				/*
				// Key Include Fields for MFGPartsListData
				PARTNUMBER 		varchar(50),     // REQUIRED
				DESCRIPTION 	text,
				MFGPART 		varchar(50),
				LEADTIME 		varchar(50),
				UNITQUANTITY 	int,
				PARTQUANTITY 	int,
				MFGWAREHOUSE 	varchar(50),
				*/
				"  \"Brand\":\"A-P2-P\",\n"+	// REQUIRED
				"  \"Action\":\"Replace\",\n"+	// REQUIRED, Choices are "Replace" or "Update"
				"  \"EffectiveEndDays\":1,\n"+
				"  \"LevelNames\":{\"Low\":\"10% Pricing\",\"Overageable\":\"15% Pricing\",\"P-3\":\"Terr3\"},\n"+
					// REQUIRED
				"  \"Data\":[\n"+	// as many column & value rows as you find necessary to send
				"  {\"PartNumber\":\"123-34TT-UVH\",\"MFGPart\":\"12334TTUVH\",\"P-Low\":144,\"C-Low\":10,\"P-Overageable\":154,\"C-Overageable\":15,\"LeadTime\":\"13:abc\"},\n"+
				"],\n"+
				"}";
				
			System.out.println(strRequest);
			
			byte[] bytesW = strRequest.getBytes( StandardCharsets.UTF_8 );
			// The length comes from the encoded bytes, not the string, because multi-byte UTF-8
			// characters make the two counts differ.
			huc.setRequestProperty("Content-Length", "" + bytesW.length);
	        huc.connect();
	        
		    try(DataOutputStream wr = new DataOutputStream(huc.getOutputStream()))
		    {
		        wr.write( bytesW );
		        wr.flush();
		    }

			try (InputStream is = huc.getInputStream())
			{
				byte[ ] bytes = new byte[ 1024 ];
			
				// read returns -1 at end of stream, which ends the loop.
				for( int nRead = is.read( bytes ); nRead > 0; nRead = is.read( bytes ) )
				{
					System.out.write( bytes, 0, nRead );
				}
			}

		}
		catch( Exception ex )
		{
			Debug.getInstance().log( ex );
		}
	}
}
