/*
 * Builds the article catalogue window: a toolbar of icon buttons with keyboard shortcuts, a table
 * of Artikal entities, and a search panel above the table that starts hidden. Every toolbar icon
 * except the disabled average-cost one, and both search-panel buttons, send their action command
 * to actionPerformed. That method either shows or hides the search panel, runs a search or a
 * deletion on the table, or opens a child dialog through showDialog. The table is the state shared
 * with those child dialogs: it is passed as dialog data or put into the session, together with the
 * selected article. initGUI must have run before any action, because the handler reads the
 * components it creates.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import rs.evvinor.db.entity.Artikal;
import rs.evvinor.sifarnici.gui.artikli.Lokacije;
import rs.evvinor.sifarnici.gui.artikli.Opis;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzComponentGroup;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextField;

public class PzDialogArtikli extends PzDialog {

    private static final long serialVersionUID = -7745443644331406254L;
    private PzToolBarIcon icnDodavanje;
    private PzButton btnOdustani;
    private PzButton bntTrazi;
    private JPanel pnlButtons;
    private JLabel jLabel3;
    private PzTextField naziv;
    private PzTextField pomSifra;
    private PzNumericOnlyTextField sifra;
    private JLabel jLabel2;
    private JLabel jLabel1;
    private PzPanel pnlPretraga;
    private JPanel jPanel2;
    private JPanel jPanel1;
    /**
     * Set disabled and given no listener or action command, so this icon never reaches
     * actionPerformed.
     */
    private PzToolBarIcon icnProsNabCena;
    private PzToolBarIcon icnLokacije;
    private PzToolBarIcon icnUpit;
    private PzToolBarIcon icnTraziPomSifru;
    private PzToolBarIcon icnTraziSifru;
    private PzToolBarIcon icnTraziNaziv;
    private PzToolBarIcon icnBrisanje;
    private PzToolBarIcon icnCena;
    private PzToolBarIcon icnOpis;
    private PzToolBarIcon icnIzmena;
    private PzTable table;
    private JScrollPane scpArtikli;
    private JToolBar toolbar;
    /**
     * Groups the three search fields; each search command passes its own field to enable before
     * the panel is shown.
     */
    private PzComponentGroup fieldGroup;

    /**
    * Main method to display this JDialog
    */
    public static void main(String[] args) {
	// Builds the dialog on the Swing event thread, with a new empty frame as owner, so it can be
	// shown standalone.
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		JFrame frame = new JFrame();
		PzDialogArtikli inst = new PzDialogArtikli(frame);
		inst.setVisible(true);
	    }
	});
    }

    public PzDialogArtikli(JFrame frame) {
	super(frame);

	initGUI();
    }

    public PzDialogArtikli(PzDialog dialog) {
	super(dialog);

	initGUI();
    }

    /**
     * Any exception while building is only printed, which can leave the dialog partly built with
     * some fields still null.
     */
    private void initGUI() {
	try {
	    setTitle("Šifarnik robe (Artikala)");
	    // This starting size is replaced at the end of the method by one derived from the screen
	    // size.
	    setSize(933, 603);
	    toolbar = new JToolBar();
	    FlowLayout toolbarLayout = new FlowLayout();
	    toolbar.setLayout(toolbarLayout);
	    toolbarLayout.setAlignment(FlowLayout.LEFT);
	    toolbarLayout.setHgap(10);
	    getContentPane().add(toolbar, BorderLayout.NORTH);
	    {
		icnDodavanje = new PzToolBarIcon();
		toolbar.add(icnDodavanje);
		icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader()
			.getResource("rs/evvinor/sifarnici/resource/img/product_add.png")));
		icnDodavanje.setText("Dodavanje|(ins)");
		// The command strings must match the tests in actionPerformed, and "Dodavanje" also
		// becomes part of a dialog key, so renaming one changes which dialog opens.
		icnDodavanje.setActionCommand("Dodavanje");
		icnDodavanje.addActionListener(this);
		icnDodavanje.setShortcut("INSERT");

	    }
	    {
		icnUpit = new PzToolBarIcon();
		toolbar.add(icnUpit);
		icnUpit.setText("Upit| (F2)");
		icnUpit.setIcon(new ImageIcon(getClass().getClassLoader()
			.getResource("rs/evvinor/sifarnici/resource/img/product_view.png")));
		icnUpit.addActionListener(this);
		icnUpit.setShortcut("f2");
		// No branch tests "Upit", so it falls through to showDialog under the key "artikli.Upit".
		icnUpit.setActionCommand("Upit");
	    }
	    {
		icnIzmena = new PzToolBarIcon();
		toolbar.add(icnIzmena);
		icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader()
			.getResource("rs/evvinor/sifarnici/resource/img/product_edit.png")));
		icnIzmena.addActionListener(this);
		icnIzmena.setActionCommand("Izmena");
		icnIzmena.setText("Izmena|(F3)");
		icnIzmena.setShortcut("F3");
	    }
	    {
		icnOpis = new PzToolBarIcon();
		toolbar.add(icnOpis);
		icnOpis.setText("Opis| (back)");
		icnOpis.setActionCommand("Opis");
		icnOpis.setIcon(new ImageIcon(getClass().getClassLoader()
			.getResource("rs/evvinor/sifarnici/resource/img/product_text.png")));
		icnOpis.addActionListener(this);
		icnOpis.setShortcut("backspace");

	    }
	    {
		icnBrisanje = new PzToolBarIcon();
		toolbar.add(icnBrisanje);
		icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader()
			.getResource("rs/evvinor/sifarnici/resource/img/product_delete.png")));
		icnBrisanje.setText("Brisanje| (del)");
		icnBrisanje.addActionListener(this);

		icnBrisanje.setShortcut("delete");

		// Unlike the search commands, this one is matched with case-sensitive equals, so it must
		// stay lower-case.
		icnBrisanje.setActionCommand("brisanje");
	    }
	    {
		icnProsNabCena = new PzToolBarIcon();
		toolbar.add(icnProsNabCena);
		icnProsNabCena.setText("Pros. nab. |cena(F4)");
		icnProsNabCena.setIcon(new ImageIcon(getClass().getClassLoader()
			.getResource("rs/evvinor/sifarnici/resource/img/money_envelope.png")));
		icnProsNabCena.setEnabled(false);
	    }
	    {
		icnCena = new PzToolBarIcon();
		toolbar.add(icnCena);
		icnCena.setText("Cene|(F6)");
		icnCena.addActionListener(this);
		icnCena.setShortcut("F6");
		icnCena.setActionCommand("Cene");
		icnCena.setIcon(new ImageIcon(getClass().getClassLoader()
			.getResource("rs/evvinor/sifarnici/resource/img/money2.png")));
	    }
	    {
		icnTraziSifru = new PzToolBarIcon();
		toolbar.add(icnTraziSifru);
		icnTraziSifru.setText("Traži šifru| (F7)");
		icnTraziSifru.setIcon(new ImageIcon(getClass().getClassLoader()
			.getResource("rs/evvinor/sifarnici/resource/img/find_123.png")));
		// The three search commands are matched with equalsIgnoreCase, so their case does not
		// matter.
		icnTraziSifru.setActionCommand("trazisifru");
		icnTraziSifru.addActionListener(this);
		icnTraziSifru.setShortcut("f7");
	    }
	    {
		icnTraziNaziv = new PzToolBarIcon();
		toolbar.add(icnTraziNaziv);
		icnTraziNaziv.setText("Traži naziv| (F8)");
		icnTraziNaziv.setIcon(new ImageIcon(getClass().getClassLoader()
			.getResource("rs/evvinor/sifarnici/resource/img/find_text.png")));
		icnTraziNaziv.setActionCommand("trazinaziv");
		icnTraziNaziv.addActionListener(this);
		icnTraziNaziv.setShortcut("f8");
	    }
	    {
		icnTraziPomSifru = new PzToolBarIcon();
		toolbar.add(icnTraziPomSifru);
		icnTraziPomSifru.setText("Traži pom.|šifru (F10)");
		icnTraziPomSifru.setIcon(new ImageIcon(getClass().getClassLoader()
			.getResource("rs/evvinor/sifarnici/resource/img/find_456.png")));
		icnTraziPomSifru.setActionCommand("trazipomsifru");
		icnTraziPomSifru.addActionListener(this);
		icnTraziPomSifru.setShortcut("f10");
	    }
	    {
		icnLokacije = new PzToolBarIcon();
		toolbar.add(icnLokacije);
		icnLokacije.setText("Lokacije| (F11)");
		icnLokacije.setIcon(new ImageIcon(getClass().getClassLoader()
			.getResource("rs/evvinor/sifarnici/resource/img/signpost.png")));
		icnLokacije.addActionListener(this);
		icnLokacije.setShortcut("f11");
		icnLokacije.setActionCommand("Lokacije");
	    }
	    {
		jPanel2 = new JPanel();
		BorderLayout jPanel2Layout = new BorderLayout();
		jPanel2.setLayout(jPanel2Layout);
		getContentPane().add(jPanel2, BorderLayout.CENTER);
		jPanel2.setPreferredSize(new java.awt.Dimension(925, 475));
		{
		    jPanel1 = new JPanel();
		    jPanel2.add(jPanel1, BorderLayout.CENTER);
		    GridBagLayout jPanel1Layout = new GridBagLayout();
		    jPanel1.setPreferredSize(new java.awt.Dimension(925, 475));
		    // The grid has one row and one column, each with weight 0.1, so that cell takes all
		    // spare space and the scroll pane, filling BOTH, grows with the dialog.
		    jPanel1Layout.rowWeights = new double[] { 0.1 };
		    jPanel1Layout.rowHeights = new int[] { 7 };
		    jPanel1Layout.columnWeights = new double[] { 0.1 };
		    jPanel1Layout.columnWidths = new int[] { 7 };
		    jPanel1.setLayout(jPanel1Layout);
		    {
			scpArtikli = new JScrollPane();
			jPanel1.add(scpArtikli, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
			scpArtikli.setBackground(new java.awt.Color(211, 242, 210));
			{
			    // Typing the table with Artikal lets search and getSelectedEntity work on Artikal
			    // objects.
			    table = new PzTable(Artikal.class);

			    scpArtikli.setViewportView(table);
			}
		    }
		}
		{
		    pnlPretraga = new PzPanel();
		    pnlPretraga.setTransferFocusOnEnter(true);
		    GridBagLayout panelPretragaLayout = new GridBagLayout();
		    jPanel2.add(pnlPretraga, BorderLayout.NORTH);
		    pnlPretraga.setPreferredSize(new java.awt.Dimension(925, 139));
		    pnlPretraga
			    .setBorder(BorderFactory.createTitledBorder(null, "Pretraga",
				    TitledBorder.LEADING,
				    TitledBorder.DEFAULT_POSITION));
		    // Four rows: three 25-pixel rows for the fields and a last row for the buttons, which
		    // takes the spare height; the weighted last column takes the spare width.
		    panelPretragaLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.1 };
		    panelPretragaLayout.rowHeights = new int[] { 25, 25, 25, 20 };
		    panelPretragaLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.1 };
		    panelPretragaLayout.columnWidths = new int[] { 151, 114, 287, 7 };
		    pnlPretraga.setLayout(panelPretragaLayout);
		    // Hidden until one of the search commands shows it with an animation.
		    pnlPretraga.setVisible(false);
		    {
			jLabel1 = new JLabel();
			pnlPretraga.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 15), 0, 0));
			jLabel1.setText("Naziv:");
		    }
		    {
			jLabel2 = new JLabel();
			pnlPretraga.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 15), 0, 0));
			jLabel2.setText("Šifra");
		    }
		    {
			jLabel3 = new JLabel();
			pnlPretraga.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 15), 0, 0));
			jLabel3.setText("Pomoćna šifra");
		    }
		    {
			fieldGroup = new PzComponentGroup();
			// Šifra takes digits only; its text goes straight into setSfrProizvod.
			sifra = new PzNumericOnlyTextField();
			fieldGroup.add(sifra);

			pnlPretraga.add(sifra, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			sifra.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 14));
		    }
		    {
			naziv = new PzTextField();
			fieldGroup.add(naziv);
			// The name field spans two columns, 114 plus 287 pixels, so it is wider than the two
			// code fields.
			pnlPretraga.add(naziv, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			naziv.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 14));
		    }
		    {
			pomSifra = new PzTextField();
			fieldGroup.add(pomSifra);
			pnlPretraga.add(pomSifra, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			pomSifra.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 14));

		    }
		    {
			pnlButtons = new JPanel();
			pnlPretraga.add(pnlButtons, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			// A null layout places the buttons at fixed bounds, x 151 and x 436, so they do not
			// move or resize when the panel grows.
			pnlButtons.setLayout(null);
			{
			    bntTrazi = new PzButton();
			    pnlButtons.add(bntTrazi);
			    bntTrazi.setText("Traži");
			    bntTrazi.setBounds(151, 6, 113, 29);
			    bntTrazi.setIcon(new ImageIcon(getClass().getClassLoader()
				    .getResource("rs/evvinor/sifarnici/resource/img/find.png")));
			    bntTrazi.addActionListener(this);
			    bntTrazi.setActionCommand("trazi");
			}
			{
			    btnOdustani = new PzButton();
			    pnlButtons.add(btnOdustani);
			    btnOdustani.setText("Odustani");
			    btnOdustani.setBounds(436, 6, 113, 29);
			    btnOdustani.setIcon(new ImageIcon(getClass().getClassLoader()
				    .getResource("rs/evvinor/sifarnici/resource/img/forbidden.png")));
			    btnOdustani.addActionListener(this);
			    btnOdustani.setActionCommand("odustani");

			    // Escape triggers "odustani", which hides the search panel.
			    btnOdustani.setShortcut("escape");
			}
		    }
		}
	    }

	    // Final size is the full screen width and the height less 30 pixels, so a 1920x1080 screen
	    // gives 1920x1050.
	    Dimension scrSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
	    this.setSize(scrSize.width, scrSize.height - 30);
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }

    /**
     * Every source is cast to PzButton, and any exception, whether from that cast, the table or
     * showDialog, goes to PzMysqlExceptionHandler.
     */
    public void actionPerformed(ActionEvent event) {
	try {

	    Object firstData = null;
	    Object secondData = null;

	    boolean izmena = false;

	    PzButton button = null;
	    button = (PzButton) event.getSource();
	    String actionCommand = button.getActionCommand();

	    // Editing reuses the add path with izmena set, so F3 goes "Izmena" to "Dodavanje" to
	    // "DodavanjeExtended" and opens with izmena true.
	    if (actionCommand.equalsIgnoreCase("Izmena")) {
		actionCommand = "Dodavanje";
		izmena = true;
	    } else {

		if (actionCommand.equalsIgnoreCase("trazinaziv")) {

		    // Only the chosen field is enabled, and the panel slides in top-down with that field
		    // passed along.
		    fieldGroup.enable(naziv);
		    pnlPretraga.showAnimated("top-down", naziv);

		    return;

		} else if (actionCommand.equalsIgnoreCase("trazisifru")) {

		    fieldGroup.enable(sifra);
		    pnlPretraga.showAnimated("top-down", sifra);

		    return;

		} else if (actionCommand.equalsIgnoreCase("trazipomsifru")) {

		    fieldGroup.enable(pomSifra);
		    pnlPretraga.showAnimated("top-down", pomSifra);
		    return;

		} else if (actionCommand.equalsIgnoreCase("odustani")) {
		    // Hides the panel, passing the toolbar.
		    pnlPretraga.hideAnimated(toolbar);

		    return;
		}

		else if (actionCommand.equals("trazi")) {

		    // The probe article takes its values from all three fields. Šifra is read with
		    // getText, the other two with getVal.
		    Artikal artikal = new Artikal();

		    artikal.setSfrProizvod(sifra.getText());
		    artikal.setNaziv(naziv.getVal());
		    artikal.setDobSifra(pomSifra.getVal());
		    table.search(artikal);

		    return;
		} else if (actionCommand.equals("brisanje")) {

		    // Deletes whatever row is selected in the table; this branch returns before any dialog
		    // is opened.
		    table.removeSelectedEntity(true, true);
		    return;
		}
	    }
	    // Opis and Lokacije take only their parent and read the article and the table from the
	    // session, as PzDialogArtikliExtended opens them.
	    if (actionCommand.equals("Opis") || actionCommand.equals("Lokacije")) {
		getSession().putParameter("tabela", table);
		getSession().putParameter("artikal", table.getSelectedEntity());
		showDialog(actionCommand.equals("Opis") ? Opis.class : Lokacije.class);
		return;
	    }
	    // Commands not handled above (Dodavanje, Upit, Cene) open a dialog keyed "artikli." plus
	    // the command, e.g. "artikli.Cene". The command text is therefore part of the dialog key.
	    firstData = table;
	    // No class answers to "artikli.Dodavanje": the article form is DodavanjeExtended, which
	    // (as in PzDialogArtikliExtended) is handed the selected article.
	    if (actionCommand.equals("Dodavanje")) {
		actionCommand = "DodavanjeExtended";
		secondData = table.getSelectedEntity();
	    }
	    // With "Cene" this opens "artikli.Cene" with izmena false, the table as first data and
	    // null as second.
	    showDialog("artikli." + actionCommand, izmena, firstData, secondData);

	} catch (Exception e) {
	    PzMysqlExceptionHandler.handle(this, e);
	}
    }

    public static Object getGUIBuilderInstance() {
	// Uses the Boolean constructor, which never calls initGUI, so the instance has no toolbar,
	// table or search panel.
	return new PzDialogArtikli(false);
    }

    /**
    * Ovaj konstruktor se koristi u GUI Builder aplikaciji
    */
    public PzDialogArtikli(Boolean na) {

    }
}
