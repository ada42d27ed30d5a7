// Stand-in for the host program's plug-in boot interface (not the real host).
package ingen.oasis.core;

/** A plug-in's start: the host calls registerFeatures once during its boot sequence. */
public interface IBoot
{
	void registerFeatures(BootSequence bs);
}
