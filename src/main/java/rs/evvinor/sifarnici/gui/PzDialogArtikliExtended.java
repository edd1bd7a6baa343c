/*
 * Shows a search form and a result table for articles, turns the filled form fields into JPQL text
 * and runs it through JPA with EclipseLink query hints. It has two modes chosen by the rj field:
 * with no unit it loads Artikal entities after a count check and with a fetch group, and with a
 * unit it streams Stanjeartikal rows for that unit through a scrollable cursor into a
 * PzScrollableTableEntity. actionPerformed dispatches every toolbar and button action by its
 * action command and hands the selected row to sub-dialogs through session parameters or data
 * arguments. In unit mode, closing the dialog stores the cursor, the last query and the selected
 * row in the application runtime store under "artikli_cursor", and initData reuses them when the
 * dialog opens again for the same unit.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.ScrollableCursor;
import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXStatusBar;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.ArtikalTemp;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.db.entity.Robnagrupa;
import rs.evvinor.db.entity.Stanje;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.exceptions.PzInfoException;
import rs.evvinor.sifarnici.gui.artikli.DialogSlike;
import rs.evvinor.sifarnici.gui.artikli.DodavanjeExtended;
import rs.evvinor.sifarnici.gui.artikli.Lokacije;
import rs.evvinor.sifarnici.gui.artikli.NaprednaPretraga;
import rs.evvinor.sifarnici.gui.artikli.OEMBrojevi;
import rs.evvinor.sifarnici.gui.artikli.Opis;
import rs.evvinor.sifarnici.gui.artikli.SlikePreview;
import rs.evvinor.sifarnici.gui.artikli.Upit;
import rs.evvinor.sifarnici.gui.artikli.Zamene;
import rs.evvinor.sifarnici.gui.artikli.importArtikala.UnosPutanje;
import rs.evvinor.swing.PzAbstractTable;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzManageableTable;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzScrollableTableEntity;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.PzWorkerDialog;
import rs.evvinor.swing.event.PzShortcutListener;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzTextField;
import rs.evvinor.swing.renderers.StanjeRenderer;
import rs.evvinor.swing.util.PzSwingUtility;

/**
 * Registers itself as the action listener of every toolbar icon and of both search buttons, so all
 * their actions arrive in actionPerformed and are told apart only by action command.
 */
public class PzDialogArtikliExtended extends rs.evvinor.swing.PzDialog {

	private PzPanel plLabeleDugmici;
	private JToolBar toolbar;
	private JLabel jLabel2;
	private PzTextField tfBliziOpis;
	private PzButton btnCisti;
	private JLabel nfUkupnoSlogova;
	private PzToolBarIcon icnSlika;
	private JPanel pnlBtn;
	private PzButton btnTrazi;
	private JLabel lblUkupnoSlogova;
	private PzToolBarIcon icnZamena;
	private PzToolBarIcon icnLokacije;
	private PzToolBarIcon icnOEM;
	private PzToolBarIcon icnBrisanjeArtikla;
	private PzToolBarIcon icnOpis;
	private PzManageableTable tblTabela;
	private JScrollPane scPane;
	private PzPanel plTabela;
	private JXStatusBar plDonji;
	private PzTextField tfRgr;
	private PzTextField tfOemBroj;
	private PzTextField tfKatalBroj;
	private JLabel lblRgr;
	private JLabel lblOemBroj;
	private JLabel lblKatalBroj;
	private JLabel lblDobavljac;
	private PzToolBarIcon icnStampaj;
	private JLabel lblSifra;
	private PzTextField tfSifra;
	private PzTextField tfDobavljac;
	private JLabel lblModel;
	private PzTextField tfModel;
	private PzTextField tfNaziv;
	private JLabel lblNaziv;
	private JLabel lblProizvodjac;
	private PzTextField tfProizvodjac;
	private JPanel plOkvir;
	private PzToolBarIcon icnUpitURadneJedinice;

	private PzToolBarIcon icnIzmeniPostojeceOsnovnePodatke;
	private PzToolBarIcon icnOtvoriNovArtikal;
	private PzToolBarIcon icnSvi;
	/**
	 * Unit whose presence switches the dialog into stock mode; null means plain Artikal mode. Only
	 * the four-argument constructor sets it.
	 */
	private Radnajedinica rj;
	/**
	 * Filled from the DIR_SLIKE parameter by initGUI when it is null or empty.
	 */
	private String direktorijum;
	/**
	 * Cursor backing the stock-mode table. It can outlive the dialog through the runtime-store
	 * map, so code that replaces it first closes the old one when it is still open, as trazi does.
	 */
	private ScrollableCursor cursor;
	private JLabel jLabel1;
	private PzTable tblZamene;
	private JScrollPane scpZamene;
	/**
	 * Collapsible panel for replacement rows in stock mode; the collapsed field below mirrors its
	 * state and starts as true.
	 */
	private JXCollapsiblePane plZamene;

	/**
	 * Last count returned by brojPogodaka.
	 */
	private Long i;
	/**
	 * Shared by trazi, brojPogodaka, getZamene and createQueryArtikal; brojPogodaka and
	 * createQueryArtikal use whatever manager trazi opened, and trazi closes it in its finally
	 * block.
	 */
	private EntityManager em;
	/**
	 * Query last created by trazi, brojPogodaka or getZamene.
	 */
	private Query q;
	private boolean collapsed = true;
	/**
	 * Modeless image dialog opened for Stanjeartikal rows; a second press of the same action while
	 * it is visible disposes it instead.
	 */
	private DialogSlike dialogSlike;
	/**
	 * Entry from the runtime store holding the keys rj, cursor, query, time and selected; created
	 * on the first close in stock mode.
	 */
	private HashMap<String, Object> map;
	/**
	 * Last stock-mode JPQL, saved on close so the cursor can be rebuilt when no live cursor is
	 * stored.
	 */
	private String lastQuery;
	private PzToolBarIcon icnNaprednaPretraga;
	/**
	 * Fetch group built once on first use and reused by every later Artikal search.
	 */
	private FetchGroup grp;
	/**
	 * Last Robnagrupa received through setEntity; createQueryArtikal prefers its group list over a
	 * fresh lookup by code.
	 */
	private Robnagrupa rGrupa;
	private PzToolBarIcon icnUvoz;

	/**
	* Main method to display this JDialog
	*/
	public static void main(String[] args) {
		// Builds and shows the dialog on the event thread with a bare frame; that constructor only
		// builds the GUI, so no saved state is restored.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				PzDialogArtikliExtended inst = new PzDialogArtikliExtended(frame);
				inst.setVisible(true);
			}
		});
	}

    /**
     * Creates no components, so none of the fields used by the other methods exist after this
     * constructor.
     */
    public PzDialogArtikliExtended() {

    }

    /**
     * GUI only; rj stays null and initData is not called.
     */
    public PzDialogArtikliExtended(JFrame frame) {
        super(frame);
        initGUI();
    }

    /**
     * initData returns at once here because rj is still null, so this constructor behaves like
     * Artikal mode with no restore.
     */
    public PzDialogArtikliExtended(PzDialog parent) {
        super(parent);
        initGUI();
        initData();
    }

    /**
     * rj must be set before initGUI and updateGUI because updateGUI reads it, and updateGUI needs
     * the icons initGUI creates; initData comes last since it fills the table initGUI built. data1
     * must be a Radnajedinica or the cast throws; izmena and data2 are not read.
     */
    public PzDialogArtikliExtended(PzDialog parent, boolean izmena, Object data1, Object data2) {
        super(parent);
        rj = (Radnajedinica) data1;
        initGUI();
        updateGUI();
        initData();
    }

	/**
	 * Restores the table from the runtime-store entry written by thisWindowClosing, but only when
	 * the saved unit has the same id as this dialog's unit.
	 */
	private void initData() {

		// Artikal mode keeps no saved state.
		if (rj == null) return;

		map = (HashMap) PzApplication.getApplication().getSession().getRuntimeStore().get("artikli_cursor");

		if (map != null) {
			Radnajedinica rj1 = (Radnajedinica) map.get("rj");
			// The timestamp written on close is replaced by -1 as soon as the entry is read,
			// whatever unit it belongs to.
			map.put("time", new Long(-1));

			// Units are compared by id, so a different Radnajedinica instance for the same unit
			// still reuses the saved state.
			if (rj1.getId().equals(rj.getId())) {
				String query = (String) map.get("query");

				// A cursor stored at close is reused as it is; only when none is stored is the
				// saved JPQL run again to get a new one.
				if (map.get("cursor") != null) {
					cursor = (ScrollableCursor) map.get("cursor");
				} else {
					if (map.get("query") != null) {
						em = PzEntityManager.getEm();
						Query q = em.createQuery(query);
						// read-only skips registering the rows in the persistence context, and
						// cursor.scrollable makes getSingleResult return a ScrollableCursor
						// instead of a list.
						q.setHint("eclipselink.read-only", true);
						q.setHint("eclipselink.cursor.scrollable", true);
						cursor = (ScrollableCursor) q.getSingleResult();
						em.close();
					}
				}

				// Swaps in the scrollable table if needed and fills it from the cursor.
				instantiateTable();

				// The saved index is applied through invokeLater so focus, scrolling and selection
				// run after the current event, once the dialog is being shown.
				if (map.get("selected") != null && tblTabela.getRowCount() > 0) {
					final int selectedRow = (Integer) map.get("selected");
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							tblTabela.requestFocusInWindow();
							tblTabela.scrollRowToVisible(selectedRow);
							tblTabela.setRowSelectionInterval(selectedRow, selectedRow);
						}
					});
				}
			} else if (!rj1.getId().equals(rj.getId()) && map.get("cursor") != null) {
				cursor = (ScrollableCursor) map.get("cursor");
				cursor.close();
				map.put("cursor", null);
			}
		}
	}

	/**
	 * In stock mode the insert, edit, delete and locations icons are disabled.
	 */
	private void updateGUI() {
		if (rj != null) {
			icnOtvoriNovArtikal.setEnabled(false);
			icnIzmeniPostojeceOsnovnePodatke.setEnabled(false);
			icnBrisanjeArtikla.setEnabled(false);
			icnLokacije.setEnabled(false);
		}
	}

	/**
	 * Builds the whole window; any exception is only printed, which can leave the dialog partly
	 * built.
	 */
	private void initGUI() {
		try {
			if (direktorijum == null || direktorijum.equals("")) {
				direktorijum = PzParameter.getParameterValue("DIR_SLIKE");
			}

			setTitle("Šifarnik artikala");
			{
				plLabeleDugmici = new PzPanel();
				getContentPane().add(plLabeleDugmici, BorderLayout.NORTH);
				GridBagLayout plLabeleDugmiciLayout = new GridBagLayout();
				// The top panel holds the toolbar in row 0 and the search frame in rows 1 to 3 of
				// its four-column grid.
				plLabeleDugmici.setPreferredSize(new java.awt.Dimension(1012, 221));
				plLabeleDugmiciLayout.rowWeights = new double[] {0.0, 0.1, 0.0, 0.0};
				plLabeleDugmiciLayout.rowHeights = new int[] {110, 7, 29, 25};
				plLabeleDugmiciLayout.columnWeights = new double[] {0.1, 0.1, 0.1, 0.1};
				plLabeleDugmiciLayout.columnWidths = new int[] {7, 7, 7, 7};
				plLabeleDugmici.setLayout(plLabeleDugmiciLayout);
				{
					toolbar = new JToolBar();
					// The toolbar spans all four columns of the first row.
					plLabeleDugmici.add(toolbar, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					{
						FlowLayout toolbarLayout = new FlowLayout();
						toolbarLayout.setAlignment(FlowLayout.LEFT);
						toolbarLayout.setHgap(10);
						toolbar.setLayout(toolbarLayout);
						{
							icnOtvoriNovArtikal = new PzToolBarIcon();
							toolbar.add(icnOtvoriNovArtikal);
							icnOtvoriNovArtikal.setText("Otvori nov|artikal|(INS)");
							icnOtvoriNovArtikal.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_add.png")));
							icnOtvoriNovArtikal.addActionListener(this);
							icnOtvoriNovArtikal.setActionCommand("insert");
							icnOtvoriNovArtikal.setShortcut("insert");
						}
						{
							icnUpitURadneJedinice = new PzToolBarIcon();
							toolbar.add(icnUpitURadneJedinice);
							icnUpitURadneJedinice.setText("Upit|u stanje|(F2)");
							icnUpitURadneJedinice.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_view.png")));
							icnUpitURadneJedinice.addActionListener(this);
							icnUpitURadneJedinice.setActionCommand("upit");
							icnUpitURadneJedinice.setShortcut("F2");
						}

						{
							icnIzmeniPostojeceOsnovnePodatke = new PzToolBarIcon();
							toolbar.add(icnIzmeniPostojeceOsnovnePodatke);
							icnIzmeniPostojeceOsnovnePodatke.setText("Izmeni|podatke| (F3)");
							icnIzmeniPostojeceOsnovnePodatke.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_edit.png")));
							icnIzmeniPostojeceOsnovnePodatke.setActionCommand("izmeni");
							icnIzmeniPostojeceOsnovnePodatke.addActionListener(this);
							icnIzmeniPostojeceOsnovnePodatke.setShortcut("F3");
						}
						{
							icnBrisanjeArtikla = new PzToolBarIcon();
							toolbar.add(icnBrisanjeArtikla);
							icnBrisanjeArtikla.setText("Brisanje|artikla|(DEL)");
							icnBrisanjeArtikla.setBounds(58, 42, 107, 16);
							icnBrisanjeArtikla.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_delete.png")));
							icnBrisanjeArtikla.addActionListener(this);
							icnBrisanjeArtikla.setActionCommand("obrisi");
							icnBrisanjeArtikla.setShortcut("delete");
						}
						{
							icnOpis = new PzToolBarIcon();
							toolbar.add(icnOpis);
							// The replacement and image icons come from lazy getters and sit
							// between the description and OEM icons; the toolbar order is fixed by
							// the order of these add calls, and icnOpis is only configured further
							// down.
							toolbar.add(getIcnZamena());
							toolbar.add(getIcnSlika());
						}
						{
							icnOEM = new PzToolBarIcon();
							toolbar.add(icnOEM);
							icnOEM.setText("OEM|brojevi|(ALT+F10)");
							icnOEM.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_oem.png")));
							icnOEM.addActionListener(this);
							icnOEM.setActionCommand("oem");
							icnOEM.setShortcut("alt+F10");
						}
						{
							icnLokacije = new PzToolBarIcon();
							toolbar.add(icnLokacije);
							icnLokacije.setText("Lokacije|artikala|(F11)");
							icnLokacije.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_signpost.png")));
							icnLokacije.addActionListener(this);
							icnLokacije.setActionCommand("lokacije");
							icnLokacije.setShortcut("F11");
						}

						{
							icnNaprednaPretraga = new PzToolBarIcon();
							toolbar.add(icnNaprednaPretraga);
							icnNaprednaPretraga.setText("Napredna|pretraga|(ALT+F12)");
							icnNaprednaPretraga.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_find.png")));
							icnNaprednaPretraga.addActionListener(this);
							icnNaprednaPretraga.setActionCommand("napredna_pretraga");
							icnNaprednaPretraga.setShortcut("ALT+F12");
						}

						icnOpis.setText("Opis|artikla|(ALT+F4)");
						icnOpis.addActionListener(this);
						icnOpis.setActionCommand("Opis");
						icnOpis.setShortcut("alt+F4");
						icnOpis.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_text.png")));
						{
							icnSvi = new PzToolBarIcon();
							toolbar.add(icnSvi);
							icnSvi.setText("Ceo|šifarnik|(ALT+F7)");
							icnSvi.setActionCommand("svi");
							icnSvi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_view.png")));
							icnSvi.addActionListener(this);
							icnSvi.setShortcut("ALT+F7");
						}
						{
							icnUvoz = new PzToolBarIcon();
							toolbar.add(icnUvoz);
							icnUvoz.setText("Uvoz|artikala|(ALT+F2)");
							icnUvoz.setActionCommand("uvoz");
							icnUvoz.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/import2.png")));
							icnUvoz.addActionListener(this);
							icnUvoz.setShortcut("ALT+F2");
						}
					}
				}
				{
					plOkvir = new JPanel();
					GridBagLayout plOkvirLayout = new GridBagLayout();
					// The search frame covers rows 1 to 3 across all four columns of the top
					// panel.
					plLabeleDugmici.add(plOkvir, new GridBagConstraints(0, 1, 4, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					plOkvir.setBorder(BorderFactory.createTitledBorder("Traži po"));
					plOkvirLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0};
					plOkvirLayout.rowHeights = new int[] {25, 14, 25, 14};
					plOkvirLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
					// Fields sit in rows 0 and 2 and their labels in rows 1 and 3; column 5 only
					// holds the button panel and takes the spare width.
					plOkvirLayout.columnWidths = new int[] {247, 132, 171, 110, 167, 20};
					plOkvir.setLayout(plOkvirLayout);
					{
						tfProizvodjac = new PzTextField();
						// Every search field calls removeEnterBehaviour, while the Enter key is
						// registered below as the shortcut of btnTrazi.
						tfProizvodjac.removeEnterBehaviour();
						plOkvir.add(tfProizvodjac, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
						tfProizvodjac.setPreferredSize(new java.awt.Dimension(266, 21));
					}
					{
						lblProizvodjac = new JLabel();
						plOkvir.add(lblProizvodjac, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
						lblProizvodjac.setText("Proizvođač (F4)");
					}
					{
						lblNaziv = new JLabel();
						plOkvir.add(lblNaziv, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
						lblNaziv.setText("Naziv (F8)");
					}
					{
						tfNaziv = new PzTextField();
						tfNaziv.removeEnterBehaviour();
						plOkvir.add(tfNaziv, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
					}

					{
						tfModel = new PzTextField();
						tfModel.removeEnterBehaviour();
						plOkvir.add(tfModel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
						tfModel.setPreferredSize(new java.awt.Dimension(150, 21));
					}
					{
						lblModel = new JLabel();
						plOkvir.add(lblModel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						lblModel.setText("Model (F5)");
					}
					{
						tfDobavljac = new PzTextField();
						tfDobavljac.removeEnterBehaviour();
						plOkvir.add(tfDobavljac, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
						tfDobavljac.setPreferredSize(new java.awt.Dimension(150, 21));
					}
					{
						tfSifra = new PzTextField();
						tfSifra.removeEnterBehaviour();
						plOkvir.add(tfSifra, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
						tfSifra.setFont(new java.awt.Font("Tahoma", 0, 14));
						tfSifra.setPreferredSize(new java.awt.Dimension(150, 21));
					}
					{
						lblSifra = new JLabel();
						plOkvir.add(lblSifra, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 9, 0, 0), 0, 0));
						lblSifra.setText("Šifra (F7)");
					}
					{
						lblDobavljac = new JLabel();
						plOkvir.add(lblDobavljac, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						lblDobavljac.setText("Dobavljač (F6)");
					}
					{
						lblKatalBroj = new JLabel();
						plOkvir.add(lblKatalBroj, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						lblKatalBroj.setText("Kataloški broj (F10)");
					}
					{
						lblOemBroj = new JLabel();
						plOkvir.add(lblOemBroj, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						lblOemBroj.setText("OEM broj (ALT+F11)");
					}
					{
						lblRgr = new JLabel();
						plOkvir.add(lblRgr, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						lblRgr.setText("Robna grupa(F12)");
					}
					{
						tfKatalBroj = new PzTextField();
						tfKatalBroj.removeEnterBehaviour();
						plOkvir.add(tfKatalBroj, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
					}
					{
						tfOemBroj = new PzTextField();
						tfOemBroj.removeEnterBehaviour();
						plOkvir.add(tfOemBroj, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
					}
					{
						tfRgr = new PzTextField();
						// setEntity below casts whatever entity it receives to Robnagrupa, which
						// matches the entity type declared here.
						tfRgr.setFKField(Robnagrupa.class, PzDialogRobneGrupe.class, false, null);
						tfRgr.removeEnterBehaviour();
						plOkvir.add(tfRgr, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
					}
					{
						pnlBtn = new JPanel();
						// The button panel occupies column 5 across rows 0 to 2.
						plOkvir.add(pnlBtn, new GridBagConstraints(5, 0, 1, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						// A null layout makes the buttons use the absolute bounds given below.
						pnlBtn.setLayout(null);
						// The room the buttons take: with it the fields' columns give way to them.
						pnlBtn.setPreferredSize(new java.awt.Dimension(156, 60));
						{
							btnTrazi = new PzButton();
							pnlBtn.add(btnTrazi);
							btnTrazi.setText("Traži (ENTER)");
							btnTrazi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/find.png")));
							btnTrazi.setActionCommand("trazi");
							btnTrazi.setBounds(7, 6, 142, 24);
							btnTrazi.addActionListener(this);
							btnTrazi.setShortcut("enter");
						}
						{
							btnCisti = new PzButton();
							pnlBtn.add(btnCisti);
							btnCisti.setText("Čisti (CTRL+Q)");
							btnCisti.setBounds(7, 35, 142, 23);
							btnCisti.addActionListener(this);
							btnCisti.setShortcut("ctrl+q");
							btnCisti.setActionCommand("cisti");
						}
					}
					{
						tfBliziOpis = new PzTextField();
						tfBliziOpis.removeEnterBehaviour();
						plOkvir.add(tfBliziOpis, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
					}
					{
						jLabel2 = new JLabel();
						plOkvir.add(jLabel2, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 9, 0, 0), 0, 0));
						jLabel2.setText("Bliži opis (F9)");
					}

				}
			}
			{
				plTabela = new PzPanel();
				GridBagLayout plTabelaLayout = new GridBagLayout();
				getContentPane().add(plTabela, BorderLayout.CENTER);
				plTabela.setLayout(plTabelaLayout);
				plTabelaLayout.rowWeights = new double[] {0.1, 0.0};
				plTabelaLayout.columnWeights = new double[] {0.1};
				{
					scPane = new JScrollPane();
					plTabela.add(scPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5,10,5,10), 0, 0));
					{
						// Table used in Artikal mode; instantiateTable replaces it with a
						// scrollable table the first time stock data is loaded.
						tblTabela = new PzTable() {
							@Override
							protected void onSelectionChanged() {
								try {
									selectionChanged();
								} catch (Exception e) {
									PzMysqlExceptionHandler.handle(this, e);
								}
							}

							@Override
							public void replaceEntity(PzEntity entity) {
								// Rows are matched by product code, not by identity, and the loop
								// goes on after a hit, so every row with that code gets the new
								// entity; a non-Artikal entity throws ClassCastException.
								Artikal a = (Artikal) entity;
								for (int i = 0; i < getAllEntities().size(); i++) {
                                        if (((Artikal) getAllEntities().get(i)).getSfrProizvod().equals(a.getSfrProizvod())) {
                                            getAllEntities().set(i, a);
                                        }

								}
							}
						};
						tblTabela.setId("PzTable");
						scPane.setViewportView(tblTabela);
					}
				}
				{


					// Status bar under the table; nfUkupnoSlogova shows the row count after each
					// load.
					plDonji = new JXStatusBar();
					plTabela.add(plDonji, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					{
						lblUkupnoSlogova = new JLabel();
						plDonji.add(lblUkupnoSlogova);
						lblUkupnoSlogova.setText("Ukupno pogodaka:");
						lblUkupnoSlogova.setFont(new java.awt.Font("Tahoma",0,12));
						lblUkupnoSlogova.setBounds(12, 79, 112, 15);
					}
					{
						nfUkupnoSlogova = new JLabel();
						plDonji.add(nfUkupnoSlogova);
						nfUkupnoSlogova.setFont(new java.awt.Font("Tahoma",0,12));
						nfUkupnoSlogova.setBounds(142, 76, 56, 22);
					}
				}
			}
			// Default size, which restoreSize may then change.
			setSize(1020, 740);

			restoreSize();

			// These keys only move focus to a search field, through the listener built by
			// getShortcutListener; the strings must match the ones compared there.
			registerShortcuts(new String[] {"f8", "f5", "f12", "alt+f11", "f4", "f6", "f10", "f7", "f9"});
			setShortcutListener(getShortcutListener());
			loadHints();

			// The name field takes focus first when the dialog opens.
			setFirstComponentInFocus(tfNaziv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Casts the event source to PzButton, so every registered source must be one. Commands that
	 * are fully handled return early; "izmeni" sets izmena and falls to the shared tail, and any
	 * command with no branch, such as "insert", reaches the same tail with izmena false.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		Object data1 = null;
		Object data2 = null;
		boolean izmena = false;
		String actionCommand = ((PzButton) e.getSource()).getActionCommand();

		try {
			if (actionCommand.equals("trazi")) {

				// When all nine fields are blank no query runs and an error message is shown
				// instead.
				if ((tfNaziv.getVal().toString().equalsIgnoreCase("")
						&& tfModel.getVal().toString().equalsIgnoreCase("") && tfDobavljac.getVal().toString().equalsIgnoreCase(""))
						&& tfSifra.getVal().toString().equalsIgnoreCase("") && tfProizvodjac.getVal().toString().equalsIgnoreCase("")
						&& tfKatalBroj.getVal().toString().equalsIgnoreCase("") && tfOemBroj.getVal().toString().equalsIgnoreCase("")
						&& tfRgr.getVal().toString().equalsIgnoreCase("") && tfBliziOpis.getVal().equalsIgnoreCase("")) {
					PzSwingUtility.showErrorMessage(this, "Morate uneti kriterijum pretrage.");
					return;
				}

				runSearch();
				return;
			}
			// Clears the nine search fields; the table, the count and rGrupa keep their values.
			if (actionCommand.equalsIgnoreCase("cisti")) {
				tfProizvodjac.setVal("");
				tfNaziv.setVal("");
				tfModel.setVal("");
				tfDobavljac.setVal("");
				tfSifra.setVal("");
				tfKatalBroj.setVal("");
				tfOemBroj.setVal("");
				tfRgr.setVal("");
				tfBliziOpis.setVal("");
				return;
			}
			// svi returns before its worker finishes, so selectionChanged here sees the selection
			// from before the reload.
			if (actionCommand.equalsIgnoreCase("svi")) {
				svi();
				selectionChanged();
				return;
			}
			// Editing needs a selected Artikal row; a Stanjeartikal row or an empty selection does
			// nothing.
			if (actionCommand.equalsIgnoreCase("izmeni")) {
				if (tblTabela.getSelectedEntity() == null) return;
				if (tblTabela.getSelectedEntity() instanceof Stanjeartikal) return;
				izmena = true;
			} else {

				if (actionCommand.equals("obrisi")) {

					Artikal aa = (Artikal) tblTabela.getSelectedEntity();
					if (aa == null) return;
					boolean imastanje = false;
					// Deletion is blocked when any Stanje has a positive quantity or allocated
					// quantity. For example, a unit with quantity 0 and allocated 2 still blocks
					// it; a null or empty list allows it.
					if (aa.getStanjes() != null && aa.getStanjes().size() > 0) {
						for (Stanje s : aa.getStanjes()) {
							if (s.getKolicina() > 0 || s.getAlocKolicina() > 0) imastanje = true;
						}
					}
					if (imastanje) {
						// Caught by the catch at the end of this method and passed to
						// PzMysqlExceptionHandler, so the message reaches the user and nothing is
						// deleted.
						throw new PzInfoException("Artikal ima količinu u jednoj od radnih jedinica i zbog toga je njegovo brisanje onemogućeno.");
					}

					// The user is asked first; the row is then deleted through ArtikalTemp using the
					// same product code, and removed from the table.
					if (PzSwingUtility.daNeDijalog(this, "Da li ste sigurni da želite da obrišete izabrani zapis?", "Brisanje", null, true) != JOptionPane.YES_OPTION) return;
					PzEntityManager.delete(ArtikalTemp.class, aa.getSfrProizvod());
					((PzTable) tblTabela).removeSelectedEntity(false, false);
					return;
				} else if (actionCommand.equalsIgnoreCase("slika")) {
					if (tblTabela.getSelectedEntity() != null) {
						if (tblTabela.getSelectedEntity() instanceof Artikal) {
							getSession().putParameter("artikal", tblTabela.getSelectedEntity());
							showDialog(SlikePreview.class);
						} else if (tblTabela.getSelectedEntity() instanceof Stanjeartikal) {

							if (dialogSlike != null) {
								if (dialogSlike.isVisible()) {
									dialogSlike.dispose();
									return;
								}
							}

							getSession().putParameter("artikal", tblTabela.getSelectedEntity());

							//prikazi
							dialogSlike = new DialogSlike(this);
							dialogSlike.setModalityType(Dialog.ModalityType.MODELESS);
							dialogSlike.setFocusable(false);
							dialogSlike.setVisible(true);

						}

						// The current row is selected again after the dialog returns, and
						// selectionChanged refreshes the views that depend on it.
						tblTabela.setRowSelectionInterval(tblTabela.getSelectedRow(), tblTabela.getSelectedRow());
						selectionChanged();
						return;
					}
					return;
				} else if (actionCommand.equalsIgnoreCase("lokacije")) {
					if (tblTabela.getSelectedEntity() != null) {
						getSession().putParameter("tabela", tblTabela);
						getSession().putParameter("artikal", tblTabela.getSelectedEntity());
						showDialog(Lokacije.class);
						selectionChanged();
						return;
					}
					return;
				}

				else if (actionCommand.equals("uvoz")) {
					getSession().putParameter("dlg", this);
					getSession().putParameter("parameter", "artikli");
					showDialog(UnosPutanje.class);
					nfUkupnoSlogova.setText(String.valueOf(tblTabela.getRowCount()));
					tblTabela.requestFocusInWindow();
					return;
				} else if (actionCommand.equalsIgnoreCase("upit")) {
					if (tblTabela.getSelectedEntity() != null) {
						Upit.upit(this, rj == null ? (Artikal) tblTabela.getSelectedEntity() : (Artikal) PzEntityManager.find(Artikal.class, ((Stanjeartikal) tblTabela.getSelectedEntity()).getId().getSfrProizvod()));
						return;
					}
					return;
				} else if (actionCommand.equalsIgnoreCase("oem")) {
					if (tblTabela.getSelectedEntity() != null) {
						data1 = tblTabela;
						data2 = tblTabela.getSelectedEntity() instanceof Artikal ? (Artikal) tblTabela.getSelectedEntity() : (Artikal) PzEntityManager.find(Artikal.class, ((Stanjeartikal) tblTabela.getSelectedEntity()).getId().getSfrProizvod());
						showDialog(OEMBrojevi.class, izmena, data1, data2);
						tblTabela.setRowSelectionInterval(tblTabela.getSelectedRow(), tblTabela.getSelectedRow());
						selectionChanged();
						return;
					}
					return;
				} else if (actionCommand.equalsIgnoreCase("Zamena")) {
					if (tblTabela.getSelectedEntity() != null) {
						data1 = tblTabela;
						if (tblTabela.getSelectedEntity() instanceof Artikal) {
							data2 = (Artikal) tblTabela.getSelectedEntity();
						} else if (tblTabela.getSelectedEntity() instanceof Stanjeartikal) {
							collapsed = !collapsed;
							if (!collapsed) {
								tblZamene.setData((List<Artikal>) (List<?>) getZamene(), Stanjeartikal.class);
								if (tblZamene.getColumnCount() > 0) setTable(tblZamene);
							}
							plZamene.setCollapsed(collapsed);
							return;
						}
						showDialog(Zamene.class, izmena, data1, data2);
						return;
					}
					return;
				} else if (actionCommand.equalsIgnoreCase("Opis")) {
					if (tblTabela.getSelectedEntity() != null) {
						getSession().putParameter("tabela", tblTabela);
						getSession().putParameter("artikal", tblTabela.getSelectedEntity());
						showDialog(Opis.class);
						return;
					}
					return;
				} else if (actionCommand.equals("napredna_pretraga")) {
					String query = NaprednaPretraga.getQuery(this);
					if (query == null) return;
					trazi(query);
					return;
				}

			}
			// Shared tail for editing and for new articles. With no selection data2 stays null; a
			// Stanjeartikal row is first turned into its Artikal.
			data1 = tblTabela;
			if (tblTabela.getSelectedEntity() instanceof Artikal) {
				data2 = (Artikal) tblTabela.getSelectedEntity();
			} else if (tblTabela.getSelectedEntity() instanceof Stanjeartikal) {
				data2 = (Artikal) PzEntityManager.find(Artikal.class, ((Stanjeartikal) tblTabela.getSelectedEntity()).getId().getSfrProizvod());
			}
			showDialog(DodavanjeExtended.class, izmena, data1, data2);
		} catch (Exception e1) {

			PzMysqlExceptionHandler.handle(this, e1);

		}
	}

	/**
	 * Replaces the table's rows with the given articles; the count label is left unchanged.
	 */
	public void reloadTable(List<Artikal> data) {

		((PzTable) tblTabela).setData(data, Artikal.class);
	}

	/**
	 * Loads the whole catalog ordered by sfrSort in a background worker, with no hit limit unlike
	 * trazi. done runs on the event thread, and the status window is hidden in finally so a failed
	 * load also clears it.
	 */
	private void svi() {
		PzWorkerDialog.showStatus("Pretraga u toku. Molim sačekajte.", this);
		SwingWorker<List<Artikal>, Integer> worker = new SwingWorker<List<Artikal>, Integer>() {

			@Override
			protected List<Artikal> doInBackground() throws Exception {
				return PzEntityManager.getList("SELECT a FROM Artikal a ORDER BY a.sfrSort");
			}

			@Override
			protected void done() {
				try {
					((PzTable) tblTabela).setData(get(), Artikal.class);
					nfUkupnoSlogova.setText(String.valueOf(tblTabela.getRowCount()));
					tblTabela.requestFocusInWindow();
				} catch (Exception e) {
					PzMysqlExceptionHandler.handle(PzDialogArtikliExtended.this, e);
				} finally {
					PzWorkerDialog.hideStatus();
				}
			}

		};

		worker.execute();
	}

	/**
	 * Created on the first call and returned unchanged afterwards.
	 */
	private PzToolBarIcon getIcnSlika() {
		if (icnSlika == null) {
			icnSlika = new PzToolBarIcon();
			icnSlika.setText("Slike|artikla|(ALT+F6)");
			icnSlika.addActionListener(this);
			icnSlika.setActionCommand("slika");
			icnSlika.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_photo.png")));
			icnSlika.setShortcut("alt+F6");
		}
		return icnSlika;
	}

	/**
	 * Created on the first call and returned unchanged afterwards.
	 */
	private PzToolBarIcon getIcnZamena() {
		if (icnZamena == null) {
			icnZamena = new PzToolBarIcon();
			icnZamena.setText("Zamene|za artikle|(ALT+F5)");
			icnZamena.addActionListener(this);
			icnZamena.setActionCommand("Zamena");
			icnZamena.setShortcut("alt+F5");
			icnZamena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_replace.png")));
		}
		return icnZamena;
	}

	/**
	 * Maps each key registered in initGUI to focus on one search field. The comparisons are exact,
	 * so they use the same lowercase text as the registration, e.g. "alt+f11".
	 */
	protected PzShortcutListener getShortcutListener() {

		return new PzShortcutListener() {

			@Override
			public void actionPerformed(PzShortcutEvent event) {
				String command = event.getShortcut();
				if (command.equals("f8")) tfNaziv.requestFocusInWindow();
				else if (command.equals("f5")) tfModel.requestFocusInWindow();
				else if (command.equals("f10")) tfKatalBroj.requestFocusInWindow();
				else if (command.equals("f4")) tfProizvodjac.requestFocusInWindow();
				else if (command.equals("f6")) tfDobavljac.requestFocusInWindow();
				else if (command.equals("f12")) tfRgr.requestFocusInWindow();
				else if (command.equals("alt+f11")) tfOemBroj.requestFocusInWindow();
				else if (command.equals("f7")) tfSifra.requestFocusInWindow();
				else if (command.equals("f9")) tfBliziOpis.requestFocusInWindow();
			}
		};
	}

	/**
	 * Uses the Boolean constructor, which builds no components.
	 */
	public static Object getGUIBuilderInstance() {
		return new PzDialogArtikliExtended(Boolean.FALSE);
	}

	public PzDialogArtikliExtended(Boolean initGUI) {

	}

	/**
	 * Model, supplier and producer fields get autocomplete lists from the runtime store; supplier
	 * and producer share the "list_komitenti" list.
	 */
	public void loadHints() {
		try {

			tfModel.setAutoCompletionList((List<String>) PzApplication.getApplication().getSession().getRuntimeStore().get("list_modeli"));
			tfDobavljac.setAutoCompletionList((List<String>) PzApplication.getApplication().getSession().getRuntimeStore().get("list_komitenti"));
			tfProizvodjac.setAutoCompletionList((List<String>) PzApplication.getApplication().getSession().getRuntimeStore().get("list_komitenti"));

		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	/**
	 * Does nothing for an empty table. Otherwise it selects the first row and, when model column 0
	 * is visible (index not -1), fixes it at 20 pixels with a StanjeRenderer.
	 */
	private void setTable(PzAbstractTable tbl) {

        if (tbl.getRowCount() > 0) {
            tbl.setRowSelectionInterval(0, 0);
            tbl.convertColumnIndexToView(0);
            if (tbl.convertColumnIndexToView(0) != -1) {
                tbl.getColumn(0).setMinWidth(20);
                tbl.getColumn(0).setMaxWidth(20);
                tbl.getColumn(0).setPreferredWidth(20);
                tbl.getColumn(0).setCellRenderer(new StanjeRenderer());
            }
        }
    }

	/**
	 * Stores the chosen group and writes its code into tfRgr; a null entity leaves both as they
	 * were.
	 */
	public void setEntity(PzEntity entity, Component component) {
		if (entity != null) {
			tfRgr.setVal(((Robnagrupa) entity).getOznRobGr());
			rGrupa = (Robnagrupa) entity;
		}
	}

	/**
	 * Acts only on Stanjeartikal rows: it reloads the replacement panel when it is open, and while
	 * DialogSlike is visible it moves the "artikal" session value to the new row.
	 */
	private void selectionChanged() throws Exception {

		if (tblTabela.getSelectedEntity() instanceof Artikal) {
			Artikal a = (Artikal) tblTabela.getSelectedEntity();
		} else if (tblTabela.getSelectedEntity() instanceof Stanjeartikal) {
			if (!plZamene.isCollapsed()) {
				tblZamene.setData((List<Artikal>) (List<?>) getZamene(), Stanjeartikal.class);
				if (tblZamene.getColumnCount() > 0) setTable(tblZamene);
			}
			if (dialogSlike != null) {
				if (dialogSlike.isVisible()) {
					getSession().putParameter("artikal", tblTabela.getSelectedEntity());
				}
			} else {
				return;
			}
		}
	}

	/**
	 * Opens the shared entity manager that brojPogodaka and createQueryArtikal use, and closes it
	 * in finally on every path, including the early return. In stock mode napredna is not read;
	 * the query is always built from the form.
	 */
	private void trazi(String napredna) throws Exception {
		em = PzEntityManager.getEm();
		try {

		if (rj == null) {
			// The count runs before any rows are loaded, using the same filters as the row query.
			Long n = brojPogodaka(napredna);
			// The hit count is checked before any rows are loaded. Above 5000 articles nothing is
			// fetched.
			if (n > 5000) {
				PzSwingUtility.showErrorMessage(this, "Broj pogodaka je preveliki. Molim suzite pretragu.");
				return;
			}

			// The fetch group limits loading to the attributes listed in createFetchGroupArtikal.
			q = em.createQuery(napredna != null ? napredna : createQueryArtikal(true, napredna));
			q.setHint("eclipselink.fetch-group", createFetchGroupArtikal());
			List<Artikal> data1 = q.getResultList();
			Vector<Artikal> data;
			// An ArrayList result is copied into a new Vector; any other result type is cast
			// straight to Vector.
			if (data1 instanceof ArrayList) {
				data = new Vector<Artikal>();
				data.addAll((List<Artikal>) data1);
			} else {
				data = (Vector<Artikal>) data1;
			}
			((PzTable) tblTabela).setData((List<Artikal>) (List<?>) data, Artikal.class);

			// With hits the first row is selected and focused; with none the count shows 0 and the
			// table is empty.
			if (data.size() > 0) {
				nfUkupnoSlogova.setText(String.valueOf(data.size()));
				tblTabela.requestFocusInWindow();
				tblTabela.setRowSelectionInterval(0, 0);
			} else {
				nfUkupnoSlogova.setText("0");
			}
		} else {
			// Kept so thisWindowClosing can store it for a later rebuild.
			lastQuery = createQueryStanjeartikal();
			Query q = em.createQuery(lastQuery);
			q.setHint("eclipselink.read-only", true);
			q.setHint("eclipselink.cursor.scrollable", true);
			// The previous cursor is closed before being replaced, so only one stays open.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			cursor = (ScrollableCursor) q.getSingleResult();
			instantiateTable();
		}
		// Detaches everything loaded, before the finally block closes the manager.
		em.clear();
		} finally {
			em.close();
		}
	}

	/**
	 * Dotted names load only the code of each related entity, not the whole related row.
	 */
	private Object createFetchGroupArtikal() {
		if (grp == null) {
			grp = new FetchGroup();
			grp.addAttribute("sfrProizvod");
			grp.addAttribute("naziv");
			grp.addAttribute("jedMere");
			grp.addAttribute("robnagrupa.oznRobGr");
			grp.addAttribute("proizvodjac.sfrKomitent");
			grp.addAttribute("model.oznModel");
			grp.addAttribute("dobavljac.sfrKomitent");
			grp.addAttribute("ambalaza.oznAmbalaza");
			grp.addAttribute("barKod");
			grp.addAttribute("dobSifra");
			grp.addAttribute("standPak");
			grp.addAttribute("stokMin");
			grp.addAttribute("stokMax");
			grp.addAttribute("tezina");
		}
		return grp;
	}

	/**
	 * The scrollable table is created only once; later calls reuse it and just reload it from the
	 * cursor.
	 */
	private void instantiateTable() {
		if (!(tblTabela instanceof PzScrollableTableEntity)) {
			tblTabela = new PzScrollableTableEntity(Stanjeartikal.class) {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onSelectionChanged() {
					try {
						selectionChanged();
					} catch (Exception e) {
						PzMysqlExceptionHandler.handle(this, e);
					}
				}
			};
			tblTabela.setId("PzScrollableTable");
			scPane.setViewportView(tblTabela);
		}
		// A null cursor leaves the table untouched. An empty cursor is closed and the table
		// cleared with count 0; otherwise the rows are read and the count is the cursor size.
		if (cursor != null) {
			if (cursor.size() > 0) {
				((PzScrollableTableEntity) tblTabela).read(cursor);
				nfUkupnoSlogova.setText(String.valueOf(cursor.size()));
				setTable(tblTabela);
			} else {
				cursor.close();
				((PzScrollableTableEntity) tblTabela).clear();
				nfUkupnoSlogova.setText("0");
			}
		}
	}

	/**
	 * Requires em to be open, as trazi arranges; it runs the COUNT form of the current search and
	 * stores the result in i.
	 */
	public Long brojPogodaka(String napredna) {
		q = em.createQuery(createQueryArtikal(false, napredna));
		i = (Long) q.getSingleResult();
		return i;
	}

	/**
	 * Expects a selected Stanjeartikal row and a non-null rj. It returns the unit's rows related
	 * by replacement in either direction: with Zamena(artikal=A, zamena=B), selecting A returns
	 * B's row and selecting B returns A's. DISTINCT removes rows matched by both directions.
	 */
	private Vector<Stanjeartikal> getZamene() throws Exception {
		em = PzEntityManager.getEm();

		q = em.createQuery("SELECT DISTINCT s FROM Stanjeartikal s, Zamena z WHERE ((s.id.sfrProizvod=z.id.zamena AND z.id.artikal=:sifra) OR (s.id.sfrProizvod=z.id.artikal AND z.id.zamena=:sifra)) AND s.id.oznRj=:oznRj AND s.id.oznOgranak=:oznOgranak");
		q.setParameter("sifra", ((Stanjeartikal) tblTabela.getSelectedEntity()).getId().getSfrProizvod());
		q.setParameter("oznRj", rj.getId().getOznRj());
		q.setParameter("oznOgranak", rj.getId().getOznOgranak());
		Vector<Stanjeartikal> res = (Vector<Stanjeartikal>) q.getResultList();
		em.close();
		return res;
	}

	/**
	 * Searches with the form fields only, then focuses the table and refreshes the views that
	 * depend on the selection.
	 */
	private void runSearch() {
		PzDialog instance = this;
		try {
			trazi(null);
			tblTabela.requestFocusInWindow();
			selectionChanged();
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(instance, e);
		}
	}

	// Doubles single quotes so user input stays inside JPQL string literals.
	private static String escapeJpql(String value) {
		// Example: O'Brien becomes O''Brien; a null value throws NullPointerException.
		return value.replace("'", "''");
	}

	// Substitutes every placeholder in one pass, so inserted values are never scanned again.
	private static String fillTemplate(String template, Map<String, String> values) {
		// Keys are joined as quoted regex alternatives in the map's iteration order. At each
		// position the first alternative that matches wins, so a key that is a prefix of another
		// must come later; "%pomParametar1" comes before "%pomParametar" so the whole placeholder
		// is replaced and no trailing "1" is left.
		StringBuilder keys = new StringBuilder();
		for (String key : values.keySet()) {
			if (keys.length() > 0) keys.append('|');
			keys.append(Pattern.quote(key));
		}
		Matcher m = Pattern.compile(keys.toString()).matcher(template);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// quoteReplacement keeps any $ or backslash in a value literal instead of treating it
			// as a group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(values.get(m.group())));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * parametar true selects the entities and false selects count(a). When napredna is given the
	 * flag is ignored and the text is only rewritten, so "SELECT a FROM Artikal a WHERE ..."
	 * becomes "SELECT COUNT(a) FROM Artikal a WHERE ...".
	 */
	private String createQueryArtikal(boolean parametar, String napredna) {

		if (napredna != null) {
			String q = napredna.replace("SELECT a", "SELECT COUNT(a)");
			return q;
		}

		String query;
		String queryPomocni = "";
		String pomParametar = "";
		String pomParametar1 = "";
		java.util.Vector<String> vector = new java.util.Vector<String>();
		String pomString = "";
		String pomString1 = "";
		String naziv = escapeJpql(tfNaziv.getVal());
		String bliziOpis = escapeJpql(tfBliziOpis.getVal());
		String upitNaziv = "";
		String upitBliziOpis = "";
		// A blank field gives an empty string; otherwise the list comes from rGrupa when set, or
		// from a Robnagrupa loaded by code through em, which must be open. The value is placed
		// after IN without escaping.
		String robneGrupe = tfRgr.getVal().equals("") ? "" : rGrupa != null ? rGrupa.getRobnaGrupaListAsString() : ((Robnagrupa) em.find(Robnagrupa.class, tfRgr.getVal())).getRobnaGrupaListAsString();

		// The name is split on single spaces and each word must appear, in any order: "brake pad"
		// gives LOWER(a.naziv) LIKE '%brake%' AND LOWER(a.naziv) LIKE '%pad%'. Two spaces in a row
		// or a trailing space add an empty word, which becomes LIKE '%%'.
		if (!naziv.equals("")) {
			for (int i = 0; i < naziv.length(); i = i + 1) {
				pomString = naziv.substring(i, i + 1);
				if (!pomString.equals(" ")) {
					pomString1 = pomString1 + pomString;
				} else {
					vector.add(pomString1);
					pomString1 = "";
				}
			}
			vector.add(pomString1);

			for (int i = 0; i < vector.size(); i = i + 1) {
				upitNaziv = upitNaziv + "LOWER(a.naziv) LIKE '%" + vector.elementAt(i).toLowerCase()
						+ "%'";
				if (i != vector.size() - 1) {
					upitNaziv = upitNaziv + " AND ";
				}

			}
		}

		// The same vector and buffers are reused for the description words, so they are reset
		// here.
		vector.clear();
		pomString = "";
		pomString1 = "";

		if (!bliziOpis.equals("")) {
			for (int i = 0; i < bliziOpis.length(); i = i + 1) {
				pomString = bliziOpis.substring(i, i + 1);
				if (!pomString.equals(" ")) {
					pomString1 = pomString1 + pomString;
				} else {
					vector.add(pomString1);
					pomString1 = "";
				}
			}
			vector.add(pomString1);

			for (int i = 0; i < vector.size(); i = i + 1) {
				upitBliziOpis = upitBliziOpis + "LOWER(a.bliziOpis) LIKE '%" + vector.elementAt(i).toLowerCase()
						+ "%'";
				if (i != vector.size() - 1) {
					upitBliziOpis = upitBliziOpis + " AND ";
				}

			}
		}

		// Runs of whitespace become % wildcards and the text is lowercased to match LOWER(...):
		// "Bosch  AG" gives "%bosch%ag%".
		String kritProizvodjac = "%" + escapeJpql(tfProizvodjac.getVal()).replaceAll("\\s+", "%").trim().toLowerCase() + "%";
		String kritModel = "%" + escapeJpql(tfModel.getVal()).replaceAll("\\s+", "%").trim().toLowerCase() + "%";
		String kritDobav = "%" + escapeJpql(tfDobavljac.getVal()).replaceAll("\\s+", "%").trim().toLowerCase() + "%";
		// Only word characters are kept, as in the stored oemStripped, so the value needs no quote
		// escaping. It is lower-cased to match LOWER(...). Example: "AB-12 34" becomes "ab1234".
		String kritOEM = tfOemBroj.getVal().replaceAll("\\W", "").toLowerCase();

		// pomParametar1 is empty in both cases, so the Artikal query has no ORDER BY.
		if (parametar) {
			pomParametar = "a";
			pomParametar1 = "";
		} else {
			pomParametar = "count(a)";
		}

		// Each clause is added only when its field holds a valid value, and each starts with AND;
		// the cleanup below removes the AND that directly follows WHERE. The placeholders include
		// the leading %, so with only the model "abs" filled, '%kritModel' becomes '%abs%' and the
		// result reads WHERE LOWER(a.model.naziv) LIKE '%abs%'.
		query = "SELECT %pomParametar FROM Artikal %queryPomocni"
				+ (tfNaziv.isValueValid() ? " AND %upitNaziv" : "")
				+ (tfProizvodjac.isValueValid() ? " AND LOWER(a.proizvodjac.naziv) LIKE '%kritProizvodjac' " : "")
				+ (tfModel.isValueValid() ? " AND LOWER(a.model.naziv) LIKE '%kritModel' " : "")
				+ (tfKatalBroj.isValueValid() ? " AND a.dobSifra = '%kritKatBroj' " : "")
				+ (tfSifra.isValueValid() ? " AND a.sfrProizvod = '%kritSifra' " : "")
				+ (tfDobavljac.isValueValid() ? " AND LOWER(a.dobavljac.naziv) LIKE '%kritDobav' " : "")
				+ (tfRgr.isValueValid() ? " AND a.robnagrupa.oznRobGr IN %kritOznRg" : "")
				+ (tfBliziOpis.isValueValid() ? " AND %upitBliziOpis" : "")
				+ " %pomParametar1";

		// With an OEM number the query joins OEBroj and WHERE starts with the OEM condition, so
		// the following clauses chain onto it with AND; the count query and the row query get the
		// same join.
		if (!tfOemBroj.getVal().equals("") && parametar) {
			queryPomocni = "AS a, OEBroj oe WHERE a.sfrProizvod = oe.id.sfrProizvod AND LOWER(oe.oemStripped) LIKE '%kritOEM'";
		} else
		if (!tfOemBroj.getVal().equals("") && !parametar) {
			queryPomocni = "AS a, OEBroj oe WHERE a.sfrProizvod = oe.id.sfrProizvod AND LOWER(oe.oemStripped) LIKE '%kritOEM'";
		} else {
			// Without OEM the template reads "FROM Artikal a WHERE", followed by the field
			// clauses.
			queryPomocni = "a WHERE";

		}

		// Insertion order becomes the alternation order in fillTemplate, which keeps
		// %pomParametar1 ahead of %pomParametar.
		Map<String, String> values = new LinkedHashMap<String, String>();
		values.put("%upitNaziv", upitNaziv);
		values.put("%pomParametar1", pomParametar1);
		values.put("%pomParametar", pomParametar);
		values.put("%kritProizvodjac", kritProizvodjac);
		values.put("%kritModel", kritModel);
		values.put("%kritKatBroj", escapeJpql(tfKatalBroj.getVal()));
		values.put("%kritSifra", escapeJpql(tfSifra.getVal()));
		values.put("%kritDobav", kritDobav);
		values.put("%kritOznRg", robneGrupe);
		values.put("%kritOEM", kritOEM);
		values.put("%upitBliziOpis", upitBliziOpis);

		// %queryPomocni is replaced first because its text carries the %kritOEM placeholder, which
		// must be filled in the same single pass. The three replaceAll calls then remove the AND
		// left before ORDER or after WHERE and join doubled ANDs.
		query = fillTemplate(query.replace("%queryPomocni", queryPomocni), values).replaceAll("WHERE\\s+AND", "WHERE ").replaceAll("AND\\s+ORDER", "ORDER ").replaceAll("AND\\s+AND", "AND ");
		return query;

	}

	/**
	 * Builds the same kind of filter over the denormalized Stanjeartikal columns, always
	 * restricted to rj's unit and branch and ordered by name and then description. Here the goods
	 * group is a single escaped code compared with =, not the IN list used for Artikal. rj must
	 * not be null.
	 */
	private String createQueryStanjeartikal() {

		String query;
		String queryPomocni = "";
		java.util.Vector<String> vector = new java.util.Vector<String>();
		String pomString = "";
		String pomString1 = "";
		String naziv = escapeJpql(tfNaziv.getVal());
		String bliziOpis = escapeJpql(tfBliziOpis.getVal());
		String upitNaziv = "";
		String upitBliziOpis = "";

		if (!naziv.equals("")) {
			for (int i = 0; i < naziv.length(); i = i + 1) {
				pomString = naziv.substring(i, i + 1);
				if (!pomString.equals(" ")) {
					pomString1 = pomString1 + pomString;
				} else {
					vector.add(pomString1);
					pomString1 = "";
				}
			}
			vector.add(pomString1);

			for (int i = 0; i < vector.size(); i = i + 1) {
				upitNaziv = upitNaziv + "LOWER(sa.naziv) LIKE '%" + vector.elementAt(i).toLowerCase()
						+ "%'";
				if (i != vector.size() - 1) {
					upitNaziv = upitNaziv + " AND ";
				}

			}
		}
		vector.clear();
		pomString = "";
		pomString1 = "";

		if (!bliziOpis.equals("")) {
			for (int i = 0; i < bliziOpis.length(); i = i + 1) {
				pomString = bliziOpis.substring(i, i + 1);
				if (!pomString.equals(" ")) {
					pomString1 = pomString1 + pomString;
				} else {
					vector.add(pomString1);
					pomString1 = "";
				}
			}
			vector.add(pomString1);

			for (int i = 0; i < vector.size(); i = i + 1) {
				upitBliziOpis = upitBliziOpis + "LOWER(sa.bliziOpis) LIKE '%" + vector.elementAt(i).toLowerCase() + "%'";
				if (i != vector.size() - 1) {
					upitBliziOpis = upitBliziOpis + " AND ";
				}

			}
		}

		String kritProizvodjac = "%" + escapeJpql(tfProizvodjac.getVal()).replaceAll("\\s+", "%").trim().toLowerCase() + "%";
		String kritModel = "%" + escapeJpql(tfModel.getVal()).replaceAll("\\s+", "%").trim().toLowerCase() + "%";
		String kritDobav = "%" + escapeJpql(tfDobavljac.getVal()).replaceAll("\\s+", "%").trim().toLowerCase() + "%";
		String kritOEM = tfOemBroj.getVal().replaceAll("\\W", "").toLowerCase();

		// The unit clause is always present, so even with no field filled the cleanup turns "WHERE
		// AND ((...))" into "WHERE ((...))".
		query = "SELECT sa FROM Stanjeartikal sa %queryPomocni"
				+ (tfNaziv.isValueValid() ? " AND %upitNaziv " : "")
				+ (tfProizvodjac.isValueValid() ? " AND LOWER(sa.nazivProizvodjac) LIKE '%kritProizvodjac' " : "")
				+ (tfModel.isValueValid() ? " AND LOWER(sa.nazivModela) LIKE '%kritModel' " : "")
				+ (tfKatalBroj.isValueValid() ? " AND sa.katBroj = '%kritKatBroj' " : "")
				+ (tfSifra.isValueValid() ? " AND sa.id.sfrProizvod = '%kritSifra' " : "")
				+ (tfDobavljac.isValueValid() ? " AND LOWER(sa.nazivDobavljac) LIKE '%kritDobav' " : "")
				+ (tfRgr.isValueValid() ? " AND sa.oznRobGr = '%kritOznRg' " : "")
				+ (tfBliziOpis.isValueValid() ? " AND %upitBliziOpis " : "")
				+ " AND ((sa.id.oznRj = '%oznRj' AND sa.id.oznOgranak = '%oznOgranak'))"
				+ " ORDER BY sa.naziv, sa.bliziOpis";

		// With an OEM number the query joins through Artikal to OEBroj, and WHERE starts with that
		// join and the OEM condition.
		if (!tfOemBroj.getVal().equals("")) {
			queryPomocni = ", Artikal AS a, OEBroj oe WHERE sa.sfrProizvod = a.sfrProizvod AND a.sfrProizvod = oe.id.sfrProizvod AND LOWER(oe.oemStripped) LIKE '%kritOEM'";
		} else {
			queryPomocni = "WHERE";
		}

		Map<String, String> values = new LinkedHashMap<String, String>();
		values.put("%upitNaziv", upitNaziv);
		values.put("%kritProizvodjac", kritProizvodjac);
		values.put("%kritModel", kritModel);
		values.put("%kritKatBroj", escapeJpql(tfKatalBroj.getVal()));
		values.put("%kritSifra", escapeJpql(tfSifra.getVal()));
		values.put("%kritDobav", kritDobav);
		values.put("%kritOznRg", escapeJpql(tfRgr.getVal()));
		// Unit and branch codes are escaped like user input because they go into quoted literals.
		values.put("%oznRj", escapeJpql(rj.getId().getOznRj()));
		values.put("%oznOgranak", escapeJpql(rj.getId().getOznOgranak()));
		values.put("%kritOEM", kritOEM);
		values.put("%upitBliziOpis", upitBliziOpis);

		// Same single-pass fill and AND cleanup as in createQueryArtikal; here the ORDER BY always
		// follows the last clause.
		query = fillTemplate(query.replace("%queryPomocni", queryPomocni), values)
				.replaceAll("WHERE\\s+AND", "WHERE ").replaceAll("AND\\s+AND", "AND ").replaceAll("AND\\s+ORDER", "ORDER ");
		return query;
	}

	/**
	 * Only stock mode saves state. The cursor is stored rather than closed so that the next open
	 * for the same unit can reuse it.
	 */
	@Override
	protected void thisWindowClosing(WindowEvent evt) {
		super.thisWindowClosing(evt);

		if (rj != null) {
			// On the first close the map is created with the unit and registered in the runtime
			// store; later closes update that same map.
			if (map == null) {
				map = new HashMap<String, Object>();
				map.put("rj", rj);
				PzApplication.getApplication().getSession().getRuntimeStore().put("artikli_cursor", map);
			}

			// lastQuery is set only after a search in this dialog, so the query and unit are
			// stored with the cursor; a cursor taken over from an earlier session is stored alone.
			if (lastQuery != null) {
				map.put("cursor", cursor);
				map.put("query", lastQuery);
				map.put("rj", rj);
			} else if (cursor != null) {
				map.put("cursor", cursor);
			}
			map.put("time", new Date().getTime());
			// The selected row is stored as a model index; with no selection (-1) any earlier
			// "selected" value stays in the map.
			int index = tblTabela.getSelectedRow() != -1 ? tblTabela.convertRowIndexToModel(tblTabela.getSelectedRow()) : -1;
			if (index != -1) {
				map.put("selected", new Integer(index));
			}
		}
	}
}
