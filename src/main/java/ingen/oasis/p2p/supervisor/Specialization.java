/*
 * Plugin entry point that registers P2P feature handlers with the host application's extension
 * points. It also opens the P2P configuration screen for a manufacturer. register wires the quote,
 * order, pricing and configurator specializations, and configure runs the configuration under a
 * temporary transaction.
 */
package ingen.oasis.p2p.supervisor;

import ingen.oasis.p2p.feature.pricing.Specialization_PLU;
import ingen.oasis.p2p.supervisor.configuration.Configurationv2;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.awt.Component;

import norian.util.Debug;

public class Specialization extends istad.chs.supervisor.Specialization
{
    String strName = "P2P";
    String strVersion = "2.0";

    @Override
    public void register()
    {
        System.out.println("Registering " + strName + " plugin version " + strVersion);
        // The orders extension point receives two specializations: the forecast order sender and
        // the order feature.
        istad.chs.quotes.Specialization.add(this, new ingen.oasis.p2p.feature.forecast.quotes.send.Specialization());
        istad.chs.orders.Specialization.add(this, new ingen.oasis.p2p.feature.forecast.orders.send.Specialization());
        ingen.oasis.interapp.plu.Specialization.add(this, new Specialization_PLU());
        istad.chs.orders.Specialization.add(this, new ingen.oasis.p2p.feature.order.Specialization());

        ingen.oasis.configurator.interapp.Specialization.add(this, new ingen.oasis.p2p.feature.configurator.Specialization());
       
    }

    @Override
    public String getName()
    {
        return strName;
    }
    
    
        @Override
        public String getReleaseTag()
        {
            return strVersion;
        }
    
       

    @Override
    public void configure(Component cmp, CHSC_MANUFACTURERS mfg)
    {
        
        // Without a manufacturer context nothing is shown. Exceptions from activation are logged
        // and not rethrown to the caller.
        if (mfg.getContext() != null)
        {
            // The try-with-resources closes the transaction context after activation, whether or
            // not it succeeds.
            try (UserContext contextTemp = mfg.getContext().startTransaction()){
                Configurationv2.activate(cmp, mfg);
            } catch (Exception ex) {
                Debug.getInstance().logStackTrace(ex);
            }
        }
    }
}
