// Stand-in for the host program's territory attachment record (not the real host).
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.Attachment;

public class CHSC_TERRITORY_ATTACHMENTS extends Attachment
{
	public CHSC_TERRITORY_ATTACHMENTS()
	{
	}

	public CHSC_TERRITORY_ATTACHMENTS(UserContext context, CHSC_TERRITORY territory)
	{
		this.context = context;
		set("TerritoryID", territory.getTerritoryID());
	}

	public static CHSC_TERRITORY_ATTACHMENTS getAttachment(UserContext context, String territoryID, String fileName)
	{
		return find(context, CHSC_TERRITORY_ATTACHMENTS.class, "TerritoryID", territoryID, fileName);
	}
}
