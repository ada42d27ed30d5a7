/*
 * Resolves a manufacturer's P2P service and talks to it through signed JSON posts. The constructor
 * loads the manufacturer settings and asks the locator for a server named from the settings'
 * locator endpoint. callService wraps any payload in an envelope that carries an encrypted token,
 * a time, the API name and the payload, then posts it to the located URL. refreshAuthorizations
 * uses that call to fetch the service options and copies four per-service authorized flags into
 * the settings before saving them. Every call reads and changes the same ManufacturerSettings
 * instance, which save() persists.
 */
package ingen.oasis.p2p.feature.connection;

import ingen.oasis.configurator.cmq.Configurator;
import ingen.oasis.p2p.API_KEYS;
import ingen.oasis.p2p.supervisor.configuration.ManufacturerSettings;
import ingen.oasis.p2p.supervisor.configuration.ManufacturerSettingsFactory;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.awt.Component;

import norian.json.JObject;
import norian.json.JSONPost;
import norian.locator.Locator;
import norian.locator.ServerProperties;
import norian.swing.Message;
import norian.util.BasicTableEncryption;
import norian.util.NString;

//*******************************************************************************************
public class Connection2 {
    /**
     * Suffix added to the located service URL for every post made by callService.
     */
    private static final String AJAX = "/API?ajax=P2PHandler";
    
    /**
     * One cipher instance shared by all connections; callService uses it to encrypt the token
     * before it goes into the envelope.
     */
    public static final BasicTableEncryption BTE = new BasicTableEncryption(42);

    /**
     * Settings loaded once in the constructor; the refresh methods change them in memory, and they
     * persist only through ms.save.
     */
    ManufacturerSettings ms;
    /**
     * Stays null when the locator endpoint is blank or no server is found, which makes
     * haveServiceEndpoint return false.
     */
    String strP2PURL;
    /**
     * Kept so that callService can open a short transaction for the token's database ID and time.
     */
    UserContext context;
    
    public Connection2(UserContext context, CHSC_MANUFACTURERS mfg) throws Exception {        
        ms = ManufacturerSettingsFactory.getInstance().getSettings(context, mfg);
        this.context = context;
        String strCompany = ms.getP2PLocatorEndpoint();
        // With a blank endpoint no lookup happens and strP2PURL stays null, but the settings are
        // still loaded and available.
        if (!NString.isBlank(strCompany)) {
            // The server name is the endpoint plus a fixed suffix, for example "X" is looked up as
            // "X_P2P_Service".
            ServerProperties serverP2P = Locator.getInstance().locateServer(strCompany + "_P2P_Service");
            if (serverP2P != null) {
                strP2PURL = serverP2P.getURL();
            }
        }
    }
    
    /**
     * The context parameter is used instead of the field for the DB time, the save and the commit;
     * cmp may be null, which suppresses both error dialogs.
     */
    public void refreshAuthorizations(UserContext context, Component cmp) throws Exception {
        if (haveServiceEndpoint()) {
            // Sends an empty payload; callService adds p2pBrand to it before posting.
            JObject joResponse = callService(API_KEYS.P2P_OPTIONS, new JObject());
            JObject joP2POptions = joResponse.getObjectForKey("p2pOptions");
            // A response with no "p2pOptions" object counts as a failure, and its "errorMessage"
            // text is shown to the user.
            if (joP2POptions != null) {
                ms.setLastSettingsUpdateDate(context.getDBTime());

                JObject joPricing = joP2POptions.getObjectAtPath("pricing");
                // An absent section counts as not authorized, so each of the four flags is set on
                // every successful refresh.
                ms.setPricingServiceAuthorized(joPricing != null && joPricing.getBooleanForKey("authorized"));

                JObject joRFQ = joP2POptions.getObjectAtPath("rfq");
                ms.setRFQServiceAuthorized(joRFQ != null && joRFQ.getBooleanForKey("authorized"));

                JObject joForecast = joP2POptions.getObjectAtPath("forecast");
                ms.setForecastServiceAuthorized(joForecast != null && joForecast.getBooleanForKey("authorized"));

                JObject joOrderSend = joP2POptions.getObjectAtPath("ordersend");
                ms.setOrderSendServiceAuthorized(joOrderSend != null && joOrderSend.getBooleanForKey("authorized"));

                // The settings are saved and the raw options JSON is stored under the manufacturer
                // ID in the "P2P_V2_Options" preferences before a single commit on the same
                // context.
                ms.save(context);
                context.getGlobalPreferences("P2P_V2_Options").set(ms.getManufacturerID(), joP2POptions.getJSON());
                context.commit();
                
            }
            else if (cmp != null) {
                Message.msg(cmp, 
                        "Error calling service", 
                        "The service returned: " + joResponse.getStringForKey("errorMessage") + "\n\n" +
                                "Fist: check the P2P Company, P2P Brand and P2P Password. Correct any corrections. \n" + 
                                "Otherwise, contact OASIS support to diagnose.");
            }
        }
        else if (cmp != null) {
            Message.msg(cmp, 
                    "Service not found", 
                    "P2P service was not found or other error occured. \n" +
                            "Fist: check the P2P Company and correct. \n" +
                            "Otherwise, contact OASIS support to diagnose.");
        }
    }

    //-------------------------------------------------------------------------------------------
    public void refreshCMQ(UserContext context, Component cmp) throws Exception {
        // Only sets the in-memory flag from the configurator's availability for the P2P brand; it
        // is not saved until save() is called.
        ms.setConfiguratorAuthorized(Configurator.getInstance().isAvailable(context, ms.getP2PBrand(), null, null));
    }
    
    //-------------------------------------------------------------------------------------------
    public void save(UserContext context) throws Exception {
        ms.save(context);
    }
    
    //-------------------------------------------------------------------------------------------
    public boolean haveServiceEndpoint() {
        return !NString.isBlank(strP2PURL);
    }
    
    //-------------------------------------------------------------------------------------------
    public ManufacturerSettings getManufacturerSettings() {
        return ms;
    }
    
    //-------------------------------------------------------------------------------------------
    public JObject callService(String strAPI, JObject joPayload) throws Exception {
        // The temporary transaction supplies the DBID and DB time for the token and is closed by
        // try-with-resources once the post returns or throws.
        try (UserContext contextTemp = context.startTransaction()) {
            // This changes the caller's payload object, so the brand also appears in any later use
            // of joPayload, such as request logging.
            joPayload.set("p2pBrand", ms.getP2PBrand());
            String strP2PPassword = ms.getP2PPassword();
            JSONPost jp = new JSONPost(strP2PURL + AJAX);
            JObject jo = new JObject();
            // The plain token is "DBID|password|millis", for example DBID "D1", password "pw" and
            // time 1000 give "D1|pw|1000" before encryption.
            String strUnencryptedToken = contextTemp.getDBID() + "|" + strP2PPassword + "|" + Long.toString(contextTemp.getDBTime().getTime());
            jo.set(API_KEYS.TOKEN_KEY, BTE.encrypt(strUnencryptedToken));
            jo.set(API_KEYS.TIME_KEY, Long.toString(contextTemp.getDBTime().getTime()));
            jo.set(API_KEYS.API_KEY, strAPI);
            jo.set(API_KEYS.PAYLOAD_KEY, joPayload);
            // Returns the parsed response object from the post; exceptions from the post propagate
            // to the caller.
            return jp.post(jo);
        }
    }
    
}
