// Stand-in for the host program's PO attachment record (not the real host).
package istad.chs.orders;

import istad.sql.Attachment;

public class CHSC_PO_ATTACHMENTS extends Attachment
{
}
