// Stand-in for the host program's boot sequence (not the real host).
package ingen.oasis.core;

/** The host's start-up sequence, handed to each plug-in's IBoot; it carries nothing here. */
public class BootSequence
{
	public BootSequence()
	{
	}
}
