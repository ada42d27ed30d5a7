// Stand-in for the host program's API progress monitor (not the real host).
package ingen.oasis.interapp.api;

/** Watches a long API request; nothing is reported to it here. */
public interface IMonitor
{
}
