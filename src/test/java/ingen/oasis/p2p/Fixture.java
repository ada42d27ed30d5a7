package ingen.oasis.p2p;

import ingen.oasis.core.awi.nww.api.APIServer;
import ingen.oasis.p2p.supervisor.configuration.ManufacturerSettingsFactory;

import istad.chs.oasis.ExampleHost;

/** A P2P server stand-in on a free port, and a fresh example host pointed at it. */
public class Fixture implements AutoCloseable
{
	public final APIServer server;
	public final ExampleHost host;

	public Fixture() throws Exception
	{
		// Port 0 takes a free port; getURL reports the one chosen.
		server = APIServer.start(0);
		// Set before the settings cache is cleared and the host is created.
		System.setProperty("A-P2-P_P2P_Service", server.getURL());
		ManufacturerSettingsFactory.getInstance().clearCache();
		// the logger singleton keeps the attachments of an earlier host's database
		java.lang.reflect.Field logger = ingen.oasis.p2p.supervisor.P2PLogger.class.getDeclaredField("one");
		logger.setAccessible(true);
		// With the static field cleared, the next use builds a fresh logger.
		logger.set(null, null);
		host = new ExampleHost();
	}

	public void close()
	{
		server.stop();
		// a failed test may leave a dialog open: it must not answer for the next test
		javax.swing.SwingUtilities.invokeLater(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				w.dispose();
		});
	}
}
