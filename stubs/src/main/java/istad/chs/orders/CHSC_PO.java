// Stand-in for the host program's purchase order record (not the real host): header fields, lines in order, attachments.
package istad.chs.orders;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;

import ingen.oasis.swing.attachments.IAttachment;
import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;

public class CHSC_PO extends _CHSC_PO
{
	public String idField()
	{
		return "POID";
	}

	public int getPOID()
	{
		return getInt("POID");
	}

	public IAttachment newAttachment(UserContext context)
	{
		CHSC_PO_ATTACHMENTS att = new CHSC_PO_ATTACHMENTS();
		att.set("DBID", getDBID());
		att.set("POID", getPOID());
		return att;
	}

	public ArrayList<CHSC_PO_ATTACHMENTS> getAttachments(UserContext context)
	{
		return context.find(CHSC_PO_ATTACHMENTS.class, att -> att.getInt("POID") == getPOID());
	}

	public ArrayList<CHSC_POLINE> getLines()
	{
		return context.find(CHSC_POLINE.class, line -> line.getInt("POID") == getPOID());
	}

	public int getRowCount()
	{
		return getLines().size();
	}

	public CHSC_POLINE getLine(int index)
	{
		return getLines().get(index);
	}

	public Connection getConnection()
	{
		return context.getDatabase().getConnection();
	}

	public String getPONumber()
	{
		return getString("PONumber");
	}

	public String getEndCustomerPONumber()
	{
		return getString("EndCustomerPONumber");
	}

	/** Never null ("" when empty): the order send flattens it with no null check. */
	public String getPONotes()
	{
		return java.util.Objects.toString(getString("PONotes"), "");
	}

	public String getMFGQuote()
	{
		return getString("MFGQuote");
	}

	public String getAgentQuote()
	{
		return getString("AgentQuote");
	}

	public String getStamp()
	{
		return getString("Stamp");
	}

	public String getProject()
	{
		return getString("Project");
	}

	public String getSoldCO()
	{
		return getString("SoldCO");
	}

	public String getAccountNumber()
	{
		return getString("AccountNumber");
	}

	public String getShipCO()
	{
		return getString("ShipCO");
	}

	public String getAltCO()
	{
		return getString("AltCO");
	}

	/** Never null ("" when empty): the order send flattens it with no null check. */
	public String getAltWhenToUse()
	{
		return java.util.Objects.toString(getString("AltWhenToUse"), "");
	}

	public String getFreightAccount()
	{
		return getString("FreightAccount");
	}

	public String getFreightAllowed()
	{
		return getString("FreightAllowed");
	}

	public String getFreightType()
	{
		return getString("FreightType");
	}

	public String getShipCallAhead()
	{
		return getString("ShipCallAhead");
	}

	public String getShipMark()
	{
		return getString("ShipMark");
	}

	public String getShipTogether()
	{
		return getString("ShipTogether");
	}

	/** Never null ("" when empty): the order send flattens it with no null check. */
	public String getShippingInstructions()
	{
		return java.util.Objects.toString(getString("ShippingInstructions"), "");
	}

	/** Never null ("" when empty): the order send flattens it with no null check. */
	public String getRemarks()
	{
		return java.util.Objects.toString(getString("Remarks"), "");
	}

	public String getSoldName()
	{
		return getString("SoldName");
	}

	public String getSoldLine1()
	{
		return getString("SoldLine1");
	}

	public String getSoldLine2()
	{
		return getString("SoldLine2");
	}

	public String getSoldCity()
	{
		return getString("SoldCity");
	}

	public String getSoldState()
	{
		return getString("SoldState");
	}

	public String getSoldZip()
	{
		return getString("SoldZip");
	}

	public String getSoldCounty()
	{
		return getString("SoldCounty");
	}

	public String getSoldCountry()
	{
		return getString("SoldCountry");
	}

	public String getBillName()
	{
		return getString("BillName");
	}

	public String getBillLine1()
	{
		return getString("BillLine1");
	}

	public String getBillLine2()
	{
		return getString("BillLine2");
	}

	public String getBillCity()
	{
		return getString("BillCity");
	}

	public String getBillState()
	{
		return getString("BillState");
	}

	public String getBillZip()
	{
		return getString("BillZip");
	}

	public String getBillCounty()
	{
		return getString("BillCounty");
	}

	public String getBillCountry()
	{
		return getString("BillCountry");
	}

	public String getShipName()
	{
		return getString("ShipName");
	}

	public String getShipLine1()
	{
		return getString("ShipLine1");
	}

	public String getShipLine2()
	{
		return getString("ShipLine2");
	}

	public String getShipCity()
	{
		return getString("ShipCity");
	}

	public String getShipState()
	{
		return getString("ShipState");
	}

	public String getShipZip()
	{
		return getString("ShipZip");
	}

	public String getShipCounty()
	{
		return getString("ShipCounty");
	}

	public String getShipCountry()
	{
		return getString("ShipCountry");
	}

	public String getAltName()
	{
		return getString("AltName");
	}

	public String getAltLine1()
	{
		return getString("AltLine1");
	}

	public String getAltLine2()
	{
		return getString("AltLine2");
	}

	public String getAltCity()
	{
		return getString("AltCity");
	}

	public String getAltState()
	{
		return getString("AltState");
	}

	public String getAltZip()
	{
		return getString("AltZip");
	}

	public String getAltCounty()
	{
		return getString("AltCounty");
	}

	public String getAltCountry()
	{
		return getString("AltCountry");
	}

	public Date getEntryDate()
	{
		return getDate("EntryDate");
	}

	public Date getDoNotShipBefore()
	{
		return getDate("DoNotShipBefore");
	}

	public Date getRequiredOnSite()
	{
		return getDate("RequiredOnSite");
	}
}
