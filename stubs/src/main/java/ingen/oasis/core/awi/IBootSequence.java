// Stand-in for the host program's newer (awi) boot sequence (not the real host).
package ingen.oasis.core.awi;

/** The newer host's start-up sequence, handed to each plug-in's IBoot; it carries nothing here. */
public interface IBootSequence
{
}
