/*
 * Tests the P2P settings dialog, the upgrade of old preferences into ManufacturerSettings, and the
 * older Configuration dialog against a Fixture. The modal settings dialog is opened on its own
 * daemon thread by configure(), and the test thread finds it by title. Fields are edited on the
 * event thread with invokeAndWait, buttons are clicked, and helper threads that dismiss message
 * boxes are joined. Results are checked by reloading settings after clearing the factory cache, by
 * CHSC_PREFERENCES, and by WorkgroupSetup for territories T1 and T2.
 */
package ingen.oasis.p2p.supervisor.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ingen.oasis.p2p.Dialogs;
import ingen.oasis.p2p.Fixture;
import ingen.oasis.swing.dc.LabeledTextField;
import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

/** The P2P settings jobs: the settings dialog, the upgrade of old preferences, the old dialog. */
class SettingsTest
{
	static final String TITLE = "P2P Specialization Configuration";

	/**
	 * Matches by prefix of the component's text, so the first field whose caption starts with the
	 * given text is returned.
	 */
	static LabeledTextField field(Container dlg, String caption)
	{
		return Dialogs.find(dlg, LabeledTextField.class, f -> Dialogs.texts(f).startsWith(caption));
	}

	/**
	 * invokeAndWait sets the value on the event thread and returns only when it is done, so a
	 * following click sees it.
	 */
	static void set(Container dlg, String caption, String value) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> field(dlg, caption).setValue(value));
	}

	static long authorized(Container dlg)
	{
		// Counts "Authorized" only when no "Not Authorized" appears; otherwise the result is 0.
		// For example, five "Authorized" labels and no refusals give 5. A limit of -1 keeps
		// trailing empty parts, so a match at the very end is still counted.
		return Dialogs.texts(dlg).split("Not Authorized", -1).length - 1 == 0
			? Dialogs.texts(dlg).split("Authorized", -1).length - 1 : 0;
	}

	static JLabel updateLabel(Container dlg)
	{
		// Picks the status label: texts such as "Updated: …", "No access." or "Configurator
		// only.".
		return Dialogs.find(dlg, JLabel.class, l -> l.getText() != null
			&& (l.getText().startsWith("Updated:") || l.getText().endsWith(".") || l.getText().endsWith("...")));
	}

	/** Opens the dialog the way the host does, on its own thread since the dialog is modal. */
	static Thread configure(Fixture fx, String mfg)
	{
		// host.configure blocks until the modal dialog closes, so it runs here. Any exception is
		// wrapped and ends only this thread.
		Thread t = new Thread(() -> {
			try
			{
				fx.host.configure(mfg);
			}
			catch (Exception ex)
			{
				throw new IllegalStateException(ex);
			}
		});
		// A daemon thread, so a dialog left open does not keep the JVM running.
		t.setDaemon(true);
		t.start();
		return t;
	}

	static CHSC_MANUFACTURERS manufacturer(UserContext ctx, String id) throws Exception
	{
		return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx, id);
	}

	@Test
	void settingsDialogRefreshesTestsAndSaves() throws Exception
	{
		try (Fixture fx = new Fixture())
		{
			UserContext ctx = fx.host.getContext();
			ManufacturerSettings ms = ManufacturerSettingsFactory.getInstance().getSettings(ctx, manufacturer(ctx, "ACME"));
			// All five authorizations are cleared first, so the dialog starts at "No access." and
			// only a refresh can set them.
			ms.setPricingServiceAuthorized(false);
			ms.setRFQServiceAuthorized(false);
			ms.setForecastServiceAuthorized(false);
			ms.setOrderSendServiceAuthorized(false);
			ms.setConfiguratorAuthorized(false);
			ms.save(ctx);

			Thread host = configure(fx, "ACME");
			JDialog dlg = Dialogs.showing(TITLE);
			assertEquals("A-P2-P", field(dlg, "P2P Company").getValue());
			assertTrue(Dialogs.waitFor(() -> "No access.".equals(updateLabel(dlg).getText())));

			Dialogs.click(dlg, "Refresh P2P Authorizations");
			// waitFor polls until five "Authorized" labels and an "Updated:" timestamp appear. On
			// failure the dialog's texts are the message.
			assertTrue(Dialogs.waitFor(() -> authorized(dlg) == 5 && updateLabel(dlg).getText().startsWith("Updated: ")), Dialogs.texts(dlg));
			assertEquals(Color.green, Dialogs.find(dlg, JLabel.class, l -> "Authorized".equals(l.getText())).getForeground());

			Thread ok = Dialogs.pressWhenShown("GOOD TEST", "OK");
			Dialogs.click(dlg, "Test Connection");
			Dialogs.join(ok);
			assertTrue(Dialogs.seen.stream().anyMatch(s -> s.contains("Connection Test was good")));

			set(dlg, "P2P Company", "a-p2-p");
			Dialogs.click(dlg, "Use Online Configurator");
			Dialogs.click(dlg, "OK To Send Bill of Material");
			// Selects the first entry of the first combo box in the dialog; the territory checks
			// below show the saved results.
			SwingUtilities.invokeAndWait(() -> Dialogs.find(dlg, javax.swing.JComboBox.class, c -> true).setSelectedIndex(0));
			Dialogs.click(dlg, "Save");
			Dialogs.join(host);
			assertFalse(host.isAlive());

			// Cleared so the settings are read again from storage rather than returned from the
			// cached object.
			ManufacturerSettingsFactory.getInstance().clearCache();
			ms = ManufacturerSettingsFactory.getInstance().getSettings(ctx, manufacturer(ctx, "ACME"));
			assertEquals("A-P2-P", ms.getP2PLocatorEndpoint());
			assertEquals("P2P-SECRET-42", ms.getP2PPassword());
			assertTrue(ms.isPricingServiceSelected() && ms.isPricingServiceAuthorized() && ms.isConfiguratorAuthorized());
			// Clicking "Use Online Configurator" leaves the configurator unselected, while its
			// authorization from the refresh stays set.
			assertFalse(ms.isConfiguratorSelected());
			for (String territory : new String[] { "T1", "T2" })
			{
				assertFalse(new WorkgroupSetup(ctx, "ACME", territory).isSendBOM());
				assertTrue(new WorkgroupSetup(ctx, "ACME", territory).isPromptBeforeSending());
			}
		}
	}

	@Test
	void saveNeedsEveryConnectionFieldAndAWrongPasswordGetsTheServersText() throws Exception
	{
		try (Fixture fx = new Fixture())
		{
			Thread host = configure(fx, "ACME");
			JDialog dlg = Dialogs.showing(TITLE);
			// Each required field in turn is set to a single space, which counts as missing. Save
			// must then show "Missing data" and keep the dialog open, and the field is restored
			// before the next one.
			for (String caption : new String[] { "P2P Company", "P2P Brand", "P2P Password" })
			{
				String value = field(dlg, caption).getValue();
				set(dlg, caption, " ");
				Thread ok = Dialogs.pressWhenShown("Missing data", "OK");
				Dialogs.click(dlg, "Save");
				Dialogs.join(ok);
				assertTrue(Dialogs.seen.get(Dialogs.seen.size() - 1).contains(caption + " is required"));
				assertTrue(dlg.isShowing());
				set(dlg, caption, value);
			}

			set(dlg, "P2P Password", "wrong");
			Thread ok = Dialogs.pressWhenShown("Error calling service", "OK");
			Dialogs.click(dlg, "Refresh P2P Authorizations");
			Dialogs.join(ok);
			assertTrue(Dialogs.seen.get(Dialogs.seen.size() - 1).contains("Invalid P2P password"));
			// After a failed refresh the status label reads "Configurator only.".
			assertTrue(Dialogs.waitFor(() -> "Configurator only.".equals(updateLabel(dlg).getText())));

			ok = Dialogs.pressWhenShown("Error Testing P2P Connection", "OK");
			Dialogs.click(dlg, "Test Connection");
			Dialogs.join(ok);
			assertTrue(Dialogs.seen.get(Dialogs.seen.size() - 1).contains("Invalid P2P password"));
			// Cancel closes the modal dialog, which lets the configure thread finish so it can be
			// joined.
			Dialogs.click(dlg, "Cancel");
			Dialogs.join(host);
		}
	}

	@Test
	void upgradeCarriesTheOldPreferencesAndAsksTheServer() throws Exception
	{
		try (Fixture fx = new Fixture())
		{
			UserContext ctx = fx.host.getContext();
			// The first settings read for BETA already reports pricing as authorized and selected.
			// The second read checks the values carried from the preferences and the recorded
			// update date.
			ManufacturerSettings first = ManufacturerSettingsFactory.getInstance().getSettings(ctx, manufacturer(ctx, "BETA"));
			assertTrue(first.isPricingServiceAuthorized() && first.isPricingServiceSelected());
			ManufacturerSettings ms = ManufacturerSettingsFactory.getInstance().getSettings(ctx, manufacturer(ctx, "BETA"));
			assertEquals("A-P2-P", ms.getP2PLocatorEndpoint());
			assertEquals("A-P2-P", ms.getP2PBrand());
			assertEquals("P2P-Secret-42", ms.getP2PPassword());
			assertTrue(ms.isPricingServiceSelected());
			assertTrue(ms.isPricingServiceAuthorized() && ms.isOrderSendServiceAuthorized());
			assertNotNull(ms.getLastSettingsUpdateDate());
		}
	}

	@Test
	void oldDialogShowsAndSavesThePreferences() throws Exception
	{
		try (Fixture fx = new Fixture())
		{
			UserContext ctx = fx.host.getContext();
			// A one-element array lets the lambda run by invokeAndWait hand the dialog back to the
			// test thread.
			Configuration[] dlg = new Configuration[1];
			SwingUtilities.invokeAndWait(() -> {
				try
				{
					// The dialog is built and filled on the event thread. The ACME values are
					// checked there before setValues reloads it with BETA.
					dlg[0] = new Configuration(null);
					dlg[0].setValues(ctx, manufacturer(ctx, "ACME"));
					assertEquals("ACME", field(dlg[0], "P2P Company").getValue());
					assertEquals(Configuration.DEFAULT_P2P_PASSWORD, field(dlg[0], "P2P Password").getValue());

					dlg[0].setValues(ctx, manufacturer(ctx, "BETA"));
				}
				catch (Exception ex)
				{
					throw new IllegalStateException(ex);
				}
			});
			assertEquals("A-P2-P", field(dlg[0], "P2P Company").getValue());
			assertTrue(Dialogs.find(dlg[0], javax.swing.JCheckBox.class, c -> c.getText().startsWith("Use Dynamic Pricing")).isSelected());

			set(dlg[0], "P2P Password", "NEW-PW");
			SwingUtilities.invokeAndWait(() -> Dialogs.find(dlg[0], javax.swing.JCheckBox.class, c -> c.getText().equals("OK To Send Specifiers")).doClick());
			SwingUtilities.invokeAndWait(() -> Dialogs.find(dlg[0], javax.swing.JButton.class, c -> c.getText().equals("Save")).doClick());

			// Save writes the preferences under keys that end with the manufacturer id, here BETA.
			assertEquals("NEW-PW", CHSC_PREFERENCES.getPreference("P2P_PASSWORDBETA", ""));
			assertTrue(CHSC_PREFERENCES.getPreference("P2P_PRICING_BETA", false));
			for (String territory : new String[] { "T1", "T2" })
				assertTrue(new WorkgroupSetup(ctx, "BETA", territory).isSendSpecifiers());
		}
	}
}
