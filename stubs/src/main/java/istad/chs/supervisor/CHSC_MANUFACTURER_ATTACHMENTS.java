// Stand-in for the host program's manufacturer attachment record (not the real host).
package istad.chs.supervisor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.SQLException;

import istad.chs.UserContext;
import istad.sql.Attachment;

public class CHSC_MANUFACTURER_ATTACHMENTS extends Attachment
{
	public CHSC_MANUFACTURER_ATTACHMENTS()
	{
	}

	public CHSC_MANUFACTURER_ATTACHMENTS(UserContext context, CHSC_MANUFACTURERS mfg)
	{
		this.context = context;
		set("ManufacturerID", mfg.getManufacturerID());
	}

	public static CHSC_MANUFACTURER_ATTACHMENTS getAttachment(UserContext context, String manufacturerID, String fileName)
	{
		return find(context, CHSC_MANUFACTURER_ATTACHMENTS.class, "ManufacturerID", manufacturerID, fileName);
	}

	/** A tag attachment is a manufacturer attachment whose file name is the tag. */
	public static CHSC_MANUFACTURER_ATTACHMENTS getTagAttachment(UserContext context, String manufacturerID, String tag) throws SQLException
	{
		return getAttachment(context, manufacturerID, tag);
	}

	public void setAttachment(File file) throws IOException
	{
		setAttachment(Files.readAllBytes(file.toPath()));
	}
}
