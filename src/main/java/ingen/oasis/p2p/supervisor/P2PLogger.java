/*
 * Collects P2P request and response pairs into XML logs, one per transaction. Callers get the
 * shared instance from getInstance and call logSend or logRecieve. Each call finds a
 * P2PLoggerTransaction keyed by function and by the header's parent. It reuses that transaction
 * until it is older than its timeout, then hands the write to it.
 */
package ingen.oasis.p2p.supervisor;

import ingen.oasis.p2p.supervisor.configuration.ManufacturerSettings;

import istad.chs.UserContext;
import istad.chs.dba.HeaderRecord;

import java.util.HashMap;

public class P2PLogger // one place to log various P2P operations. Log is HeaderRecord centric
{
    public static final String FUNCTION_PRICING = "PRICING";
    public static final String FUNCTION_RFQ = "RFQ";
    public static final String FUNCTION_FORECAST = "FORECAST";
    public static final String FUNCTION_ORDERSEND = "ORDERSEND";

    static P2PLogger one;
    HashMap<String, P2PLoggerTransaction> hmTransactions = new HashMap<String, P2PLoggerTransaction>();

    /**
     * Lazily creates the shared logger on first call; synchronized, so threads share one logger.
     */
    public static synchronized P2PLogger getInstance()
    {
        if (one == null)
        {
            one = new P2PLogger();
        }
        return one;
    }

    /**
     * Lookup and replacement both happen under the logger's lock, so concurrent callers with the
     * same key get the same transaction object.
     */
    synchronized P2PLoggerTransaction getLoggerForTransaction(UserContext context, HeaderRecord hr, String strFunction) throws Exception
    {
        // For pricing, the key is "PRICING:" followed by the parent type, DBID and ID, joined with
        // colons. Two headers with the same parent therefore share one log.
        String strKey = strFunction + ":" + hr.getParentType() + ":" + hr.getParentDBID() + ":" + hr.getParentID();
        P2PLoggerTransaction p2pLT = hmTransactions.get(strKey);
        if (p2pLT == null)
        {
            p2pLT = new P2PLoggerTransaction(context, hr, strFunction);
            hmTransactions.put(strKey, p2pLT);
        }
        else
        {
            // An expired entry is overwritten rather than extended, so later calls start a new XML
            // root and a new attachment.
            if (p2pLT.isOld())
            {
                p2pLT = new P2PLoggerTransaction(context, hr, strFunction);
                hmTransactions.put(strKey, p2pLT);
            }
        }
        return p2pLT;
    }

    public void logSend(UserContext context, HeaderRecord hr, Class cCaller, String strFunction,
                        ManufacturerSettings ms, String strRequest, String strResponse) throws Exception
    {
        P2PLoggerTransaction p2pLT = getLoggerForTransaction(context, hr, strFunction);
        p2pLT.log(context, cCaller, ms, "Send", strRequest, strResponse);
    }
    public void logRecieve(UserContext context, HeaderRecord hr, Class cCaller, String strFunction,
                        ManufacturerSettings ms, String strRequest, String strResponse) throws Exception
    {
        P2PLoggerTransaction p2pLT = getLoggerForTransaction(context, hr, strFunction);
        p2pLT.log(context, cCaller, ms, "Recive", strRequest, strResponse);
    }
}
