/*
 * Provides a dialog that searches a register through the NBS client for companies and
 * entrepreneurs and lets the user pick one as a Komitent. The user fills in PIB, matični broj,
 * name and city. A button or shortcut validates the input and then runs a background SwingWorker
 * that fills the main table while a status message is shown. If the first query finds nothing, the
 * user may run a second query against another register. Selecting a row fills a detail table and a
 * full-name area; a pick is handed on through session parameters, and another button copies the
 * row's registration number and opens a browser search page.
 */
package rs.evvinor.sifarnici.gui.komintenti;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.net.URI;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Application;
import org.jdesktop.swingx.JXStatusBar;
import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.VerticalLayout;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityFilter;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzWorkerDialog;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzIntegerField;
import rs.evvinor.swing.fields.PzTextField;
import rs.evvinor.swing.util.PzSwingUtility;
import rs.evvinor.webservice.client.nbs.NBS;

public class PretragaNBS extends PzDialog {
    private static final long serialVersionUID = 1L;
    private JPanel pnlContent;
    private JPanel pnlFields;
    private PzIntegerField txtMbr;
    private JLabel lblMbr;
    private JXStatusBar statusBar;
    private PzTable table;
    private JScrollPane scpane;
    private PzPanelHeader header;
    private PzIntegerField txtPib;
    private JLabel lblPib;
    private HintTextField txtNaziv;
    private JLabel lblGrad;
    private PzButton btnApr;
    private JTextArea lblPunNaziv;
    private JScrollPane jScrollPane1;
    private JPanel jPanel1;
    private PzTable tblDet;
    private JXTitledPanel pnlDetalji;
    private JSplitPane jSplitPane1;
    private HintTextField txtGrad;
    private PzButton btnDodaj;
    private JLabel lblNaziv;
    private PzButton bntTrazi;
    private JLabel lblBrPogodaka;
    /**
     * Set once the saved table layout has been applied, so restoreTableState restores it only
     * before the first data load.
     */
    private boolean restored;
    /**
     * Session value read at construction; saveKomitent compares it with "sifarnici" to choose
     * between opening the add dialog and closing.
     */
    private String parameter;

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame();
                PretragaNBS inst = new PretragaNBS(frame);
                inst.setVisible(true);
            }
        });
    }

    /**
     * Both constructors build the UI first and then read the "parameter" session entry, which
     * decides what saveKomitent does after a pick.
     */
    public PretragaNBS(JFrame frame) {
        super(frame);
        initGUI();
        parameter = (String) getSession().getParameter("parameter");
    }

    /**
     * Same setup as the frame constructor, with another dialog as owner.
     */
    public PretragaNBS(PzDialog frame) {
        super(frame);
        initGUI();
        parameter = (String) getSession().getParameter("parameter");
    }

    /**
     * Builds a four-row GridBag layout: header in row 0, search fields in row 1, the result split
     * pane in row 2 and the status bar in row 3. Only row 2 has a vertical weight, so it takes all
     * extra height when the dialog is resized.
     */
    private void initGUI() {
        try {
            setTitle("Pretraga NBS");
            {
                pnlContent = new JPanel();
                GridBagLayout pnlContentLayout = new GridBagLayout();
                getContentPane().add(pnlContent, BorderLayout.CENTER);
                {
                    pnlContentLayout.rowWeights = new double[]{0.0, 0.0, 0.1,
                            0.0};
                    pnlContentLayout.rowHeights = new int[]{20, 7, 7, 7};
                    pnlContentLayout.columnWeights = new double[]{0.1};
                    pnlContentLayout.columnWidths = new int[]{7};
                    pnlContent.setLayout(pnlContentLayout);
                    pnlContent.setBorder(BorderFactory.createEmptyBorder(5, 5,
                            5, 5));
                }
                {
                    pnlFields = new JPanel();
                    FlowLayout pnlFieldsLayout = new FlowLayout();
                    pnlFieldsLayout.setAlignment(FlowLayout.LEFT);
                    pnlFieldsLayout.setHgap(15);
                    pnlFields.setLayout(pnlFieldsLayout);
                    pnlContent.add(pnlFields, new GridBagConstraints(0, 1, 1, 1,
                            0.0, 0.0, GridBagConstraints.CENTER,
                            GridBagConstraints.BOTH, new Insets(0, 0, 0,
                                    0), 0, 0));
                    pnlFields.setBorder(BorderFactory
                            .createTitledBorder("Kriterijumi za pretragu"));
                    {
                        // Label texts are not set here; the resource map injection at the end
                        // supplies them, matched by the names given with setName.
                        lblPib = new JLabel();
                        pnlFields.add(lblPib);
                        lblPib.setName("lblPib");
                    }
                    {
                        txtPib = new PzIntegerField();
                        pnlFields.add(txtPib);
                        txtPib.setName("txtPib");
                    }
                    {
                        lblMbr = new JLabel();
                        pnlFields.add(lblMbr);
                        lblMbr.setName("lblMbr");
                    }
                    {
                        txtMbr = new PzIntegerField();
                        pnlFields.add(txtMbr);
                        txtMbr.setName("txtMbr");
                    }
                    {
                        lblNaziv = new JLabel();
                        pnlFields.add(lblNaziv);
                        lblNaziv.setName("lblNaziv");
                    }
                    {
                        txtNaziv = new HintTextField();
                        // The hint is shown as grey text inside the field itself; HintTextField
                        // reports that text as empty, so it does not count as input during
                        // validation.
                        txtNaziv.setHint("minimum 3 slova");
                        pnlFields.add(txtNaziv);
                        txtNaziv.setName("txtNaziv");
                    }
                    {
                        lblGrad = new JLabel();
                        pnlFields.add(lblGrad);
                        lblGrad.setName("lblGrad");
                    }
                    {
                        txtGrad = new HintTextField();
                        txtGrad.setHint("minimum 2 slova");
                        pnlFields.add(txtGrad);
                        txtGrad.setName("txtGrad");
                    }
                    {
                        bntTrazi = new PzButton();
                        bntTrazi.setText("Traži");
                        bntTrazi.setBounds(12, 12, 165, 25);
                        bntTrazi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/find.png")));
                        bntTrazi.setActionCommand("trazi");
                        bntTrazi.setShortcut("enter");
                        pnlFields.add(bntTrazi);
                        // This dialog is the listener for all three buttons; actionPerformed tells
                        // them apart by source.
                        bntTrazi.addActionListener(this);
                    }
                }
                header = new PzPanelHeader();
                {
                    header.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/nbs.png")));
                    header.setTitle("Pretraga privrednih društava i preduzetnika u sistemu NBS");
                    header.setText("Unesite makar jedan od kriterijuma za pretragu");
                }
                pnlContent.add(header, new GridBagConstraints(0, 0, 1, 1, 0.0,
                        0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                        0, 0));
            }
            {
                jSplitPane1 = new JSplitPane();
                pnlContent.add(jSplitPane1, new GridBagConstraints(0, 2, 1, 1,
                        0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                        0, 0));
                {
                    scpane = new JScrollPane();
                    jSplitPane1.add(scpane, JSplitPane.LEFT);
                    {
                        // The dialog is set to 1000 pixels wide, so this leaves most of the width
                        // to the results table and the rest to the detail panel.
                        jSplitPane1.setDividerLocation(750);
                        {
                            table = new PzTable();
                            table.setId("PRETRAGA_NBS_TABLE");
                            // Turns each Komitent into the three visible columns. The city column
                            // joins city and postal code, so grad Beograd with postBroj 11000
                            // shows as "Beograd (11000)".
                            table.setFilter(new PzEntityFilter() {
                                public Object[] getValues(PzEntity entity) {
                                    Komitent k = (Komitent) entity;
                                    return new Object[]{k.getNaziv(), k.getGrad() + " (" + k.getPostBroj() + ")", k.getAdresa()};
                                }

                                public String[] getColumnNames() {
                                    return new String[]{"Naziv", "Grad", "Adresa"};
                                }
                            });
                            table.getSelectionModel()
                                    .addListSelectionListener(createListSelectionListener());
                            // Enter on a result row does the same as the add button: it hands the
                            // selected Komitent on.
                            table.setEnterAction(new AbstractAction() {
                                private static final long serialVersionUID = 4094237967630687500L;

                                public void actionPerformed(ActionEvent e) {
                                    saveKomitent();
                                }
                            });
                            scpane.setViewportView(table);
                        }
                    }
                    {
                        jPanel1 = new JPanel();
                        GridBagLayout jPanel1Layout = new GridBagLayout();
                        jPanel1.setLayout(jPanel1Layout);
                        jSplitPane1.add(jPanel1, JSplitPane.RIGHT);
                        jPanel1.setPreferredSize(new Dimension(224, 317));
                        {
                            // Only row 0, the detail panel, grows vertically; the add button sits
                            // in row 1 and btnApr in row 2.
                            jPanel1Layout.rowWeights = new double[]{0.1, 0.0,
                                    0.0};
                            jPanel1Layout.rowHeights = new int[]{7, 7, 20};
                            jPanel1Layout.columnWeights = new double[]{0.1};
                            jPanel1Layout.columnWidths = new int[]{7};
                        }
                        {
                            btnDodaj = new PzButton();
                            jPanel1.add(btnDodaj, new GridBagConstraints(0,
                                    1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
                                            0), 0, 0));
                            btnDodaj.setIcon(new ImageIcon(getClass()
                                    .getClassLoader()
                                    .getResource("rs/evvinor/sifarnici/resource/img/businessman_add_small.png")));
                            btnDodaj.setName("btnDodaj");
                            btnDodaj.addActionListener(this);
                            btnDodaj.setHorizontalAlignment(SwingConstants.LEADING);
                        }
                        {
                            pnlDetalji = new JXTitledPanel();
                            jPanel1.add(pnlDetalji, new GridBagConstraints(0, 0,
                                    1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                    GridBagConstraints.BOTH, new Insets(0,
                                            0, 0, 0), 0, 0));
                            pnlDetalji.setTitle("Detaljni podaci");
                            pnlDetalji.setTitleFont(new Font("SansSerif", 1, 13));
                            VerticalLayout pnlDetaljiLayout = new VerticalLayout(1);
                            pnlDetaljiLayout.setGap(0);
                            pnlDetalji.setLayout(pnlDetaljiLayout);
                            {
                                tblDet = new PzTable();
                                pnlDetalji.add(tblDet);
                            }
                            {
                                lblPunNaziv = new JTextArea();
                                pnlDetalji.add(lblPunNaziv);
                                lblPunNaziv.setLineWrap(true);
                                lblPunNaziv.setFont(new Font("SansSerif", 1, 13));
                                lblPunNaziv.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
                            }
                            {
                                btnApr = new PzButton();
                                btnApr.setIcon(new ImageIcon(getClass()
                                        .getClassLoader()
                                        .getResource("rs/evvinor/sifarnici/resource/img/apr.png")));
                                // btnApr is created inside the detail block but added to jPanel1,
                                // not to pnlDetalji, so it lies below the add button rather than
                                // inside the titled panel.
                                jPanel1.add(btnApr, new GridBagConstraints(0,
                                        2, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL, new Insets(0, 0,
                                                0, 0), 0, 0));
                                btnApr.setName("btnApr");
                                btnApr.addActionListener(this);
                                btnApr.setHorizontalAlignment(SwingConstants.LEADING);
                            }
                        }
                    }
                }
            }
            statusBar = new JXStatusBar();
            {
                statusBar.add(new JLabel("Broj pogodaka:"));
                lblBrPogodaka = new JLabel("0");
                statusBar.add(lblBrPogodaka);
            }
            pnlContent.add(statusBar, new GridBagConstraints(0, 3, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));
            // The divider location set earlier is chosen against this width.
            setSize(1000, 543);
            // Injects resource values into the named components of the content pane, which is how
            // the labels and the buttons without explicit text get their captions.
            Application.getInstance().getContext().getResourceMap(getClass())
                    .injectComponents(getContentPane());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the input, shows the status message and runs the first register query off the
     * event thread. done() then runs on the event thread and either fills the table or offers the
     * fallback search.
     */
    private void trazi() {
        if (!validiraj()) {
            return;
        }
        PzWorkerDialog.showStatus("Pretraga je u toku. Ova operacija moze da potraje u zavisnosti od unetih kriterijuma. Molimo, sačekajte!",
                PretragaNBS.this);
        SwingWorker<List<Komitent>, Object> worker = new SwingWorker<List<Komitent>, Object>() {
            @Override
            protected List<Komitent> doInBackground() throws Exception {
                // Only this query gets the name wrapped in double quotes, so abc goes out as
                // "abc"; trazi2 sends the raw text. Empty fields are sent as null.
                String naziv = (!txtNaziv.isEmpty()) ? "\"" + txtNaziv.getVal() + "\"" : null;
                String grad = (!txtGrad.isEmpty()) ? txtGrad.getVal() : null;
                // PIB and matični broj come from the integer fields' getVal, unlike trazi2, which
                // passes the PIB as text.
                List<Komitent> komitenti = NBS.getKomitenti(txtMbr.getVal(), txtPib.getVal(), naziv, grad);
                return komitenti;
            }

            @Override
            protected void done() {
                // ok decides whether the status message is hidden here. It stays false only when
                // the user accepts the fallback, because trazi2 then shows the status message
                // itself and hides it in its own done().
                boolean ok = false;
                try {
                    List<Komitent> komitenti = get();
                    if (komitenti.size() > 0) {
                        // The saved column layout is applied before the first setData, and only
                        // once per dialog.
                        restoreTableState();
                        table.setData(komitenti, Komitent.class);
                        lblBrPogodaka.setText(komitenti.size() + "");
                        table.requestFocusInWindow();
                        ok = true;
                    } else {
                        int rez = PzSwingUtility.daNeDijalog(PretragaNBS.this, "U registru kompanija NBS nije pronadjena ni jedna firma koja ispunjava kriterijume. \n"
                                + "Da li želite da pokušam da dobavim podatke iz registra imalaca tekućih računa?",
                                "Obaveštenje", null, false);
                        // A result of 0 from the yes/no dialog starts the fallback query; any
                        // other answer ends the search and leaves the table unchanged.
                        if (rez == 0) {
                            trazi2();
                        } else {
                            ok = true;
                        }
                    }
                } catch (Exception e) {
                    // Errors thrown by the query reach this block through get(); the status
                    // message is still hidden and the error is shown by the shared handler.
                    ok = true;
                    PzMysqlExceptionHandler.handle(PretragaNBS.this, e);
                } finally {
                    if (ok) {
                        PzWorkerDialog.hideStatus();
                    }
                }
            }
        };
        worker.execute();
    }

    /**
     * Fallback search through NBS.getKomitentRacun, reached from trazi after an empty result and a
     * yes answer. Unlike trazi, it fills the table even when the list is empty, so the hit count
     * can show 0. It hides the status message in every case.
     */
    private void trazi2() {
        if (!validiraj()) {
            return;
        }
        PzWorkerDialog.showStatus("Pretraga je u toku. Ova operacija moze da potraje u zavisnosti od unetih kriterijuma. Molimo, sačekajte!",
                PretragaNBS.this);
        SwingWorker<List<Komitent>, Object> worker = new SwingWorker<List<Komitent>, Object>() {
            @Override
            protected List<Komitent> doInBackground() throws Exception {
                String naziv = (!txtNaziv.isEmpty()) ? txtNaziv.getVal() : null;
                String grad = (!txtGrad.isEmpty()) ? txtGrad.getVal() : null;
                // The PIB is passed as the raw field text, or as null when the field is blank.
                List<Komitent> komitenti = NBS.getKomitentRacun(txtMbr.getVal(), (txtPib.getText().equals("")) ? null : txtPib.getText(), naziv, grad);
                return komitenti;
            }

            @Override
            protected void done() {
                try {
                    List<Komitent> komitenti = get();
                    restoreTableState();
                    table.setData(komitenti, Komitent.class);
                    lblBrPogodaka.setText(komitenti.size() + "");
                    table.requestFocusInWindow();
                } catch (Exception e) {
                    PzMysqlExceptionHandler.handle(PretragaNBS.this, e);
                } finally {
                    PzWorkerDialog.hideStatus();
                }
            }
        };
        worker.execute();
    }

    /**
     * Checks only the two text fields, with hint text counted as empty. A filled name needs at
     * least 3 characters, a filled city needs at least 2, and a city requires a name. For example,
     * naziv "ab" fails the first rule, and grad "Ni" with an empty name fails the third. Leaving
     * every field blank passes.
     */
    private boolean validiraj() {
        if (!txtNaziv.isEmpty() && (txtNaziv.getText().length() < 3)) {
            PzSwingUtility.showErrorMessage(PretragaNBS.this, "Polje 'Naziv' mora sadržati najmanje 3 slova");
            return false;
        }
        if (!txtGrad.isEmpty() && (txtGrad.getText().length() < 2)) {
            PzSwingUtility.showErrorMessage(PretragaNBS.this, "Polje 'Grad' mora sadržati najmanje 2 slova");
            return false;
        }
        if (!txtGrad.isEmpty() && txtNaziv.isEmpty()) {
            PzSwingUtility.showErrorMessage(PretragaNBS.this, "Ukoliko se popunjava polje 'Grad', tada i polje 'Naziv' mora biti popunjeno");
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the detail view on each selection change. With no selection, both the detail table
     * and the text area are cleared. Otherwise eight label/value rows are shown under blank column
     * headers, and the full description goes into the text area.
     */
    private ListSelectionListener createListSelectionListener() {
        ListSelectionListener listSelectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                DefaultTableModel model = new DefaultTableModel();
                Komitent k = (Komitent) table.getSelectedEntity();
                if (k == null) {
                    tblDet.setModel(new DefaultTableModel());
                    lblPunNaziv.setText("");
                    return;
                }
                Object[][] data = new Object[][]{{"Skraćeno ime", k.getNaziv()}, {"Grad", k.getGrad()}, {"Poštanski broj", k.getPostBroj()}, {"Adresa", k.getAdresa()}, {"Telefon", k.getTelefoni()}, {"Email", k.getEmail()}, {"PIB", k.getPib()}, {"Matični broj", k.getMatBroj()}};
                model.setDataVector(data, new Object[]{"", ""});
                tblDet.setModel(model);
                tblDet.packAll();
                lblPunNaziv.setText(k.getOpis());
            }
        };
        return listSelectionListener;
    }

    /**
     * Delegates to the root window, which must be a PzDialog. The flag keeps a later search from
     * restoring again and overwriting column changes the user made after the first one.
     */
    public void restoreTableState() {
        if (!restored) {
            restored = true;
            ((PzDialog) SwingUtilities.getRoot(this)).restoreTable(table);
        }
    }

    /**
     * Stores the table state in the application's session storage under the root window's class
     * name, a dot, the table id and ".xml". With this dialog as root, that is
     * rs.evvinor.sifarnici.gui.komintenti.PretragaNBS.PRETRAGA_NBS_TABLE.xml. A null table is
     * skipped, and write errors go to the shared handler.
     */
    public void saveTableState() {
        try {
            if (table == null) {
                return;
            }
            PzApplication
                    .getApplication()
                    .getSession()
                    .getSessionStorage()
                    .save(table,
                            SwingUtilities.getRoot(this).getClass()
                                    .getName()
                                    + "."
                                    + table.getId() + ".xml");
        } catch (IOException e) {
            PzMysqlExceptionHandler.handle(this, e);
        }
    }

    /**
     * Text field that shows its hint as grey text while it is empty. The hint is stored as the
     * real text, so getText returns an empty string whenever the content equals the hint. A user
     * who types exactly the hint is therefore also treated as having entered nothing.
     */
    private static class HintTextField extends PzTextField implements FocusListener {
        private static final long serialVersionUID = 1L;
        private String hint;

        public HintTextField(final String hint) {
            super(hint);
            this.hint = hint;
            // The field listens to its own focus changes so it can swap the hint in and out.
            super.addFocusListener(this);
        }

        public HintTextField() {
            this("");
        }

        /**
         * Stores the hint and shows it at once, replacing any current content.
         */
        public void setHint(String hint) {
            this.hint = hint;
            this.setHintText(hint);
        }

        private void setHintText(String txt) {
            super.setForeground(Color.GRAY);
            super.setVal(txt);
        }

        private void removeHintText() {
            // Switches back to black before the user types, so typed text is not grey.
            super.setForeground(Color.BLACK); 
            super.setText("");
        }

        /**
         * Clears the field only when getText is empty, which includes the case where just the hint
         * is displayed.
         */
        public void focusGained(FocusEvent e) {
            if (this.getText().isEmpty()) {
                removeHintText();
            }
        }

        /**
         * Puts the hint back when the user leaves an empty field.
         */
        public void focusLost(FocusEvent e) {
            if (this.getText().isEmpty()) {
                setHintText(hint);
            }
        }

        /**
         * Hides the hint from callers; isEmpty and validiraj read the text through this method.
         */
        public String getText() {
            String typed = super.getText();
            return typed.equals(hint) ? "" : typed;
        }

        public boolean isEmpty() {
            return getText().equals("");
        }
    }

    /**
     * Dispatches button clicks by event source; any other source does nothing.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == bntTrazi) {
            trazi();
        } else if (e.getSource() == btnDodaj) {
            saveKomitent();
        } else if (e.getSource() == btnApr) {
            idiNaApr();
        }
    }

    /**
     * Needs a selected row. It copies that row's matični broj to the system clipboard, then opens
     * the default browser on a fixed search page where the number can be pasted. Platforms without
     * Desktop support get an error message instead.
     */
    private void idiNaApr() {
        if (table.getSelectedEntity() == null) {
            return;
        }
        if (Desktop.isDesktopSupported()) {
            try {
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                clipboard.setContents(new StringSelection(
                        ((Komitent) table.getSelectedEntity()).getMatBroj()), new ClipboardOwner() {
                    public void lostOwnership(Clipboard clipboard, Transferable contents) {
                    }
                });
                Desktop.getDesktop().browse(new URI("http://pretraga2.apr.gov.rs/ObjedinjenePretrage/Search/Search"));
            } catch (Exception e) {
                PzMysqlExceptionHandler.handle(this, e);
            }
        } else {
            PzSwingUtility.showErrorMessage(this, "Ova operacija nije podržana od strane vaše platforme");
        }
    }

    /**
     * Hands the pick on through the session: "update" is set to true and "komitent" to the
     * selected entity, which may be null. When parameter is "sifarnici", the Dodavanje dialog is
     * shown; otherwise this dialog is disposed.
     */
    private void saveKomitent() {
        getSession().putParameter("update", true);
        getSession().putParameter("komitent", table.getSelectedEntity());
        if (parameter.equals("sifarnici")) {
            showDialog(Dodavanje.class);
        } else {
            dispose();
        }
    }
}
