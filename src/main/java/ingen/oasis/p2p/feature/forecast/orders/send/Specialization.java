/*
 * Order hooks that report an order to a manufacturer's P2P service as forecast data.
 * updateForecast starts a statistics call, opens a connection and loads the workgroup setup for
 * the manufacturer and the customer PO's territory. It may ask the user first, then builds a
 * {"PO": {...}} request whose optional parts (transaction details, specifiers, BOM lines) are each
 * switched on by a setup flag, posts it, logs the request and response, and shows a tray notice.
 * The tracker is closed with success, noData or exception. The getParty helpers turn address
 * fields into objects with the same keys: Name, Line1, Line2, City, State, Zip, Country and
 * County.
 */
package ingen.oasis.p2p.feature.forecast.orders.send;

import ingen.oasis.core.connectivity.CallTracker;
import ingen.oasis.core.connectivity.Statistics;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.orders.grp.FixtureType;
import ingen.oasis.orders.grp.LineUID;
import ingen.oasis.orders.grp.ManufacturerID;
import ingen.oasis.orders.grp.PartNumber;
import ingen.oasis.orders.grp.Quantity;
import ingen.oasis.orders.grp.QuantityReleased;
import ingen.oasis.orders.grp.SellPricePerUnit;
import ingen.oasis.orders.grp.SpecifiersAll;
import ingen.oasis.p2p.API_KEYS;
import ingen.oasis.p2p.feature.connection.Connection2;
import ingen.oasis.p2p.feature.connection.ConnectionFactory;
import ingen.oasis.p2p.feature.forecast.ForecastConfiguration;
import ingen.oasis.p2p.supervisor.P2PLogger;
import ingen.oasis.p2p.supervisor.configuration.WorkgroupSetup;
import ingen.oasis.p2p.supervisor.configuration.WorkgroupSetup_factory;

import istad.chs.UserContext;
import istad.chs.oasis.OASISTray;
import istad.chs.orders.CHSC_PO;
import istad.chs.plu.CHSC_UNIT_QUANTITY;
import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Component;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class Specialization extends istad.chs.orders.Specialization {
    /**
     * Tracker for the send that is running; each updateForecast call replaces it, so it is shared
     * by all calls on one instance.
     */
    CallTracker call;
    public boolean hasForecast(UserContext context, CHSC_MANUFACTURERS mfg, ITransactionSet tset, CHSC_PO po) {
        // Uses the PO's create territory to pick the workgroup setup, the same key that
        // updateForecast reads through the transaction set's customer PO.
        return ForecastConfiguration.hasForecast(context, mfg, po.getCreateTerritoryID());
    }
    //------------------------------------------------------------------------------------------------------------------------------------
    public void updateForecast(Component cmp, UserContext context, CHSC_MANUFACTURERS mfg, ITransactionSet tset, CHSC_PO po) {
            // Becomes false only when the user declines the prompt, which skips building and
            // sending the request.
            boolean bProcess = true;
            try {
                // The tracker is started before any other work so that every later outcome,
                // including an exception, can be recorded on it.
                call = Statistics.getInstance().startNewCall(context, this.getClass().getName(), "P2PForecast-Orders", mfg.getManufacturerID());

                Connection2 connP2P = ConnectionFactory.getInstance().getConnection(context, mfg);
                // A null PO ends the run with noData and nothing is sent.
                if (connP2P != null && po != null) {
                    
                    WorkgroupSetup workgroupSetup = WorkgroupSetup_factory.getFactory().
                        getWorkgroupSettingsForManufacturer(context, mfg.getManufacturerID(), tset.getCustomerPO().getCreateTerritoryID());
                    
                    if (workgroupSetup != null) {
    
                        // A null answer, such as a closed dialog, is treated the same as "No".
                        if (workgroupSetup.isPromptBeforeSending()) {
                            String strRC = Question.question(cmp, "Forecast Reporting", "Send Information About This Order To " + mfg.getManufacturerName(), "Yes", "No");
                            if (strRC == null || strRC.equals("No")) {
                                bProcess = false;
                                call.noData();
                            }
                        }
                        
                        if (bProcess) {
                            //build the forecast request
                            JObject joRequest = new JObject();
                            // The request is an outer object whose only key "PO" holds every order
                            // field, specifier and line.
                            JObject joPO = new JObject();
                            joRequest.set("PO", joPO);
                            
                            // These four identifiers are always sent, whatever the setup flags
                            // say.
                            joPO.set("MyPODBID", po.getDBID());
                            joPO.set("MyPOID", po.getPOID());
                            joPO.set("MyQuoteDBID", po.getParentDBID());
                            joPO.set("MyQuoteID", po.getParentID());
                            
                            // Quote number, project, PO number, the three party addresses and the
                            // entry date are sent only when the setup allows transaction
                            // information.
                            if (workgroupSetup.isSendTransactionInformation()) {
                                joPO.set("MyQuoteNumber", po.getAgentQuote());
                                joPO.set("ProjectName", po.getProject());
                                joPO.set("PONumber", po.getPONumber());
                                
                                joPO.set("SoldTo", getPartySoldTo(po));
                                joPO.set("ShipTo", getPartyShipTo(po));
                                joPO.set("BillTo", getPartyBillTo(po));
    
                                // The alternate ship-to address is added only when a when-to-use
                                // value is present; otherwise both keys are left out.
                                if (!NString.isBlank(po.getAltWhenToUse())) {
                                    joPO.set("AlternateWhenToUse", po.getAltWhenToUse());
                                    joPO.set("AlternateShipTo", getPartyAlternateShipTo(po));
                                }
    
                                joPO.set("EntryDate", po.getEntryDate());
    
                            }
                                
                            // "Specifiers" is always present and stays an empty array when the
                            // setup does not send specifiers.
                            JArray jaSpecifiers = new JArray();
                            joPO.set("Specifiers", jaSpecifiers);
                            if (workgroupSetup.isSendSpecifiers()) {
                                SpecifiersAll specifierField = new SpecifiersAll();
                                ArrayList<ICustomerWithRole> alSpecifiers = specifierField.getSpecifiers(context, tset);
                                if (alSpecifiers != null) {
                                    for (ICustomerWithRole specifier : alSpecifiers) {
                                        // Specifiers with a blank distributor ID or one that does
                                        // not resolve are skipped without error.
                                        CHSC_DISTRIBUTORS dist = getDistributor(context, specifier.getDistributorID());
                                        if (dist != null) {
                                            // Uses the distributor's sold-to address, with the
                                            // distributor name standing in when the sold-to name
                                            // is blank.
                                            JObject joSpecifier = getPartySoldTo(dist);
                                            CHSC_DISTRIBUTORACCOUNTS account = 
                                                CHSC_DISTRIBUTORACCOUNTS.getAccount(context, dist.getDistributorID(), mfg.getManufacturerID());
                                            if (account != null) {
                                                // The account number is added only when the
                                                // distributor has an account with this manufacturer.
                                                joSpecifier.set("Account", account.getAccountNumber());
                                            }
                                            joSpecifier.set("Role", specifier.getRole());
                                            jaSpecifiers.add(joSpecifier);
                                        }
                                    }
                                }
                            }
    
                            // "Lines" is always present and stays an empty array unless the BOM is
                            // sent.
                            JArray jaLines = new JArray();
                            joPO.set("Lines", jaLines);
    
                            if (workgroupSetup.isSendBOM()) {
                                ManufacturerID lineMFGIDField = new ManufacturerID();
                                PartNumber partNumberField = new PartNumber();
    
                                for (ITransactionSetRow row : tset.getRows()) {
                                    String strLineMfgID = (String) lineMFGIDField.getValue(context, row);
                                    String strPartNumber = (String) partNumberField.getValue(context, row);
                                    // A row becomes a line only if it has a part number, is a part
                                    // and its manufacturer ID matches this one without regard to
                                    // case; for example "abc" matches "ABC", while a null line
                                    // manufacturer never matches.
                                    if (!NString.isBlank(strPartNumber) && row.isPart() && mfg.getManufacturerID().equalsIgnoreCase(strLineMfgID)) {
                                        
                                        JObject joLine = new JObject();
                                        
                                        //line definition
                                        jaLines.add(joLine);
                                        joLine.set("CatalogNumber", (String) partNumberField.getValue(context, row));
                                        // The order line code is always sent as an empty string.
                                        joLine.set("OrderLineCode", "");
                                        
                                        LineUID lineUIDField = new LineUID();
                                        joLine.set("MyLineUID", (BigDecimal)lineUIDField.getValue(context, row));

                                        // The quote line UID is taken from the parent line of the
                                        // row's customer PO line.
                                        joLine.set("MyQuoteLineUID", new BigDecimal(row.getCustomerPOLine().getParentLineUID()));
    
                                        Quantity quantityField = new Quantity();
                                        joLine.set("Quantity", (BigDecimal)quantityField.getValue(context, row));
    
                                        FixtureType fixtureTypeField = new FixtureType();
                                        joLine.set("FixtureType", (String)fixtureTypeField.getValue(context, row));
    
                                        // This key carries the connection's P2P brand, not the
                                        // local manufacturer ID.
                                        joLine.set("MyManufacturerID", connP2P.getManufacturerSettings().getP2PBrand());
                                        
                                        CHSC_UNIT_QUANTITY uq = CHSC_UNIT_QUANTITY.getByCode(row.getUnitQuantity());
                                        // An unknown unit quantity code leaves "UnitQuantityCount"
                                        // out of the line.
                                        if (uq != null) {
                                            joLine.set("UnitQuantityCount", new BigDecimal(uq.getCount()));
                                        }
    
                                        joLine.set("PartQuantity", row.getPartQuantity());
    
                                        QuantityReleased quantityReleasedField = new QuantityReleased();
                                        joLine.set("ReleaseQuantity", (BigDecimal)quantityReleasedField.getValue(context, row));
                                        
                                        SellPricePerUnit sellPricePerUnitField = new SellPricePerUnit();
                                        // The price is read with getOrderValue, not the getValue
                                        // used for the other line fields.
                                        joLine.set("SellPrice", sellPricePerUnitField.getOrderValue(context, row));
                                    }
                                }
                            }
                            
                            // callService adds the brand and the signed envelope. Any response
                            // that returns without an exception is logged and counted as success.
                            JObject joResponse = connP2P.callService(API_KEYS.SEND_ORDER_UPDATE, joRequest);
                            
                            // The log entry is keyed to the transaction set's referenced PO and
                            // stores both the request and the response JSON.
                            P2PLogger.getInstance().logSend(context, tset.getReferencedPO(), this.getClass(), P2PLogger.FUNCTION_FORECAST, connP2P.getManufacturerSettings(), 
                                joRequest.getJSON(), joResponse.getJSON());
                            OASISTray.showInformation("Forecast Send", "Order Successfully Submitted to Service");
                            
                            call.success();
                        }
                    } else {
                        // A missing workgroup setup is recorded as noData and nothing is sent.
                        call.noData();
                    }
                } else {
                    call.noData();
                }
            }
            catch (Exception ex) {
                // Any failure in lookup, building or sending lands here: it is logged, shown to
                // the user as a tray error and recorded on the tracker.
                Debug.log(ex);
                OASISTray.showError("Forecast Send", "Order Not Submitted - See log for details");
                System.out.println("Exception in Forecast Order Send");
                call.exception(ex);
            }
    }
    
    //------------------------------------------------------------------------------------------------------------------------------------
    public CHSC_DISTRIBUTORS getDistributor(UserContext context, String strDistID) throws SQLException {
        // A blank or null ID returns null without querying the distributor factory.
        CHSC_DISTRIBUTORS dist = null;
        if (!StringExtras.isBlankNULL(strDistID)) {
            //find distributor
            dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistID);
        }
        return dist;
    }
        
    //------------------------------------------------------------------------------------------------------------------------------------
    public JObject getPartySoldTo(CHSC_PO po) {
        JObject jo = new JObject();
        jo.set("Name", po.getSoldName());
        jo.set("Line1", po.getSoldLine1());
        jo.set("Line2", po.getSoldLine2());
        jo.set("City", po.getSoldCity());
        jo.set("State", po.getSoldState());
        jo.set("Zip", po.getSoldZip());
        jo.set("Country", po.getSoldCountry());
        jo.set("County", po.getSoldCounty());
        return jo;
    }

    //------------------------------------------------------------------------------------------------------------------------------------
    public JObject getPartyBillTo(CHSC_PO po) {
        JObject jo = new JObject();
        jo.set("Name", po.getBillName());
        jo.set("Line1", po.getBillLine1());
        jo.set("Line2", po.getBillLine2());
        jo.set("City", po.getBillCity());
        jo.set("State", po.getBillState());
        jo.set("Zip", po.getBillZip());
        jo.set("Country", po.getBillCountry());
        jo.set("County", po.getBillCounty());
        return jo;
    }

    //------------------------------------------------------------------------------------------------------------------------------------
    public JObject getPartyShipTo(CHSC_PO po) {
        JObject jo = new JObject();
        jo.set("Name", po.getShipName());
        jo.set("Line1", po.getShipLine1());
        jo.set("Line2", po.getShipLine2());
        jo.set("City", po.getShipCity());
        jo.set("State", po.getShipState());
        jo.set("Zip", po.getShipZip());
        jo.set("Country", po.getShipCountry());
        jo.set("County", po.getShipCounty());
        return jo;
    }

    //------------------------------------------------------------------------------------------------------------------------------------
    public JObject getPartyAlternateShipTo(CHSC_PO po) {
        JObject jo = new JObject();
        jo.set("Name", po.getAltName());
        jo.set("Line1", po.getAltLine1());
        jo.set("Line2", po.getAltLine2());
        jo.set("City", po.getAltCity());
        jo.set("State", po.getAltState());
        jo.set("Zip", po.getAltZip());
        jo.set("Country", po.getAltCountry());
        jo.set("County", po.getAltCounty());
        return jo;
    }

    //------------------------------------------------------------------------------------------------------------------------------------
    public JObject getPartySoldTo(CHSC_DISTRIBUTORS dist) {
        JObject jo = new JObject();
        if (StringExtras.isBlankNULL(dist.getSoldName())) {
            jo.set("Name", dist.getDistributorName());
        }
        else {
            jo.set("Name", dist.getSoldName());
        }
        jo.set("Line1", dist.getSoldLine1());
        jo.set("Line2", dist.getSoldLine2());
        jo.set("City", dist.getSoldCity());
        jo.set("State", dist.getSoldState());
        jo.set("Zip", dist.getSoldZip());
        jo.set("Country", dist.getSoldCountry());
        jo.set("County", dist.getSoldCounty());
        return jo;
    }

}
