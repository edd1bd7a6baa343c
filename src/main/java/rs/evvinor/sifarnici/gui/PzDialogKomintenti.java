/*
 * Shows and searches the client register in a dialog made of a toolbar of actions, a five-field
 * search panel, a result table and a hit counter. On open, a background worker fills the table
 * from a per-firm buffer file and re-selects the last chosen row. On close, the shown rows and the
 * selected row are saved again, so the next opening resumes the same list. A search first counts
 * matches with brojPogodaka and loads rows only when there are at most 3000; it builds JPQL from
 * upitNaziv and the filled fields and binds the values through postaviParametre. Most toolbar
 * actions pass the table and a client freshly re-read from the database to another dialog through
 * session parameters such as "komitent", "tabela", "update" and "parameter"; trazi and
 * brojPogodaka share the fields em, q, query and i, so the count must run inside a search while em
 * is open.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.eclipse.persistence.queries.FetchGroup;
import org.jdesktop.swingx.JXStatusBar;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.commons.PzFirma;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Pzuser;
import rs.evvinor.reports.PzReportManager;
import rs.evvinor.reports.engine.standard.PzBeanDataSourceAdapter;
import rs.evvinor.reports.engine.standard.PzDataSourceExtended;
import rs.evvinor.sifarnici.gui.artikli.importArtikala.UnosPutanje;
import rs.evvinor.sifarnici.gui.komintenti.Dodavanje;
import rs.evvinor.sifarnici.gui.komintenti.Garancije;
import rs.evvinor.sifarnici.gui.komintenti.OpisKomintenata;
import rs.evvinor.sifarnici.gui.komintenti.PretragaNBS;
import rs.evvinor.sifarnici.gui.komintenti.Promet;
import rs.evvinor.sifarnici.gui.komintenti.PzDialogKomitentiEmail;
import rs.evvinor.sifarnici.gui.komintenti.PzDialogLokacije;
import rs.evvinor.sifarnici.gui.komintenti.PzDialogTekuciRacuni;
import rs.evvinor.sifarnici.util.AnalitikaHelper;
import rs.evvinor.sifarnici.util.UpitUPodatke;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzComponentGroup;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogChoice;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzStatusDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.PzWorkerDialog;
import rs.evvinor.swing.event.PzShortcutListener;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextField;
import rs.evvinor.swing.util.PzSwingUtility;

/**
 * Šifarnik komitenata.
 *
 */
public class PzDialogKomintenti extends PzDialog {

    /**
     * Value put into the "parameter" session entry when PzDialogLokacije is opened from the
     * Lokacija button, which separates this case from the Teren one.
     */
    private static final String LOKACIJA = "lokacija";

    /**
     * Serves both as the Teren button's action command and as its "parameter" session value for
     * PzDialogLokacije, so changing it changes both at once.
     */
    private static final String TEREN = "teren";
    private static final long serialVersionUID = -7745443644331406254L;
    private PzToolBarIcon icnDodavanje;
    private PzButton btnCisti;
    private JSeparator jSeparator1;
    private PzButton bntTrazi;
    private JPanel pnlButtons;
    private JLabel jLabel3;
    private PzTextField naziv;
    private PzTextField pib;
    private PzNumericOnlyTextField sifra;
    private JLabel jLabel2;
    private JLabel jLabel1;
    private PzPanel pnlPretraga;
    private JPanel jPanel2;
    private JPanel jPanel1;
    private PzToolBarIcon icnKartica;
    private PzToolBarIcon icnGarancije;
    private PzToolBarIcon icnPromet;
    private PzToolBarIcon icnUpitUPodatke;
    private PzToolBarIcon icnTekuci;
    private PzToolBarIcon icnBoja;
    private PzTextField tekuci;
    private PzTextField mesto;
    private JLabel jLabel5;
    private JLabel jLabel4;
    private PzToolBarIcon icnOpis;
    private PzToolBarIcon icnIzmena;
    /**
     * Result table. It stays null until restoreData's worker finishes and installs it, and
     * actionPerformed ignores every button while it is null.
     */
    private PzTable table;
    private JScrollPane scpKomintenti;
    private JToolBar toolbar;
    private PzComponentGroup fieldGroup;
    /**
     * Entity manager for one search: trazi's background task assigns it, brojPogodaka reuses it
     * for the count, and trazi's done step clears and closes it.
     */
    private EntityManager em;
    /**
     * Query object shared by trazi and brojPogodaka; each one creates a fresh query into it before
     * running it.
     */
    private Query q;
    /**
     * JPQL text of the last row search; trazi also copies it into the runtime store under
     * "komitenti_query".
     */
    private String query;
    /**
     * Holds the count returned by the most recent brojPogodaka call.
     */
    private Long i;
    /**
     * Fetch group built once by createFetchGroup and reused by every later search.
     */
    private FetchGroup grp;
    private PzPanel pnlContent;
    private JXStatusBar statusBar;
    /**
     * Status-bar label showing the number of rows after a restore, a full load or an import, or
     * the count from brojPogodaka after a search.
     */
    private JLabel lblBrojPogodaka;
    private PzToolBarIcon icnMail;
    private PzToolBarIcon icnSvi;
    private PzToolBarIcon icnBrisanje;
    private PzToolBarIcon icnNBS;
    private PzToolBarIcon icnStampa;
    /**
     * Name of the buffer file for the table rows, built per firm in the constructors that take an
     * owner. It stays null with the no-argument constructor.
     */
    private String kljuc;
    private PzToolBarIcon icnLokacija;
    private PzToolBarIcon icnTeren;
    private PzToolBarIcon icnUvoz;

    /**
     * Builds the GUI only: kljuc stays unset and no saved rows are loaded, so the table stays null
     * and every toolbar action returns at once.
     */
    public PzDialogKomintenti() {
        initGUI();
    }

    /**
     * Owner-frame variant: builds the GUI, derives kljuc from the firm's PIB and starts loading
     * the saved rows.
     */
    public PzDialogKomintenti(JFrame frame) {
        super(frame);
        initGUI();
        try {
            // U konstruktoru klase PzDialogKomintenti generiše se jedinstveni ključ kao string.
            this.kljuc = new StringBuilder("komitenti_").append(PzFirma.getFirma().getPib()).append(".sav").toString();
            // restoreData only starts a background worker and returns before the table exists;
            // failures inside the worker are reported from its done step, not by this catch.
            restoreData();
        } catch (Exception e) {
            PzMysqlExceptionHandler.handle(this, e);
        }
    }

    /**
     * Konstruktor klase PzDialogKomintenti ima osobinu da odmah čita poslednje stanje šifarnika komitenata.
     * Poslednje stanje šifarnika nastaje ili kada se izvrši pretraga šifarnika ili kada se uvuku svi podaci 
     * iz šifarnika komitenata.
     */
    public PzDialogKomintenti(PzDialog parent) {
        // Same steps as the frame constructor, with a dialog as the owner.
        super(parent);
        initGUI();
        try {
            // U konstruktoru klase PzDialogKomintenti generiše se jedinstveni ključ kao string.
            this.kljuc = new StringBuilder("komitenti_").append(PzFirma.getFirma().getPib()).append(".sav").toString();
            restoreData();
        } catch (Exception e) {
            PzMysqlExceptionHandler.handle(this, e);
        }
    }

    /**
     * Reloads the rows that thisWindowClosing saved. The file is read off the event thread, and
     * the table is then built, shown and re-selected on the event thread in done.
     */
    private void restoreData() throws Exception {
        SwingWorker<List<Komitent>, Object> worker = new SwingWorker<List<Komitent>, Object>() {
            EntityManager em;

            @Override
            protected List<Komitent> doInBackground() throws Exception {
                List<Komitent> data = new ArrayList<Komitent>();
                try {
                    System.out.println(new StringBuilder("Kljuc je:").append(kljuc).toString());
                    // On the first opening for a firm, loadBufferedObject may throw
                    // FileNotFoundException. The stack trace is printed and the empty list stays.
                    data = (List<Komitent>) PzApplication.getApplication().getPropManager().loadBufferedObject(kljuc);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // thisWindowClosing saves null when no row was selected, so a null here becomes an
                // empty table instead of a failure in setData.
                if (data == null) {
                    data = new ArrayList<Komitent>();
                }
                return data;
            }

            @Override
            protected void done() {
                try {
                    // A new table is created and put into the scroll pane each time. Every later
                    // action uses this instance, because the field now points to it.
                    table = new PzTable();
                    table.setData(get(), Komitent.class);
                    scpKomintenti.setViewportView(table);
                    // With rows, the hit count is shown and focus goes to the table. With none,
                    // the count label keeps its initial empty text and focus goes to the name
                    // field.
                    if (table.getRowCount() > 0) {
                        lblBrojPogodaka.setText(new StringBuilder(String.valueOf(table.getRowCount())).toString());
                        table.requestFocus();
                    } else {
                        naziv.requestFocus();
                    }
                    // restauriši stanje tabele
                    final Integer row = (Integer) PzApplication.getApplication().getSession().getRuntimeStore().get("komitenti_row");
                    // The saved row is skipped when it is null, 0, -1 or past the end, so the
                    // first row is never re-selected here. Example: a saved row 12 with 10
                    // restored rows is ignored, while row 5 is selected and scrolled into view.
                    if (row != null && row != 0 && !new Integer(-1).equals(row) && row < table.getRowCount()) {
                        // Deferred with invokeLater so the selection runs after the events already
                        // queued, including those from installing the new table in the viewport.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                table.setRowSelectionInterval(row, row);
                                table.scrollRowToVisible(row);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Errors in reading or showing the data are reported against this dialog, and
                    // the finally block still runs.
                    PzMysqlExceptionHandler.handle(PzDialogKomintenti.this, e);
                    return;
                } finally {
                    if (em != null) {
                        em.clear();
                        em.close();
                    }
                }
            }
        };
        worker.execute();
    }

    /**
     * Saves the session state after the parent's closing handling. With no table or no selected
     * row it saves null under kljuc and leaves "komitenti_row" unchanged. Otherwise it saves every
     * row shown and the selected index, which restoreData reads on the next opening.
     */
    @Override
    protected void thisWindowClosing(WindowEvent evt) {
        super.thisWindowClosing(evt);
        try {
            if (table == null || table.getSelectedRow() == -1) {
                // A null stored here makes the next opening start with an empty table and focus in
                // the name field.
                PzApplication.getApplication().getPropManager().saveObject(null, kljuc);
            } else {
                // All rows are saved, not only the selection, so the restored table shows the same
                // list and the saved index points into it.
                PzApplication.getApplication().getPropManager().saveObject(table.getAllEntities(), kljuc);
                // poslednji odabrani red u tabeli
                PzApplication.getApplication().getSession().getRuntimeStore().put("komitenti_row", table.getSelectedRow());
            }
        } catch (IOException e) {
            // Only an IOException from saving is caught, and it is shown against this dialog.
            PzMysqlExceptionHandler.handle(this, e);
        }
    }

    /**
     * Builds the whole dialog in order: toolbar, search panel, result area and status bar. It then
     * sizes the dialog to the screen and registers the focus shortcuts. An exception anywhere is
     * shown through PzMysqlExceptionHandler, and the components built up to that point remain.
     */
    private void initGUI() {
        try {
            // Pravimo prava pristupa u aplikaciji za ovaj dijalog
            String cname = this.getClass().getName() + "[null]";
            // da li je korisnik moderator
            Pzuser u = PzApplication.getApplication().getSession().getLoggedUser();
            // Permission is looked up under the "TREE" kind with this class's name plus "[null]";
            // a moderator passes without a stored permission. Only the add, edit and delete
            // buttons depend on the result.
            boolean imaDozvolu = u.isModerator() || u.getDozvola("TREE", cname) != null;

            setTitle("Šifarnik komitenata (kupci/dobavljači)");
            // pack runs before any content is added, and the setSize call near the end replaces
            // the size it computes.
            pack();
            pnlContent = new PzPanel();
            pnlContent.setLayout(new BorderLayout());
            getContentPane().add(pnlContent, BorderLayout.CENTER);
            {
                toolbar = new JToolBar();
                FlowLayout toolbarLayout = new FlowLayout();
                toolbar.setLayout(toolbarLayout);
                toolbarLayout.setAlignment(FlowLayout.LEFT);
                toolbarLayout.setHgap(10);
                pnlContent.add(toolbar, BorderLayout.NORTH);
                {
                    icnDodavanje = new PzToolBarIcon();
                    toolbar.add(icnDodavanje);
                    icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/businessman_add.png")));
                    icnDodavanje.setText("Dodavanje|(INS)");
                    icnDodavanje.setActionCommand("Dodavanje");
                    icnDodavanje.addActionListener(this);
                    icnDodavanje.setShortcut("INSERT");

                    // Without permission the button is still shown but disabled, so its INSERT
                    // shortcut label stays visible.
                    icnDodavanje.setEnabled(imaDozvolu);
                }
                {
                    icnIzmena = new PzToolBarIcon();
                    toolbar.add(icnIzmena);
                    icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/businessman_edit.png")));
                    icnIzmena.addActionListener(this);
                    icnIzmena.setActionCommand("Izmena");
                    icnIzmena.setText("Izmena|(F3)");
                    icnIzmena.setShortcut("F3");

                    icnIzmena.setEnabled(imaDozvolu);
                }
                {
                    icnBrisanje = new PzToolBarIcon();
                    toolbar.add(icnBrisanje);
                    icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/businessman_delete.png")));
                    icnBrisanje.addActionListener(this);
                    icnBrisanje.setActionCommand("Brisanje");
                    icnBrisanje.setText("Brisanje|(DEL)");
                    icnBrisanje.setShortcut("DELETE");

                    icnBrisanje.setEnabled(imaDozvolu);
                }
                {
                    icnOpis = new PzToolBarIcon();
                    toolbar.add(icnOpis);
                    icnOpis.setText("Opis|(F9)");
                    icnOpis.setActionCommand("OpisKomintenata");
                    icnOpis.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/businessman_text.png")));
                    icnOpis.addActionListener(this);
                    icnOpis.setShortcut("F9");

                }
                {
                    icnSvi = new PzToolBarIcon();
                    toolbar.add(icnSvi);
                    icnSvi.setText("Ceo šifarnik|(ALT+F5)");
                    icnSvi.setActionCommand("svi");
                    icnSvi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/businessmen.png")));
                    icnSvi.addActionListener(this);
                    icnSvi.setShortcut("ALT+F5");

                }
                {
                    icnTekuci = new PzToolBarIcon();
                    toolbar.add(icnTekuci);
                    icnTekuci.setText("Tekući| (ALT+F11)");
                    icnTekuci.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/businessman_creditcards.png")));
                    icnTekuci.addActionListener(this);
                    icnTekuci.setShortcut("alt+f11");
                    icnTekuci.setActionCommand("PzDialogTekuciRacuni");

                }
                {
                    icnMail = new PzToolBarIcon();
                    toolbar.add(icnMail);
                    icnMail.setText("Email|(ALT+F12)");
                    icnMail.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/businessman_email.png")));
                    icnMail.addActionListener(this);
                    icnMail.setShortcut("alt+f12");
                    icnMail.setActionCommand("PzDialogKomitentiEmail");

                }
                {
                    icnLokacija = new PzToolBarIcon();
                    toolbar.add(icnLokacija);
                    icnLokacija.setText("Lokacija|(ALT+L)");
                    icnLokacija.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/businessman_location.png")));
                    icnLokacija.addActionListener(this);
                    icnLokacija.setShortcut("alt+L");
                    icnLokacija.setActionCommand("PzDialogLokacije");

                }
                {
                    icnTeren = new PzToolBarIcon();
                    toolbar.add(icnTeren);
                    icnTeren.setText("Teren|(ALT+T)");
                    icnTeren.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/earth_location_new.png")));
                    icnTeren.addActionListener(this);
                    icnTeren.setShortcut("alt+T");
                    // TEREN doubles as the command that actionPerformed compares against for this
                    // button.
                    icnTeren.setActionCommand(TEREN);
                }
                {
                    jSeparator1 = new JSeparator();
                    toolbar.add(jSeparator1);
                    jSeparator1.setOrientation(SwingConstants.VERTICAL);
                    jSeparator1.setPreferredSize(new java.awt.Dimension(4, 71));
                }
                {
                    icnBoja = new PzToolBarIcon();
                    icnBoja.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/box_delete.png")));
                    icnBoja.setText("Boja|(CTRL+F12)");
                    icnBoja.setActionCommand("boja");
                }
                {
                    icnKartica = new PzToolBarIcon();
                    icnKartica.setText("Kartica|(ALT+F2)");
                    icnKartica.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/businessman_card.png")));
                    icnKartica.addActionListener(this);
                    icnKartica.setShortcut("ALT+F2");
                    icnKartica.setActionCommand("kartica");
                    // The Kartica button is added only when AnalitikaHelper supplies a helper,
                    // because the kartica action calls getHelper() directly.
                    if (AnalitikaHelper.getInstance().getHelper() != null) {
                        toolbar.add(icnKartica);
                    }
                }
                {
                    icnGarancije = new PzToolBarIcon();
                    toolbar.add(icnGarancije);
                    icnGarancije.setText("Garancije|(F4)");
                    icnGarancije.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/businessman_garancija.png")));
                    icnGarancije.addActionListener(this);
                    icnGarancije.setShortcut("F4");
                    icnGarancije.setActionCommand("garancije");

                }
                {
                    icnPromet = new PzToolBarIcon();
                    toolbar.add(icnPromet);
                    icnPromet.setText("Promet|(F10)");
                    icnPromet.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/promet.png")));
                    icnPromet.addActionListener(this);
                    icnPromet.setShortcut("F10");
                    icnPromet.setActionCommand("Promet");

                }
                {
                    icnUpitUPodatke = new PzToolBarIcon();
                    toolbar.add(icnUpitUPodatke);
                    icnUpitUPodatke.setText("Upit u|podatke (F2)");
                    icnUpitUPodatke.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/message_edit.png")));
                    icnUpitUPodatke.addActionListener(this);
                    icnUpitUPodatke.setShortcut("F2");
                    icnUpitUPodatke.setActionCommand("upitUPodatke");

                }
                {
                    icnNBS = new PzToolBarIcon();
                    toolbar.add(icnNBS);
                    icnNBS.setText("Pretraga|NBS (Alt+N)");
                    icnNBS.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/nbs.png")));
                    icnNBS.addActionListener(this);
                    icnNBS.setShortcut("alt+n");
                    icnNBS.setActionCommand("nbs");

                }
                {
                    icnStampa = new PzToolBarIcon();
                    toolbar.add(icnStampa);
                    icnStampa.setText("Štampa|(Alt+S)");
                    icnStampa.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/printer_view.png")));
                    icnStampa.addActionListener(this);
                    icnStampa.setShortcut("alt+s");
                    icnStampa.setActionCommand("stampa");
                }
                {
                    icnUvoz = new PzToolBarIcon();
                    toolbar.add(icnUvoz);
                    icnUvoz.setText("Uvoz|komitenata(ALT+U)");
                    icnUvoz.setActionCommand("uvoz");
                    icnUvoz.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/import2.png")));
                    icnUvoz.addActionListener(this);
                    icnUvoz.setShortcut("ALT+U");
                }
            }
            {
                jPanel2 = new JPanel();
                BorderLayout jPanel2Layout = new BorderLayout();
                jPanel2.setLayout(jPanel2Layout);
                pnlContent.add(jPanel2, BorderLayout.CENTER);
                jPanel2.setPreferredSize(new java.awt.Dimension(925, 475));
                {
                    jPanel1 = new JPanel();
                    jPanel2.add(jPanel1, BorderLayout.CENTER);
                    GridBagLayout jPanel1Layout = new GridBagLayout();
                    jPanel1.setPreferredSize(new java.awt.Dimension(947, 514));
                    // Row 0 and the single column carry the weights, so the scroll pane holding
                    // the table takes the extra space when the window grows, while row 1 stays at
                    // zero height.
                    jPanel1Layout.rowWeights = new double[]{0.1, 0.0};
                    jPanel1Layout.rowHeights = new int[]{7, 0};
                    jPanel1Layout.columnWeights = new double[]{0.1};
                    jPanel1Layout.columnWidths = new int[]{7};
                    jPanel1.setLayout(jPanel1Layout);
                    {
                        scpKomintenti = new JScrollPane();
                        // The constraint's own weights are zero, yet BOTH fill plus the layout
                        // weights above let the scroll pane stretch, with a 10-pixel margin on
                        // every side.
                        jPanel1.add(scpKomintenti, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
                        scpKomintenti.setBackground(new java.awt.Color(211, 242, 210));
                    }
                }
                pnlPretraga = new PzPanel();
                GridBagLayout panelPretragaLayout = new GridBagLayout();
                jPanel2.add(pnlPretraga, BorderLayout.NORTH);
                pnlPretraga.setPreferredSize(new java.awt.Dimension(947, 125));
                pnlPretraga.setBorder(BorderFactory.createTitledBorder("Traži po:"));
                // Grid of six columns and four rows: input fields sit in rows 0 and 2 with their
                // labels under them in rows 1 and 3. Columns 1 and 3 are 20-pixel gaps, and column
                // 5, the only weighted one, holds the buttons.
                panelPretragaLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0};
                panelPretragaLayout.rowHeights = new int[]{25, 19, 25, 19};
                panelPretragaLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
                panelPretragaLayout.columnWidths = new int[]{238, 20, 200, 20, 202, 20};
                pnlPretraga.setLayout(panelPretragaLayout);
                {
                    jLabel1 = new JLabel();
                    pnlPretraga.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 30), 0, 0));
                    jLabel1.setText("Naziv (F8):");
                }
                {
                    jLabel2 = new JLabel();
                    pnlPretraga.add(jLabel2, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 30), 0, 0));
                    jLabel2.setText("Šifra (F7):");
                }
                {
                    jLabel3 = new JLabel();
                    pnlPretraga.add(jLabel3, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 30), 0, 0));
                    jLabel3.setText("PIB (F5):");
                }
                {
                    jLabel4 = new JLabel();
                    pnlPretraga.add(jLabel4, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 30), 0, 0));
                    jLabel4.setText("Mesto (F6):");
                }
                {
                    jLabel5 = new JLabel();
                    pnlPretraga.add(jLabel5, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 30), 0, 0));
                    jLabel5.setText("Tekući račun (F11):");
                }
                fieldGroup = new PzComponentGroup();
                {
                    sifra = new PzNumericOnlyTextField();
                    fieldGroup.add(sifra);
                    // The code field accepts digits only, and actionPerformed treats its value "0"
                    // as empty when it checks for search criteria.
                    pnlPretraga.add(sifra, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 30), 0, 0));
                    sifra.setFont(new java.awt.Font("Tahoma", 0, 14));
                    // Each search field calls removeEnterBehaviour, while the Traži button takes
                    // the "enter" shortcut.
                    sifra.removeEnterBehaviour();
                }
                {
                    naziv = new PzTextField();
                    fieldGroup.add(naziv);
                    pnlPretraga.add(naziv, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                    naziv.removeEnterBehaviour();
                    naziv.setFont(new java.awt.Font("Tahoma", 0, 14));
                    // Maximum lengths are 30 characters for the name, 12 for PIB, 14 for the place
                    // and 20 for the account number.
                    naziv.setMaxLength(30);
                }
                {
                    pib = new PzTextField();
                    fieldGroup.add(pib);
                    pnlPretraga.add(pib, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                    pib.setFont(new java.awt.Font("Tahoma", 0, 14));
                    pib.removeEnterBehaviour();
                    pib.setMaxLength(12);
                }
                {
                    mesto = new PzTextField();
                    fieldGroup.add(mesto);
                    pnlPretraga.add(mesto, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                    mesto.setFont(new java.awt.Font("Tahoma", 0, 14));
                    mesto.setMaxLength(14);
                    mesto.removeEnterBehaviour();
                }
                {
                    tekuci = new PzTextField();
                    fieldGroup.add(tekuci);
                    pnlPretraga.add(tekuci, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                    tekuci.setFont(new java.awt.Font("Tahoma", 0, 14));
                    tekuci.setMaxLength(20);
                    tekuci.removeEnterBehaviour();
                }
            }
            {
                pnlButtons = new JPanel();
                // The button panel spans rows 0 to 2 in column 5 and has no layout manager, so
                // both buttons depend on their fixed bounds.
                pnlPretraga.add(pnlButtons, new GridBagConstraints(5, 0, 1, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                pnlButtons.setLayout(null);
                {
                    bntTrazi = new PzButton();
                    pnlButtons.add(bntTrazi);
                    bntTrazi.setText("Traži (ENTER)");
                    bntTrazi.setBounds(12, 12, 165, 25);
                    bntTrazi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/find.png")));
                    bntTrazi.setActionCommand("trazi");
                    bntTrazi.addActionListener(this);
                    bntTrazi.setShortcut("enter");
                }
                {
                    btnCisti = new PzButton();
                    pnlButtons.add(btnCisti);
                    btnCisti.setText("Čisti (CTRL+Q)");
                    btnCisti.setBounds(12, 42, 165, 23);
                    btnCisti.addActionListener(this);
                    btnCisti.setActionCommand("cisti");
                    btnCisti.setShortcut("ctrl+q");
                }
            }
            statusBar = new JXStatusBar();
            pnlContent.add(statusBar, BorderLayout.SOUTH);
            statusBar.add(new JLabel("Broj pogodaka"));
            lblBrojPogodaka = new JLabel();
            statusBar.add(lblBrojPogodaka);

            java.awt.Dimension scrSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
            // Example: on a 1920x1080 screen the dialog becomes 1820x1050.
            this.setSize(scrSize.width - 100, scrSize.height - 30);

            // Tasteri za prelazak na polja pretrage
            String[] shortcuts = {"f7", "f8", "f6", "f5", "f11"};
            // getShortcutListener handles each of these keys by moving focus to the matching
            // search field, and the labels show the same keys.
            registerShortcuts(shortcuts);
            setShortcutListener(getShortcutListener());
            // komponenta koja prva dobija fokus kad se otvori dijalog
            this.setFirstComponentInFocus(naziv);

        } catch (Exception e) {
            PzMysqlExceptionHandler.handle(this, e);
        }

    }

    /**
     * Opens this dialog for choosing a client and returns the choice, or null. Enter is set to
     * close the dialog. The choice is read from PzTable's static selectedEntity once setVisible
     * returns, and the field is then cleared so a later call cannot get this result again.
     */
    public static Komitent getKomitent(PzDialog parent) {
        PzDialogKomintenti dlg = (PzDialogKomintenti) parent.showDialog(PzDialogKomintenti.class, parent, true, true, false);
        dlg.setCloseOnEnter(true);
        dlg.setVisible(true);
        Komitent res = (Komitent) PzTable.selectedEntity;
        PzTable.selectedEntity = null;
        return res;
    }

    /**
     * Dispatches every toolbar and button command by its action command, and does nothing until
     * restoreData has installed the table. The table goes into the session as "tabela" before any
     * branch, so every dialog opened here can reach it. Row-based actions return early on an empty
     * table, and the client they pass is re-read from the database by getSelectedEntity.
     */
    @Override
    public void actionPerformed(ActionEvent event) {

        try {
            if (table == null) {
                return;
            }
            // The source is cast to PzButton, so every source registered with this listener has to
            // be one, or the cast throws and the handler below reports it.
            PzButton button = (PzButton) event.getSource();
            String actionCommand = button.getActionCommand();
            getSession().putParameter("tabela", table);
            if (actionCommand.equalsIgnoreCase("Izmena")) {
                // Editing needs a selection. The same Dodavanje dialog serves both adding and
                // editing, and the "update" flag tells them apart.
                if (table.getSelectedEntity() != null) {
                    getSession().putParameter("komitent", getSelectedEntity());
                    getSession().putParameter("update", true);
                    this.showDialog(Dodavanje.class);
                }
                return;
            } else if (actionCommand.equalsIgnoreCase("Dodavanje")) {
                getSession().putParameter("update", false);
                this.showDialog(Dodavanje.class);
                return;
            } else if (actionCommand.equalsIgnoreCase("Brisanje")) {
                if (table.getSelectedEntity() != null) {
                    table.removeSelectedEntity(true, true);
                }
                return;
            } else if (actionCommand.equalsIgnoreCase("PzDialogTekuciRacuni")) {
                // These checks use getRowCount, not the selection, so with rows but no selected
                // row the opened dialog receives a null "komitent".
                if (table.getRowCount() == 0) {
                    return;
                }
                getSession().putParameter("komitent", getSelectedEntity());
                showDialog(PzDialogTekuciRacuni.class);
                return;
            } else if (actionCommand.equalsIgnoreCase("PzDialogKomitentiEmail")) {
                if (table.getRowCount() == 0) {
                    return;
                }
                getSession().putParameter("komitent", getSelectedEntity());
                showDialog(PzDialogKomitentiEmail.class);
                return;
            } else if (actionCommand.equalsIgnoreCase("svi")) {
                svi();
                return;
            } else if (actionCommand.equalsIgnoreCase("OpisKomintenata")) {
                if (table.getRowCount() == 0) {
                    return;
                }
                getSession().putParameter("update", false);
                getSession().putParameter("komitent", getSelectedEntity());
                showDialog(OpisKomintenata.class);
                return;
            } else if (actionCommand.equals("garancije")) {
                if (table.getRowCount() == 0) {
                    return;
                }
                getSession().putParameter("komitent", getSelectedEntity());
                showDialog(Garancije.class);
                return;
            } else if (actionCommand.equalsIgnoreCase("upitUPodatke")) {
                if (table.getRowCount() == 0) {
                    return;
                }
                getSession().putParameter("komitent", getSelectedEntity());
                showDialog(UpitUPodatke.class);
                return;
            } else if (actionCommand.equalsIgnoreCase("Promet")) {
                if (table.getRowCount() == 0) {
                    return;
                }
                getSession().putParameter("komitent", getSelectedEntity());
                showDialog(Promet.class);
                return;
            } else if (actionCommand.equalsIgnoreCase("nbs")) {
                // The NBS lookup runs even on an empty table. It gets the table under its own key
                // "komitenti_table" and "sifarnici" as "parameter".
                getSession().putParameter("komitenti_table", table);
                getSession().putParameter("komitent", getSelectedEntity());
                getSession().putParameter("parameter", "sifarnici");
                showDialog(PretragaNBS.class);
                return;
            } else if (actionCommand.equalsIgnoreCase("stampa")) {
                if (table.getRowCount() == 0) {
                    return;
                }
                showReports();
                return;
            } else if (actionCommand.equalsIgnoreCase("PzDialogLokacije")) {
                if (table.getRowCount() == 0) {
                    return;
                }
                getSession().putParameter("komitent", getSelectedEntity());
                getSession().putParameter("parameter", LOKACIJA);
                showDialog(PzDialogLokacije.class);
                return;
            } else if (actionCommand.equalsIgnoreCase(TEREN)) {
                if (table.getRowCount() == 0) {
                    return;
                }
                getSession().putParameter("komitent", getSelectedEntity());
                getSession().putParameter("parameter", TEREN);
                showDialog(PzDialogLokacije.class);
                return;
            } else if (actionCommand.equals("uvoz")) {
                // The import dialog gets this dialog as "dlg". After showDialog returns, the hit
                // count is set from the table's current row count.
                getSession().putParameter("dlg", this);
                getSession().putParameter("parameter", "komitent");
                showDialog(UnosPutanje.class);
                lblBrojPogodaka.setText(new StringBuilder(String.valueOf(table.getRowCount())).toString());
                table.requestFocusInWindow();
                return;

            } else if (actionCommand.equalsIgnoreCase("cisti")) {
                // Clearing sets every search field to the empty string, including the numeric code
                // field, and leaves the table as it is.
                sifra.setVal("");
                naziv.setVal("");
                pib.setVal("");
                mesto.setVal("");
                tekuci.setVal("");
                return;

            } else if (actionCommand.equals("trazi")) {
                try {
                    // The code field counts as empty when its value reads "0". Example: with only
                    // PIB filled the message is skipped and trazi runs.
                    if (naziv.getVal().toString().equalsIgnoreCase("") && mesto.getVal().toString().equalsIgnoreCase("") && tekuci.getVal().toString().equalsIgnoreCase("") && pib.getVal().toString().equalsIgnoreCase("") && sifra.getVal().toString().equalsIgnoreCase("0")) {
                        PzSwingUtility.showErrorMessage(this, "Morate uneti kriterijum pretrage.");
                        return;
                    } else {
                        trazi();
                        return;
                    }
                } catch (Exception e1) {
                    PzMysqlExceptionHandler.handle(this, e1);
                    return;
                }
            } else if (actionCommand.equals("kartica")) {
                if (table.getRowCount() == 0) {
                    return;
                }
                // The card is opened by the code of the re-read client. If that client is no
                // longer found, the action returns without a message.
                Komitent odabrani = getSelectedEntity();
                if (odabrani == null) {
                    return;
                }
                AnalitikaHelper.getInstance().getHelper().karticaKomitenta(this, odabrani.getSfrKomitent());
                return;
            }
        } catch (Exception e) {
            // Failures from any branch, including opening the dialogs, are shown against this
            // dialog.
            PzMysqlExceptionHandler.handle(PzDialogKomintenti.this, e);
            return;
        }
    }

    /**
     * Vraća selektovanog komitenta. Komitent se ponovo čita iz baze (find), da bi stavke komitenta bile validne.
     *
     * @see Garancije
     * @see UpitUPodatke
     * @see Promet
     * @see OpisKomintenata
     * @see PzDialogKomitentiEmail
     * @see PzDialogTekuciRacuni
     * @see Dodavanje
     */
    private Komitent getSelectedEntity() {
        // Returns null when no row is selected. The selected row only supplies the key
        // sfrKomitent; the object returned comes from find on a new EntityManager, which yields
        // null if no row has that key.
        if (table.getSelectedEntity() == null) {
            return null;
        }
        String sifra = ((Komitent) table.getSelectedEntity()).getSfrKomitent();
        EntityManager em = PzEntityManager.getEm();
        try {
            Komitent k = em.find(Komitent.class, sifra);
            return k;
        } finally {
            // The manager is closed even when find throws.
            em.close();
        }
    }

    /**
     * Generiše izveštaj za šifarnik komitenata.
     */
    private void showReports() {
        // Asks for a tabular or a detailed layout, then prints every row in the table, not only
        // the selection, with the firm as the single header object.
        try {
            Vector<String> skupZaIzbor = new Vector<String>();
            String tabelaran = new String("Tabelaran prikaz");
            String detaljan = new String("Detaljan prikaz");
            skupZaIzbor.add(tabelaran);
            skupZaIzbor.add(detaljan);

            // Uzimamo opciju za dijalog
            String izbor = PzDialogChoice.showPzDialogChoice(this, skupZaIzbor);

            // Ukoliko je korisnik odustao
            if (izbor == null) {
                // Cancelling the choice prints nothing.
                return;
            }

            // Podaci za izveštaj
            List<Object> data = new Vector<Object>();
            data.add(PzFirma.getFirma());

            // Datasource koji će presvojiti podatke
            PzDataSourceExtended ds = new PzDataSourceExtended(data, table.getAllEntities());
            ds.setAdapter(new PzBeanDataSourceAdapter());

            // Ono što ide kao parametar u izveštaja
            Map<String, Object> params = new HashMap<String, Object>();
            String title = null;
            String fname = null;

            // Uzimamo konkretan naslov
            title = "ŠIFARNIK KOMITENATA";

            // Putanja do kompajliranog izveštaja
            if (izbor.equals(tabelaran)) {
                fname = "rs/evvinor/reports/compiled/komitenti.stampa.jasper";
            } else {
                fname = "rs/evvinor/reports/compiled/komitenti.stampa.red.jasper";
            }

            // Naslov izveštaja ide kao parametar
            params.put("title", title);

            // Kreira se i prikazuje izveštaj
            PzReportManager.createAndShowReport(this, ds, fname, params, title);
        } catch (Exception e) {
            PzMysqlExceptionHandler.handle(PzDialogKomintenti.this, e);
        }
    }

    /**
     * Maps the five registered keys to focus changes. Any other key passes through without effect.
     */
    protected PzShortcutListener getShortcutListener() {
        return
                new PzShortcutListener() {
                    @Override
                    public void actionPerformed(PzShortcutEvent event) {
                        String command = event.getShortcut();
                        if (command.equals("f8")) {
                            naziv.requestFocusInWindow();
                        } else if (command.equals("f6")) {
                            mesto.requestFocusInWindow();
                        } else if (command.equals("f5")) {
                            pib.requestFocusInWindow();
                        } else if (command.equals("f11")) {
                            tekuci.requestFocusInWindow();
                        } else if (command.equals("f7")) {
                            sifra.requestFocusInWindow();
                        }
                    }
                };
    }

    /**
     * Builds nothing: no components, no key and no table; the fields stay null.
     */
    public PzDialogKomintenti(Boolean initGUI) {
        // Ne radi nista
    }

    /**
     * Metoda koja postavlja fokus na tabelu.
     */
    public void focusTable() {
        // Needs the table installed by restoreData, which is null before then.
        table.requestFocusInWindow();
    }

    /**
     * Loads every client ordered by code, with no 3000-row limit. It then shows the count and
     * hides the wait dialog in finally, even when loading fails.
     */
    private void svi() {
        PzWorkerDialog.showStatus("Pretraga u toku. Molim sačekajte.", this);
        SwingWorker<List<Komitent>, Integer> worker = new SwingWorker<List<Komitent>, Integer>() {
            @Override
            protected List<Komitent> doInBackground() throws Exception {
                return PzEntityManager.getList("SELECT k FROM Komitent k ORDER BY k.sfrKomitent");
            }

            @Override
            protected void done() {
                try {
                    List<Komitent> k = get();
                    table.setData(k, Komitent.class);
                    lblBrojPogodaka.setText(new StringBuilder(String.valueOf(table.getRowCount())).toString());
                    table.requestFocusInWindow();
                } catch (Exception e) {
                    PzMysqlExceptionHandler.handle(PzDialogKomintenti.this, e);
                    return;
                } finally {
                    PzWorkerDialog.hideStatus();
                }
            }
        };
        worker.execute();
    }

    private void trazi() {
        // Runs the search in the background behind a status dialog: it counts first and loads only
        // when the count is 3000 or less. done shows the rows or a too-many message, then always
        // closes em and the status dialog.
        PzStatusDialog.showStatus("Pretraga u toku. Molim sačekajte.", this);
        SwingWorker<List<Komitent>, Integer> worker = new SwingWorker<List<Komitent>, Integer>() {
            @Override
            protected List<Komitent> doInBackground() throws Exception {
                // Uzimamo manager za pravljenje querija
                em = PzEntityManager.getEm();
                // Pravimo kriterijume pretrage
                String kritMesto = !mesto.getVal().contains("*") ? "%" + mesto.getVal().replaceAll("\\s+", "%").trim().toLowerCase() + "%" : mesto.getVal().replace("*", "%").trim().toLowerCase();
                // Biće pogođena ista slova u drugom redosledu ako postoje razmaci... (bitno: * je džoker znak)
                Vector<String> tokens = new Vector<String>();
                Map<String, Object> parametriNaziv = new HashMap<String, Object>();
                // upitNaziv fills parametriNaziv with naziv0, naziv1 and so on, matching the
                // conditions in the text it returns.
                String upitNaziv = upitNaziv(parametriNaziv);
                List<Komitent> data = null;
                // Proveravamo da li ima više od 3000 pogodaka
                final Long n = brojPogodaka();
                // More than 3000 matches returns null, which done reports as too many hits instead
                // of loading the rows. Example: a count of 3000 loads and 3001 does not.
                if (n > 3000) {
                    return null;
                }
                Map<String, Object> parametri = new HashMap<String, Object>();
                // Each key is added only when its field passes the same isValueValid test that
                // appends the matching clause below, so every bound name appears in the query.
                if (pib.isValueValid()) {
                    parametri.put("kritPIB", pib.getVal());
                }
                if (mesto.isValueValid()) {
                    parametri.put("kritMesto", kritMesto);
                }
                if (sifra.isValueValid()) {
                    parametri.put("kritSifra", sifra.getVal());
                }
                // da li se pretražuje preko računa?
                if (!tekuci.getVal().equals("")) {
                    // An account number switches to a join over tekuciracuns that picks clients
                    // with that account. Name conditions are added only for a valid name, and this
                    // branch has no ordering and no fetch group.
                    parametri.put("tekuci", tekuci.getVal());
                    if (naziv.isValueValid()) {
                        parametri.putAll(parametriNaziv);
                    }
                    query = new StringBuilder("SELECT k FROM Komitent k, IN(k.tekuciracuns) r where r.brRacuna = :tekuci")
                            .append(naziv.isValueValid() ? " AND " + upitNaziv : "")
                            // Opcioni parametri
                            .append(pib.isValueValid() ? " AND k.pib = :kritPIB " : "")
                            .append(mesto.isValueValid() ? " AND LOWER(k.grad) LIKE :kritMesto " : "")
                            .append(sifra.isValueValid() ? " AND k.sfrKomitent = :kritSifra " : "").toString();

                    query = query.replaceAll("WHERE\\s+AND",
                            "WHERE ");

                    q = em.createQuery(query);
                    postaviParametre(q, parametri);
                    data = q.getResultList();
                } // Ako prvi uslov nije zadovoljen
                else {
                    // Without an account number the name conditions are always present, so WHERE
                    // is never followed directly by AND. An empty name matches every name through
                    // naziv0 = "%%".
                    parametri.putAll(parametriNaziv);
                    query = new StringBuilder("SELECT  k FROM Komitent k WHERE ").append(upitNaziv).append(pib.isValueValid() ? " AND k.pib = :kritPIB " : "").append(mesto.isValueValid() ? " AND LOWER(k.grad) LIKE :kritMesto " : "").append(sifra.isValueValid() ? " AND k.sfrKomitent = :kritSifra " : "").toString();
                    // Only this branch orders the results, by name.
                    query += " ORDER BY k.naziv";
                    q = em.createQuery(query);
                    postaviParametre(q, parametri);
                    // The fetch group limits the attributes loaded for each result to those listed
                    // in createFetchGroup.
                    q.setHint("eclipselink.fetch-group", createFetchGroup());
                    data = q.getResultList();
                }
                // The last query text is kept in the runtime store under "komitenti_query".
                PzApplication.getApplication().getSession().getRuntimeStore().put("komitenti_query", query);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // The label gets the count from brojPogodaka, not the list size. It is set
                        // through invokeLater because this code runs on the worker thread.
                        lblBrojPogodaka.setText("" + n);
                    }
                });
                return data;
            }

            @Override
            protected void done() {
                try {
                    List<Komitent> data = get();
                    // null means the count was above 3000; the table keeps its previous rows.
                    if (data == null) {
                        PzStatusDialog.hideStatus();
                        PzSwingUtility.showErrorMessage(PzDialogKomintenti.this, "Broj pogodaka je preveliki. Molim suzite pretragu.");
                        return;
                    }
                    table.setData(data, Komitent.class);
                    table.requestFocus();
                } catch (Exception e) {
                    PzMysqlExceptionHandler.handle(PzDialogKomintenti.this, e);
                    return;
                } finally {
                    // clear and close run after every outcome and rely on em having been assigned
                    // in doInBackground; clear detaches the loaded entities from em.
                    em.clear();
                    em.close();
                    PzStatusDialog.hideStatus();
                }
            }
        };
        worker.execute();
    }

    /**
     * Replaces the table's rows without updating the hit count label.
     */
    public void reloadTable(List<Komitent> data) {
        table.setData(data, Komitent.class);
    }

    /**
     * Builds the fetch group once and caches it in grp. It is returned as Object and used only as
     * the value of the eclipselink.fetch-group hint in trazi.
     */
    protected Object createFetchGroup() {
        if (grp == null) {
            grp = new FetchGroup();
            grp.addAttribute("domaciKomitent");
            grp.addAttribute("srbija");
            grp.addAttribute("sfrKomitent");
            grp.addAttribute("naziv");
            grp.addAttribute("adresa");
            grp.addAttribute("postBroj");
            grp.addAttribute("grad");
            grp.addAttribute("telefoni");
            grp.addAttribute("brFaxa");
            grp.addAttribute("obveznikPDV");
            grp.addAttribute("brojPDV");
            grp.addAttribute("pib");
            grp.addAttribute("zemljaKomitenta");
            grp.addAttribute("kontakt");
        }
        return grp;
    }

    /**
     * Counts the clients that match the current fields, using the same conditions as trazi. It
     * reads the field em, so it must run after trazi has opened it and before trazi's done closes
     * it. The result is also kept in field i.
     */
    public Long brojPogodaka() {
        // A place without * is wrapped in % and its whitespace becomes %, so "novi sad" gives
        // "%novi%sad%". With a *, only each * becomes %, so "novi*" gives "novi%".
        String kritMesto = !mesto.getVal().contains("*") ? "%" + mesto.getVal().replaceAll("\\s+", "%").trim().toLowerCase() + "%" : mesto.getVal().replace("*", "%").trim().toLowerCase();
        String kritPIB = pib.getVal();
        Map<String, Object> parametri = new HashMap<String, Object>();
        // As in trazi, each word of the name is its own condition, so "mil pet" counts the names
        // holding both words in any order.
        String kritNaziv = naziv.isValueValid() ? upitNaziv(parametri) + " " : "";
        if (pib.isValueValid()) {
            parametri.put("kritPIB", kritPIB);
        }
        if (mesto.isValueValid()) {
            parametri.put("kritMesto", kritMesto);
        }
        if (sifra.isValueValid()) {
            parametri.put("kritSifra", sifra.getVal());
        }
        // As in trazi, an account number switches to the join over tekuciracuns, with the other
        // conditions appended after it.
        if (!tekuci.getVal().equals("")) {
            parametri.put("tekuci", tekuci.getVal());
            String query = new StringBuilder("SELECT count(k) FROM Komitent k, IN(k.tekuciracuns) r where r.brRacuna = :tekuci")
                    .append(naziv.isValueValid() ? " AND " + kritNaziv : "")
                    // Opcioni parametri
                    .append(pib.isValueValid() ? " AND k.pib = :kritPIB " : "")
                    .append(mesto.isValueValid() ? " AND LOWER(k.grad) LIKE :kritMesto " : "")
                    .append(sifra.isValueValid() ? " AND k.sfrKomitent = :kritSifra " : "").toString();

            query = query.replaceAll("WHERE\\s+AND",
                    "WHERE ");
            q = em.createQuery(query);
            postaviParametre(q, parametri);
            i = (Long) q.getSingleResult();
        } else {
            // Here a missing name leaves WHERE directly before AND. Example: with only PIB filled,
            // the text reads "... WHERE AND k.pib = :kritPIB ", and the rewrite below removes the
            // AND so WHERE is followed by the PIB condition.
            String query = new StringBuilder("SELECT count(k) FROM Komitent k WHERE ").append(kritNaziv).append(pib.isValueValid() ? "AND k.pib = :kritPIB " : "").append(mesto.isValueValid() ? "AND LOWER(k.grad) LIKE :kritMesto " : "").append(sifra.isValueValid() ? "AND k.sfrKomitent = :kritSifra " : "").toString();

            query = query.replaceAll("WHERE\\s+AND",
                    "WHERE ");
            q = em.createQuery(query);
            postaviParametre(q, parametri);
            // A JPQL count query returns a Long, which is what the cast expects.
            i = (Long) q.getSingleResult();
        }
        return i;

    }

    // Each space-separated word of the name becomes its own LIKE condition, joined with AND, so
    // the words can match in any order. "mil pet" gives naziv0 = "%mil%" and naziv1 = "%pet%". A
    // word with * keeps its anchoring, so "mil*" gives "mil%". An empty name still yields one
    // condition, naziv0 = "%%". The parameters are put into parametriNaziv.
    private String upitNaziv(Map<String, Object> parametriNaziv) {
        String upitNaziv = "";
        String strNaziv = naziv.getVal();
        // The split is on single whitespace characters, so two spaces in a row give an empty word
        // whose parameter is "%%", which matches every name.
        String[] parts = strNaziv.split("\\s");
        for (int i = 0; i < parts.length; i++) {
            upitNaziv += (i == 0 ? "" : " AND ") + "LOWER(k.naziv) LIKE :naziv" + i;
            // Both forms are lowercased to match LOWER(k.naziv). Each * in a word becomes %, so
            // "*ić" gives "%ić" and matches names ending that way.
            parametriNaziv.put("naziv" + i, parts[i].contains("*") ? parts[i].replace("*", "%").toLowerCase() : "%" + parts[i].toLowerCase() + "%");
        }
        return upitNaziv;
    }

    // Postavlja vrednosti imenovanih parametara upita
    private static void postaviParametre(Query upit, Map<String, Object> parametri) {
        // JPA's setParameter rejects a name the query does not use, so callers put only the names
        // whose clauses they appended.
        for (Map.Entry<String, Object> e : parametri.entrySet()) {
            upit.setParameter(e.getKey(), e.getValue());
        }
    }
}
