/*
 * Configurator hooks for the P2P specialization. hasConfigurator checks the manufacturer's
 * settings. configure opens a session for the manufacturer's P2P brand and a catalog number, then
 * polls until a configuration arrives and parses the O2O XML into Parts. The two transaction
 * methods either wrap a new session or rebuild a transaction from saved state. Calls to configure
 * on one instance share a serial counter, so a newer call ends an older call's wait.
 */
package ingen.oasis.p2p.feature.configurator;

import ingen.oasis.configurator.cmq.Configurator;
import ingen.oasis.configurator.cmq.ConfiguratorSession;
import ingen.oasis.interapp.plu.IConfiguratorTransaction;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.p2p.supervisor.configuration.ManufacturerSettings;
import ingen.oasis.p2p.supervisor.configuration.ManufacturerSettingsFactory;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.util.Internet;

import java.awt.Component;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class Specialization extends ingen.oasis.configurator.interapp.Specialization {
    /**
     * Starts at 1, so the first configure call takes 2. If call A holds 2 and call B then takes 3,
     * A sees 3 on its next check and stops waiting.
     */
    final AtomicInteger nThreadSerialNumber = new AtomicInteger (1);
    public Specialization () {
    }
    /**
     * Returns true only when the configurator is both authorized and selected for that
     * manufacturer.
     */
    public boolean hasConfigurator (UserContext context, String strManufacturerID) throws Exception {
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance ().getManufacturer (context, strManufacturerID);
        ManufacturerSettings ms = ManufacturerSettingsFactory.getInstance ().getSettings (context, mfg);
        return ms.isConfiguratorAuthorized () && ms.isConfiguratorSelected ();
    }
    /**
     * Blocks the calling thread while it polls. Returns null when there is no session, no O2O
     * document, or no o2o element.
     */
    public ingen.oasis.interapp.plu.Part[] configure (Component cmp, UserContext context, DBObject dbo, int nQuantity, String strManufacturerID, String strCatalogNumber, boolean bResellOnly) throws Exception {

        // The territory defaults to the user's assigned one. A PO or quote object replaces it with
        // the territory that created it.
        String strTerritoryID = context.getAssignedTerritoryID ();
        if (dbo instanceof _CHSC_PO) {
            _CHSC_PO po = (_CHSC_PO) dbo;
            strTerritoryID = po.getCreateTerritoryID ();
        }
        if (dbo instanceof _CHSC_QUOTE) {
            _CHSC_QUOTE q = (_CHSC_QUOTE) dbo;
            strTerritoryID = q.getCreateTerritoryID ();
        }
        ingen.oasis.interapp.plu.Part[] parts = null;
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance ().getManufacturer (context, strManufacturerID);
        ManufacturerSettings ms = ManufacturerSettingsFactory.getInstance ().getSettings (context, mfg);
        String strDoc = null;
        // The session is keyed by the P2P brand from the manufacturer settings, not by the raw
        // manufacturer ID, together with the catalog number.
        ConfiguratorSession cs = Configurator.getInstance ().getSession (context, ms.getP2PBrand (), strCatalogNumber, null, null);
        if (cs != null) {
            Internet.surfURL (cs.getURL ());
            // a newer configure call bumps the serial, which ends this wait loop
            int nThisThreadSerialNumber = nThreadSerialNumber.incrementAndGet ();
            // Polls every 5 seconds until a configuration arrives, another configure call
            // changes the serial, or the session is closed without a configuration.
            while (!cs.haveConfiguration () && nThisThreadSerialNumber == nThreadSerialNumber.get ()) {
                Thread.sleep (5000);
                // A failed refresh ends the wait early, and the O2O document is still read below.
                if (!cs.refresh ()) {
                    break;
                }
            }
            // Read whether or not the loop ended with a configuration; a null result skips the
            // parsing.
            strDoc = cs.getO2O ();
        }
        System.out.println (strDoc);
        if (strDoc != null) {
            IXMLNode nodeDoc = norian.xml.doc.DocReader.getInstance ().parse (strDoc, true);
            // Uses the same depth-first search for the first o2o element as
            // ConfiguratorTransaction.getO2O.
            IXMLNode nodeO2O = getO2O (nodeDoc);
            if (nodeO2O != null) {
                ArrayList<Part> al = new ArrayList<Part> ();
                for (IXMLNode n : nodeO2O.getChildren ()) {
                    if (n.getNodeName () != null && NString.compare (n.getNodeName (), "O2O-Item") == 0) {
                        // Parts built here take the manufacturer ID argument, while
                        // ConfiguratorTransaction uses the ID from its manufacturer object.
                        al.add (new Part (strManufacturerID, n));
                    }
                }

                parts = new ingen.oasis.interapp.plu.Part[al.size ()];
                for (int nIndex = 0; nIndex < al.size (); nIndex++) {
                    parts[nIndex] = al.get (nIndex);
                }
            }
        }
        return parts;
    }

    IXMLNode getO2O (IXMLNode node) {
        if (node != null) {
            if (NString.compare (node.getNodeName (), "o2o") == 0) {
                return node;
            }
            if (node.getChildren () != null) {
                for (IXMLNode n : node.getChildren ()) {
                    IXMLNode nT = getO2O (n);
                    if (nT != null) {
                        return nT;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the row's manufacturer and part number to get a session and wraps it in a
     * ConfiguratorTransaction, whose state then carries the session ID. Returns null if no session
     * is found.
     */
    public IConfiguratorTransaction getNewConfiguratorTransaction (UserContext context, IQuoteTransactionSetRow row, String strRedirectURL) throws Exception {
        IConfiguratorTransaction ics = null;
        row.getTransactionSet ().getQuote ().getCreateTerritoryID ();
        String strManufacturerID = row.getManufacturerID ();
        String strCatalogNumber = row.getPartNumber ();
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance ().getManufacturer (context, strManufacturerID);
        ManufacturerSettings ms = ManufacturerSettingsFactory.getInstance ().getSettings (context, mfg);
        ConfiguratorSession cs = Configurator.getInstance ().getSession (context, ms.getP2PBrand (), strCatalogNumber, null, null);
        if (cs != null) {
            ics = new ConfiguratorTransaction (cs);
        }
        return ics;
    }
    /**
     * Rebuilds a transaction from saved state through the base constructor. Its session field
     * stays null until setState is called.
     */
    public IConfiguratorTransaction getConfiguratorTransaction (UserContext context, String strManufacturerID, String strState, String strURL) throws Exception {
        return new ConfiguratorTransaction (context, strManufacturerID, strState, strURL);
    }
}
