/*
 * Holds one session identity (database ID, host, user, client and server pass keys, and session
 * ID) and converts it to and from JSON. The JSON constructor reads the keys "DBID", "Host",
 * "User", "ClientPassKey", "ServerPassKey" and "SessionID", and getJSON writes exactly the same
 * keys, so an object survives a round trip. isValid treats any positive session ID as a live
 * session.
 */
package ingen.oasis.p2p.feature.connection;

import norian.json.JObject;

//*******************************************************************************************
public class Identity {
    public String strDBID;
    public String strHost;
    public String strUser;
    public String strClientPassKey;
    public String strServerPassKey;
    public int nSessionID;
    
    /**
     * Leaves every string null and the session ID at 0, so a fresh instance reports isValid false
     * until a positive session ID is set.
     */
    public Identity() {

    }
    
    /**
     * Each field comes straight from its key in the given object, with no defaults or checks
     * applied here.
     */
    public Identity(JObject jo) {
        strDBID = jo.getStringForKey("DBID");
        strHost = jo.getStringForKey("Host");
        strUser = jo.getStringForKey("User");
        strClientPassKey = jo.getStringForKey("ClientPassKey");
        strServerPassKey = jo.getStringForKey("ServerPassKey");
        nSessionID = jo.getIntegerForKey("SessionID");
    }
    
    public JObject getJSON() {
        JObject jo = new JObject();
        jo.set("DBID", strDBID);
        jo.set("Host", strHost);
        jo.set("User", strUser);
        jo.set("ClientPassKey", strClientPassKey);
        jo.set("ServerPassKey", strServerPassKey);
        jo.set("SessionID", nSessionID);
        return jo;
    }
    
    /**
     * Only the session ID is checked, so zero or negative means invalid whatever the other fields
     * hold.
     */
    public boolean isValid() {
        return nSessionID > 0;
    }

    //--------------------------------------------------------------------------------------------------------------------------------------
    public String getDBID() {
        return strDBID;
    }

    public void setDBID(String strDBID) {
        this.strDBID = strDBID;
    }

    public String getHost() {
        return strHost;
    }

    public void setHost(String strHost) {
        this.strHost = strHost;
    }

    public String getUser() {
        return strUser;
    }

    public void setUser(String strUser) {
        this.strUser = strUser;
    }

    public String getClientPassKey() {
        return strClientPassKey;
    }

    public void setClientPassKey(String strClientPassKey) {
        this.strClientPassKey = strClientPassKey;
    }

    public String getServerPassKey() {
        return strServerPassKey;
    }

    public void setServerPassKey(String strServerPassKey) {
        this.strServerPassKey = strServerPassKey;
    }

    public int getSessionID() {
        return nSessionID;
    }

    public void setSessionID(int nSessionID) {
        this.nSessionID = nSessionID;
    }


}
