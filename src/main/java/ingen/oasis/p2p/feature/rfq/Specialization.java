/*
 * Sends a quote's request for quotation (RFQ) to a manufacturer's P2P service and later collects
 * the answers as quote attachments. `send` reads the print options, then checks the manufacturer
 * settings. Version-2 manufacturers go to `sendV2`, which builds its lines from the quote's
 * transaction-set rows, filtered by option visibility. Older manufacturers get `getPayload`, built
 * from the quote's own lines and carrying a request ID. On the return path, version-2 responses
 * come back as O2O XML and are parsed directly, while older ones are JSON that `convertToO2O`
 * turns into an O2O quote document. Both kinds are stored as "RFQ.o2o" attachments, with one
 * commit per response. The option flags are instance state: `send` writes them and
 * `setPrintOption` reads them while `getPayloadV2` walks rows.
 */
package ingen.oasis.p2p.feature.rfq;

import ingen.oasis.interapp.json.JSONAddress;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteLine;
import ingen.oasis.o2o.Routines;
import ingen.oasis.o2o.data.DocumentFactory;
import ingen.oasis.p2p.API_KEYS;
import ingen.oasis.p2p.feature.connection.Connection2;
import ingen.oasis.p2p.feature.connection.ConnectionFactory;
import ingen.oasis.p2p.supervisor.P2PLogger;
import ingen.oasis.p2p.supervisor.configuration.ManufacturerSettings;
import ingen.oasis.p2p.supervisor.configuration.ManufacturerSettingsFactory;
import ingen.oasis.p2p.supervisor.stagescreensettings.StageScreenSetting;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.PrintRenderer;
import istad.chs.quotes.printrenderer.Data;
import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.math.BDMath;
import istad.math.Constants;
import istad.util.StringExtras;

import java.awt.Component;
import java.io.File;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.swing.Message;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

/**
 * The four option flags are only set inside `send`, so calling `sendV2` or `getPayloadV2` directly
 * uses whatever the last `send` on this instance left, or false on a fresh instance.
 */
public abstract class Specialization extends istad.chs.quotes.Specialization {
  // whether the print parms passed to send() request each option group and the sell price
  boolean bQuoteOptions;
  boolean bWinOptions;
  boolean bPendingOptions;
  boolean bSellPrice;

  public boolean send(Component cmp, CHSC_QUOTE quote, Data data, File[] fileAttached) throws Exception {
    // All work runs in a temporary transaction context that try-with-resources closes on every
    // path, including the early return into `sendV2`.
    try (UserContext contextTemp = quote.getContext().startTransaction()) {
      // The flags must be set before the version branch, because the version-2 payload reads them
      // through `setPrintOption`.
      bQuoteOptions = data.getParmsS().contains("QUOTE_OPTIONS:");
      bWinOptions = data.getParmsS().contains("WINNING_OPTIONS:");
      bPendingOptions = data.getParmsS().contains("PENDING_OPTIONS:");
      bSellPrice = data.getParmsS().contains("SELL_PRICE:");
      ManufacturerSettings ms = ManufacturerSettingsFactory.getInstance().getSettings(contextTemp, data.getManufacturer());
      if (ms.isVersion2()) {
        return sendV2(cmp, quote, data, fileAttached);
      } else {
        // From here on is the older protocol path.
        Connection2 connP2P = ConnectionFactory.getInstance().getConnection(contextTemp, super.getManufacturerID());
        // A new attachment is created only so that its ID can serve as the request ID sent in the
        // payload's quote block.
        CHSC_QUOTE_ATTACHMENTS attch = (CHSC_QUOTE_ATTACHMENTS) quote.newAttachment(contextTemp);
        int nRequestID = attch.getAttachmentID();
        JObject joPayload = getPayload(contextTemp, quote, data, super.getManufacturerID(), nRequestID);
        List<StageScreenSetting> stageScreenSettings = getStageScreenSettings(connP2P);
        // The stage screen is only added when the service reports at least one setting for the
        // "rfq" type; otherwise the payload goes out without it.
        if (!stageScreenSettings.isEmpty()) {
          JObject joStageScreen = popupStageScreen(cmp, stageScreenSettings);
          joPayload.set("stageScreen", joStageScreen);
        }
        JObject joReturn = connP2P.callService(API_KEYS.SEND_RFQ, joPayload);
        P2PLogger.getInstance().logSend(contextTemp, quote, getClass(), P2PLogger.FUNCTION_RFQ, connP2P.getManufacturerSettings(), joPayload.getJSON(), joReturn.getJSON());
        // Success needs both the "accepted" key and a true value; a missing key counts the same as
        // a refusal. Unlike `sendV2`, this path shows the user no message.
        if (joReturn.hasKey("accepted") && joReturn.getBooleanForKey("accepted")) {
          return true;
        } else {
          return false;
        }
      }
    }
  }

  public boolean sendV2(Component cmp, CHSC_QUOTE quote, Data data, File[] fileAttached) throws Exception {
    try (UserContext contextTemp = quote.getContext().startTransaction()) {
      Connection2 connP2P = ConnectionFactory.getInstance().getConnection(contextTemp, super.getManufacturerID());
      JObject joPayload = getPayloadV2(contextTemp, quote, data, super.getManufacturerID());
      JObject joReturn = connP2P.callService(API_KEYS.SEND_RFQV2, joPayload);
      P2PLogger.getInstance().logSend(contextTemp, quote, getClass(), P2PLogger.FUNCTION_RFQ, connP2P.getManufacturerSettings(), joPayload.getJSON(),
          joReturn.getJSON());
      // The name shown in messages may be the parent manufacturer's name (see
      // `getManufacturerName`).
      String strMfgName = getManufacturerName(contextTemp, super.getManufacturerID());
      if (joReturn.hasKey("accepted")) {
        if (joReturn.getBooleanForKey("accepted")) {
          // The PDF is made only after the manufacturer accepts. A PDF failure is logged and
          // reported, but the method still returns true because the RFQ itself went through.
          try {
            createRFQPDF(cmp, contextTemp, data, quote);
          } catch (Exception ex) {
            Debug.getInstance().log(ex);
            Message.msg(cmp, "RFQ SUCCESSFULLY SENT TO MANUFACTURER",
                "The PDF print process failed, but the rfq was sent to " + strMfgName + " successfully.");
            Debug.getInstance().log(ex);
          }
          return true;
        } else {
          Message.msg(cmp, "RFQ NOT ACCEPTED BY THE MANUFACTURER", "Manufacturer " + strMfgName + "\nThe RFQ was not accepted by the manufacturer");
        }
      } else {
        Message.msg(cmp, "RFQ NOT SENT TO THE MANUFACTURER",
            "Manufacturer " + strMfgName + "\nThe process did not return a successful receipt of the RFQ.");
      }
      return false;
    }
  }

  /**
   * Checks the manufacturer for responses to submitted RFQs and saves the responses found as quote attachments.
   */
  public void updateRFQResponse1MFG(Component cmp, UserContext context, CHSC_QUOTE quote, String strManufacturerID) {
    // Errors from lookups, the service call or saving are logged and swallowed here, so the caller
    // gets no sign that the check failed.
    try (UserContext contextTemp = quote.getContext().startTransaction()) {
      CHSC_MANUFACTURERS mfgP2P = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
      ManufacturerSettings ms = ManufacturerSettingsFactory.getInstance().getSettings(contextTemp, mfgP2P);
      if (ms.isVersion2()) {
        Connection2 connP2P = ConnectionFactory.getInstance().getConnection(contextTemp, strManufacturerID);
        // The caller's context, not the temporary one, is passed down. Saved responses are
        // therefore committed on the caller's context.
        checkForResponseV2(cmp, context, connP2P, quote, strManufacturerID);
      } else {
        Connection2 connP2P = ConnectionFactory.getInstance().getConnection(contextTemp, strManufacturerID);
        checkForResponses(context, connP2P);
      }
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
  }

  public boolean canESend(CHSC_MANUFACTURERS mfg, CHSC_QUOTE quote) {
    // Stays false when no quote line belongs to the manufacturer. For any matching line, the value
    // is recomputed from the same settings, so it ends as "authorized and selected" for that
    // manufacturer.
    boolean b = false;
    try (UserContext contextTemp = quote.getContext().startTransaction()) {
      int nLineCount = quote.getRowCount();
      for (int nLine = 0; nLine < nLineCount; nLine++) {
        CHSC_QUOTELINE line = quote.getLine(nLine);
        if (NString.equals(line.getManufacturerID(), mfg.getManufacturerID())) {
          // A null settings object yields false rather than an exception.
          ManufacturerSettings ms = ManufacturerSettingsFactory.getInstance().getSettings(contextTemp, mfg);
          b = (ms != null && ms.isRFQServiceAuthorized() && ms.isRFQServiceSelected());
        }
      }
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
    return b;
  }

  private void checkForResponseV2(Component cmp, UserContext context, Connection2 connP2P, CHSC_QUOTE quote, String strManufacturerID) throws Exception {
    String strMfgName = getManufacturerName(context, strManufacturerID);
    // The update request carries no fields; the service decides which responses are new.
    JObject joRequest = new JObject();
    JObject joResponse = connP2P.callService(API_KEYS.REQUEST_UPDATEV2, joRequest);
    // The service answers either with the string "none" or with an array under the same
    // "responses" key, so the string check must come first.
    if (NString.equals(joResponse.getStringForKey("responses"), "none")) {
      Message.msg(cmp, "RFQ Status", "No new RFQ responses are available from " + strMfgName);
    } else {
      JArray jaRFQResponses = joResponse.getArrayForKey("responses");
      if (jaRFQResponses != null && jaRFQResponses.getSize() > 0) {
        for (int nIndex = 0; nIndex < jaRFQResponses.getSize(); nIndex++) {
          JObject joRFQResponse = jaRFQResponses.getObject(nIndex);
          String strO2OXML = joRFQResponse.getStringForKey("O2O-Quote", "");
          // Entries without O2O XML are skipped silently; each non-blank one is parsed as a quote
          // document and saved on its own.
          if (!NString.isBlank(strO2OXML)) {
            DocumentFactory docFactory = new DocumentFactory();
            IQuote o2oDoc = (IQuote) docFactory.createDocumentFromXML(strO2OXML);
            saveResponse(context, o2oDoc);
          }
        }
      }
    }
  }


  private void checkForResponses(UserContext context, Connection2 connP2P) throws Exception {
    // The old protocol also sends an empty request and passes the "responses" array straight to
    // `saveResponses`.
    JObject joResponse = connP2P.callService(API_KEYS.REQUEST_UPDATE, new JObject());
    JArray ja = joResponse.getArrayForKey("responses");
    saveResponses(context, ja);
  }

  private List<StageScreenSetting> getStageScreenSettings(Connection2 connP2P) throws Exception {
    JObject joPayload = new JObject();
    // The "type" field asks the service only for settings that apply to RFQs.
    joPayload.set("type", "rfq");
    JObject joResponse = connP2P.callService(API_KEYS.RFQ_STAGE_SCREEN, joPayload);
    return StageScreenSetting.get(joResponse.getJSON());
  }

  /**
   * Saves the given RFQ response as an attachment on the quote it refers to.
   */
  private void saveResponse(UserContext context, IQuote o2oDoc) throws Exception {
    // The response's "your" IDs point back to the sender's quote. The decimal quote ID is
    // truncated to an int for the lookup.
    String strDBID = o2oDoc.getYourQuoteDBID();
    BigDecimal bdQuoteNumber = o2oDoc.getYourQuoteID();
    CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, strDBID, bdQuoteNumber.intValue());
    // A response for a quote not found in this database is ignored without error.
    if (quote != null) {
      CHSC_QUOTE_ATTACHMENTS att = (CHSC_QUOTE_ATTACHMENTS) quote.newAttachment(context);
      att.setFileName("RFQ.o2o");
      String strMfgName = getManufacturerName(context, super.getManufacturerID());
      // The description joins the manufacturer name, the quote number and the response's document
      // date, separated by spaces.
      att.setDescription(strMfgName + " " + quote.getQuoteNumber() + " " + DateUtil.getOasisDateStandard(o2oDoc.getDocumentDate()));
      String strXML = Routines.getDocumentFactory().getXML(o2oDoc);
      att.setAttachment(strXML.getBytes());
      att.save(context.getAnyConnection());
      // Each response commits separately, so responses saved before a later failure stay saved.
      context.commit();
    }
  }

  private void saveResponses(UserContext context, JArray ja) throws Exception {
    for (int n = 0; n < ja.getSize(); n++) {
      JObject joPayload = ja.getObject(n);
      JObject joQuote = joPayload.getObjectForKey("quote");
      String strQuoteDBID = joQuote.getStringForKey("quoteDBID");
      // Conversion happens before the quote lookup. A malformed response therefore throws and
      // stops the batch, even when its quote would have been dropped.
      int nQuoteID = joQuote.getIntegerForKey("quoteID");
      IQuote iq = convertToO2O(context, joPayload);
      // As in saveResponse, a response whose quote is not in this database is dropped and the
      // rest of the batch goes on.
      CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, strQuoteDBID, nQuoteID);
      if (quote == null) {
        continue;
      }
      CHSC_QUOTE_ATTACHMENTS att = (CHSC_QUOTE_ATTACHMENTS) quote.newAttachment(context);
      att.setFileName("RFQ.o2o");
      // Unlike the version-2 save, the description is just "RFQ" plus the response date, without
      // the manufacturer name.
      att.setDescription("RFQ " + DateUtil.getOasisDateStandard(iq.getDocumentDate()));
      String strXML = Routines.getDocumentFactory().getXML(iq);
      att.setAttachment(strXML.getBytes());
      att.save(context.getAnyConnection());
      context.commit();
    }
  }

  private static IQuote convertToO2O(UserContext context, JObject joPayload) throws Exception {
    // The new document is cast to `IQuote`, so the factory must return a quote for this kind.
    IQuote o2o = (IQuote) Routines.getDocumentFactory().newDocument(3);
    JObject joTo = joPayload.getObjectForKey("to");
    JObject joQuote = joPayload.getObjectForKey("quote");
    JObject joResponse = joPayload.getObjectForKey("response");
    // The sender of the response is the manufacturer the request was addressed to, taken from the
    // echoed "to" block's ID.
    o2o.setFrom(Routines.getPartyFactory().getManufacturer(context, joTo.getStringForKey("id")));
    o2o.setFromDBID(joQuote.getStringForKey("quoteDBID"));
    o2o.setDocumentDate(joResponse.getDateForKey("date"));
    // The manufacturer's quote number; the sender's stands in only when none came back.
    o2o.setMyQuoteNumber(joResponse.getStringForKey("mfgQuote", joQuote.getStringForKey("quoteNumber")));
    o2o.setProjectName(joQuote.getStringForKey("projectName"));
    // Both the "your" and the "my" IDs are set to the sender's quote ID and DBID; `saveResponse`
    // later finds the quote through the "your" pair.
    o2o.setYourQuoteID(joQuote.getBigDecimalForKey("quoteID"));
    o2o.setYourQuoteDBID(joQuote.getStringForKey("quoteDBID"));
    o2o.setMyQuoteID(joQuote.getBigDecimalForKey("quoteID"));
    o2o.setMyQuoteDBID(joQuote.getStringForKey("quoteDBID"));
    JArray jaLines = joResponse.getArrayForKey("lines");
    // Prices and commission data come from the response line. Quantity, type, catalog number and
    // text are copied from the matching original line echoed back in the payload.
    for (int nLine = 0; nLine < jaLines.getSize(); nLine++) {
      JObject joLine = jaLines.getObject(nLine);
      IQuoteLine o2oLine = o2o.addLine();
      o2oLine.setMyLineUID(joLine.getBigDecimalForKey("lineUID"));
      o2oLine.setSellPrice(joLine.getBigDecimalForKey("sellPrice"));
      o2oLine.setSellCommissionRate(joLine.getBigDecimalForKey("sellCommission"));
      o2oLine.setOverageablePrice(joLine.getBigDecimalForKey("overagablePrice"));
      o2oLine.setOverageableCommissionRate(joLine.getBigDecimalForKey("overagableCommission"));
      o2oLine.setOverageableSplit(joLine.getBigDecimalForKey("overagableSplit"));
      // collect the other data from the original items list.
      JArray jaOriginalLines = joPayload.getArrayForKey("lines");
      for (int nOriginalLine = 0; nOriginalLine < jaOriginalLines.getSize(); nOriginalLine++) {
        JObject joOriginalLine = jaOriginalLines.getObject(nOriginalLine);
        // Lines are matched on their integer lineUID. A response line with no match keeps only its
        // price fields. If several original lines share a UID, the last one scanned sets the
        // values.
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
   * Static, so it reads no option flags; option rows are filtered only through the line rules
   * below.
   */
  public static JObject getPayload(UserContext context, CHSC_QUOTE quote, Data data, String manufacturerID, int nRequestID) throws SQLException {
    JObject joPayload = new JObject();
    // manufacturer business info
    CHSC_MANUFACTURERS mfgP2P = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, manufacturerID);
    // FROM block
    JObject joFrom = JSONAddress.getAddressAsJObject(context.getUserTerritory(), JSONAddress.AddressType.MAIL);
    joPayload.set("from", joFrom);
    joFrom.set("account", mfgP2P.getAgentNumber());
    CHSC_USERS userQuoter = CHSC_USERS.getUser(context, quote.getQuoterUserID());
    // The quoter's name, phone and email are left out when the quoter user cannot be found.
    if (userQuoter != null) {
      joFrom.set("quoter", userQuoter.getFullName());
      joFrom.set("quoterPhone", userQuoter.getPhoneNumber());
      joFrom.set("quoterEmail", userQuoter.getEMail());
    }
    joFrom.set("senderID", context.getUserID());
    joFrom.set("senderDBID", context.getDBID());
    joFrom.set("senderDBTime", context.getDBTime());
    // TO block
    JObject joTo = JSONAddress.getAddressAsJObject(mfgP2P, JSONAddress.AddressType.MAIL);
    joPayload.set("to", joTo);
    joTo.set("id", mfgP2P.getManufacturerID());
    // QUOTE block
    JObject joQuote = new JObject();
    joPayload.set("quote", joQuote);
    joQuote.set("quoteID", quote.getQuoteID());
    joQuote.set("quoteDBID", quote.getDBID());
    joQuote.set("quoteNumber", quote.getQuoteNumber());
    joQuote.set("projectName", quote.getProject());
    joQuote.set("bidDate", quote.getBidDate());
    joQuote.set("locationCity", quote.getLocation());
    joQuote.set("locationState", quote.getLocationState());
    joQuote.set("stamp", data.getStamp());
    // Remarks are taken from the first selected manufacturer only.
    joQuote.set("remarks", data.getSelectedMFG(0).getRemarks());
    joQuote.set("requestID", nRequestID);
    // SPECIFIERS
    JArray jaSpecifiers = new JArray();
    joPayload.set("specifiers", jaSpecifiers);
    CHSC_QUOTECONTACT[] specifiers = CHSC_QUOTECONTACT.getQuoteContacts(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID());
    for (CHSC_QUOTECONTACT specifier : specifiers) {
      // The name defaults to the contact's free-form text and is replaced by the distributor name
      // when the distributor resolves. The account stays empty unless that distributor has an
      // account with this manufacturer.
      String strSpec = specifier.getFreeFormDescription();
      String strAcct = "";
      CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, specifier.getDistributorID());
      if (dist != null) {
        strSpec = dist.getDistributorName();
        CHSC_DISTRIBUTORACCOUNTS account = CHSC_DISTRIBUTORACCOUNTS.getAccount(context, dist.getDistributorID(), mfgP2P.getManufacturerID());
        if (account != null) {
          strAcct = account.getAccountNumber();
        }
      }
      JObject joSpecifier = new JObject();
      joSpecifier.set("role", specifier.getRole());
      joSpecifier.set("name", strSpec);
      joSpecifier.set("account", strAcct);
      jaSpecifiers.add(joSpecifier);
    }
    // LINES block
    JArray jaLines = new JArray();
    joPayload.set("lines", jaLines);
    for (int nIndex = 0; nIndex < quote.getRowCount(); nIndex++) {
      JObject joLine = new JObject();
      CHSC_QUOTELINE row = quote.getLine(nIndex);
      // A line is sent when its manufacturer is selected, it is a part, kit component, lamp or
      // accessory, and, with zero suppression on, its base quantity is non-null and not zero as an
      // int. For example, 0.5 truncates to 0 and is dropped.
      if (data.isSelectedMFG(row.getManufacturerID())
          && (row.isPart() || row.isKitComponentOrLamp(true) || row.isAcc())
          && (!data.suppressZeros() || data.suppressZeros() && row.getBaseQuantity() != null && row.getBaseQuantity().intValue() != 0)
          ) {
        joLine.set("lineUID", row.getLineUID());
        BigDecimal bdQuantity = row.getBaseQuantity();
        // Kit members are scaled by the kit's quantity to two decimals. A base of 2 inside a kit
        // of 3 sends 6. A kit without a quantity forces 0.
        if (row.isAcc() || row.isKitComponentOrLamp(true)) {
          CHSC_QUOTELINE lineKit = row.getKit();
          if (lineKit != null) {
            BigDecimal bdK = lineKit.getBaseQuantity();
            if (bdK == null) { // kit line without a quantity
              bdQuantity = Constants.bd0;
            } else {
              bdQuantity = BDMath.multiply(bdQuantity, lineKit.getBaseQuantity(), 2);
            }
          }
        }
        // Without suppression, a missing quantity is sent as 0 instead of null.
        if (bdQuantity == null && !data.suppressZeros()) {
          bdQuantity = Constants.bd0;
        }
        joLine.set("quantity", bdQuantity);
        joLine.set("type", row.getType());
        joLine.set("mfgID", row.getManufacturerID());
        joLine.set("catalogNumber", row.getPartNumber());
        joLine.set("description", row.getDescription());
        joLine.set("notes", row.getLineNote());
        joLine.set("targetPrice", row.getMFGTargetPrice());
        joLine.set("mfgQuote", row.getMFGQuote());
        joLine.set("unitQuantityCount", row.getUnitQuantity());
        joLine.set("partQuantity", row.getPartQuantity());
        jaLines.add(joLine);
      }
    }
    return joPayload;
  }

  public JObject getPayloadV2(UserContext context, CHSC_QUOTE quote, Data data, String manufacturerID) throws Exception {
    JObject joPayload = new JObject();
    // manufacturer business info
    CHSC_MANUFACTURERS mfgP2P = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, manufacturerID);
    // FROM block
    JObject joFrom = JSONAddress.getAddressAsJObject(context.getUserTerritory(), JSONAddress.AddressType.MAIL);
    joPayload.set("from", joFrom);
    joFrom.set("account", mfgP2P.getAgentNumber());
    CHSC_USERS userQuoter = CHSC_USERS.getUser(context, quote.getQuoterUserID());
    if (userQuoter != null) {
      joFrom.set("quoter", userQuoter.getFullName());
      joFrom.set("quoterPhone", userQuoter.getPhoneNumber());
      joFrom.set("quoterEmail", userQuoter.getEMail());
    }
    joFrom.set("senderID", context.getUserID());
    joFrom.set("senderDBID", context.getDBID());
    joFrom.set("senderDBTime", context.getDBTime());
    // TO block
    CHSC_MANUFACTURERS parentP2PMFG = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer(context, manufacturerID);
    JObject joTo = JSONAddress.getAddressAsJObject(parentP2PMFG, JSONAddress.AddressType.MAIL);
    joPayload.set("to", joTo);
    joTo.set("id", parentP2PMFG.getManufacturerID());
    // QUOTE block
    JObject joQuote = new JObject();
    joPayload.set("quote", joQuote);
    joQuote.set("quoteID", quote.getQuoteID());
    joQuote.set("quoteDBID", quote.getDBID());
    joQuote.set("quoteNumber", quote.getQuoteNumber());
    joQuote.set("projectName", quote.getProject());
    joQuote.set("bidDate", quote.getBidDate());
    joQuote.set("locationCity", quote.getLocation());
    joQuote.set("locationState", quote.getLocationState());
    joQuote.set("stamp", data.getStamp());
    // Unlike `getPayload`, no requestID is added to the quote block.
    joQuote.set("remarks", data.getSelectedMFG(0).getRemarks());

    // SPECIFIERS
    JArray jaSpecifiers = new JArray();
    joPayload.set("specifiers", jaSpecifiers);
    CHSC_QUOTECONTACT[] specifiers = CHSC_QUOTECONTACT.getQuoteContacts(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID());
    for (CHSC_QUOTECONTACT specifier : specifiers) {
      String strSpec = specifier.getFreeFormDescription();
      String strAcct = "";
      CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, specifier.getDistributorID());
      if (dist != null) {
        strSpec = dist.getDistributorName();
        CHSC_DISTRIBUTORACCOUNTS account = CHSC_DISTRIBUTORACCOUNTS.getAccount(context, dist.getDistributorID(), mfgP2P.getManufacturerID());
        if (account != null) {
          strAcct = account.getAccountNumber();
        }
      }
      JObject joSpecifier = new JObject();
      joSpecifier.set("role", specifier.getRole());
      joSpecifier.set("name", strSpec);
      joSpecifier.set("account", strAcct);
      jaSpecifiers.add(joSpecifier);
    }
    // LINES block
    JArray jaLines = new JArray();
    joPayload.set("lines", jaLines);

    // Rows come from the quote's transaction set, in its order. That order matters because option
    // visibility carries from row to row.
    IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, context, quote.getDBID(), quote.getQuoteID());
    // Hiding starts off, so rows before the first option row are visible.
    boolean bInHide = false;
    for (IQuoteTransactionSetRow row : qts.getRows()) {
      // Visibility is updated before validation, so an option row's own setting applies to that
      // row as well as to those after it.
      bInHide = setPrintOption(row, bInHide);
      if (isValidRow(data, row, bInHide)) {
        JObject joLine = new JObject();
        // Quantity is the int from `getQuantity`. Unlike the older payload, no lineUID is sent for
        // the line.
        joLine.set("quantity", getQuantity(row));
        joLine.set("type", row.getType());
        joLine.set("mfgID", row.getManufacturerID());
        joLine.set("catalogNumber", row.getPartNumber());
        joLine.set("description", row.getDescription());
        joLine.set("notes", row.getLineNote());
        // Only a positive manufacturer target is sent; null, zero or negative targets are sent as
        // 0.
        if (row.getMFGTarget() != null && norian.math.BDMath.isPositive(row.getMFGTarget())) {
          joLine.set("targetPrice", row.getMFGTarget());
        } else {
          joLine.set("targetPrice", new BigDecimal(0));
        }

        joLine.set("mfgQuote", row.getMFGQuote());
        joLine.set("unitQuantityCount", row.getUnitQuantity());
        joLine.set("partQuantity", row.getPartQuantity());

        jaLines.add(joLine);
      }
    }
    return joPayload;
  }

  public boolean isValidRow(Data data, IQuoteTransactionSetRow row, boolean bInHide) {
    boolean bIsValid = false;
    // Rows in a hidden option block are rejected first. Lots pass the zero check because
    // `getQuantity` gives them 1, while a part with quantity 0.9 truncates to 0 and fails when
    // suppression is on.
    if (
            (!bInHide) &&
            (row.isPart() || row.isLot() || row.isAcc() || row.isKitComponentOrLamp(true))
                    && (!data.suppressZeros() || data.suppressZeros() && norian.math.BDMath.isPositive(new BigDecimal(getQuantity(row))))
                    && data.isSelectedMFG(row.getManufacturerID())
    ) {
      bIsValid = true;
    }
    return bIsValid;
  }

  /**
   * Lots always count as 1 and parts use their own quantity, with null giving 0. Kit components,
   * lamps and accessories are multiplied by the kit's quantity, and the result is truncated to an
   * int, so 2.5 becomes 2; without a quantity they also give 0. Any other row kind gives 0.
   */
  public int getQuantity(IQuoteTransactionSetRow row) {
    int nQuantity = 0;
    // Lot is checked first, so a row that is both a lot and a part counts as 1.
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
      // Without a kit row, a component keeps its own quantity.
      if (rowKit != null) {
        bdQty = norian.math.BDMath.multiply(bdQty, rowKit.getQuantity());
      }
      // A null result leaves the quantity at 0 rather than throwing.
      if (bdQty != null) {
        nQuantity = bdQty.intValue();
      }
    }
    return nQuantity;
  }

  private JObject popupStageScreen(Component cmp, List<StageScreenSetting> stageScreenSettings) {
    return new JObject();
  }

  public File createRFQPDF(Component cmp, UserContext context, Data data, CHSC_QUOTE quote) throws Exception {
    // The DBID and quote number are joined by a hyphen, and the hyphen is in the removed set too.
    // DBID "AB" with quote number "12-3" gives "AB-12-3", then "AB123".
    String strFileName = quote.getDBID() + "-" + quote.getQuoteNumber();
    strFileName = StringExtras.removeChars(strFileName, " `~!@#$%^&*()_-=+[]\\{}|;':\"/?,.<>");
    // The file name has the prefix "Quote AB123" plus the random part the JDK adds, so repeated
    // sends of one quote do not collide.
    File fileRFQ = File.createTempFile("Quote " + strFileName, ".pdf");
    // The renderer target is "file:pdf:" followed by the temp file's absolute path. It uses the
    // same print parameters from which `send` read the option flags.
    PrintRenderer pr = new PrintRenderer(cmp, context, quote, "file:pdf:" + fileRFQ.getAbsoluteFile(), data.getParmsV(), data.getParmsS());
    // Launching is turned off before printing, so the renderer only writes the file. The caller
    // gets the file back; `sendV2` does not use it.
    pr.setLaunch(false);
    pr.print();
    return fileRFQ;
  }

  public String getManufacturerName(UserContext context, String strManufacturerID) throws SQLException {
    // The manufacturer's own name is the fallback. The name of the parent of this specialization's
    // manufacturer, when one exists, replaces it, whatever ID was passed in.
    CHSC_MANUFACTURERS mfgP2P = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
    String strMfgName = mfgP2P.getManufacturerName();
    CHSC_MANUFACTURERS parentP2PMFG = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer(context, super.getManufacturerID());
    if (parentP2PMFG != null) {
      strMfgName = parentP2PMFG.getManufacturerName();
    }
    return strMfgName;
  }

  public File createTempFile(String strFileName) {
    // The system temp directory is joined with the given name. `File` only builds the path and
    // creates nothing on disk.
    String strTempDir = System.getProperty("java.io.tmpdir");
    return new File(strTempDir, strFileName);
  }

  public boolean setPrintOption(IQuoteTransactionSetRow row, boolean bInHide) {
    // Only option rows change the hidden state; parts and other rows pass the incoming value
    // through, so they inherit the state of the last option row above them.
    if (row.isOptionAny()) {
      if (row.isOption()) {
        // Each option kind is shown only if its print parameter was present. For example, a
        // pending-option row with no "PENDING_OPTIONS:" parameter hides itself and every row after
        // it until another option row resets the state.
        bInHide = !bQuoteOptions;
      } else if (row.isOptionPending()) {
        bInHide = !bPendingOptions;
      } else if (row.isOptionWin()) {
        bInHide = !bWinOptions;
      } else if (row.isOptionAbandoned() || row.isOptionLost()) {
        // Abandoned and lost options are always hidden, whatever the print parameters say.
        bInHide = true;
      } else {
        // An option row of no listed kind ends any hidden block, so the rows after it show again.
        bInHide = false;
      }
    }
    return bInHide;
  }
}
