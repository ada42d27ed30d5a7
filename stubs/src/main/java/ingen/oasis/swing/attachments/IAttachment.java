// Stand-in for the host program's attachment interface (not the real host).
package ingen.oasis.swing.attachments;

public interface IAttachment
{
	void setFileName(String name);

	void setDescription(String description);

	void setAttachment(byte[] content);
}
