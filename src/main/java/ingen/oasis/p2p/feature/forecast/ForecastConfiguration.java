/*
 * Decides whether forecast reporting applies to a manufacturer in a territory by reading the
 * send-quote flag of the matching workgroup setup; any exception, including a null manufacturer or
 * setup, is logged and the answer becomes false.
 */
package ingen.oasis.p2p.feature.forecast;

import ingen.oasis.p2p.supervisor.configuration.WorkgroupSetup;
import ingen.oasis.p2p.supervisor.configuration.WorkgroupSetup_factory;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.util.Debug;

//*******************************************************************************************
public class ForecastConfiguration {
    public static boolean hasForecast(UserContext context, CHSC_MANUFACTURERS mfg, String strTerritoryID) {
        boolean bHasForecast = false;
        try {
            WorkgroupSetup workgroupSetup = WorkgroupSetup_factory.getFactory().
                    getWorkgroupSettingsForManufacturer(context, mfg.getManufacturerID(), strTerritoryID);
            bHasForecast = workgroupSetup.isSendQuote();
        }
        catch (Exception ex) {
            Debug.log(ex);
        }
        return bHasForecast;
    }
}
