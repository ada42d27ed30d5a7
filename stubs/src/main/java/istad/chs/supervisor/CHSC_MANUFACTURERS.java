// Stand-in for the host program's manufacturer record (not the real host).
package istad.chs.supervisor;

import java.sql.SQLException;
import java.util.ArrayList;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import istad.chs.UserContext;
import istad.sql.DBObject;

public class CHSC_MANUFACTURERS extends DBObject implements IAttachmentFactory
{
	public String idField()
	{
		return "ManufacturerID";
	}

	public String getManufacturerID()
	{
		return getString("ManufacturerID");
	}

	public String getManufacturerName()
	{
		return getString("ManufacturerName");
	}

	public String getSpecializationModule()
	{
		return getString("SpecializationModule");
	}

	public String getAgentNumber() throws SQLException
	{
		return getString("AgentNumber");
	}

	public String getTermText()
	{
		return getString("TermText");
	}

	public boolean isResaleOnly() throws SQLException
	{
		return getBoolean("ResaleOnly");
	}

	public void setResaleOnly(String value) throws SQLException
	{
		set("ResaleOnly", value);
	}

	public void setBuySellOk(String value) throws SQLException
	{
		set("BuySellOk", value);
	}

	public IAttachment newAttachment(UserContext context)
	{
		return new CHSC_MANUFACTURER_ATTACHMENTS(context, this);
	}

	public ArrayList<IAttachment> getAttachments(UserContext context)
	{
		return new ArrayList<>(context.find(CHSC_MANUFACTURER_ATTACHMENTS.class, "ManufacturerID", getManufacturerID()));
	}
}
