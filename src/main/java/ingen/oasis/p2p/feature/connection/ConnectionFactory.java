/*
 * Hands out Connection2 objects through a lazily created single factory instance. Nothing is
 * cached: each getConnection call builds a new Connection2, which reloads the manufacturer
 * settings and looks up the service again. The string overload first resolves the manufacturer
 * record from its ID.
 */
package ingen.oasis.p2p.feature.connection;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

//*******************************************************************************************
public class ConnectionFactory {
    
    //-------------------------------------------------------------------------------------------
    static ConnectionFactory one;
    /**
     * Creates the instance on first use and returns that same one afterwards.
     */
    public static ConnectionFactory getInstance() {
        if (one == null) {
            one = new ConnectionFactory();
        }
        return one;
    }
    
    //-------------------------------------------------------------------------------------------
    public Connection2 getConnection(UserContext context, CHSC_MANUFACTURERS mfg) throws Exception {
        return new Connection2(context, mfg);
    }
    
    /**
     * Returns null when the manufacturer ID does not resolve to a record, so callers must check
     * the result.
     */
    public Connection2 getConnection(UserContext context, String strManufacturerID) throws Exception {
        Connection2 conn = null;
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
        if (mfg != null) {
            conn = getConnection(context, mfg);
        }
        return conn;
    }
    
    public void clearConnection(String strManufacturerID) {
        
    }

    
}
