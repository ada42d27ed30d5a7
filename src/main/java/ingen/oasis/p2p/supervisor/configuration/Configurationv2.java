/*
 * A modal Swing dialog that edits one manufacturer's P2P connection and feature settings, along
 * with the forecast-sharing options of its workgroups. activate builds the dialog, loads it
 * through setValues and shows it; any exception along the way is logged and reported instead.
 * Loading reads ManufacturerSettings from the factory, fills the text fields and checkboxes, binds
 * the workgroup model to the table, and starts a background Configurationv2_thread that receives
 * the dialog itself. The forecast controls apply each change to every workgroup in the model. save
 * writes the manufacturer settings in a transaction and then saves each workgroup on its own. The
 * static dlg field holds the most recently activated dialog, and setValues, the refresh button and
 * the connection test all go through it.
 */
package ingen.oasis.p2p.supervisor.configuration;

import ingen.oasis.p2p.API_KEYS;
import ingen.oasis.p2p.feature.connection.ConnectionFactory;
import ingen.oasis.swing.dc.LabeledTextField;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.IntegratedTable;
import istad.swing.Message;
import istad.util.Debug;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import norian.json.JObject;
import norian.swing.Dialog;
import norian.swing.Locate;
import norian.swing.Position;
import norian.util.NString;

public class Configurationv2 extends JDialog {

    public static final String DEFAULT_P2P_USER = "must set";
    public static final String DEFAULT_P2P_PASSWORD = "must set";


    /**
     * Login context taken in activate. save and the connection test each open a transaction from
     * it in try-with-resources, so that transaction context is closed however the block ends.
     */
    private final UserContext context;
    /**
     * Manufacturer being edited, assigned in setValues. save and the connection test read it, so
     * setValues must run before either.
     */
    private CHSC_MANUFACTURERS mfg;
    /**
     * Workgroup model built in setValues from the manufacturer ID. The forecast handlers and save
     * iterate getAll() on it, so they depend on setValues having run first.
     */
    private ConfigurationWorkgroupModel model;
    /**
     * True only while setForecastSettings changes the combo's index, so that
     * cmbForecastReportPromptActionPerformed returns without touching any workgroup.
     */
    private boolean bLoadingForecastSettings;

    /**
     * Builds the components but loads no data; setValues does that. Because the dialog is modal,
     * setVisible in activate blocks until the dialog is disposed.
     */
    public Configurationv2(Window parent, UserContext context) {
        super(parent);

        this.context = context;
        this.setModal(true);
        initComponents();
    }

    /**
     * Does nothing when cmp has no enclosing window. The new dialog is stored in the static dlg
     * before setValues runs, because setValues starts its background update through dlg. The
     * dialog is packed after loading, so the table's 500 by 200 preferred size is part of the
     * layout. Save becomes the default button and Cancel the ESC button.
     */
    public static void activate(Component cmp, CHSC_MANUFACTURERS mfg) {
        if (Locate.locateWindow(cmp) != null) {
            try {
                UserContext context = UserLogin.getContext(cmp, 64, 4);
                dlg = new Configurationv2(Locate.locateWindow(cmp), context);
                if (dlg.setValues(mfg)) {
                    dlg.pack();
                    Position.centerWindowOnWindow(dlg, cmp);

                    Dialog.setDefaultAndESCButtons(dlg, dlg.cmdSave, dlg.cmdCancel);
                    dlg.setVisible(true);
                }
            } catch (Exception ex) {
                Debug.log(ex);
                // A dialog built before the failure is released, since it is never shown.
                if (dlg != null) {
                    dlg.dispose();
                }
                // The error is shown against cmp rather than the dialog, because the dialog may
                // already have been disposed.
                Message.msg(cmp, "Error configuring specialization", ex);
            }
        }
    }

    /**
     * Returns true whenever it completes; every failure reaches the caller as an exception, which
     * activate catches. The order matters: the background update starts first, then the model, the
     * settings and the selected workgroup are read.
     */
    public boolean setValues(CHSC_MANUFACTURERS mfg) throws Exception {
        this.mfg = mfg;

        // Passes false, so by the method's contract the thread does not ask the P2P server. It
        // runs concurrently with the rest of this method.
        dlg.getP2PAuthorizations(false);

        model = new ConfigurationWorkgroupModel(context, mfg.getManufacturerID());
        ManufacturerSettings ms = ManufacturerSettingsFactory.getInstance().getSettings(context, mfg);
        // Only the selected workgroup's values populate the forecast controls, even though edits
        // to those controls are applied to every workgroup.
        WorkgroupSetup wgSetup = model.getSelected();

        // The field captioned "P2P Company" holds the settings' locator endpoint, and save writes
        // it back to the same property.
        tfCompany.setValue(ms.getP2PLocatorEndpoint());
        tfBrandID.setValue(ms.getP2PBrand());
        tfPassword.setValue(ms.getP2PPassword());

        cbxP2PPricing.setSelected(ms.isPricingServiceSelected());
        cbxP2PRFQ.setSelected(ms.isRFQServiceSelected());
        cbxP2POrder.setSelected(ms.isOrderSendServiceSelected());
        cbxConfigurator.setSelected(ms.isConfiguratorSelected());
        cbxShowDiagnostics.setSelected(ms.isDebug());
        cbxUseV2.setSelected(ms.isVersion2());

        // Type-to-find, click-to-sort and both row and column selection are switched off, so the
        // table only lists the workgroups. rightSize is followed by a fixed 500 by 200 preferred
        // size.
        table.setModel(model);
        table.setTypeAndFind(false);
        table.setClickToSort(false);
        table.getTable().setRowSelectionAllowed(false);
        table.getTable().setColumnSelectionAllowed(false);
        table.setVisible(true);
        table.rightSize();
        table.setPreferredSize(new Dimension(500, 200));

        setForecastSettings(wgSetup);

        return true;
    }

    /**
     * Index 0 is "Ask Before Sending" and index 1 is "Send Without Asking", matching the order of
     * the combo model built in initComponents. For example, a workgroup that prompts before
     * sending selects index 0.
     */
    public void setForecastSettings(WorkgroupSetup wgSetup) {
        // Selecting an item fires the combo's action listener, which must not apply this
        // workgroup's value to the others while the form is loaded.
        bLoadingForecastSettings = true;
        if (wgSetup.isPromptBeforeSending()) {
            cmbForecastReportPrompt.setSelectedIndex(0);
        } else {
            cmbForecastReportPrompt.setSelectedIndex(1);
        }
        bLoadingForecastSettings = false;

        // No guard is needed here, because setSelected on a checkbox fires no ActionEvent, so the
        // spreading handlers do not run.
        cbxForecastReportTransactionInfo.setSelected(wgSetup.isSendTransactionInformation());
        cbxForecastReportBOM.setSelected(wgSetup.isSendBOM());
        cbxForecastReportSpecifiers.setSelected(wgSetup.isSendSpecifiers());
    }

    /**
     * Returns true once all three required fields are filled and the manufacturer settings are
     * written, and the caller then closes the dialog. It returns false and keeps the dialog open
     * when a field is blank or the settings cannot be written.
     */
    public boolean save() {
        boolean saved = false;

        // The fields are checked in order and only the first blank one is reported. For example,
        // with company and brand both blank, only "P2P Company is required" appears and nothing is
        // written.
        if (NString.isBlank(tfCompany.getValue())) {
            norian.swing.Message.msg(this, "Missing data", "P2P Company is required");
        } else if (NString.isBlank(tfBrandID.getValue())) {
            norian.swing.Message.msg(this, "Missing data", "P2P Brand is required");
        } else if (NString.isBlank(tfPassword.getValue())) {
            norian.swing.Message.msg(this, "Missing data", "P2P Password is required");
        } else {
            try (UserContext contextTemp = context.startTransaction()) {
                // The factory cache is cleared before getSettings is called again inside the
                // transaction.
                ManufacturerSettingsFactory.getInstance().clearCache();

                ManufacturerSettings ms = ManufacturerSettingsFactory.getInstance().getSettings(context, mfg);
                // All three values are upper-cased before storing, the password included. A typed
                // "abc" is saved as "ABC" and shows as "ABC" the next time the dialog loads.
                ms.setP2PLocatorEndpoint(tfCompany.getValue().toUpperCase());
                ms.setP2PBrand(tfBrandID.getValue().toUpperCase());
                ms.setP2PPassword(tfPassword.getValue().toUpperCase());

                ms.setPricingServiceSelected(cbxP2PPricing.isSelected());
                ms.setRFQServiceSelected(cbxP2PRFQ.isSelected());
                ms.setOrderSendServiceSelected(cbxP2POrder.isSelected());
                ms.setConfiguratorSelected(cbxConfigurator.isSelected());
                ms.setDebug(cbxShowDiagnostics.isSelected());
                ms.setVersion2(cbxUseV2.isSelected());
                ms.save(contextTemp);
                // Set only after ms.save returns without throwing. This flag alone decides the
                // return value.
                saved = true;
            } catch (Exception ex) {

                // A failed manufacturer save is reported and leaves saved false, but the workgroup
                // loop below still runs.
                norian.util.Debug.getInstance().logStackTrace(ex);
                Message.msg(this, "Error saving specialization", ex);
            }

            // Workgroups are saved outside the transaction, each in its own try. One failure does
            // not stop the others and does not change the result, so the dialog can close after a
            // workgroup error has been shown.
            for (WorkgroupSetup wgs : model.getAll()) {
                try {
                    wgs.save();
                } catch (Exception ex) {

                    Debug.log(ex);
                    Message.msg(this, "Error saving settings for workgroup " + wgs.getTerritoryID(), ex);
                }
            }
        }

        return saved;
    }

    /**
     * Last background update thread. It is read and replaced only inside the synchronized
     * getP2PAuthorizations, so two quick calls cannot both start a thread.
     */
    Thread th;

    /**
     * Starts a background update of the P2P authorizations shown on the form.
     * Does nothing if an update is already running.
     *
     * @param bRefreshFromP2PServer If true, get authorizations from the P2P
     *                              server.
     */
    synchronized private void getP2PAuthorizations(boolean bRefreshFromP2PServer) {
        // A call made while the previous thread is alive is dropped along with its argument. For
        // example, a refresh request with true that arrives during the initial load with false
        // starts nothing.
        if (th == null || !th.isAlive()) {
            // The thread is handed this dialog and the flag. The getters below expose the context,
            // the manufacturer and the status labels to that thread.
            th = new Thread(new Configurationv2_thread(this, bRefreshFromP2PServer), "Configuration V2 update");
            th.start();
        }
    }

    /**
     * Replaces the "Updated: Never" text set in initComponents.
     */
    public void setP2PAuthUpdateDate(String updateDate) {
        lblP2PAuthUpdateDate.setText(updateDate);
    }

    /**
     * One static reference shared by every instance, assigned in activate. Code that goes through
     * dlg acts on the most recently activated dialog, which is not necessarily the instance
     * handling the event.
     */
    static Configurationv2 dlg;

    public UserContext getContext() {
        return this.context;
    }

    public CHSC_MANUFACTURERS getManufacturer() {
        return this.mfg;
    }

    /**
     * These labels are handed out so that code outside the class can change their text. Each one
     * starts as red "Not Authorized".
     */
    public JLabel getConfiguratorAuth() {
        return lblConfiguratorAuth;
    }

    public JLabel getPricingAuth() {
        return lblPricingAuth;
    }

    public JLabel getRFQAuth() {
        return lblRFQAuth;
    }

    public JLabel getForecastAuth() {
        return lblForecastAuth;
    }

    public JLabel getOrderAuth() {
        return lblOrderAuth;
    }

    private ButtonGroup bgWorkGroups;
    private JButton btnRefreshP2P;
    private JButton btnTestConn;
    private JCheckBox cbxConfigurator;
    private JCheckBox cbxForecastReportBOM;
    private JCheckBox cbxForecastReportSpecifiers;
    private JCheckBox cbxForecastReportTransactionInfo;
    private JCheckBox cbxP2POrder;
    private JCheckBox cbxP2PPricing;
    private JCheckBox cbxP2PRFQ;
    private JCheckBox cbxShowDiagnostics;
    private JCheckBox cbxUseV2;
    private JComboBox cmbForecastReportPrompt;
    private JButton cmdCancel;
    private JButton cmdSave;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JLabel lblConfiguratorAuth;
    private JLabel lblForecastAuth;
    private JLabel lblOrderAuth;
    private JLabel lblP2PAuthUpdateDate;
    private JLabel lblPricingAuth;
    private JLabel lblRFQAuth;
    private JPanel pnlDiagnostics;
    private JPanel pnlForecast;
    private JPanel pnlForecastReport;
    private JPanel pnlForecastReportOptions;
    private JPanel pnlForecastReportSetup;
    private JPanel pnlForecastReportSetupBottom;
    private JPanel pnlForecastReportSetupCenter;
    private JPanel pnlForecastReportSetupCenterHeading;
    private JPanel pnlForecastReportSetupTop;
    private JPanel pnlForecastReportWGList;
    private JPanel pnlPricing;
    private JPanel pnlUseV2;
    private JTabbedPane tabPane;
    private IntegratedTable table;
    private LabeledTextField tfBrandID;
    private LabeledTextField tfCompany;
    private LabeledTextField tfPassword;

    /**
     * Called once from the constructor. It lays out the credentials and refresh button on the
     * north side, the Features, Forecast and Diagnostics tabs in the center, and Save, Cancel and
     * "Use V2" on the south side.
     */
    private void initComponents() {

        bgWorkGroups = new ButtonGroup();
        jLabel6 = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        tfCompany = new ingen.oasis.swing.dc.LabeledTextField();
        tfBrandID = new ingen.oasis.swing.dc.LabeledTextField();
        tfPassword = new ingen.oasis.swing.dc.LabeledTextField();
        jPanel9 = new javax.swing.JPanel();
        btnRefreshP2P = new javax.swing.JButton();
        lblP2PAuthUpdateDate = new javax.swing.JLabel();
        tabPane = new javax.swing.JTabbedPane();
        pnlPricing = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        jPanel16 = new javax.swing.JPanel();
        cbxConfigurator = new javax.swing.JCheckBox();
        lblConfiguratorAuth = new javax.swing.JLabel();
        jPanel12 = new javax.swing.JPanel();
        cbxP2PPricing = new javax.swing.JCheckBox();
        lblPricingAuth = new javax.swing.JLabel();
        jPanel14 = new javax.swing.JPanel();
        cbxP2PRFQ = new javax.swing.JCheckBox();
        lblRFQAuth = new javax.swing.JLabel();
        jPanel15 = new javax.swing.JPanel();
        cbxP2POrder = new javax.swing.JCheckBox();
        lblOrderAuth = new javax.swing.JLabel();
        pnlForecastReport = new javax.swing.JPanel();
        pnlForecastReportWGList = new javax.swing.JPanel();
        lblForecastAuth = new javax.swing.JLabel();
        pnlForecast = new javax.swing.JPanel();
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
        jPanel10 = new javax.swing.JPanel();
        btnTestConn = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        cmdSave = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        pnlUseV2 = new javax.swing.JPanel();
        cbxUseV2 = new javax.swing.JCheckBox();

        jLabel6.setText("jLabel6");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("P2P Specialization Configuration");

        jPanel7.setLayout(new java.awt.GridLayout(1, 0));

        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.Y_AXIS));

        tfCompany.setToolTipText("This value should match to the P2P database name of the manufacturer that you are communicationg with.");
        tfCompany.setCaption("P2P Company");
        tfCompany.setColumns(25);
        tfCompany.setEnabled(true);
        tfCompany.setMinimumSize(new java.awt.Dimension(150, 50));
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

        jPanel9.setMinimumSize(new java.awt.Dimension(50, 25));
        jPanel9.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel9.setLayout(new java.awt.BorderLayout());

        // The refresh button saves first and only then requests authorizations, so it can show the
        // same validation messages as Save.
        btnRefreshP2P.setText("Refresh P2P Authorizations");
        btnRefreshP2P.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshP2PActionPerformed(evt);
            }
        });
        jPanel9.add(btnRefreshP2P, java.awt.BorderLayout.NORTH);

        lblP2PAuthUpdateDate.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblP2PAuthUpdateDate.setText("Updated: Never");
        jPanel9.add(lblP2PAuthUpdateDate, java.awt.BorderLayout.CENTER);

        jPanel7.add(jPanel9);

        getContentPane().add(jPanel7, java.awt.BorderLayout.NORTH);

        pnlPricing.setAlignmentY(1.0F);
        pnlPricing.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel11.setLayout(new javax.swing.BoxLayout(jPanel11, javax.swing.BoxLayout.Y_AXIS));

        jPanel16.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cbxConfigurator.setText("Use Online Configurator");
        cbxConfigurator.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        cbxConfigurator.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbxConfiguratorActionPerformed(evt);
            }
        });
        jPanel16.add(cbxConfigurator);

        lblConfiguratorAuth.setBackground(new java.awt.Color(255, 255, 255));
        lblConfiguratorAuth.setForeground(new java.awt.Color(255, 0, 51));
        lblConfiguratorAuth.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblConfiguratorAuth.setText("Not Authorized");
        jPanel16.add(lblConfiguratorAuth);

        jPanel11.add(jPanel16);

        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cbxP2PPricing.setText("Use Dynamic Pricing From This Manufacturer");
        cbxP2PPricing.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        cbxP2PPricing.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jPanel12.add(cbxP2PPricing);

        lblPricingAuth.setBackground(new java.awt.Color(255, 255, 255));
        lblPricingAuth.setForeground(new java.awt.Color(255, 0, 51));
        lblPricingAuth.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblPricingAuth.setText("Not Authorized");
        lblPricingAuth.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jPanel12.add(lblPricingAuth);

        jPanel11.add(jPanel12);

        jPanel14.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cbxP2PRFQ.setText("Send Request For Quote For This Manufacturer");
        cbxP2PRFQ.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        cbxP2PRFQ.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbxP2PRFQActionPerformed(evt);
            }
        });
        jPanel14.add(cbxP2PRFQ);

        lblRFQAuth.setBackground(new java.awt.Color(255, 255, 255));
        lblRFQAuth.setForeground(new java.awt.Color(255, 0, 51));
        lblRFQAuth.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblRFQAuth.setText("Not Authorized");
        jPanel14.add(lblRFQAuth);

        jPanel11.add(jPanel14);

        jPanel15.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cbxP2POrder.setText("Send Order To This Manufacturer");
        cbxP2POrder.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        cbxP2POrder.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbxP2POrderActionPerformed(evt);
            }
        });
        jPanel15.add(cbxP2POrder);

        lblOrderAuth.setBackground(new java.awt.Color(255, 255, 255));
        lblOrderAuth.setForeground(new java.awt.Color(255, 0, 51));
        lblOrderAuth.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblOrderAuth.setText("Not Authorized");
        jPanel15.add(lblOrderAuth);

        jPanel11.add(jPanel15);

        jPanel1.add(jPanel11);

        pnlPricing.add(jPanel1, java.awt.BorderLayout.CENTER);

        tabPane.addTab("Features", pnlPricing);
        pnlPricing.setEnabled(false);

        pnlForecastReport.setLayout(new java.awt.BorderLayout());

        pnlForecastReportWGList.setLayout(new java.awt.BorderLayout());

        lblForecastAuth.setBackground(new java.awt.Color(255, 255, 255));
        lblForecastAuth.setForeground(new java.awt.Color(255, 0, 51));
        lblForecastAuth.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblForecastAuth.setText("Not Authorized");
        pnlForecastReportWGList.add(lblForecastAuth, java.awt.BorderLayout.PAGE_START);

        pnlForecast.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        pnlForecast.add(table);

        pnlForecastReportWGList.add(pnlForecast, java.awt.BorderLayout.CENTER);

        pnlForecast.setEnabled(false);

        pnlForecastReport.add(pnlForecastReportWGList, java.awt.BorderLayout.PAGE_START);

        pnlForecastReportSetup.setLayout(new java.awt.BorderLayout());

        pnlForecastReportSetupTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel2.setText("When sending data to this manufacturer: ");
        pnlForecastReportSetupTop.add(jLabel2);

        // setForecastSettings selects these entries by index, and the handler compares the text
        // against "Ask Before Sending". Reordering or renaming them requires changing both places.
        cmbForecastReportPrompt.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Ask Before Sending", "Send Without Asking"}));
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

        pnlDiagnostics.add(jPanel13, java.awt.BorderLayout.PAGE_START);

        jPanel10.setVerifyInputWhenFocusTarget(false);

        btnTestConn.setText("Test Connection");
        btnTestConn.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnTestConn.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        btnTestConn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTestConnActionPerformed(evt);
            }
        });
        jPanel10.add(btnTestConn);

        pnlDiagnostics.add(jPanel10, java.awt.BorderLayout.WEST);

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

        cbxUseV2.setText("Use V2");
        pnlUseV2.add(cbxUseV2);

        jPanel3.add(pnlUseV2, java.awt.BorderLayout.EAST);

        getContentPane().add(jPanel3, java.awt.BorderLayout.SOUTH);

        // This sizes the empty form; activate packs again once values are loaded.
        pack();
    }

    /**
     * The dialog closes only when save returns true. Otherwise it stays open with save's message
     * already shown.
     */
    private void cmdSaveActionPerformed(java.awt.event.ActionEvent evt) {
        if (save()) {
            this.dispose();
        }
    }

    /**
     * Closes without saving. Forecast changes already pushed into the workgroup objects stay in
     * memory in the model but are not saved by this dialog.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    /**
     * Each forecast checkbox writes its state to every workgroup in the model, not only the
     * selected one. For example, three workgroups with mixed specifier settings all take the
     * checkbox value, which persists only when save runs.
     */
    private void cbxForecastReportSpecifiersActionPerformed(java.awt.event.ActionEvent evt) {
        for (WorkgroupSetup wgs : model.getAll()) {
            wgs.setSendSpecifiers(cbxForecastReportSpecifiers.isSelected());
        }
    }

    private void cbxForecastReportBOMActionPerformed(java.awt.event.ActionEvent evt) {
        for (WorkgroupSetup wgs : model.getAll()) {
            wgs.setSendBOM(cbxForecastReportBOM.isSelected());
        }
    }

    private void cbxForecastReportTransactionInfoActionPerformed(java.awt.event.ActionEvent evt) {
        for (WorkgroupSetup wgs : model.getAll()) {
            wgs.setSendTransactionInformation(cbxForecastReportTransactionInfo.isSelected());
        }
    }

    /**
     * The guard skips the programmatic selection made by setForecastSettings. Only user changes
     * reach the loop.
     */
    private void cmbForecastReportPromptActionPerformed(java.awt.event.ActionEvent evt) {
        if (bLoadingForecastSettings) {
            return;
        }
        for (WorkgroupSetup wgs : model.getAll()) {
            String selected = (String) cmbForecastReportPrompt.getSelectedItem();
            // The result is true only for "Ask Before Sending"; any other selection, such as "Send
            // Without Asking", sets false on every workgroup.
            wgs.setPromptBeforeSending(selected.equals("Ask Before Sending"));
        }
    }

    /**
     * Calls the TEST service for the manufacturer ID inside a transaction and reads the "Test" key
     * of the response. "Good" in any letter case counts as success, other non-empty text is shown
     * as the error, and null or empty text is reported as an invalid response. Messages are
     * parented to dlg.
     */
    private void btnTestConnActionPerformed(java.awt.event.ActionEvent evt) {
        try (UserContext contextTemp = context.startTransaction()) {
            JObject joResponse = ConnectionFactory.getInstance().getConnection(contextTemp, mfg.getManufacturerID()).callService(API_KEYS.TEST, new JObject());
            String strTestResult = joResponse.getStringForKey("Test");

            if (strTestResult != null && !strTestResult.isEmpty()) {
                if (strTestResult.equalsIgnoreCase("Good")) {
                    norian.util.Debug.getInstance().log("Result of P2P Connection Test for " + mfg.getManufacturerName() + " was good");
                    Message.msg(dlg, "GOOD TEST", "Connection Test was good");
                } else {
                    norian.util.Debug.getInstance().log("Result of P2P Connection Test for " + mfg.getManufacturerName() + " was " + strTestResult);
                    Message.msg(dlg, "Error Testing P2P Connection", strTestResult);
                }
            } else {
                Message.msg(dlg, "Error Testing P2P Connection", "Invalid Response from Server");
            }
        } catch (Exception ex) {

            norian.util.Debug.getInstance().logStackTrace(ex);
            Message.msg(dlg, "Error Testing P2P Connection", ex.getMessage());
        }
    }

    /**
     * Authorizations are requested with true only after save succeeds, so the stored settings
     * match the fields. The request is still dropped if an update thread is running.
     */
    private void btnRefreshP2PActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            if (save()) {
                dlg.getP2PAuthorizations(true);
            }
        } catch (Exception ex) {
            norian.util.Debug.getInstance().logStackTrace(ex);

            Message.msg(dlg, "Unable to get Available P2P Options", ex);
        }
    }

    /**
     * These listeners have empty bodies. Checking the box only changes its state, which save reads
     * later.
     */
    private void cbxP2PRFQActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void cbxP2POrderActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void cbxConfiguratorActionPerformed(ActionEvent e) {
    }

}
