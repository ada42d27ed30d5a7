/*
 * A modal dialog edits one manufacturer's peer-to-peer connection settings and the
 * forecast-sending options of that manufacturer's workgroups. setValues must be called before the
 * dialog is shown. It builds the workgroup table model, then fills each field from a preference
 * keyed by a fixed prefix followed by the manufacturer ID. The forecast controls start from one
 * workgroup's setup, but each change the user makes to them is copied onto every workgroup the
 * model holds. Save writes the fields back to the same keys, saves each workgroup and closes the
 * dialog; Cancel closes it without writing anything.
 */
package ingen.oasis.p2p.supervisor.configuration;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.swing.Message;
import istad.util.Debug;

import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JCheckBox;

import norian.util.NString;

public class Configuration extends javax.swing.JDialog
{
    static Configuration dlg;
    UserContext context;
    /**
     * The manufacturer whose ID ends every preference key. It is set only by setValues, so save
     * and the forecast handlers need setValues to have run first.
     */
    CHSC_MANUFACTURERS mfg;
    /**
     * Holds the workgroup setups shown in the table. The forecast handlers and save iterate over
     * its array, so it must exist before any of them run.
     */
    ConfigurationWorkgroupModel model;
    ArrayList<JCheckBox> alBOMSelections = new ArrayList();

    // fields to hold default values
    public static final String DEFAULT_P2P_URL = "http://p2p.example";
    public static final String DEFAULT_P2P_COMPANY = "";
    public static final String DEFAULT_P2P_BRAND = "";
    public static final String DEFAULT_P2P_USER = "must set";
    public static final String DEFAULT_P2P_PASSWORD = "must set";
    
    String strPricingSetting = "";
    
    /**
     * Creates new form Configuration
     */
    public Configuration(Window parent)
    {
        super(parent);
        
        // Modal, so showing the dialog blocks the caller until Save, Cancel or the close button
        // disposes it.
        this.setModal(true);

        initComponents();
    }

    
    /**
     * Loads the manufacturer's stored settings into the controls and sets up the workgroup table.
     * Any failure while loading workgroups propagates as an exception; otherwise it returns true.
     * Each key is the setting name with the manufacturer ID appended, so for an ID of ABC the URL
     * is read from P2P_URLABC.
     */
    public boolean setValues(UserContext context, CHSC_MANUFACTURERS mfg) throws Exception
    {
        this.mfg = mfg;
        this.context = context;
        // Built before anything that reads workgroups, because getSelected below and the combo box
        // handler fired by setForecastSettings both use it.
        model = new ConfigurationWorkgroupModel(context,mfg.getManufacturerID());
        
        // The setup that seeds the shared forecast controls: the first workgroup with its quote
        // flag set, otherwise the first workgroup.
        WorkgroupSetup wgSetup = model.getSelected();
        
        tfURL.setValue(
            CHSC_PREFERENCES.getPreference("P2P_URL" + mfg.getManufacturerID(),DEFAULT_P2P_URL));
        
        String strCompany =
            CHSC_PREFERENCES.getPreference("P2P_COMPANY" + mfg.getManufacturerID(),DEFAULT_P2P_COMPANY);
        
        // A blank stored company, including the empty default, falls back to the manufacturer ID.
        // The brand below follows the same rule.
        if(NString.blank(strCompany)) { strCompany = mfg.getManufacturerID();  }
        
        tfCompany.setValue(strCompany);

        String strBrandID = 
            CHSC_PREFERENCES.getPreference("P2P_BRAND" + mfg.getManufacturerID(),DEFAULT_P2P_BRAND);        

        if(NString.blank(strBrandID)) { strBrandID = mfg.getManufacturerID();  }  
        
        tfBrandID.setValue(strBrandID);        

        tfPassword.setValue(
                CHSC_PREFERENCES.getPreference("P2P_PASSWORD"  + mfg.getManufacturerID(),DEFAULT_P2P_PASSWORD));

        // The boolean lookups default to false, so pricing and diagnostics start off for a
        // manufacturer with no stored choice. For ID ABC the pricing key is P2P_PRICING_ABC, with
        // the underscore kept. save uses the same spelling, so changing only one side would lose
        // the stored value.
        cbxP2PPricing.setSelected(
                CHSC_PREFERENCES.getPreference("P2P_PRICING_" + mfg.getManufacturerID(),false));

        cbxShowDiagnostics.setSelected(
                CHSC_PREFERENCES.getPreference("P2P_DIAGNOSTICS" + mfg.getManufacturerID(),false));        

        table.setModel(model);
        table.setTypeAndFind(false);
        table.setClickToSort(false);
        // Selection highlighting is turned off on the underlying table; the check box cells are
        // still edited through the model's setValueAt.
        table.getTable().setRowSelectionAllowed(false);
        table.getTable().setColumnSelectionAllowed(false);
        table.setVisible(true);
        table.rightSize();
        // The preferred size is fixed at 500 by 200 after rightSize, so layout uses this size for
        // the table whatever rightSize set.
        table.setPreferredSize(new Dimension(500,200));
        
        // Setting the combo box index fires its action listener, so this call already copies the
        // chosen workgroup's prompt choice to every workgroup. setSelected on a check box fires no
        // action event, so the three send options are not copied until the user clicks a box.
        setForecastSettings(wgSetup);
        
        //diagnostic values
        tfDiagDBID.setValue(
                CHSC_PREFERENCES.getPreference("P2P_DIAGNOSTICS_DBID" + mfg.getManufacturerID(),""));
        
        tfDiagPassword.setValue(
                CHSC_PREFERENCES.getPreference("P2P_DIAGNOSTICS_PWRD" + mfg.getManufacturerID(),""));
        
        return true;
    }

    /**
     * Shows one workgroup's forecast options in the shared controls. Index 0 is Ask Before Sending
     * and index 1 is Send Without Asking, matching the order of the combo box items.
     */
    public void setForecastSettings(WorkgroupSetup wgSetup)
    {
        if(wgSetup.isPromptBeforeSending())
        {
            cmbForecastReportPrompt.setSelectedIndex(0);
        }

        else
        {
            cmbForecastReportPrompt.setSelectedIndex(1);
        }
        
        cbxForecastReportTransactionInfo.setSelected(wgSetup.isSendTransactionInformation());
        cbxForecastReportBOM.setSelected(wgSetup.isSendBOM());
        cbxForecastReportSpecifiers.setSelected(wgSetup.isSendSpecifiers());        
    }
    
    /**
     * Writes every field to the manufacturer's preference keys, then saves each workgroup. Company
     * and brand are stored upper-cased, so typing abc stores ABC and the next setValues shows ABC.
     * URL, passwords and diagnostic values are stored as typed.
     */
    public void save()
    {
        // All preferences are written before any workgroup is saved, so they persist even when a
        // workgroup save fails below.
        CHSC_PREFERENCES.setPreference("P2P_URL" + mfg.getManufacturerID(),tfURL.getValue());
        CHSC_PREFERENCES.setPreference("P2P_COMPANY" + mfg.getManufacturerID(),tfCompany.getValue().toUpperCase());
        CHSC_PREFERENCES.setPreference("P2P_BRAND" + mfg.getManufacturerID(),tfBrandID.getValue().toUpperCase());        
        CHSC_PREFERENCES.setPreference("P2P_PASSWORD" + mfg.getManufacturerID(),tfPassword.getValue());
        CHSC_PREFERENCES.setPreference("P2P_PRICING_" + mfg.getManufacturerID(),cbxP2PPricing.isSelected());
        CHSC_PREFERENCES.setPreference("P2P_DIAGNOSTICS" + mfg.getManufacturerID(),cbxShowDiagnostics.isSelected());
        
        CHSC_PREFERENCES.setPreference("P2P_DIAGNOSTICS_PWRD" + mfg.getManufacturerID(),tfDiagPassword.getValue());
        CHSC_PREFERENCES.setPreference("P2P_DIAGNOSTICS_DBID" + mfg.getManufacturerID(),tfDiagDBID.getValue());      
        
        // loop through and save as well
        for(WorkgroupSetup wgs : model.getAll()) 
        {
            // Each workgroup is saved in its own try block. A failure is logged and reported with
            // that workgroup's territory ID, and the loop goes on with the rest, so save never
            // passes these exceptions to its caller.
            try
            {
                wgs.save();       
            }
            
            catch(Exception ex)
            {
                Debug.log(ex);
                // Shows the error in a message owned by this dialog, naming the failing
                // workgroup's territory ID.
                Message.msg(this,"Error saving settings for workgroup " + wgs.getTerritoryID(),ex);
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bgWorkGroups = new javax.swing.ButtonGroup();
        jPanel7 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        tfURL = new ingen.oasis.swing.dc.LabeledTextField();
        tfCompany = new ingen.oasis.swing.dc.LabeledTextField();
        tfBrandID = new ingen.oasis.swing.dc.LabeledTextField();
        tfPassword = new ingen.oasis.swing.dc.LabeledTextField();
        tabPane = new javax.swing.JTabbedPane();
        pnlPricing = new javax.swing.JPanel();
        cbxP2PPricing = new javax.swing.JCheckBox();
        pnlForecastReport = new javax.swing.JPanel();
        pnlForecastReportWGList = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        table = new istad.sql.IntegratedTable();
        pnlForecastReportSetup = new javax.swing.JPanel();
        pnlForecastReportSetupTop = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        cmbForecastReportPrompt = new javax.swing.JComboBox<>();
        pnlForecastReportSetupCenter = new javax.swing.JPanel();
        pnlForecastReportSetupCenterHeading = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        pnlForecastReportOptions = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        cbxForecastReportTransactionInfo = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        cbxForecastReportBOM = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        cbxForecastReportSpecifiers = new javax.swing.JCheckBox();
        jLabel5 = new javax.swing.JLabel();
        pnlForecastReportSetupBottom = new javax.swing.JPanel();
        pnlDiagnostics = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        cbxShowDiagnostics = new javax.swing.JCheckBox();
        jPnlDiagTest = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        tfDiagDBID = new ingen.oasis.swing.dc.LabeledTextField();
        tfDiagPassword = new ingen.oasis.swing.dc.LabeledTextField();
        jPanel3 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        cmdSave = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();

        // Closing the window disposes it like Cancel, so nothing is saved.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("P2P Specialization Configuration");

        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.Y_AXIS));

        tfURL.setToolTipText("The URL location of the P2P server");
        tfURL.setCaption("P2P Location");
        tfURL.setColumns(25);
        tfURL.setEnabled(true);
        jPanel8.add(tfURL);

        tfCompany.setToolTipText("This value should match to the P2P database name of the manufacturer that you are communicationg with.");
        tfCompany.setCaption("P2P Company");
        tfCompany.setColumns(25);
        tfCompany.setEnabled(true);
        jPanel8.add(tfCompany);

        tfBrandID.setToolTipText("The brand ID on the P2P database.");
        tfBrandID.setCaption("P2P Brand");
        tfBrandID.setColumns(20);
        tfBrandID.setEnabled(true);
        jPanel8.add(tfBrandID);

        tfPassword.setToolTipText("The password needed to connect to the P2P database.");
        tfPassword.setCaption("P2P Password");
        tfPassword.setColumns(20);
        tfPassword.setEnabled(true);
        jPanel8.add(tfPassword);

        jPanel7.add(jPanel8);

        // Connection fields sit across the top, the tabbed settings fill the center, and the Save
        // and Cancel buttons are at the bottom.
        getContentPane().add(jPanel7, java.awt.BorderLayout.NORTH);

        pnlPricing.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cbxP2PPricing.setText("Use Dynamic Pricing From This Manufacturer");
        pnlPricing.add(cbxP2PPricing);

        tabPane.addTab("Pricing", pnlPricing);

        pnlForecastReport.setLayout(new java.awt.BorderLayout());

        pnlForecastReportWGList.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        // The workgroup table sits at the top of the Forecast tab, with the shared prompt and send
        // options below it.
        jPanel1.add(table);

        pnlForecastReportWGList.add(jPanel1, java.awt.BorderLayout.CENTER);

        pnlForecastReport.add(pnlForecastReportWGList, java.awt.BorderLayout.PAGE_START);

        pnlForecastReportSetup.setLayout(new java.awt.BorderLayout());

        pnlForecastReportSetupTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel2.setText("When sending data to this manufacturer: ");
        pnlForecastReportSetupTop.add(jLabel2);

        // setForecastSettings selects these items by index and the handler compares the text Ask
        // Before Sending. Renaming or reordering an entry must be matched in both places.
        cmbForecastReportPrompt.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Ask Before Sending", "Send Without Asking" }));
        // The listener is added after setModel, so installing the items cannot run the handler
        // before setValues has built the model.
        cmbForecastReportPrompt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbForecastReportPromptActionPerformed(evt);
            }
        });
        pnlForecastReportSetupTop.add(cmbForecastReportPrompt);

        pnlForecastReportSetup.add(pnlForecastReportSetupTop, java.awt.BorderLayout.NORTH);

        pnlForecastReportSetupCenter.setLayout(new java.awt.BorderLayout());

        pnlForecastReportSetupCenterHeading.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel3.setText("What data should be sent to this manufacturer: ");
        pnlForecastReportSetupCenterHeading.add(jLabel3);

        pnlForecastReportSetupCenter.add(pnlForecastReportSetupCenterHeading, java.awt.BorderLayout.NORTH);

        pnlForecastReportOptions.setLayout(new javax.swing.BoxLayout(pnlForecastReportOptions, javax.swing.BoxLayout.Y_AXIS));

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cbxForecastReportTransactionInfo.setText("OK To Send Transaction Information");
        // Each forecast check box passes user clicks to a handler that copies its state to all
        // workgroups.
        cbxForecastReportTransactionInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbxForecastReportTransactionInfoActionPerformed(evt);
            }
        });
        jPanel2.add(cbxForecastReportTransactionInfo);

        jLabel1.setText("(Project/Order Name, Bid Date, Status, Location, ...)");
        jLabel1.setToolTipText("");
        jPanel2.add(jLabel1);

        pnlForecastReportOptions.add(jPanel2);

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cbxForecastReportBOM.setText("OK To Send Bill of Material");
        cbxForecastReportBOM.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbxForecastReportBOMActionPerformed(evt);
            }
        });
        jPanel4.add(cbxForecastReportBOM);

        jLabel4.setText("(Quantity, Part Number, Pricing, ...)");
        jPanel4.add(jLabel4);

        pnlForecastReportOptions.add(jPanel4);

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cbxForecastReportSpecifiers.setText("OK To Send Specifiers");
        cbxForecastReportSpecifiers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbxForecastReportSpecifiersActionPerformed(evt);
            }
        });
        jPanel6.add(cbxForecastReportSpecifiers);

        jLabel5.setText("(Name, Role, Address, ...)");
        jPanel6.add(jLabel5);

        pnlForecastReportOptions.add(jPanel6);

        pnlForecastReportSetupCenter.add(pnlForecastReportOptions, java.awt.BorderLayout.CENTER);

        pnlForecastReportSetup.add(pnlForecastReportSetupCenter, java.awt.BorderLayout.CENTER);

        pnlForecastReportSetupBottom.setLayout(new java.awt.BorderLayout());
        pnlForecastReportSetup.add(pnlForecastReportSetupBottom, java.awt.BorderLayout.SOUTH);

        pnlForecastReport.add(pnlForecastReportSetup, java.awt.BorderLayout.PAGE_END);

        tabPane.addTab("Forecast", pnlForecastReport);

        pnlDiagnostics.setLayout(new java.awt.BorderLayout());

        jPanel13.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cbxShowDiagnostics.setText("Show Diagnostic Information");
        jPanel13.add(cbxShowDiagnostics);

        pnlDiagnostics.add(jPanel13, java.awt.BorderLayout.NORTH);

        jPnlDiagTest.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel11.setLayout(new javax.swing.BoxLayout(jPanel11, javax.swing.BoxLayout.Y_AXIS));

        tfDiagDBID.setToolTipText("This value should match to the P2P database name of the manufacturer that you are communicationg with.");
        tfDiagDBID.setCaption("Diagnostic DBID");
        tfDiagDBID.setEnabled(true);
        jPanel11.add(tfDiagDBID);

        tfDiagPassword.setToolTipText("This value should match to the P2P database name of the manufacturer that you are communicationg with.");
        tfDiagPassword.setCaption("Diagnostic Password");
        tfDiagPassword.setEnabled(true);
        jPanel11.add(tfDiagPassword);

        jPnlDiagTest.add(jPanel11);

        pnlDiagnostics.add(jPnlDiagTest, java.awt.BorderLayout.SOUTH);

        tabPane.addTab("Diagnostics", pnlDiagnostics);

        getContentPane().add(tabPane, java.awt.BorderLayout.CENTER);

        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdSave.setText("Save");
        cmdSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });
        jPanel5.add(cmdSave);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel5.add(cmdCancel);

        jPanel3.add(jPanel5, java.awt.BorderLayout.WEST);

        getContentPane().add(jPanel3, java.awt.BorderLayout.SOUTH);

        // pack runs during construction, before setValues sets the table's preferred size; nothing
        // in this class packs the dialog again.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Saves, then disposes. save reports each workgroup error itself, so the dialog closes even if
     * some workgroups failed.
     */
    private void cmdSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSaveActionPerformed
        save();
        this.dispose();
    }//GEN-LAST:event_cmdSaveActionPerformed

    /**
     * Closes without writing preferences or saving workgroups. Any edits already applied to the
     * workgroup objects in memory stay on those objects.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        this.dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    /**
     * Applies the box's state to every workgroup, not only the one shown when the dialog opened.
     * The per-row quote and order flags in the table are not touched.
     */
    private void cbxForecastReportSpecifiersActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cbxForecastReportSpecifiersActionPerformed
    {//GEN-HEADEREND:event_cbxForecastReportSpecifiersActionPerformed
        for(WorkgroupSetup wgs : model.getAll())
        {
            wgs.setSendSpecifiers(cbxForecastReportSpecifiers.isSelected());
        }
    }//GEN-LAST:event_cbxForecastReportSpecifiersActionPerformed

    /**
     * Same pattern for the bill-of-material flag: the current box state goes to every workgroup.
     */
    private void cbxForecastReportBOMActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cbxForecastReportBOMActionPerformed
    {//GEN-HEADEREND:event_cbxForecastReportBOMActionPerformed
        for(WorkgroupSetup wgs : model.getAll())
        {
            wgs.setSendBOM(cbxForecastReportBOM.isSelected());
        }
    }//GEN-LAST:event_cbxForecastReportBOMActionPerformed

    /**
     * Same pattern for the transaction-information flag across all workgroups.
     */
    private void cbxForecastReportTransactionInfoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cbxForecastReportTransactionInfoActionPerformed
    {//GEN-HEADEREND:event_cbxForecastReportTransactionInfoActionPerformed
        for(WorkgroupSetup wgs : model.getAll())
        {
            wgs.setSendTransactionInformation(cbxForecastReportTransactionInfo.isSelected());
        }
    }//GEN-LAST:event_cbxForecastReportTransactionInfoActionPerformed

    /**
     * Sets the prompt flag true only when the selected text is Ask Before Sending. Any other item,
     * here Send Without Asking, sets it false. Runs for programmatic selection too, as
     * setForecastSettings triggers it.
     */
    private void cmbForecastReportPromptActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmbForecastReportPromptActionPerformed
    {//GEN-HEADEREND:event_cmbForecastReportPromptActionPerformed
        for(WorkgroupSetup wgs : model.getAll())
        {
            String str = (String)cmbForecastReportPrompt.getSelectedItem();
            
            wgs.setPromptBeforeSending(str.equals("Ask Before Sending"));
        }
    }//GEN-LAST:event_cmbForecastReportPromptActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.ButtonGroup bgWorkGroups;
    private javax.swing.JCheckBox cbxForecastReportBOM;
    private javax.swing.JCheckBox cbxForecastReportSpecifiers;
    private javax.swing.JCheckBox cbxForecastReportTransactionInfo;
    private javax.swing.JCheckBox cbxP2PPricing;
    private javax.swing.JCheckBox cbxShowDiagnostics;
    /**
     * The items are strings, which the prompt handler relies on when it casts getSelectedItem.
     */
    private javax.swing.JComboBox<String> cmbForecastReportPrompt;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdSave;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPnlDiagTest;
    private javax.swing.JPanel pnlDiagnostics;
    private javax.swing.JPanel pnlForecastReport;
    private javax.swing.JPanel pnlForecastReportOptions;
    private javax.swing.JPanel pnlForecastReportSetup;
    private javax.swing.JPanel pnlForecastReportSetupBottom;
    private javax.swing.JPanel pnlForecastReportSetupCenter;
    private javax.swing.JPanel pnlForecastReportSetupCenterHeading;
    private javax.swing.JPanel pnlForecastReportSetupTop;
    private javax.swing.JPanel pnlForecastReportWGList;
    private javax.swing.JPanel pnlPricing;
    private javax.swing.JTabbedPane tabPane;
    /**
     * The workgroup grid, backed by ConfigurationWorkgroupModel once setValues has run.
     */
    private istad.sql.IntegratedTable table;
    private ingen.oasis.swing.dc.LabeledTextField tfBrandID;
    private ingen.oasis.swing.dc.LabeledTextField tfCompany;
    private ingen.oasis.swing.dc.LabeledTextField tfDiagDBID;
    private ingen.oasis.swing.dc.LabeledTextField tfDiagPassword;
    private ingen.oasis.swing.dc.LabeledTextField tfPassword;
    private ingen.oasis.swing.dc.LabeledTextField tfURL;
    // End of variables declaration//GEN-END:variables
}
