/*
 * Shows one article's stock per work unit, and for a selected unit its details plus its purchase
 * and sales history. The constructor resolves the article, builds the components in initGUI,
 * colours the main panel and loads the stock rows through getStanja. Selecting a stock row runs
 * the listener from createSelectionListener, which fills the detail table and calls
 * setIzvodTableParameter to query and fill the purchase and sales tables. F2 on those tables opens
 * a report for the row's document. The prviPut flag ties the constructor to the first successful
 * extract load: filters are installed only then, and in all-units mode only that load runs.
 */
package rs.evvinor.sifarnici.gui.artikli;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.eclipse.persistence.queries.FetchGroup;
import org.jdesktop.swingx.JXStatusBar;
import org.jdesktop.swingx.JXTitledPanel;

import rs.evvinor.db.PzArtikalDokument;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityFilter;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Artikaldokument;
import rs.evvinor.db.entity.Artikalkalkulacija;
import rs.evvinor.db.entity.Dokument;
import rs.evvinor.db.entity.Lokacija;
import rs.evvinor.db.entity.LokacijaPK;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.db.entity.Stanje;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.reports.PzReportManager;
import rs.evvinor.sifarnici.gui.PzDialogRJ;
import rs.evvinor.sifarnici.gui.artikli.upit.PzTableDokumentCellRenderer;
import rs.evvinor.sifarnici.gui.artikli.upit.SettingsTipDokumenata;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.util.PzGradient;

/**
 * Dijalog za upit u stanje artikla. artikal je artikal za koga se pravi upit.
 *
 */
public class Upit extends PzDialog {

    private static final long serialVersionUID = -6535630147293965878L;
    private JPanel pnlContent;
    private PzPanel panelMain;
    private JXStatusBar statusBar;
    private JXTitledPanel pnlStanje;
    private PzPanel pnlIzvod;
    private PzTable tableIzvodIzNabavke;
    private PzTable tblStanjeInfo;
    private JScrollPane scrStanje;
    private JScrollPane scrIzvodIzNabavke;
    private PzTable tabelaIzvodIzProdaje;
    private JScrollPane scrIzvodIzProdaje;
    private JXTitledPanel panelIzvodIzProdaje;
    private JXTitledPanel panelIzvodIzNabavke;
    private PzPanelHeader header;
    private PzTable tblStanje;
    private JScrollPane jScrollPane1;
    /**
     * Article whose stock and extracts are shown; every query in the dialog binds its sfrProizvod.
     */
    private Artikal artikal;
    /**
     * Holds the manager from the latest setIzvodTableParameter call, which closes it again in its
     * finally block, so it is not open between calls.
     */
    private EntityManager em;
    private JLabel lblStatus;
    private JLabel lblStatText;
    /**
     * True until setIzvodTableParameter finishes a load. While true, the extract tables get their
     * column filters, and in all-units mode the extracts are loaded. An early return leaves it
     * true, so the next selection tries again.
     */
    private boolean prviPut;

    public Upit(JFrame frame) {
        super(frame);
        initGUI();
    }

    /**
     * konstruktor kada je ulazni podatak artikal (data2) ili tabela sa
     * izabranim artiklom (data1).
     *
     * @param dialog
     * @param izmena
     * @param data1
     * @param data2
     */
    public Upit(PzDialog dialog, boolean izmena, Object data1, Object data2) {
        super(dialog);
        // data2 wins when it is an Artikal. Otherwise data1 must be a PzTable, and its selected
        // entity is taken as the article.
        artikal = (data2 instanceof Artikal ? (Artikal) data2 : (Artikal) ((PzTable) data1).getSelectedEntity());
        initGUI();
        paintPanel();

        // Set before the stock rows are loaded, so the first selection that reaches
        // setIzvodTableParameter installs the filters.
        prviPut = true;
        try {
            // The stock table is put into its scroll pane only here, after it has data; initGUI
            // leaves jScrollPane1 empty.
            tblStanje.setData(getStanja(artikal), Stanje.class);
            jScrollPane1.setViewportView(tblStanje);
            if (artikal != null) {
                this.header.setText("Artikal: [ "
                        + artikal.getSfrProizvod()
                        + " ]  "
                        + artikal.getNaziv());
            }
        } catch (Exception e) {
            // Any failure while loading stock or setting the header is reported through the
            // handler, and the dialog stays usable with whatever was loaded.
            PzMysqlExceptionHandler.handle(this, e);
        }
    }

    /**
     * Opens its own entity manager and closes it in finally, so the returned Stanje rows are
     * detached. The JOIN FETCH loads radnajedinica with them, so the listener can read it
     * afterwards. Rows are sorted by the work unit's grupaMagacina.
     */
    private List<Stanje> getStanja(Artikal artikal2) {
        EntityManager em = PzEntityManagerFactory.getInstance().createEm();
        try {
            Query q = em.createQuery("SELECT s FROM Stanje s JOIN FETCH s.radnajedinica "
                    + "WHERE s.artikal.sfrProizvod=:sifra "
                    + "ORDER BY s.radnajedinica.grupaMagacina");
            // Binds the code of the dialog's artikal field.
            q.setParameter("sifra", artikal.getSfrProizvod());
            List<Stanje> stanja = q.getResultList();
            return stanja;
        } finally {
            em.close();
        }
    }

    /**
     * Otvara modalni dijalog upita za dati artikal.
     *
     * @param parent
     * @param artikal
     */
    public static void upit(PzDialog parent, Artikal artikal) {
        // data1 is null, so the constructor takes the article straight from data2.
        Upit dialog = new Upit(parent, false, null, artikal);

        // A previously saved size, when there is one, replaces the default 1000x700 set in
        // initGUI.
        if (dialog.isRestorable()) {
            dialog.restoreSize();
        }

        dialog.setLocationRelativeTo(parent);
        dialog.setModal(true);
        dialog.setVisible(true);
    }

    /**
     * Otvara modalni dijalog upita za artikal sa sifrom iz stanja artikla.
     *
     * @param parent
     * @param stanjeArtikal
     * @throws Exception
     */
    public static void upit(PzDialog parent, Stanjeartikal stanjeArtikal) throws Exception {
        // Looks up the article by the sfrProizvod part of the stock record's id.
        Artikal artikal = (Artikal) PzEntityManager.find(Artikal.class, stanjeArtikal.getId().getSfrProizvod());
        if (artikal == null) {
            // When no article has that code, no dialog is opened and the caller gets no signal.
            return;
        }
        Upit dialog = new Upit(parent, false, null, artikal);

        if (dialog.isRestorable()) {
            dialog.restoreSize();
        }

        dialog.setLocationRelativeTo(parent);
        dialog.setModal(true);
        dialog.setVisible(true);
    }

    private void paintPanel() {
        panelMain.setPaintGradient(true);

        // A gradient stored in the session under "gradient" overrides the default one.
        if (getSession().getParameter("gradient") != null) {
            panelMain.setGradient((PzGradient) getSession().getParameter("gradient"));
        } else {
            panelMain.setGradient(PzGradient.DEFAULT_GRADIENT);
        }
    }

    /**
     * Builds the component tree only; no data is loaded here. Any exception is printed, and the
     * dialog keeps the components created up to that point.
     */
    private void initGUI() {
        try {
            BorderLayout thisLayout = new BorderLayout();
            getContentPane().setLayout(thisLayout);
            setTitle("Upit u stanje artikla");
            {
                this.panelMain = new PzPanel();
                BorderLayout jPanel1Layout = new BorderLayout();
                jPanel1Layout.setHgap(5);
                jPanel1Layout.setVgap(5);
                panelMain.setLayout(jPanel1Layout);
                getContentPane().add(panelMain, BorderLayout.CENTER);
                {
                    this.statusBar = new JXStatusBar();
                    statusBar.setOpaque(false);
                    panelMain.add(statusBar, BorderLayout.SOUTH);
                    {
                        this.lblStatus = new JLabel("Ukupno radnih jedinica: ");
                        statusBar.add(lblStatus);
                    }
                    {
                        lblStatText = new JLabel();
                        statusBar.add(lblStatText);
                    }
                    {
                        pnlContent = new JPanel();
                        GridBagLayout panelLayout = new GridBagLayout();
                        panelMain.add(pnlContent, BorderLayout.CENTER);
                        pnlContent.setOpaque(false);
                        // Of the four rows, only row 2 (the extract panels) has weight, so it
                        // takes all extra height. The stock panel sits in row 1, which has a
                        // 233-pixel minimum height.
                        panelLayout.rowWeights = new double[]{0.0, 0.0, 0.1, 0.0};
                        panelLayout.columnWeights = new double[]{0.1};
                        panelLayout.rowHeights = new int[]{0, 233};
                        pnlContent.setLayout(panelLayout);
                        pnlContent.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
                        {
                            this.pnlStanje = new JXTitledPanel("Stanje artikla po radnoj jedinici");
                            GridBagLayout pnlStanjeLayout = new GridBagLayout();
                            pnlContent.add(pnlStanje, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                            pnlStanjeLayout.rowWeights = new double[]{0.1};
                            pnlStanjeLayout.rowHeights = new int[]{7};
                            // The stock table column is at least 714 pixels wide. The info table
                            // column takes the remaining width.
                            pnlStanjeLayout.columnWeights = new double[]{0.0, 0.1};
                            pnlStanjeLayout.columnWidths = new int[]{714, 7};
                            pnlStanje.getContentContainer().setLayout(pnlStanjeLayout);
                            {
                                this.jScrollPane1 = new JScrollPane();
                                pnlStanje.getContentContainer().add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                                {
                                    this.tblStanje = new PzTable();
                                    tblStanje.setId("TABLE_STANJE");
                                    // The listener drives the rest of the dialog. Each selection
                                    // change of the stock table refills the detail and extract
                                    // tables.
                                    tblStanje.getSelectionModel().addListSelectionListener(createSelectionListener());
                                }
                            }
                            {
                                this.scrStanje = new JScrollPane();
                                pnlStanje.getContentContainer().add(scrStanje, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                                {
                                    this.tblStanjeInfo = new PzTable();
                                    tblStanjeInfo.setId("TABLE_STANJE_INFO");
                                    scrStanje.setViewportView(tblStanjeInfo);
                                }
                            }
                        }
                        {
                            this.pnlIzvod = new PzPanel();
                            pnlIzvod.setOpaque(false);
                            GridBagLayout pnlIzvodLayout = new GridBagLayout();
                            // The purchase extract is in column 0 (left) and the sales extract in
                            // column 1 (right). With equal weights they split the width evenly.
                            pnlContent.add(pnlIzvod, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                            pnlIzvodLayout.rowWeights = new double[]{0.1};
                            pnlIzvodLayout.rowHeights = new int[]{7};
                            pnlIzvodLayout.columnWeights = new double[]{0.1, 0.1};
                            pnlIzvodLayout.columnWidths = new int[]{7, 7};
                            pnlIzvod.setLayout(pnlIzvodLayout);
                            {
                                this.panelIzvodIzProdaje = new JXTitledPanel("Izvod iz prodaje");
                                pnlIzvod.add(panelIzvodIzProdaje, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                                {
                                    BorderLayout panelIzvodIzProdajeLayout = new BorderLayout();
                                    panelIzvodIzProdaje.getContentContainer().setLayout(panelIzvodIzProdajeLayout);
                                    {
                                        this.scrIzvodIzProdaje = new JScrollPane();
                                        panelIzvodIzProdaje.getContentContainer().add(scrIzvodIzProdaje, BorderLayout.CENTER);
                                        {
                                            this.tabelaIzvodIzProdaje = new PzTable();
                                            // Both extract tables use the document cell renderer
                                            // for every column type, since each is registered for
                                            // Object.
                                            tabelaIzvodIzProdaje.setDefaultRenderer(Object.class, new PzTableDokumentCellRenderer());
                                            tabelaIzvodIzProdaje.setId("TABLE_PRODAJA");

                                            // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes F2 work
                                            // while focus is in the table or any child, such as a
                                            // cell editor.
                                            tabelaIzvodIzProdaje.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, false), "F2");
                                            tabelaIzvodIzProdaje.getActionMap().put("F2", new AbstractAction() {
                                                public void actionPerformed(ActionEvent e) {
                                                    showReportAction(tabelaIzvodIzProdaje);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                            {
                                this.panelIzvodIzNabavke = new JXTitledPanel("Izvod iz nabavke");
                                pnlIzvod.add(panelIzvodIzNabavke, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                                {
                                    BorderLayout panelIzvodIzNabavkeLayout = new BorderLayout();
                                    panelIzvodIzNabavke.getContentContainer().setLayout(panelIzvodIzNabavkeLayout);
                                    {
                                        this.scrIzvodIzNabavke = new JScrollPane();
                                        panelIzvodIzNabavke.getContentContainer().add(scrIzvodIzNabavke, BorderLayout.CENTER);
                                        {

                                            this.tableIzvodIzNabavke = new PzTable();
                                            tableIzvodIzNabavke.setDefaultRenderer(Object.class, new PzTableDokumentCellRenderer());
                                            tableIzvodIzNabavke.setId("TABLE_NABAVKA");

                                            // The same F2 binding as on the sales table, here
                                            // pointing the report at the purchase table.
                                            tableIzvodIzNabavke.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, false), "F2");
                                            tableIzvodIzNabavke.getActionMap().put("F2", new AbstractAction() {
                                                public void actionPerformed(ActionEvent e) {
                                                    showReportAction(tableIzvodIzNabavke);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            {
                header = new PzPanelHeader();
                header.setOpaque(false);
                panelMain.add(header, BorderLayout.NORTH);
                header.setTitle("Upit u stanje artikla");
                header.setIcon(new ImageIcon(this.getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_view.png")));
            }
            // This default size applies unless a caller restores a saved one.
            this.setSize(1000, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the stock-table listener. The listener keeps its last DefaultTableModel in a field,
     * and each accepted selection replaces that model.
     */
    private ListSelectionListener createSelectionListener() {
        return new ListSelectionListener() {
            private DefaultTableModel model;

            public void valueChanged(ListSelectionEvent e) {
                Stanje s = (Stanje) tblStanje.getSelectedEntity();

                // A cleared selection gives no entity. The detail and extract tables then keep
                // their previous contents.
                if (s == null) {
                    return;
                }

                boolean found = false;
                // Stops at the first work unit in PzDialogRJ's available list whose id matches the
                // row's unit. When none matches, the row is ignored, so detail and extracts stay
                // as they were.
                Iterator iterator = PzDialogRJ.getAvaliableRj().iterator();
                while (iterator.hasNext() && !found) {
                    Radnajedinica rj1 = (Radnajedinica) iterator.next();
                    if (rj1.getId().equals(s.getRadnajedinica().getId())) {
                        found = true;
                    }
                }
                if (!found) {
                    return;
                }

                // The storage location is keyed by article and work unit together. When no
                // location exists, shelf, level and pallet show "00".
                Lokacija l = (Lokacija) PzEntityManager.findEntity(Lokacija.class, new LokacijaPK(s.getArtikal(), s.getRadnajedinica()));

                // Ten label/value rows, one per stock attribute, make up a two-column table that
                // replaces the info table's model.
                Object[][] info = {
                    {"Radna jedinica:", s.getRadnajedinica().getPunNaziv()},
                    {"Zad. nabavna", s.getZadNabCena()},
                    {"Pros. nabavna", s.getProsNabCena()},
                    {"Poč. stanje", s.getKolPop()},
                    {"Cena na P.S.", s.getCenaNaPS()},
                    {"Dat. posl. ul.", s.getDatZadUlaza()},
                    {"Dat. posl. izl.", s.getDatZadIzlaza()},
                    {"Stalaža", l != null ? l.getStalaza() : "00"},
                    {"Nivo", l != null ? l.getNivo() : "00"},
                    {"Paleta", l != null ? l.getPaleta() : "00"}
                };
                model = new DefaultTableModel();
                model.setDataVector(info, new String[]{"Obeležje", "Vrednost"});
                tblStanjeInfo.setModel(model);
                try {
                    // Errors from the extract queries go to the handler. The detail table has
                    // already been updated by then.
                    setIzvodTableParameter(s.getRadnajedinica());
                } catch (Exception e1) {
                    PzMysqlExceptionHandler.handle(Upit.this, e1);
                }
                // Shows the number of stock rows, that is, the number of work units listed. It is
                // refreshed only when a selection passes the check above.
                lblStatText.setText(tblStanje.getRowCount() + "");
            }
        };
    }

    /**
     * Does nothing without a selected row. Otherwise it casts the row to PzArtikalDokument and
     * opens a report on its Dokument.
     */
    protected void showReportAction(PzTable t) {
        PzArtikalDokument selected = (PzArtikalDokument) t.getSelectedEntity();
        if (selected == null) {
            return;
        }
        PzReportManager.createAndShowReport(this, selected.getDokument());
    }

    public PzTable getTable() {
        return tblStanje;
    }

    /**
     * The event source must be a PzButton, and its action command picks what happens.
     * "odustajanje" closes the dialog. The two Izvod commands both become "Izvod", with prodaja
     * telling sales from purchase. Any other command is passed on with prodaja false. data1 and
     * data2 are always passed as null.
     */
    public void actionPerformed(ActionEvent e) {
        String actionName = null;
        Object data1 = null;
        Object data2 = null;
        boolean prodaja = false;
        PzButton icon = (PzButton) e.getSource();
        actionName = icon.getActionCommand();
        if (actionName.equalsIgnoreCase("odustajanje")) {
            this.dispose();
            return;
        }
        if (actionName.equalsIgnoreCase("IzvodProdaja")) {
            actionName = "Izvod";
            prodaja = true;
        } else if (actionName.equalsIgnoreCase("IzvodNabavka")) {
            actionName = "Izvod";
            prodaja = false;
        }
        showDialog("upit." + actionName, prodaja, data1, data2);
    }

    /**
     * Loads the purchase extract (Artikalkalkulacija rows of input document types) and the sales
     * extract (Artikaldokument rows of output document types). Both include only archived
     * documents (arhiviran=1).
     */
    private void setIzvodTableParameter(Radnajedinica rj) throws Exception {

        // UPIT_PROMET_PO_RJ, true by default, decides whether extracts follow the selected work
        // unit or cover all available units at once.
        Boolean prometPoRj = PzParameter.getBoolean("UPIT_PROMET_PO_RJ", true);
        String rjQuery = "";

        // Per-unit mode reloads on every selection. It returns silently when rj is not among the
        // available units, leaving the tables and prviPut unchanged.
        if (prometPoRj) {
            boolean found = false;
            Iterator iterator = PzDialogRJ.getAvaliableRj().iterator();
            while (iterator.hasNext() && !found) {
                Radnajedinica rj1 = (Radnajedinica) iterator.next();
                if (rj1.getId().equals(rj.getId())) {
                    found = true;
                }
            }
            if (!found) {
                return;
            }
            // %dok% is a placeholder for the document path. For example, " %dok%.radnajedinica =
            // :rj" becomes " ad.dokument.radnajedinica = :rj" in the sales query and "
            // ad.kalkulacija.radnajedinica = :rj" in the purchase query.
            rjQuery = " %dok%.radnajedinica = :rj";
        } else {
            // In all-units mode the result does not depend on the selected unit, so only the first
            // call queries. Later selections return at once.
            if (!prviPut) {
                return;
            }
            // The IN list is built as text from PzDialogRJ.getAvaliableRjString(), so no :rj
            // parameter exists in this mode. That is why :rj is bound only when prometPoRj is
            // true.
            rjQuery = " %dok%.radnajedinica.id.oznRj in (" + PzDialogRJ.getAvaliableRjString() + ")";
        }

        // Input document types drive the purchase query and output types drive the sales query.
        // Each array is copied into a list to bind the IN :listaParameter.
        ArrayList<String> listaUlaznih = new ArrayList(Arrays.asList(SettingsTipDokumenata.ulazniTipDokumenta));
        ArrayList<String> listaIzlaznih = new ArrayList(Arrays.asList(SettingsTipDokumenata.izlazniTipDokumenata));

        String query = "SELECT ad FROM Artikaldokument ad JOIN FETCH ad.dokument "
                + "WHERE ad.id.sfrProizvod=:sifra AND ad.dokument.tip IN :listaParameter AND ad.dokument.arhiviran=1 "
                + "AND " + rjQuery.replace("%dok%", "ad.dokument");

        String queriUlazni = "SELECT ad FROM Artikalkalkulacija ad JOIN FETCH ad.kalkulacija "
                + " WHERE ad.id.sfrProizvod=:sifra AND ad.kalkulacija.tip IN :listaParameter AND ad.kalkulacija.arhiviran=1 and "
                + rjQuery.replace("%dok%", "ad.kalkulacija");

        em = PzEntityManager.getEm();
        try {
        Query qIzvodIzNabavke = em.createQuery(queriUlazni).setParameter("sifra", artikal.getSfrProizvod());
        Query qIzvodIzPodaje = em.createQuery(query).setParameter("sifra", artikal.getSfrProizvod());
        qIzvodIzNabavke.setParameter("listaParameter", listaUlaznih);
        if (prometPoRj) {
            qIzvodIzNabavke.setParameter("rj", rj);
        }
        qIzvodIzPodaje.setParameter("listaParameter", listaIzlaznih);
        if (prometPoRj) {
            qIzvodIzPodaje.setParameter("rj", rj);
        }
        // The fetch group limits the sales rows to the attributes that the sales filter below
        // reads: document date, unit name, document code, partner code and name, and the line's
        // quantity, price and discount.
        qIzvodIzPodaje.setHint("eclipselink.fetch-group", getGrpIzlaz());

        if (prviPut) {
            // The filter maps each row to the table's columns. It is installed only on the first
            // load, and later loads reuse it.
            tableIzvodIzNabavke.setFilter(new PzEntityFilter() {
                public Object[] getValues(PzEntity e) {
                    return ((Artikalkalkulacija) e).getIzvodValues();
                }

                public String[] getColumnNames() {
                    return new String[]{"Datum", "RJ", "Dokument", "Količina", "<html>Fakturna <br/> cena</html>", "% rabata", "<html>Nabavna <br/> cena</html>", "Dobavljač", "Naziv"};
                }
            });
        }
        List<Artikaldokument> adlist = qIzvodIzNabavke.getResultList();
        tableIzvodIzNabavke.setData(adlist, Artikalkalkulacija.class);

        if (prviPut) {
            tabelaIzvodIzProdaje.setFilter(new PzEntityFilter() {
                public Object[] getValues(PzEntity e) {
                    Artikaldokument ad = (Artikaldokument) e;
                    Dokument d = ad.getDokument();
                    String sfrKomitent = d.getKomitent() != null ? d.getKomitent().getSfrKomitent() : "";
                    String nazivKomitent = d.getKomitent() != null ? d.getKomitent().getNaziv() : "";
                    String oznRj = d.getRadnajedinica().getNaziv();
                    String oznDokumenta = d.getOznDokumenta();
                    Date datum = d.getDatum();

                    // Net price is the invoice price minus the discount percent. For example, cena
                    // 200 with procRabata 15 gives 200 * (1 - 0.15) = 170. A document without a
                    // komitent shows empty code and name.
                    return new Object[]{datum, oznRj, oznDokumenta, ad.getKolicina(), ad.getCena(), ad.getProcRabata(),
                        ad.getCena() * (1.0 - ad.getProcRabata() / 100.0), sfrKomitent, nazivKomitent};
                }

                public String[] getColumnNames() {
                    return new String[]{"Datum", "RJ", "Dokument", "Količina", "<html>Fakturna <br/> cena</html>", "% rabata", "<html>Neto prod. <br/> cena</html>", "Komitent", "Naziv"};
                }
            });
        }
        adlist = qIzvodIzPodaje.getResultList();
        tabelaIzvodIzProdaje.setData(adlist, Artikaldokument.class);

        } finally {
            // Clearing and then closing detaches the loaded rows. The tables therefore hold only
            // what was fetched here, including the fetch-group attributes.
            em.clear();
            em.close();
        }

        // The tables are put into their scroll panes only after data is set. Before the first
        // successful load, both extract panels are empty.
        scrIzvodIzNabavke.setViewportView(tableIzvodIzNabavke);
        scrIzvodIzProdaje.setViewportView(tabelaIzvodIzProdaje);

        // Reached only when both queries succeed. An exception skips it, so the next call still
        // installs the filters.
        prviPut = false;
    }

    /**
     * Returns an instance made by the no-argument-body constructor, so no components are built and
     * no data is loaded.
     */
    public static Object getGUIBuilderInstance() {
        return new Upit(false);
    }

    /**
     * Creates the dialog without calling initGUI. All component fields stay null, and the argument
     * is ignored.
     */
    public Upit(Boolean initGUI) {
    }

    /**
     * Builds a new fetch group on each call, naming the document and line attributes that the
     * sales extract filter reads.
     */
    private FetchGroup getGrpIzlaz() {
        FetchGroup grp = new FetchGroup();

        grp.addAttribute("dokument.datum");
        grp.addAttribute("dokument.radnajedinica");
        grp.addAttribute("dokument.oznDokumenta");
        grp.addAttribute("dokument.komitent.sfrKomitent");
        grp.addAttribute("dokument.komitent.naziv");
        grp.addAttribute("dokument.radnajedinica.naziv");

        grp.addAttribute("kolicina");
        grp.addAttribute("cena");
        grp.addAttribute("procRabata");

        return grp;
    }
}
