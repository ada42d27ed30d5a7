// Stand-in for the host program's attachment factory interface (not the real host).
package ingen.oasis.swing.attachments;

import istad.chs.UserContext;

public interface IAttachmentFactory
{
	IAttachment newAttachment(UserContext context) throws Exception;
}
