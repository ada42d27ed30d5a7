/*
 * Shows a manufacturer's P2P authorization status in the dialog `dlg`, optionally after first
 * refreshing that status from the P2P server. `run` works inside a transaction context. When
 * asked, it refreshes authorizations and CMQ through a `Connection2` and saves the connection. It
 * then reads the stored `ManufacturerSettings` through `ManufacturerSettingsFactory`, writes a
 * status line and colours five labels. Any exception that reaches the outer catch replaces the
 * status with an error text and shows a message.
 */
package ingen.oasis.p2p.supervisor.configuration;

import ingen.oasis.p2p.feature.connection.Connection2;
import ingen.oasis.p2p.feature.connection.ConnectionFactory;

import istad.chs.UserContext;
import istad.swing.Message;

import java.awt.Color;

import javax.swing.JLabel;

import norian.util.DateUtil;
import norian.util.Debug;

public class Configurationv2_thread implements Runnable
{
	Configurationv2 dlg;
	/**
	 * When false, `run` skips the server and only shows the settings already stored.
	 */
	boolean bRefreshFromP2PServer;

	public Configurationv2_thread(Configurationv2 dlg, boolean bRefreshFromP2PServer)
	{
		this.dlg = dlg;
		this.bRefreshFromP2PServer = bRefreshFromP2PServer;
	}

	@Override
	public void run()
	{
		dlg.setP2PAuthUpdateDate("Staring authorization ...");

		// Try-with-resources closes the transaction context on every exit, including the error
		// path below.
		try (UserContext context = dlg.getContext().startTransaction();)
		{
			if (bRefreshFromP2PServer)
			{
				dlg.setP2PAuthUpdateDate("Connecting to P2P server ...");
				//Refresh capabilities and CMQ
				Connection2 conn = ConnectionFactory.getInstance().getConnection(context, dlg.getManufacturer().getManufacturerID());
				// Each refresh has its own try, so a failed authorization refresh still lets the
				// CMQ refresh and the save run; these failures are only logged.
				try
				{
					conn.refreshAuthorizations(context, dlg);
				} catch (Exception ex)
				{
					Debug.getInstance().log(ex);
				}
				try
				{
					conn.refreshCMQ(context, dlg);
				} catch (Exception ex)
				{
					Debug.getInstance().log(ex);
				}

				// Runs whether or not the refreshes succeeded; an exception here goes to the outer
				// catch.
				conn.save(context);
			}

			// Read after any refresh; the factory returns its cached instance unless a
			// `ManufacturerSettings.save` has cleared the cache.
			ManufacturerSettings ms = ManufacturerSettingsFactory.getInstance().getSettings(dlg.getContext(), dlg.getManufacturer());

			if (ms != null)
			{
				// With no server update date stored, the status text depends only on the
				// configurator flag.
				if (ms.getLastSettingsUpdateDate() == null)
				{
					if (ms.isConfiguratorAuthorized())
					{
						dlg.setP2PAuthUpdateDate("Configurator only.");
					} else
					{
						dlg.setP2PAuthUpdateDate("No access.");
					}
				} else
				{
					dlg.setP2PAuthUpdateDate("Updated: " + DateUtil.getHumanReadableDate(ms.getLastSettingsUpdateDate(), false));
				}
				setAuthorized(dlg.getConfiguratorAuth(), ms.isConfiguratorAuthorized());
				setAuthorized(dlg.getPricingAuth(), ms.isPricingServiceAuthorized());
				setAuthorized(dlg.getRFQAuth(), ms.isRFQServiceAuthorized());
				setAuthorized(dlg.getForecastAuth(), ms.isForecastServiceAuthorized());
				setAuthorized(dlg.getOrderAuth(), ms.isOrderSendServiceAuthorized());
			} else
			{
				dlg.setP2PAuthUpdateDate("Unable to save configuration.");
			}
		} catch (Exception ex)
		{
			Debug.getInstance().logStackTrace(ex);
			Message.msg(dlg, "Error Getting P2P Authorizations", ex);
			dlg.setP2PAuthUpdateDate("Error - See logs.s");
		}

	}

	/**
	 * Writes green "Authorized" or red "Not Authorized"; `lbl` must not be null.
	 */
	void setAuthorized(JLabel lbl, boolean b)
	{
		if (b)
		{
			lbl.setText("Authorized");
			lbl.setForeground(Color.green);
		} else
		{
			lbl.setText("Not Authorized");
			lbl.setForeground(Color.red);
		}
	}

}
