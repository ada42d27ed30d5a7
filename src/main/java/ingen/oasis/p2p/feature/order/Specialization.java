/*
 * Sends a purchase order to a manufacturer's P2P connection as a JSON payload and, on acceptance,
 * prints the order to PDF and stores it as a PO attachment; it also turns RFQ responses fetched
 * from the connection into O2O quote documents saved as quote attachments. send drives the order
 * path: it opens a transaction context, gets the connection, builds the payload with getPayload,
 * calls the send-order service, logs the exchange, then reads the "accepted" flag. getPayload
 * filters transaction rows through each row's manufacturer settings and isValidRow before they
 * become payload lines. The response path runs through checkForResponseV2 or checkForResponses,
 * which parse each response, from XML or through convertToO2O, and save it with saveResponse or
 * saveResponses, committing after each attachment. Manufacturer names shown to the user and
 * written into descriptions come from getManufacturerName, which prefers a parent manufacturer's
 * name.
 */
package ingen.oasis.p2p.feature.order;

import ingen.oasis.interapp.json.JSONAddress;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteLine;
import ingen.oasis.o2o.Routines;
import ingen.oasis.o2o.data.DocumentFactory;
import ingen.oasis.orders.PrintRenderer;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.orders.printrenderer.Data;
import ingen.oasis.orders.resell.TransactionSetRow;
import ingen.oasis.p2p.API_KEYS;
import ingen.oasis.p2p.feature.connection.Connection2;
import ingen.oasis.p2p.feature.connection.ConnectionFactory;
import ingen.oasis.p2p.supervisor.P2PLogger;
import ingen.oasis.p2p.supervisor.configuration.ManufacturerSettings;
import ingen.oasis.p2p.supervisor.configuration.ManufacturerSettingsFactory;
import ingen.oasis.p2p.supervisor.stagescreensettings.StageScreenSetting;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.PrinterJob;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.awt.Component;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import norian.io.RWFile;
import norian.json.JArray;
import norian.json.JObject;
import norian.math.BDMath;
import norian.swing.Message;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

/**
 * Works in tandem with the UI for this installed service. This class uses the WebP2P to send an order to the Fixture Manufacturer.
 *
 * Note: the order send option is only offered in the UI when the canESend method returns true.
 *
 */
public class Specialization extends istad.chs.orders.Specialization {

    /**
     *
     * @param cmp
     * @param po
     * @param data
     * @param fileAttached
     * @return 1 if the order was accepted by the manufacturer, otherwise 0
     * @throws java.lang.Exception
     */
    @Override
    public int send(Component cmp, CHSC_PO po, Data data, File[] fileAttached) throws Exception {
        // Stays 0 unless the response carries "accepted" set to true; a failed PDF step after that
        // does not reset it.
        int nRetCode = 0;
        // The transaction context is opened from the PO's context and closed by try-with-resources
        // when send returns or throws; the lookups, the payload build and the PDF rendering all
        // run in it.
        try (UserContext contextTemp = po.getContext().startTransaction()) {
            ManufacturerSettingsFactory.getInstance().getSettings(contextTemp, data.getManufacturer());

            /**
             * Get the Connection2 object that communicates with the target manufacturer
             *
             */
            Connection2 connP2P = ConnectionFactory.getInstance().getConnection(contextTemp, super.getManufacturerID());

            /**
             * Build the payload that is sent to the sendOrder service
             *
             */
            JObject joPayload = this.getPayload(contextTemp, po, data, super.getManufacturerID());

            // There is no catch around this block, so an exception from the service call leaves
            // send before logging or any message and reaches the caller instead of becoming a 0
            // return.
            JObject joReturn = connP2P.callService(API_KEYS.SEND_ORDER, joPayload);

            // Logging happens before the response is examined, so the payload and reply are
            // recorded alike for accepted, rejected and malformed replies.
            P2PLogger.getInstance()
                    .logSend(contextTemp, po, this.getClass(), P2PLogger.FUNCTION_ORDERSEND, connP2P.getManufacturerSettings(), joPayload.getJSON(), joReturn.getJSON());

            // Fetched once here and reused by all three user messages below.
            String strMfgName = this.getManufacturerName(contextTemp, super.getManufacturerID());

            // read the response and decide whether the order was accepted
            if (joReturn.hasKey("accepted")) {
                // A present key set to false takes the rejection message, while a missing key is
                // treated as no receipt at all, which is why the two cases are tested separately.
                if (joReturn.getBooleanForKey("accepted")) {
                    //set return status to successful
                    nRetCode = 1;

                    try {
                        // The PDF step runs only after acceptance, because its attachment text
                        // says the order was sent; a failure here is reported to the user but the
                        // method still returns 1.
                        this.createOrderPDF(cmp, contextTemp, po, super.getManufacturerID());

                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                        Message.msg(cmp,
                                "ORDER SUCCESSFULLY SENT TO MANUFACTURER",
                                "The PDF print process failed, but the order was sent to "
                                + strMfgName + " successfully.");
                        Debug.getInstance().log(ex);

                    }
                } else { //response not accepted
                    Message.msg(cmp,
                            "ORDER NOT ACCEPTED BY THE MANUFACTURER",
                            "Manufacturer " + strMfgName
                            + "\nThe order was not accepted by the manufacturer");

                }
            } else { //no response
                Message.msg(cmp,
                        "ORDER NOT SENT TO THE MANUFACTURER",
                        "Manufacturer "
                        + strMfgName + "\nThe process did not return a successful receipt of the order.");

            }

        }
        return nRetCode;
    }

    /**
     * Returns whether this installed service will show up in the UI for the given manufacturer and PO.
     * If the service is uninstalled, getSettings() returns null and false is returned.
     * <p/>
     * THIS METHOD MUST RETURN TRUE IN ORDER FOR SEND MENU COMMAND TO POP UP !
     *
     * @param mfg
     * @param po
     * @return
     */
    public boolean canESend(CHSC_MANUFACTURERS mfg, CHSC_PO po) {
        // False by default, so a PO with no line for this manufacturer, missing settings or any
        // exception all keep the send command hidden.
        boolean b = false;

        try {
            try (UserContext contextTemp = po.getContext().startTransaction()) {
                final int nLineCount = po.getRowCount();
                for (int nLine = 0; nLine < nLineCount; nLine++) {
                    CHSC_POLINE line = po.getLine(nLine);
                    // The settings depend only on mfg, not on the line, so the first matching line
                    // decides and the loop stops with break; later lines cannot change the answer.
                    if (NString.equals(line.getManufacturerID(), mfg.getManufacturerID())) {
                        ManufacturerSettings ms = ManufacturerSettingsFactory.getInstance().getSettings(contextTemp, mfg);
                        // Both flags must hold: a manufacturer that is authorized but not selected
                        // gives false.
                        b = (ms != null && ms.isOrderSendServiceAuthorized() && ms.isOrderSendServiceSelected());
                        break;

                    }
                }
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return b;
    }

    /**
     * Asks the V2 update service with an empty request; the reply carries either the string "none"
     * under "responses" or an array of response objects. Each object's "O2O-Quote" XML is parsed
     * into an IQuote and handed to saveResponse, which finds the target quote from the document
     * itself; blank or missing XML is skipped.
     */
    private void checkForResponseV2(Component cmp, UserContext context, Connection2 connP2P, CHSC_QUOTE quote, String strManufacturerID)
            throws Exception {
        /**
         * This method requests the available RFQ responses and saves them
         *
         */
        String strMfgName = this.getManufacturerName(context, strManufacturerID);

        JObject joRequest = new JObject();
        JObject joResponse = connP2P.callService(API_KEYS.REQUEST_UPDATEV2, joRequest);

        // The string test comes first because a "none" reply holds no array; anything else falls
        // through to the array read, where a null or empty array does nothing and shows no
        // message.
        if (NString.equals(joResponse.getStringForKey("responses"), "none")) {
            Message.msg(cmp, "RFQ Status", "No new RFQ responses are available from " + strMfgName);

        } else {
            /**
             * if there is an RFQ response, we come in here
             */
            JArray jaRFQResponses = joResponse.getArrayForKey("responses");
            if (jaRFQResponses != null && jaRFQResponses.getSize() > 0) {
                for (int nIndex = 0; nIndex < jaRFQResponses.getSize(); nIndex++) {
                    JObject joRFQResponse = jaRFQResponses.getObject(nIndex);

                    /**
                     * read in the O2O XML of the response
                     */
                    String strO2OXML = joRFQResponse.getStringForKey("O2O-Quote", "");
                    if (!NString.isBlank(strO2OXML)) {
                        DocumentFactory docFactory = new DocumentFactory();
                        // The cast requires the XML to hold a quote document; any other document
                        // type throws ClassCastException and stops the remaining responses.
                        IQuote o2oDoc = (IQuote) docFactory.createDocumentFromXML(strO2OXML);

                        this.saveResponse(context, o2oDoc);

                    }
                }
            }
        }
    }

    /**
     * Requests the RFQ responses and saves them
     *
     * @param context
     * @param connP2P
     * @throws Exception
     */
    private void checkForResponses(UserContext context, Connection2 connP2P) throws Exception {
        // Unlike the V2 path there is no "none" test, so the reply must carry a "responses" array
        // for saveResponses to loop over.
        JObject joResponse = connP2P.callService(API_KEYS.REQUEST_UPDATE, new JObject());
        JArray ja = joResponse.getArrayForKey("responses");

        saveResponses(context, ja);

    }

    /**
     * Requests the RFQ stage screen settings
     *
     * @param connP2P
     * @return
     * @throws Exception
     */
    private List<StageScreenSetting> getStageScreenSettings(Connection2 connP2P) throws Exception {
        JObject joPayload = new JObject();
        // The type key asks for RFQ stage screens only; the reply's raw JSON text is parsed by
        // StageScreenSetting.get.
        joPayload.set("type", "rfq");

        JObject joResponse = connP2P.callService(API_KEYS.RFQ_STAGE_SCREEN, joPayload);
        return StageScreenSetting.get(joResponse.getJSON());
    }

    /**
     * This method is called to save the Response as an attachment of the quote
     *
     * @param context2
     * @param o2oDoc
     * @throws java.lang.Exception
     */
    private void saveResponse(UserContext context2, IQuote o2oDoc) throws Exception {
        // The quote is located by the DBID and quote ID stored in the document's "your" fields;
        // BigDecimal.intValue drops any fraction, so 42.0 becomes 42.
        String strDBID = o2oDoc.getYourQuoteDBID();
        BigDecimal bdQuoteNumber = o2oDoc.getYourQuoteID();
        CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context2, strDBID, bdQuoteNumber.intValue());

        // A response whose quote is not found in this database is dropped without a message.
        if (quote != null) {
            CHSC_QUOTE_ATTACHMENTS att = (CHSC_QUOTE_ATTACHMENTS) quote.newAttachment(context2);
            att.setFileName("RFQ.o2o");

            String strMfgName = this.getManufacturerName(context2, super.getManufacturerID());

            // The description joins the manufacturer name, the quote number and the document date
            // in the Oasis standard date format, separated by single spaces.
            att.setDescription(strMfgName + " " + quote.getQuoteNumber() + " " + DateUtil.getOasisDateStandard(o2oDoc.getDocumentDate()));

            String strXML = Routines.getDocumentFactory().getXML(o2oDoc);

            // String.getBytes uses the platform default charset, so the stored bytes follow the
            // encoding of the machine that saved them.
            att.setAttachment(strXML.getBytes());
            att.save(context2.getAnyConnection());
            // Committing per response keeps earlier saves if a later response throws.
            context2.commit();
        }

    }

    /**
     * Handles the older response format, where each array element carries "quote", "to",
     * "response" and original "lines" objects. The quote key fields are read and convertToO2O runs
     * before the quote lookup, so conversion also happens for responses that are then skipped.
     */
    private void saveResponses(UserContext context, JArray ja) throws Exception {
        for (int n = 0; n < ja.getSize(); n++) {
            JObject joPayload = ja.getObject(n);
            JObject joQuote = joPayload.getObjectForKey("quote");
            String strQuoteDBID = joQuote.getStringForKey("quoteDBID");
            int nQuoteID = joQuote.getIntegerForKey("quoteID");
            IQuote iq = convertToO2O(context, joPayload);
            CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, strQuoteDBID, nQuoteID);
            // As in saveResponse, a response whose quote is not in this database is dropped.
            if (quote == null) {
                continue;
            }

            CHSC_QUOTE_ATTACHMENTS att = (CHSC_QUOTE_ATTACHMENTS) quote.newAttachment(context);
            att.setFileName("RFQ.o2o");
            // Unlike saveResponse, this description carries no manufacturer name, only "RFQ " and
            // the document date.
            att.setDescription("RFQ " + DateUtil.getOasisDateStandard(iq.getDocumentDate()));

            String strXML = Routines.getDocumentFactory().getXML(iq);
            att.setAttachment(strXML.getBytes());

            att.save(context.getAnyConnection());
            // Commits per element, as saveResponse does, so earlier attachments survive a later
            // failure.
            context.commit();
        }
    }

    /**
     * Builds an IQuote from one old-format response. The payload's "to" party becomes the
     * document's from party, and both the "your" and "my" quote IDs and DBIDs are taken from the
     * same quote object. Prices come from the response lines, while quantity, type, catalog number
     * and text come from the original line with the same lineUID.
     */
    private static IQuote convertToO2O(UserContext context, JObject joPayload) throws Exception {
        IQuote o2o = (IQuote) Routines.getDocumentFactory().newDocument(3);

        JObject joTo = joPayload.getObjectForKey("to");
        JObject joQuote = joPayload.getObjectForKey("quote");
        JObject joResponse = joPayload.getObjectForKey("response");

        o2o.setFrom(Routines.getPartyFactory().getManufacturer(context, joTo.getStringForKey("id")));
        o2o.setFromDBID(joQuote.getStringForKey("quoteDBID"));
        o2o.setDocumentDate(joResponse.getDateForKey("date"));
        // The manufacturer's quote number; the sender's stands in only when none came back.
        o2o.setMyQuoteNumber(joResponse.getStringForKey("mfgQuote", joQuote.getStringForKey("quoteNumber")));
        o2o.setProjectName(joQuote.getStringForKey("projectName"));
        o2o.setYourQuoteID(joQuote.getBigDecimalForKey("quoteID"));
        o2o.setYourQuoteDBID(joQuote.getStringForKey("quoteDBID"));
        o2o.setMyQuoteID(joQuote.getBigDecimalForKey("quoteID"));
        o2o.setMyQuoteDBID(joQuote.getStringForKey("quoteDBID"));

        JArray jaLines = joResponse.getArrayForKey("lines");
        for (int nLine = 0; nLine < jaLines.getSize(); nLine++) {
            JObject joLine = jaLines.getObject(nLine);
            IQuoteLine o2oLine = o2o.addLine();
            o2oLine.setMyLineUID(joLine.getBigDecimalForKey("lineUID"));
            o2oLine.setSellPrice(joLine.getBigDecimalForKey("sellPrice"));
            o2oLine.setSellCommissionRate(joLine.getBigDecimalForKey("sellCommission"));
            o2oLine.setOverageablePrice(joLine.getBigDecimalForKey("overagablePrice"));
            o2oLine.setOverageableCommissionRate(joLine.getBigDecimalForKey("overagableCommission"));
            o2oLine.setOverageableSplit(joLine.getBigDecimalForKey("overagableSplit"));

            // Every original line is scanned for each response line; with duplicate UIDs the last
            // match wins, and a response line with no match keeps only its prices and rates.
            JArray jaOriginalLines = joPayload.getArrayForKey("lines");
            for (int nOriginalLine = 0; nOriginalLine < jaOriginalLines.getSize(); nOriginalLine++) {
                JObject joOriginalLine = jaOriginalLines.getObject(nOriginalLine);
                if (joOriginalLine.getIntegerForKey("lineUID") == joLine.getIntegerForKey("lineUID")) {
                    o2oLine.setQuantity(joOriginalLine.getBigDecimalForKey("quantity"));
                    o2oLine.setFixtureType(joOriginalLine.getStringForKey("type", ""));
                    o2oLine.setMyManufacturerID(joOriginalLine.getStringForKey("mfgID"));
                    o2oLine.setCatalogNumber(joOriginalLine.getStringForKey("catalogNumber"));
                    o2oLine.setDescription(joOriginalLine.getStringForKey("description", ""));
                    o2oLine.setNotes(joOriginalLine.getStringForKey("notes", ""));
                }
            }
        }
        return o2o;
    }

    /**
     * This method takes the information from the PO and sets up a new JSON object for the server to read in
     *
     */
    public JObject getPayload(UserContext context, CHSC_PO po, Data data, String strManufacturerID) throws Exception {
        // Returns one JObject with the sections from, to, quote (when found), order, soldTo,
        // billTo, shipTo, altShipTo, freight, shipping and lines.
        JObject joPayload = new JObject();

        CHSC_MANUFACTURERS mfgP2P = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);

        // from
        JObject joFrom = JSONAddress.getAddressAsJObject(context.getUserTerritory(), JSONAddress.AddressType.MAIL);
        joPayload.set("from", joFrom);
        // The account number comes from the manufacturer passed in, while the "to" address and id
        // below come from its parent manufacturer.
        joFrom.set("account", mfgP2P.getAgentNumber());
        joFrom.set("senderID", context.getUserID());
        joFrom.set("senderDBID", context.getDBID());
        joFrom.set("senderDBTime", context.getDBTime());

        //to
        CHSC_MANUFACTURERS parentP2PMFG = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer(context, strManufacturerID);

        JObject joTo = JSONAddress.getAddressAsJObject(parentP2PMFG, JSONAddress.AddressType.MAIL);
        joPayload.set("to", joTo);
        joTo.set("id", parentP2PMFG.getManufacturerID());

        // The quote is found through the PO's DBID and parent ID; when none is found, the "quote"
        // section is left out of the payload.
        CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, po.getDBID(), po.getParentID());
        if (quote != null) {
            JObject joQuote = new JObject();
            joPayload.set("quote", joQuote);
            joQuote.set("quoteID", quote.getQuoteID());
            joQuote.set("quoteDBID", quote.getDBID());
            joQuote.set("quoteNumber", quote.getQuoteNumber());
            joQuote.set("projectName", quote.getProject());
            joQuote.set("locationCity", quote.getLocation());
            joQuote.set("locationState", quote.getLocationState());
        }

        // order
        JObject joOrder = new JObject();
        joPayload.set("order", joOrder);

        joOrder.set("orderNumber", po.getPONumber());
        joOrder.set("orderEntryDate", po.getEntryDate());
        joOrder.set("endCustomerPONumber", po.getEndCustomerPONumber());
        joOrder.set("orderDBID", po.getDBID());
        joOrder.set("orderID", po.getPOID());
        // Free-text fields go through zapBadCharacters so that line breaks become single spaces.
        joOrder.set("orderNotes", this.zapBadCharacters(po.getPONotes()));
        joOrder.set("mfgQuoteNumber", po.getMFGQuote());
        joOrder.set("mfgAgentNumber", po.getAgentQuote());
        joOrder.set("orderStamp", po.getStamp());

        // Terms text comes from the parent manufacturer, the same one addressed in "to".
        joOrder.set("orderTerms", this.zapBadCharacters(parentP2PMFG.getTermText()));

        JObject joSoldTo = new JObject();
        joPayload.set("soldTo", joSoldTo);

        joSoldTo.set("Name", po.getSoldName());
        joSoldTo.set("Line1", po.getSoldLine1());
        joSoldTo.set("Line2", po.getSoldLine2());
        joSoldTo.set("City", po.getSoldCity());
        joSoldTo.set("State", po.getSoldState());
        joSoldTo.set("Zip", po.getSoldZip());
        joSoldTo.set("County", po.getSoldCounty());
        joSoldTo.set("Country", po.getSoldCountry());
        joSoldTo.set("CareOf", po.getSoldCO());
        joSoldTo.set("customerAccountNumber", po.getAccountNumber());

        JObject joBillTo = new JObject();
        joPayload.set("billTo", joBillTo);

        joBillTo.set("Name", po.getBillName());
        joBillTo.set("Line1", po.getBillLine1());
        joBillTo.set("Line2", po.getBillLine2());
        joBillTo.set("City", po.getBillCity());
        joBillTo.set("State", po.getBillState());
        joBillTo.set("Zip", po.getBillZip());
        joBillTo.set("County", po.getBillCounty());
        joBillTo.set("Country", po.getBillCountry());
        joBillTo.set("customerAccountNumber", po.getAccountNumber());

        // shipTo
        JObject joShipTo = new JObject();
        joPayload.set("shipTo", joShipTo);

        joShipTo.set("Name", po.getShipName());
        joShipTo.set("Line1", po.getShipLine1());
        joShipTo.set("Line2", po.getShipLine2());
        joShipTo.set("City", po.getShipCity());
        joShipTo.set("State", po.getShipState());
        joShipTo.set("Zip", po.getShipZip());
        joShipTo.set("County", po.getShipCounty());
        joShipTo.set("Country", po.getShipCountry());
        joShipTo.set("CareOf", po.getShipCO());

        // altShipTo
        JObject joShipToAlt = new JObject();
        joPayload.set("altShipTo", joShipToAlt);

        joShipToAlt.set("Name", po.getAltName());
        joShipToAlt.set("Line1", po.getAltLine1());
        joShipToAlt.set("Line2", po.getAltLine2());
        joShipToAlt.set("City", po.getAltCity());
        joShipToAlt.set("State", po.getAltState());
        joShipToAlt.set("Zip", po.getAltZip());
        joShipToAlt.set("County", po.getAltCounty());
        joShipToAlt.set("Country", po.getAltCountry());
        joShipToAlt.set("CareOf", po.getAltCO());
        joShipToAlt.set("WhenToUse", this.zapBadCharacters(po.getAltWhenToUse()));

        JObject joFreight = new JObject();
        joPayload.set("freight", joFreight);
        joFreight.set("account", po.getFreightAccount());
        joFreight.set("allowance", po.getFreightAllowed());
        joFreight.set("type", po.getFreightType());

        JObject joShipping = new JObject();
        joPayload.set("shipping", joShipping);

        joShipping.set("shipCallAhead", po.getShipCallAhead());
        joShipping.set("shipMark", po.getShipMark());
        joShipping.set("shipTogether", po.getShipTogether());
        joShipping.set("shipInstructions", this.zapBadCharacters(po.getShippingInstructions()));
        joShipping.set("shipRemarks", this.zapBadCharacters(po.getRemarks()));
        joShipping.set("doNotShipBefore", po.getDoNotShipBefore());
        joShipping.set("requiredOnSite", po.getRequiredOnSite());

        /**
         * retrieve the Transaction set and put the lines of the enabled manufacturers into a JArray
         */
        ITransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, po.getDBID(), po.getPOID());

        JArray jaLines = new JArray();
        joPayload.set("lines", jaLines);

        for (ITransactionSetRow row : tset.getRows()) {

            if (row.getManufacturer() != null) {
                ManufacturerSettings ms = ManufacturerSettingsFactory.getInstance().getSettings(context, row.getManufacturer());
                if (ms != null && ms.isOrderSendServiceAuthorized() && ms.isOrderSendServiceSelected()) {
                    if (isValidRow(row)) {
                        CHSC_POLINE poLine = row.getCustomerPOLine();

                        JObject joLine = new JObject();
                        // The UID comes from the customer PO line, even for resell rows whose
                        // validity isValidRow checked through the vendor PO line.
                        joLine.set("lineUID", poLine.getLineUID());

                        // The released-now quantity is sent; isValidRow has already required it to
                        // be above 0.
                        joLine.set("quantity", new BigDecimal(row.getRelNow()));
                        joLine.set("type", row.getType());
                        joLine.set("mfgID", row.getManufacturerID());
                        joLine.set("catalogNumber", row.getPartNumber());
                        joLine.set("description", row.getDescription());
                        BigDecimal bdSell;
                        // Resell rows send net price plus overage, for example 10.10 + 0.025 =
                        // 10.125, rounded to 10.13; other rows send their sell price rounded the
                        // same way.
                        if (row instanceof TransactionSetRow) {
                            //roundup 0.125 -> 0.13
                            bdSell = row.getNetPrice().add(row.getOverage());
                            bdSell = roundUpTo2Decimals(bdSell);
                        } else {
                            bdSell = roundUpTo2Decimals(row.getSellPrice());
                        }
                        joLine.set("netPrice", bdSell);//roundup 0.125 -> 0.13
                        joLine.set("commissionRate", row.getCommission());
                        // Overage is also sent on its own, unrounded, next to the rounded price
                        // that already includes it for resell rows.
                        joLine.set("overage", row.getOverage());
                        joLine.set("overageSplit", row.getOveragePercent());
                        joLine.set("notes", this.zapBadCharacters(row.getNote()));
                        joLine.set("mfgQuote", row.getMFGQuote());
                        joLine.set("partQuantity", row.getPartQuantity());
                        joLine.set("unitQuantity", row.getUnitQuantity());

                        jaLines.add(joLine);
                    }
                }
            }
        }

        return joPayload;
    }

    public boolean isValidRow(ITransactionSetRow row) {
        // A row qualifies only when it is non-null and not blank, is a part, lot, charge,
        // drawings, profit, note or BOM row, is not split, and has a PO line with a non-blank part
        // number and a released-now quantity above 0; any failed test gives false.
        if (row != null && !row.isBlank()) {
            if (row.isPart()
                    || row.isLot()
                    || row.isCharge()
                    || row.isDrawings()
                    || row.isProfit()
                    || row.isNote()
                    || row.isBOM()) {
                if (!row.isSplit()) {
                    // Resell rows are checked through their vendor PO line, all other rows through
                    // their customer PO line.
                    CHSC_POLINE poLine = this.getPOLine(row);
                    if (poLine != null) {
                        String strCatalog = poLine.getPartNumber();
                        return (!NString.isBlank(strCatalog) && row.getRelNow() > 0);
                    }
                }
            }
        }
        return false;
    }

    public CHSC_POLINE getPOLine(ITransactionSetRow row) {
        CHSC_POLINE poLine = null;
        // TransactionSetRow is tested first because it is also an ITransactionSetRow; a null row
        // gives null.
        if (row instanceof TransactionSetRow) {
            poLine = ((TransactionSetRow) row).getVendorPOLine();
        } else if (row != null) {
            poLine = row.getCustomerPOLine();
        }
        return poLine;
    }

    public int getQuantity(IQuoteTransactionSetRow row) {
        int nQuantity = 0;
        // A lot always counts as 1, and a part with no quantity counts as 0. Kit components, lamps
        // and accessories are multiplied by the kit quantity, so 2 per kit times 3 kits gives 6,
        // and count as 0 without a quantity. Fractions are truncated, so 2.5 becomes 2. Any other
        // row type counts as 0.
        if (row.isLot()) {
            nQuantity = 1;
        } else if (row.isPart()) {
            if (row.getQuantity() != null) {
                nQuantity = row.getQuantity().intValue();
            } else {
                nQuantity = 0;
            }
        } else if (row.isKitComponentOrLamp(true) || row.isAcc()) {
            BigDecimal bdQty = row.getQuantity();

            IQuoteTransactionSetRow rowKit = row.getKit();
            if (rowKit != null) {
                bdQty = BDMath.multiply(bdQty, rowKit.getQuantity());
            }
            if (bdQty != null) {
                nQuantity = bdQty.intValue();
            }
        }
        return nQuantity;
    }

    private JObject popupStageScreen(Component cmp, List<StageScreenSetting> stageScreenSettings) {
        return new JObject();
    }

    /**
     * Prints the PO to a PDF file and saves it as an attachment of the PO
     *
     * @param cmp
     * @param contextT
     * @param po
     * @param strManufacturerID
     * @return
     * @throws java.lang.Exception
     */
    public File createOrderPDF(Component cmp, UserContext contextT, CHSC_PO po, String strManufacturerID) throws Exception {

        // Saving and committing use the PO's own connection and context, while rendering and
        // printing use the contextT passed in.
        Connection conn = po.getConnection();
        UserContext context = po.getContext();

        // Spaces and punctuation are removed, so "PO-12 / A" becomes "PO12A".
        String strFileName = po.getPONumber();
        strFileName = StringExtras.removeChars(strFileName, " `~!@#$%^&*()_-=+[]\\{}|;':\"/?,.<>");
        // The fixed "PO " prefix meets File.createTempFile's three-character prefix minimum even
        // when the cleaned number is empty; the platform adds a unique part before ".pdf".
        File file = File.createTempFile("PO " + strFileName, ".pdf");
        try {
            PrintRenderer pr = new PrintRenderer(contextT, po, null);
            // Marks the render for the manufacturer audience.
            pr.getControl().setAudienceManufacturer(true);

            // Output goes to the temp file through the "file:pdf:" target, without duplex and
            // without launching a viewer; closePrinter comes before the file is read back below.
            PrinterJob job = new PrinterJob(contextT, cmp, "file:pdf:" + file.getAbsoluteFile());
            job.setFrontAndBack(false);
            job.setLaunch(false);
            job.print(pr.getDocuments());
            job.closePrinter();

            /**
             * add the pdf as an attachment to the po
             */
            IAttachment attPDFCopy = po.newAttachment(context);

            byte[] bytes = RWFile.readBytes(file);

            CHSC_MANUFACTURERS parentP2PMFG = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer(context, strManufacturerID);
            // The description names the parent manufacturer and the cleaned name, e.g. "Sent to
            // Name: PO12A.pdf", while the stored file name is the temp file's generated name.
            attPDFCopy.setDescription("Sent to " + parentP2PMFG.getManufacturerName() + ": " + strFileName + ".pdf");
            attPDFCopy.setAttachment(bytes);
            attPDFCopy.setFileName(file.getName());
            ((DBObject) attPDFCopy).save(conn);

            // The commit is on the PO's connection, so the attachment is written even though the
            // transaction context used in send is separate.
            conn.commit();

            return file;
        } finally {
            // The attachment holds the PDF; the temp file goes, also when printing fails.
            file.delete();
        }
    }

    /**
     * Starts from the name of the manufacturer with the given ID and replaces it with the parent
     * manufacturer's name whenever the parent lookup returns one.
     */
    public String getManufacturerName(UserContext context, String strManufacturerID) throws SQLException {
        /**
         * get the manufacturer information associated with the Manufacturer ID
         */
        CHSC_MANUFACTURERS mfgP2P = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
        String strMfgName = mfgP2P.getManufacturerName();

        /**
         * prefer the name of the parent manufacturer when there is one
         */
        CHSC_MANUFACTURERS parentP2PMFG = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer(context, super.getManufacturerID());
        if (parentP2PMFG != null) {
            strMfgName = parentP2PMFG.getManufacturerName();
        }
        return strMfgName;
    }

    /**
     * Returns a file with the given name in the temp directory
     *
     * @param strFileName
     * @return
     */
    public File createTempFile(String strFileName) {
        // Only builds the path: nothing is created on disk, and an existing file of that name is
        // left as it is.
        String strTempDir = System.getProperty("java.io.tmpdir");
        return new File(strTempDir, strFileName);
    }

    /**
     * Rounds half up to 2 decimals; null becomes zero
     *
     * @param bdAmt
     * @return
     */
    public BigDecimal roundUpTo2Decimals(BigDecimal bdAmt) {
        // Null becomes zero, so a row without a price still yields a number.
        if (bdAmt == null) {
            return BigDecimal.ZERO;
        } else if (bdAmt.scale() > 2) {
            // Only values with more than two decimals are rounded: 0.125 gives 0.13 and -0.125
            // gives -0.13, since HALF_UP rounds ties away from zero; 1.5 keeps scale 1 and is not
            // padded to 1.50.
            return bdAmt.setScale(2, BigDecimal.ROUND_HALF_UP);
        } else {
            return bdAmt;
        }
    }

    /**
     * Collapses each line break, together with the whitespace around it, into one space and trims
     * the ends, so "Call\r\n  ahead \n" becomes "Call ahead"; a lone "\r" without "\n" is not
     * matched.
     */
    public String zapBadCharacters(String str) {

        return str.replaceAll("\\s*\n\\s*", " ").trim();
    }
}
