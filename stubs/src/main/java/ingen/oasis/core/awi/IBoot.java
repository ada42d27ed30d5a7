// Stand-in for the host program's newer (awi) plug-in boot interface (not the real host).
package ingen.oasis.core.awi;

/** A plug-in's start under the newer host: registerFeatures is called once during its boot. */
public interface IBoot
{
	void registerFeatures(IBootSequence bs);
}
