// Stand-in for the host program's attachment record base (not the real host): a file name, description, content and create date.
package istad.sql;

import java.util.Date;

import ingen.oasis.swing.attachments.IAttachment;

public class Attachment extends DBObject implements IAttachment
{
	public String idField()
	{
		return "AttachmentID";
	}

	/** The attachment of that type whose owner field holds the id and whose file name is given; null when none. */
	public static <T extends Attachment> T find(istad.chs.UserContext context, Class<T> type, String ownerField, String ownerID, String fileName)
	{
		for (T att : context.find(type, ownerField, ownerID))
			if (fileName.equals(att.getFileName()))
				return att;
		return null;
	}

	public int getAttachmentID()
	{
		return getInt("AttachmentID");
	}

	public String getFileName()
	{
		return getString("FileName");
	}

	public void setFileName(String name)
	{
		set("FileName", name);
	}

	public void setDescription(String description)
	{
		set("Description", description);
	}

	public byte[] getAttachment()
	{
		return getBytes("Attachment");
	}

	public void setAttachment(byte[] content)
	{
		set("Attachment", content);
	}

	public Date getCreateDate()
	{
		return getDate("CreateDate");
	}

	/** Text of the attachment, as a tag attachment's value. */
	public String getTagValue() throws java.sql.SQLException
	{
		return getString("Attachment");
	}

	public void save(java.sql.Connection conn) throws java.sql.SQLException
	{
		if (getCreateDate() == null)
			set("CreateDate", new Date());
		super.save(conn);
	}
}
