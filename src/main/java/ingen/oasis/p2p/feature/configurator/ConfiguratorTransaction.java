/*
 * Ties a base configurator transaction to a ConfiguratorSession. getStateJSON saves the session
 * ID, and setState uses that ID to find the same session again through the Configurator singleton.
 * getConfiguredPart refreshes the session and parses its O2O XML. It then finds the first o2o
 * element depth-first and builds one Part for each O2O-Item child. The session must be set first,
 * either by the session constructor or by setState.
 */
package ingen.oasis.p2p.feature.configurator;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class ConfiguratorTransaction extends ingen.oasis.configurator.interapp.ConfiguratorTransaction {
    /**
     * Set by the first constructor or by setState. The state-based constructor leaves it null, so
     * getConfiguredPart returns null until setState runs.
     */
    ingen.oasis.configurator.cmq.ConfiguratorSession cs;

    public ConfiguratorTransaction (ingen.oasis.configurator.cmq.ConfiguratorSession cs) {
        super (cs.getURL ());
        this.cs = cs;
    }
    public ConfiguratorTransaction (UserContext context, String strManufacturerID, String strState, String strURL) throws Exception {
        super ( context,  strManufacturerID,  strState,  strURL);
    }
    @Override
    public JObject getStateJSON () {
        JObject jo = super.getStateJSON ();
        // The session ID is stored here so that setState can look the session up again after a
        // save and restore.
        jo.set ("SessionID", cs.getSessionID ());
        return jo;
    }
    @Override
    public void setState (JObject jo) {
        super.setState (jo);
        cs = ingen.oasis.configurator.cmq.Configurator.getInstance().getSession (jo.getStringForKey ("SessionID"));
    }

    /**
     * Returns null when there is no session, the refresh fails, no o2o element exists, or any step
     * throws; a thrown exception is logged. An o2o element with no O2O-Item children gives an
     * empty array.
     */
    public ingen.oasis.interapp.plu.Part[] getConfiguredPart () {
        ingen.oasis.interapp.plu.Part[] parts = null;

        try {
            if (cs != null && cs.refresh ()) {
                IXMLNode nodeDoc = norian.xml.doc.DocReader.getInstance ().parse (cs.getO2O (), true);
                IXMLNode nodeO2O = getO2O (nodeDoc);
                if (nodeO2O != null) {
                    ArrayList<Part> al = new ArrayList<Part> ();
                    for (IXMLNode n : nodeO2O.getChildren ()) {
                        // The name is checked for null before comparing, so nodes with no name are
                        // skipped.
                        if (n.getNodeName () != null && NString.compare (n.getNodeName (), "O2O-Item") == 0) {
                            al.add (new Part (getManufacturer ().getManufacturerID (), n));
                        }
                    }

                    parts = new ingen.oasis.interapp.plu.Part[al.size ()];
                    for (int nIndex = 0; nIndex < al.size (); nIndex++) {
                        parts[nIndex] = al.get (nIndex);
                    }
                }
            }
        } catch (Exception ex) {
            Debug.getInstance ().log (ex);
        }
        return parts;
    }

    /**
     * Pre-order depth-first search. It returns this node if it is named o2o; otherwise it returns
     * the first match among the children in order, or null if there is none.
     */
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

}
