/*
 * Builds one XML log document for a single header and function, and stores it as an attachment on
 * that header. The constructor creates the root node and the attachment. Each log call appends a
 * Log child holding the request and response, then rewrites and saves the whole document and
 * commits. P2PLogger uses isOld to decide when to replace an instance.
 */
package ingen.oasis.p2p.supervisor;

import ingen.oasis.p2p.supervisor.configuration.ManufacturerSettings;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.dba.HeaderRecord;
import istad.sql.DBObject;

import norian.util.DateUtil;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class P2PLoggerTransaction
{
    static final long LOG_TIMEOUT = 300000; //5 minutes
    HeaderRecord hr;
    IAttachment att;
    IXMLNode root;
    long nStarted;

    /**
     * The test is strictly greater: exactly 300000 ms after creation still counts as current,
     * while 300001 ms does not.
     */
    public boolean isOld()
    {
        long nDiff = System.currentTimeMillis() - nStarted;
        return nDiff > LOG_TIMEOUT;
    }

    public P2PLoggerTransaction(UserContext context, HeaderRecord hr, String strFunction) throws Exception
    {
        this.hr = hr;
        nStarted = System.currentTimeMillis();
        root = new XMLNode();
        root.setNodeName("P2P_" + strFunction);
        // The header must also implement IAttachmentFactory. Otherwise this cast throws and no
        // transaction is created.
        att = ((IAttachmentFactory) hr).newAttachment(context);
        att.setFileName("P2P_" + strFunction + ".xml");
        att.setDescription("P2P_" + strFunction + ".xml");
    }

    public synchronized void log(UserContext context, Class cCaller, ManufacturerSettings ms, String strAction, String strRequest, String strResponse) throws Exception
    {
        IXMLNode nLogEntry = root.addNew();
        nLogEntry.setNodeName("Log");
        nLogEntry.setAttribute("Action", strAction);
        nLogEntry.setAttribute("P2PLocatorEndpoint", ms.getP2PLocatorEndpoint());
        nLogEntry.setAttribute("EffectiveDBID", ms.getEffectiveDBID(context));
        nLogEntry.setAttribute("ManufacturerID", ms.getManufacturerID());
        nLogEntry.setAttribute("P2PBrand", ms.getP2PBrand());
        nLogEntry.setAttribute("Class", cCaller.getCanonicalName());
        nLogEntry.setAttribute("When", DateUtil.getDatabaseStandard(context.getDBTime()));
        IXMLNode nRequest = nLogEntry.addNew();
        nRequest.setNodeName("Request");
        nRequest.setNodeValue(strRequest);
        IXMLNode nResponse = nLogEntry.addNew();
        nResponse.setNodeName("Response");
        nResponse.setNodeValue(strResponse);
        // The entire root is serialized each time, so the stored attachment holds every entry
        // logged so far, not just this one.
        String strXML = DocWriter.getInstance().getString(root);
        att.setAttachment(strXML.getBytes());
        ((DBObject) att).save(context.getAnyConnection());
        context.commit();
    }
}
