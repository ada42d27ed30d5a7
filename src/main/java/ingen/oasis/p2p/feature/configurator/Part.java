/*
 * Builds a catalog part from one O2O-Item XML element. parse walks the element recursively and
 * stores the text of the recognised leaf elements. Price, Commission and OverageSplit are assigned
 * by the name of their direct parent, either Low or Overageable. The getters map the Low values to
 * the AAL, base and per-level price and commission, and map the Overageable values to the book and
 * overageable ones. Most other getters return null, level hints stay at 0, and level setters
 * throw.
 */
package ingen.oasis.p2p.feature.configurator;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import norian.math.BDMath;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class Part implements ingen.oasis.interapp.plu.Part {
    /**
     * Comes from the manufacturer ID passed to the constructor, not from the XML.
     */
    String strBrand = null;
    String strFixtureType = null;
    String strPartNumber = null;
    String strDescription = null;


    BigDecimal bdQuantity;
    /**
     * Low column: Price and Commission elements whose direct parent is named Low.
     */
    BigDecimal bdLow;
    BigDecimal bdLowComm;
    /**
     * Overageable column, including the overage split: elements whose direct parent is named
     * Overageable.
     */
    BigDecimal bdOverageable;
    BigDecimal bdOverageableComm;
    BigDecimal bdOverageSplit;
    /**
     * Nothing in this class changes this value, because setLevelHint does nothing. Every level
     * getter therefore returns 0.
     */
    int nColHint = 0;

    public Part (String strManufacturerID, IXMLNode node) throws Exception {
        strBrand = strManufacturerID;
        parse (null, node);
    }

    /**
     * strColumn is the name of the direct parent only. For
     * <O2O-Item><Low><Price>12.50</Price></Low></O2O-Item>, O2O-Item is not recognised, so its
     * children are parsed with column O2O-Item. Low is likewise not recognised, so its children
     * are parsed with column Low. Price with column Low then sets bdLow to 12.50. A Price nested
     * as Low/X/Price gets column X and is dropped.
     */
    void parse (String strColumn, IXMLNode node) throws Exception {
        String strNodeName = node.getNodeName ();
        // A recognised element is not descended into. A repeated element overwrites the earlier
        // value.
        if (NString.compare (node.getNodeName (), "CatalogNumber") == 0) {
            strPartNumber = NString.trim (node.getNodeValue ());
        } else if (NString.compare (node.getNodeName (), "Description") == 0) {
            strDescription = NString.trim (node.getNodeValue ());
        } else if (NString.compare (node.getNodeName (), "FixtureType") == 0) {
            strFixtureType = NString.trim (node.getNodeValue ());
        } else if (NString.compare (node.getNodeName (), "Quantity") == 0) {
            bdQuantity = BDMath.convert (node.getNodeValue ());
        } else if (NString.compare (node.getNodeName (), "Price") == 0) {
            // A Price under any parent other than Low or Overageable is ignored.
            if (NString.compare (strColumn, "Low") == 0) {
                bdLow = BDMath.convert (node.getNodeValue ());
            } else if (NString.compare (strColumn, "Overageable") == 0) {
                bdOverageable = BDMath.convert (node.getNodeValue ());
            }
        } else if (NString.compare (node.getNodeName (), "Commission") == 0) {
            if (NString.compare (strColumn, "Low") == 0) {
                bdLowComm = BDMath.convert (node.getNodeValue ());
            } else if (NString.compare (strColumn, "Overageable") == 0) {
                bdOverageableComm = BDMath.convert (node.getNodeValue ());
            }
        } else if (NString.compare (node.getNodeName (), "OverageSplit") == 0) {
            if (NString.compare (strColumn, "Overageable") == 0) {
                bdOverageSplit = BDMath.convert (node.getNodeValue ());
            }
        } else {
            if (node.getChildren () != null) {
                for (IXMLNode nc : node.getChildren ()) {
                    parse (strNodeName, nc);
                }
            }
        }
    }

    public boolean canInfer () {
        return false;
    }

    /**
     * The AAL and base commission both report the Low commission, and so does getCommissionAtLevel
     * for any level.
     */
    public BigDecimal getAALCommission () throws SQLException {
        return bdLowComm;
    }

    public BigDecimal getAALPrice () throws SQLException {
        return bdLow;
    }

    public String getAdderCodes () {
        return null;
    }

    public BigDecimal getBaseCommission () throws SQLException {
        return bdLowComm;
    }

    public BigDecimal getBaseCost () {
        return null;
    }

    /**
     * Returns null even when an OverageSplit was parsed; getOverageSplit is what exposes that
     * value.
     */
    public BigDecimal getBaseOverageSplit () throws SQLException {
        return null;
    }

    public BigDecimal getBasePrice () {
        return bdLow;
    }

    public String getBaseQuote () {
        return null;
    }

    /**
     * Book values map to the Overageable column.
     */
    public BigDecimal getBookComm () {
        return bdOverageableComm;
    }

    public BigDecimal getBookPrice () {
        return bdOverageable;
    }

    public String getBuildAttributes () {
        return null;
    }

    /**
     * Lookups by quantity return null whatever the argument.
     */
    public BigDecimal getCommission (BigDecimal bdQuantity) throws SQLException {
        return null;
    }

    /**
     * nLevel is ignored, so every level yields the Low commission.
     */
    public BigDecimal getCommissionAtLevel (int nLevel) throws SQLException {
        return bdLowComm;
    }

    public BigDecimal getCost () {
        return null;
    }

    public BigDecimal getCostAtLevel (int nLevel) {
        return null;
    }

    public BigDecimal getCountOnHand (UserContext context) throws SQLException {
        return null;
    }

    public String getDescription () {
        return strDescription;
    }

    public String getLeadTime () {
        return null;
    }

    public String getStock () {
        return null;
    }

    public String getSKU () {
        return null;
    }

    public Date getEffectiveEnd () {
        return null;
    }

    public Date getItemEffectiveEnd () {
        return null;
    }

    public Date getRequeryGrayDate () {
        return null;
    }

    public Date getExceptionRequeryGrayDate () {
        return null;
    }

    public BigDecimal getExceptionCommission () {
        return null;
    }

    public BigDecimal getExceptionCost () {
        return null;
    }

    public Date getExceptionEffectiveEnd () {
        return null;
    }

    public BigDecimal getExceptionPrice () {
        return null;
    }

    public BigDecimal getFinalOverageSplit () throws SQLException {
        return null;
    }

    /**
     * All three level getters return nColHint, which stays 0.
     */
    public int getLevelHint () {
        return nColHint;
    }

    public int getOPriceLevel () {
        return nColHint;
    }

    public int getQPriceLevel () {
        return nColHint;
    }

    public String getMFGClassID () {
        return null;
    }

    public BigDecimal getMFGCountOnHand (Connection conn) throws SQLException {
        return null;
    }

    public String getMFGPart () {
        return null;
    }

    public String getMFGQuote () {
        return null;
    }

    public String getMFGBrand () {
        return null;
    }

    public String getMFGWarehouse () {
        return null;
    }

    public String getManufacturerID () {
        return strBrand;
    }

    public BigDecimal getOCommission () throws SQLException {
        return null;
    }

    public BigDecimal getOPrice () {
        return null;
    }

    public BigDecimal getOPriceCost () {
        return null;
    }

    public String getOPricingNotes () {
        return null;
    }

    public String getOQuote () {
        return null;
    }

    public BigDecimal getOverage (BigDecimal bdQuantity) throws SQLException {
        return null;
    }

    public BigDecimal getOverageSplit () {
        return bdOverageSplit;
    }

    public BigDecimal getOverageSplitAtLevel (int nLevel) throws SQLException {
        return null;
    }

    public BigDecimal getOverageableCommission () throws SQLException {
        return bdOverageableComm;
    }

    public BigDecimal getOverageablePrice () {
        return bdOverageable;
    }

    public String getPartNumber () {
        return strPartNumber;
    }

    public String getPartQuantity () {
        return null;
    }

    public BigDecimal getPrice (BigDecimal bdLevel) throws SQLException {
        return null;
    }

    /**
     * nLevel is ignored and the Low price is returned, while getPrice(BigDecimal) returns null.
     */
    public BigDecimal getPriceAtLevel (int nLevel) {
        return bdLow;
    }

    public String getProgram () {
        return null;
    }

    public BigDecimal getQCommission () throws SQLException {
        return null;
    }

    public BigDecimal getQCost () {
        return null;
    }

    public BigDecimal getQPrice () {
        return null;
    }

    public String getQPricingNotes () {
        return null;
    }

    public String getQQuote () {
        return null;
    }

    public String getQuoteAtLevel (int nLevel) {
        return null;
    }

    public BigDecimal getStandardCarton () {
        return null;
    }

    public String getSubstitutionNotes () {
        return null;
    }

    /**
     * Returns the trimmed FixtureType text.
     */
    public String getType () {
        return strFixtureType;
    }

    public String getUPC () {
        return null;
    }

    public String getUnitQuantity () {
        return null;
    }

    public BigDecimal getUnitWeight () {
        return null;
    }

    public BigDecimal getWorkHourEstimate () {
        return null;
    }

    public void hintQuoteLookup () {
    }

    /**
     * Always false, so a part built from configurator XML is never reported out of date.
     */
    public boolean isOutOfDate (Connection conn) {
        return false;
    }

    /**
     * The level setters and getMultiplier throw UnsupportedOperationException, so callers cannot
     * adjust a configured part's levels.
     */
    public void setCommissionAtLevel (int nLevel, BigDecimal bdCommission) {
        throw new UnsupportedOperationException ("Not supported yet.");
    }

    public void setCostAtLevel (int nLevel, BigDecimal bdCost) {
        throw new UnsupportedOperationException ("Not supported yet.");
    }

    /**
     * Does nothing, so the hint stays 0.
     */
    public void setLevelHint (int nLevel) {
    }

    public void setOverageSplitAtLevel (int nLevel, BigDecimal bdOverageSplit) {
        throw new UnsupportedOperationException ("Not supported yet.");
    }

    public void setPriceAtLevel (int nLevel, BigDecimal bdPrice) {
        throw new UnsupportedOperationException ("Not supported yet.");
    }

    public BigDecimal getMultiplier() {
        throw new UnsupportedOperationException ("Not supported yet.");
    }
}
