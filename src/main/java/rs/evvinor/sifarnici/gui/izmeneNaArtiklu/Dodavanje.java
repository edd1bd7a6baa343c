/*
 * Runs as an insert-or-update dialog over a table of PromenaStope rows. onInsert or onUpdate sets
 * the confirm button's command and fetches the table from the session, and onUpdate also copies
 * the selected row's six values into the fields. setEntity fills the article side (code, name, old
 * PDV tariff and rate) from an Artikal and the new side from a Tarifnagrupa. On confirm,
 * actionPerformed reads the six field values into a new PromenaStope, adds or replaces the row and
 * closes. One of onInsert or onUpdate must run before confirm, because tabela is assigned nowhere
 * else.
 */
package rs.evvinor.sifarnici.gui.izmeneNaArtiklu;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Tarifnagrupa;
import rs.evvinor.sifarnici.gui.PzDialogArtikliExtended;
import rs.evvinor.sifarnici.gui.PzDialogStopePoreza;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzTextField;

/**
 * Picks an article and a new tariff group and appends a PromenaStope row to the PzTable held in
 * the session under "tabela", or puts it in place of the selected row when the session's "update"
 * is set. Nothing here stores the change anywhere else.
 */
public class Dodavanje extends PzDialogInsert {

    private PzPanel mainPanel;
    private JLabel lblSifra;
    private PzTextField tfSifra;
    private PzTextField tfNaziv;
    private JLabel lblStaraTarifa;
    private PzPanelHeader header;
    private JButton btnPotvrdi;
    private PzDoubleField tfNovaProcenat;
    private PzTextField tfNovaTarifa;
    private JLabel lblNovaTariga;
    private PzDoubleField tfStaraProcenat;
    private PzTextField tfStaraTarifa;
    private PzFieldIndikator indSifra;

    /**
     * Last article and tariff group passed to setEntity. They stay null until such a call,
     * including in update mode, where the fields come from the table row instead.
     */
    private Artikal entArtikal;
    private Tarifnagrupa entTarifa;
    
    private PzTable tabela;

    /**
     * Only hands the owner to PzDialogInsert; the components are created in initGUI.
     */
    public Dodavanje(PzDialog dialog) {
        super(dialog);
    }

    @Override
    protected void initGUI() {
        try {
            BorderLayout bLayout = new BorderLayout();
            this.setLayout(bLayout);
            {
                mainPanel = new PzPanel();
                GridBagLayout mainPanelLayout = new GridBagLayout();
                getContentPane().add(mainPanel, BorderLayout.CENTER);
                // Row 0 (43 px) holds the header across all four columns, and rows 1 to 3 hold the
                // code, old tariff and new tariff. Row 4 is the only weighted row; it holds the
                // button and takes extra height. Column 3 alone takes extra width.
                mainPanelLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.1};
                mainPanelLayout.rowHeights = new int[]{43, 7, 7, 7, 20};
                mainPanelLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.1};
                mainPanelLayout.columnWidths = new int[]{79, 99, 285, 7};
                mainPanel.setLayout(mainPanelLayout);

                {
                    lblSifra = new JLabel();
                    mainPanel.add(lblSifra, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 3, 0), 0, 0));
                    lblSifra.setText("Šifra artikla");
                }
                {
                    tfSifra = new PzTextField();
                    mainPanel.add(tfSifra, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 0));
                    // Binds the code field to Artikal lookups through PzDialogArtikliExtended. The
                    // name, old tariff and old rate fields beside it are read-only and are filled
                    // by setEntity.
                    tfSifra.setFKField(Artikal.class, PzDialogArtikliExtended.class, true, null);
                }
                {
                    tfNaziv = new PzTextField();
                    // The 25-pixel left inset leaves room for indSifra, which shares this cell
                    // anchored to its left edge.
                    mainPanel.add(tfNaziv, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 25, 3, 0), 0, 0));
                    tfNaziv.setFocusable(false);
                    tfNaziv.setEditable(false);
                }
                {
                    indSifra = new PzFieldIndikator();
                    // Placed in the same cell (2,1) as tfNaziv; with no fill and a 4-pixel inset
                    // it sits in the gap left by tfNaziv's inset.
                    mainPanel.add(indSifra, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));
                }
                {
                    lblStaraTarifa = new JLabel();
                    mainPanel.add(lblStaraTarifa, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 10, 3, 0), 0, 0));
                    lblStaraTarifa.setText("Stara tarifa");
                }
                {
                    tfStaraTarifa = new PzTextField();
                    mainPanel.add(tfStaraTarifa, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 0));
                    tfStaraTarifa.setFocusable(false);
                    tfStaraTarifa.setEditable(false);
                }
                {
                    tfStaraProcenat = new PzDoubleField();
                    // The 150-pixel right inset keeps the rate field narrow inside the 285-pixel
                    // column; the new rate field below uses the same inset.
                    mainPanel.add(tfStaraProcenat, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 25, 3, 150), 0, 0));
                    tfStaraProcenat.setFocusable(false);
                    tfStaraProcenat.setEditable(false);
                }
                {
                    lblNovaTariga = new JLabel();
                    mainPanel.add(lblNovaTariga, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 10, 3, 0), 0, 0));
                    lblNovaTariga.setText("Nova tarifa");
                }
                {
                    tfNovaTarifa = new PzTextField();
                    mainPanel.add(tfNovaTarifa, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 0));
                    // Bound to Tarifnagrupa lookups via PzDialogStopePoreza; input is limited to 3
                    // characters and turned to upper case.
                    tfNovaTarifa.setFKField(Tarifnagrupa.class, PzDialogStopePoreza.class, true, null);
                    tfNovaTarifa.setMaxLength(3);
                    tfNovaTarifa.setToUpperCase(true);
                }
                {
                    tfNovaProcenat = new PzDoubleField();
                    mainPanel.add(tfNovaProcenat, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 25, 3, 150), 0, 0));
                    tfNovaProcenat.setFocusable(false);
                    tfNovaProcenat.setEditable(false);
                }
                {
                    btnPotvrdi = new PzButton();
                    mainPanel.add(btnPotvrdi, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
                    btnPotvrdi.setText("Potvrdi");
                    btnPotvrdi.setBounds(75, 9, 133, 30);
                    btnPotvrdi.setFont(new java.awt.Font("Tahoma", 1, 12));
                    btnPotvrdi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
                    btnPotvrdi.setPreferredSize(new java.awt.Dimension(110, 31));
                    // The dialog itself listens, so actionPerformed handles both insert and update
                    // through this one button.
                    btnPotvrdi.addActionListener(this);
                }
                {
                    header = new PzPanelHeader();
                    header.setIcon(getHeaderIcon());
                    header.setTitle(getHeaderTitle());
                    mainPanel.add(header, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                }
            }

            // Done only after both components exist; it links the code field's state display to
            // indSifra.
            tfSifra.setStateIndikator(indSifra);

            // pack lays the components out, then setSize fixes the window at 537x332 whatever the
            // packed size was.
            this.pack();
            this.setSize(537, 332);
        } catch (Exception e) {
            // Errors during building go to the shared handler with this dialog passed along, and
            // building stops at the failing step.
            PzMysqlExceptionHandler.handle(this, e);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The cast expects the event to come from a PzButton; btnPotvrdi is the only component
        // this class registers the dialog on.
        PzButton button = (PzButton) e.getSource();
        String actionCommand = button.getActionCommand();
        // "insert" is set in onInsert and "update" in onUpdate.
        if(actionCommand.equals("insert") || actionCommand.equals("update")) {
            // promeni tabelu prema vrednostima
            PromenaStope promena = new PromenaStope();
            // Each value is taken from the field as it stands, so in update mode any untouched
            // fields carry the row's previous values back unchanged.
            promena.setSifra(tfSifra.getVal());
            promena.setNaziv(tfNaziv.getVal());
            promena.setStaraTarifa(tfStaraTarifa.getVal());
            // Rates come out of the double fields as BigDecimal, the type PromenaStope stores.
            promena.setStaraStopa(tfStaraProcenat.getBigDecimal());
            promena.setNovaTarifa(tfNovaTarifa.getVal());
            promena.setNovaStopa(tfNovaProcenat.getBigDecimal());
            
            // tabela is read in onInsert and onUpdate, the same places that set the command.
            if(actionCommand.equals("insert")) {
                tabela.insertGUI(promena);
            } else {
                tabela.updateSelectedEntityGUI(promena);
            }
        }
        // Closes the dialog in every case, whether or not a row was added or changed.
        dispose();
    }

    @Override
    public void setEntity(PzEntity entity, Component component) {
        try {
            // A null entity leaves every field as it is.
            if (entity == null) {
                return;
            }
            // An Artikal fills the code side. Its old tariff is its "PDV" tariff group, looked up
            // once for the mark and again for the rate.
            if (entity instanceof Artikal) {
                entArtikal = (Artikal) entity;
                tfSifra.setVal(entArtikal.getSfrProizvod());
                tfNaziv.setVal(entArtikal.getNaziv());
                // If the PDV lookup fails, the exception reaches the handler after code and name
                // are already filled, so the old tariff fields keep their previous values.
                tfStaraTarifa.setVal(entArtikal.getTarifnaGrupa("PDV").getOznTarGr());
                tfStaraProcenat.setVal(entArtikal.getTarifnaGrupa("PDV").getStopa());
            } else if (entity instanceof Tarifnagrupa) {
                entTarifa = (Tarifnagrupa) entity;
                tfNovaTarifa.setVal(entTarifa.getOznTarGr());
                tfNovaProcenat.setVal(entTarifa.getStopa());
            }
        } catch (Exception e) {
            PzMysqlExceptionHandler.handle(this, e);
        }
    }

    /**
     * The header built in initGUI reads getHeaderTitle() and getHeaderIcon() once, so values set
     * here appear in it only if they are set before it is built.
     */
    @Override
    protected void setHeaderOnUpdate() {
        this.setHeaderTitle("Izmena artikla");
        this.setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/percent_edit.png")));
    }

    @Override
    protected void setHeaderOnInsert() {
        this.setHeaderTitle("Dodavanje artikla");
        this.setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/percent_new.png")));
    }

    @Override
    protected void onUpdate() {
        // actionPerformed later checks this command to choose replacing the row over adding one.
        this.btnPotvrdi.setActionCommand("update");
        tabela = (PzTable) getSession().getParameter("tabela");
        // The selected row must be a PromenaStope or this cast fails. Its values are copied into
        // all six fields, including the read-only ones.
        PromenaStope promena = (PromenaStope) tabela.getSelectedEntity();
        tfSifra.setVal(promena.getSifra());
        tfNaziv.setVal(promena.getNaziv());
        tfStaraTarifa.setVal(promena.getStaraTarifa());
        tfStaraProcenat.setVal(promena.getStaraStopa());
        tfNovaTarifa.setVal(promena.getNovaTarifa());
        tfNovaProcenat.setVal(promena.getNovaStopa());
    }

    @Override
    protected void onInsert() {
        // No fields are reset here; they keep whatever initGUI or earlier setEntity calls left in
        // them.
        this.btnPotvrdi.setActionCommand("insert");
        tabela = (PzTable) getSession().getParameter("tabela");
    }

}
