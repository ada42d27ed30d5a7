/*
 * Registers a new P2P supervisor Specialization at boot through two overloads, one for each
 * boot-sequence interface. Both print a label, then register, and neither reads its sequence
 * argument.
 */
package ingen.oasis.p2p;

public class Boot implements ingen.oasis.core.IBoot, ingen.oasis.core.awi.IBoot {
    public void registerFeatures (ingen.oasis.core.BootSequence bs) {
        System.out.println ("P2P specializations ....");
        istad.chs.supervisor.Specialization.register (new ingen.oasis.p2p.supervisor.Specialization ());
    }
    /**
     * Each overload creates its own instance, so if both run, register receives two separate
     * Specialization objects.
     */
    public void registerFeatures (ingen.oasis.core.awi.IBootSequence bs) {
        System.out.println ("P2P O4 specializations ....");
        istad.chs.supervisor.Specialization.register (new ingen.oasis.p2p.supervisor.Specialization ());
    }
}
