/*
 * Swing dialog that creates or edits an Artikal record. It offers lookups for tariff, excise,
 * goods group, model, producer and supplier, and can write a selling price into Stanje for a unit
 * taken from the session. A constructor builds the form with initGUI, adds the article-code field
 * with addFieldSifra, proposes or restores the code, and decides whether the price field is
 * editable; onUpdate copies an existing article into the fields. The OK button's action command,
 * "insert" or "update", picks the save path in actionPerformed, which turns every lookup code into
 * an entity and persists in one transaction. The session parameters NOVI_ARTIKAL, IZMENA and
 * INSERTED_ARTIKAL let insertArtikal open this dialog from another dialog and get the saved
 * article back.
 */
package rs.evvinor.sifarnici.gui.artikli;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rs.evvinor.core.PzApplication;
import rs.evvinor.core.format.PzFormatFactory;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.PzEntityUtil;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Model;
import rs.evvinor.db.entity.Proizvod;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.db.entity.Robnagrupa;
import rs.evvinor.db.entity.Stanje;
import rs.evvinor.db.entity.StanjePK;
import rs.evvinor.db.entity.Tarifnagrupa;
import rs.evvinor.db.entity.Usluga;
import rs.evvinor.sifarnici.gui.PzDialogKomintenti;
import rs.evvinor.sifarnici.gui.PzDialogModeli;
import rs.evvinor.sifarnici.gui.PzDialogRJ;
import rs.evvinor.sifarnici.gui.PzDialogRobneGrupe;
import rs.evvinor.sifarnici.gui.PzDialogStopePoreza;
import rs.evvinor.sifarnici.util.FocusTraversalOnArray;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.swing.fields.PzField;
import rs.evvinor.swing.fields.PzFieldFactory;
import rs.evvinor.swing.fields.PzFieldImpl;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzTextField;
import rs.evvinor.swing.util.PzSwingUtility;

/**
 * Dijalog za dodavanje artikla
 */
public class DodavanjeExtended extends PzDialogInsert{

	private static final long serialVersionUID = -6904032596350259950L;
	/**
	 * Root panel with a null layout. initGUI places every section panel on it by absolute bounds,
	 * and onUpdate asks it to update the state of all fields once values are set.
	 */
	private PzPanel pzPanelGlavni;
	private JLabel lblProdCena;
	/**
	 * Selling price for the unit in rj. Its enabled flag decides whether handleStanje writes a
	 * Stanje row at all, and in the shown code only handleProdCena changes that flag.
	 */
	private PzDoubleField dblProdCena;
	/**
	 * State indicators shown in the rightmost column beside their fields. initGUI links them by
	 * setStateIndikator only after all fields exist, and indSifra is linked in addFieldSifra only
	 * for a new article.
	 */
	private PzFieldIndikator indDobavljac;
	private PzFieldIndikator indProizvodjac;
	private PzFieldIndikator indModel;
	private PzFieldIndikator indRobGrupa;
	private PzFieldIndikator indTarGrupa;
	private PzFieldIndikator indJedMere;
	/**
	 * Main method to display this dialog with a new JFrame as its owner.
	 */
	public static void main(String[] args) {
		// Builds the dialog on the Swing event thread with a bare JFrame owner, which takes the
		// JFrame constructor path: new-article mode with no session article.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				DodavanjeExtended inst = new DodavanjeExtended(frame);
				inst.setVisible(true);
			}
		});
	}
	private PzFieldIndikator indNaziv;
	private PzFieldIndikator indSifra;
	/**
	 * Its selection enables btnKonsignacija. On update it also decides whether the article keeps
	 * entKonsignacija or loses its consignment unit.
	 */
	private JCheckBox chkKonsignacija;
	/**
	 * Read-only display of the chosen unit as code and name. actionPerformed treats non-empty text
	 * here as the signal to keep the unit held in konsignacija.
	 */
	private PzTextField txtKonsignacija;
	private PzButton btnKonsignacija;
	private PzPanelHeader header;
	private PzTextField txtPrSifra;
	private PzTextField txtDobSifra;
	private JLabel jLabel27;
	private JLabel jLabel26;
	private PzPanel pnlPomSifre;
	private PzTextField txtDobavljacOpis;
	private PzTextField txtProizvidjacOpis;
	private PzTextField txtRGOpis;
	private PzTextField txtTGOpis;
	private PzButton btnOK;
	private JLabel jLabel11;
	private PzTextField txtModelOpis;
	private PzTextField txtModelProizvoda;
	private PzDoubleField txtFi;
	private PzDoubleField txtVisina;
	private PzDoubleField txtSirina;
	private PzDoubleField txtDuzina;
	private PzDoubleField txtTezina;
	private JLabel jLabel25;
	private JLabel jLabel24;
	private JLabel jLabel23;
	private JLabel jLabel22;
	private JLabel jLabel21;
	private PzDoubleField txtCenaUPoenima;
	private PzDoubleField txtPlanskaCena;
	private JLabel jLabel20;
	private JLabel jLabel19;
	private PzDoubleField txtProcenatKALA;
	private PzDoubleField txtStokMax;
	private PzDoubleField txtStomMin;
	private PzDoubleField txtStandPakovanje;
	private JLabel jLabel18;
	private JLabel jLabel17;
	private JLabel jLabel16;
	private JLabel jLabel15;
	private PzTextField txtDobavljac;
	private PzTextField txtProizodjac;
	private JLabel jLabel14;
	private JLabel jLabel13;
	/**
	 * Created by addFieldSifra, not by initGUI, so it is null until a constructor calls that
	 * method; every read of it must come after that call.
	 */
	private PzFieldImpl txtSifraArtikla;
	private PzTextField txtTipProizvoda;
	private PzTextField txtAkciza;
	private PzTextField txtRobnaGrupa;
	private PzTextField txtTarifnaGrupa;
	private PzTextField txtJedinicaMere;
	private PzTextField txtBarKod;
	private PzTextField txtBliziOpis;
	private PzTextField txtNazivArtikla;
	private JLabel jLabel5;
	private JLabel jLabel10;
	private JLabel jLabel9;
	private JLabel jLabel8;
	private JLabel jLabel7;
	private JLabel jLabel6;
	private JLabel jLabel3;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private PzPanel pnlDimenzije;
	private PzPanel pnlCene;
	private PzPanel pnlGranice;
	private PzPanel pnlKomitenti;
	private PzPanel pnlOsnovniPodaci;
	/**
	 * Replaced by a fresh Artikal on every action. The insert path fills it, while the update path
	 * works on a local variable taken from getData2.
	 */
	private Artikal artikal;
	/**
	 * Entities resolved from the lookup field codes at the start of each actionPerformed call; an
	 * empty code gives null.
	 */
	private Komitent entDobavljac;
	private Komitent entProizvodjac;
	private Tarifnagrupa entTarifnaGrupa;
	private Robnagrupa entRobnaGrupa;
	private Model entModel;
	/**
	 * Holds the unit loaded with the edited article or the last unit chosen in the consignment
	 * dialog. It is copied to entKonsignacija at save time.
	 */
	private Radnajedinica konsignacija;
	private Radnajedinica entKonsignacija;
	/**
	 * Set to true only when the PzDialog constructor receives an article under NOVI_ARTIKAL. Saves
	 * then persist through em directly, write Stanje and publish INSERTED_ARTIKAL, instead of
	 * going through the table.
	 */
	private boolean iwt;
	private boolean kalk;
	private Tarifnagrupa entAkciza;
	private PzFieldIndikator indAkciza;
	private PzTextField txtAkcizaOpis;
	/**
	 * Assigned from the IZMENA session parameter in the PzDialog constructor only. handleProdCena
	 * and the default-group lines read this field; the other constructors leave its false default.
	 */
	private boolean izmena = false;
	/**
	 * Unit read from the session parameter dod_rj by handleProdCena. handleStanje uses it as one
	 * half of the Stanje key.
	 */
	private Radnajedinica rj;
	
	/**
	 * New-article form with no table and no session article. The code field is added in insert
	 * mode and setSifra is not called, so no code is proposed here.
	 */
	public DodavanjeExtended(JFrame frame) {
		super(frame);
		initGUI();
		addFieldSifra(false, null);
		handleProdCena();
		// When the factory-made code field is named BARCODE, the code also serves as the bar code.
		// The bar-code field is locked and is filled from the code on focus loss. This check must
		// follow addFieldSifra, because the field does not exist before that call.
		if("BARCODE".equals(txtSifraArtikla.getName()))
			txtBarKod.setEnabled(false);
	}
	
	/**
	 * Reached through insertArtikal: a prefilled article arrives under NOVI_ARTIKAL, and IZMENA
	 * tells whether it is an edit. Without an article the form stays an empty insert form with iwt
	 * false.
	 */
	public DodavanjeExtended(PzDialog dialog) {
		super(dialog);
		initGUI();
		setHeaderOnInsert();
		Artikal noviArtikal = (Artikal) getSession().getParameter("NOVI_ARTIKAL");
		if (getSession().getParameter("IZMENA") != null)
			izmena = (Boolean) getSession().getParameter("IZMENA");
		if (noviArtikal != null) {
			// The parameter is cleared at once so that a later opening of the dialog does not pick
			// up the same article.
			getSession().putParameter("NOVI_ARTIKAL", null);
			iwt = true;
			// addFieldSifra must come first because it creates txtSifraArtikla, which the
			// following lines read. setData2 must come before onUpdate, which reads getData2.
			addFieldSifra(izmena, noviArtikal);
			setData2(noviArtikal);
			// onUpdate runs for new articles too, to copy the prefilled values into the fields. It
			// also sets the command to update and may lock the tariff field; the lines below
			// correct both.
			onUpdate();
			// An empty code field is left editable so the user can type a code.
			if (txtSifraArtikla.getText().equals(""))
				txtSifraArtikla.setEnabled(true);
			// onUpdate locks the tariff field when the article already has a PDV group; here it is
			// always unlocked again.
			txtTarifnaGrupa.setEnabled(true);
			setHeaderOnInsert();
			if (izmena) {
				btnOK.setActionCommand("update");
				txtSifraArtikla.setVal(noviArtikal.getSfrProizvod());
			} else {
				btnOK.setActionCommand("insert");
				// A new article keeps its own code when it has one; otherwise setSifra proposes
				// the next numeric code.
				if(noviArtikal!=null&&noviArtikal.getSfrProizvod()!=null)
					txtSifraArtikla.setText(noviArtikal.getSfrProizvod());
				else
					setSifra();

			}
		}
		// Runs once izmena and the code are known, because in edit mode it looks up the Stanje row
		// by the code in txtSifraArtikla.
		handleProdCena();
		if("BARCODE".equals(txtSifraArtikla.getName()))
			txtBarKod.setEnabled(false);
		// These run after the fields are filled and apply only when adding, so edit mode keeps
		// the loaded groups.
		if (!izmena && PzParameter.getParameterValue("DEFAULT_TG") != null)
			txtTarifnaGrupa.setText(PzParameter.getParameterValue("DEFAULT_TG"));
		if (!izmena && PzParameter.getParameterValue("DEFAULT_RG") != null)
			txtRobnaGrupa.setText(PzParameter.getParameterValue("DEFAULT_RG"));
		// When ARTIKAL_FOCUS is set, the dialog's tab order is replaced by the fields it names;
		// see handleFocus.
		if(PzParameter.getParameterValue("ARTIKAL_FOCUS")!=null)
			handleFocus(PzParameter.getParameterValue("ARTIKAL_FOCUS"));

	}

	/**
	 * Opened from a table, with data1 as the PzTable and data2 as the article passed by the
	 * caller. iwt stays false, so saves go through the table.
	 */
	public DodavanjeExtended(PzDialog dialog, boolean izmena, Object data1, Object data2) {
		super(dialog, izmena, (PzTable) data1, data2);
		addFieldSifra(izmena, (Artikal) data2);
		// setSifra runs in both modes. In edit mode the next line replaces its proposal with the
		// article's own code, which addFieldSifra had already shown.
		setSifra();
		if (izmena) 
			txtSifraArtikla.setVal(((Artikal) data2).getSfrProizvod());
		// Same follow-up steps as the session constructor: price editability, bar-code lock,
		// default groups and focus order.
		handleProdCena();
		if("BARCODE".equals(txtSifraArtikla.getName()))
			txtBarKod.setEnabled(false);
		if (!izmena && PzParameter.getParameterValue("DEFAULT_TG") != null)
			txtTarifnaGrupa.setText(PzParameter.getParameterValue("DEFAULT_TG"));
		if (!izmena && PzParameter.getParameterValue("DEFAULT_RG") != null)
			txtRobnaGrupa.setText(PzParameter.getParameterValue("DEFAULT_RG"));
		if(PzParameter.getParameterValue("ARTIKAL_FOCUS")!=null)
			handleFocus(PzParameter.getParameterValue("ARTIKAL_FOCUS"));

	}
	/**
	 * Decides whether the selling price may be edited and, for an edit, shows the stored price.
	 * The field starts disabled and stays so when dod_rj holds no unit, which also keeps
	 * handleStanje from writing. For an edit it reads the Stanje row keyed by code and unit. The
	 * price becomes editable when there is no row, the price is 0, the quantity is 0 on an EL
	 * unit, or the unit is EV and CENE_U_VRED_PROD is "true". Example: an EL unit holding 5 pieces
	 * at price 120 keeps the field locked.
	 */
	private void handleProdCena() {
		dblProdCena.setEnabled(false);
		rj = (Radnajedinica)getSession().getParameter("dod_rj");
		if(rj==null)
			return;
		if(izmena){
			try {
				Stanje s = (Stanje) PzEntityManager.find(Stanje.class,
						new StanjePK((String)txtSifraArtikla.getVal(), rj));
				if (s != null)
					dblProdCena.setVal(s.getProdCena());
				if (s == null
						|| s.getProdCena() == 0
						|| ((s.getKolicina() == 0 && rj.getTip().equals("EL")) || 
								(rj.getTip().equals("EV") && 
										PzParameter.getParameterValue("CENE_U_VRED_PROD", "false").equals("true"))))
					dblProdCena.setEnabled(true);
			} catch (Exception e) {
				// A failed lookup only prints the trace. The enabling line comes after the lookup,
				// so the price field stays disabled.
				e.printStackTrace();
			}

		}else {
			// A new article has no Stanje row yet, so its price can always be entered once a unit
			// is set.
			dblProdCena.setEnabled(true);
		}
	}
	
	/**
	 * Creates the code field through PzFieldFactory and puts it in row 0 of the basic-data panel,
	 * spanning two columns beside its label. For an edit the code is shown and locked, so the key
	 * cannot change. For a new article the field gets setPKField for Artikal and the indSifra
	 * indicator. The artikal argument is read only in edit mode, so a new article may pass null.
	 */
	private void addFieldSifra(boolean izmena, Artikal artikal) {
		txtSifraArtikla = PzFieldFactory.createFieldSifraArtikla();
		pnlOsnovniPodaci.add(txtSifraArtikla, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		txtSifraArtikla.setPreferredSize(new Dimension(150, 25));
		txtSifraArtikla.setSize(150, 24);
		if(izmena){
			txtSifraArtikla.setEnabled(false);
			txtSifraArtikla.setVal(artikal.getSfrProizvod());
		}else{
			txtSifraArtikla.setPKField(Artikal.class, null);
			txtSifraArtikla.setStateIndikator(indSifra);
		}
		txtSifraArtikla.addFocusListener(new FocusAdapter() {
			
			// Each time focus leaves a BARCODE-named code field, the bar code is overwritten with
			// the code's current value.
			public void focusLost(FocusEvent e) {
				if("BARCODE".equals(txtSifraArtikla.getName())){
					txtBarKod.setEnabled(false);
					txtBarKod.setText(txtSifraArtikla.getVal().toString());
				}
			}
		});
	}			
	
	/**
	 * Builds the section panels on the null-layout root: basic data, parties, auxiliary codes,
	 * limits, prices and dimensions, plus the header and the OK button. Lookup fields are set up
	 * by setFKField with their entity class and picker dialog. Indicators are linked only at the
	 * end, inside the header block, once every field and indicator exists. Any exception is
	 * printed, and the constructor then goes on with the partly built form.
	 */
	protected void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			getContentPane().setLayout(thisLayout);
				pzPanelGlavni = new PzPanel();
				getContentPane().add(pzPanelGlavni, BorderLayout.CENTER);
				pzPanelGlavni.setLayout(null);
				pzPanelGlavni.setPreferredSize(new java.awt.Dimension(979, 477));
				pzPanelGlavni.setSize(1008, 558);
				{
					pnlOsnovniPodaci = new PzPanel();
					GridBagLayout pnlOsnovniPodaciLayout = new GridBagLayout();
					pzPanelGlavni.add(pnlOsnovniPodaci);
					pnlOsnovniPodaci.setBounds(17, 81, 338, 391);
					pnlOsnovniPodaci.setBorder(BorderFactory.createTitledBorder(null, "Osnovni podaci", TitledBorder.LEADING, TitledBorder.DEFAULT_JUSTIFICATION));
					// Eleven fixed 27-pixel rows hold the fields. Only the twelfth row has a
					// weight, so extra height goes below the consignment controls.
					pnlOsnovniPodaciLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
					pnlOsnovniPodaciLayout.rowHeights = new int[] {27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 20};
					pnlOsnovniPodaciLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.1};
					// Column 2 holds the blue read-only descriptions; column 3 is the narrow
					// indicator column and the only one with a weight.
					pnlOsnovniPodaciLayout.columnWidths = new int[] {111, 65, 123, 20};
					pnlOsnovniPodaci.setLayout(pnlOsnovniPodaciLayout);
					{
						jLabel1 = new JLabel();
						pnlOsnovniPodaci.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
						jLabel1.setText("Šifra artikla:");
					}
					{
						jLabel2 = new JLabel();
						pnlOsnovniPodaci.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
						jLabel2.setText("Naziv artikla:");
					}
					{
						jLabel3 = new JLabel();
						pnlOsnovniPodaci.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
						jLabel3.setText("Bliži opis:");
					}
					{
						jLabel5 = new JLabel();
						pnlOsnovniPodaci.add(jLabel5, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
						jLabel5.setText("Bar kod:");
					}
					{
						jLabel6 = new JLabel();
						pnlOsnovniPodaci.add(jLabel6, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
						jLabel6.setText("Jedinica mere:");
					}
					{
						jLabel7 = new JLabel();
						pnlOsnovniPodaci.add(jLabel7, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
						jLabel7.setText("Tarifna grupa:");
					}
					{
						jLabel8 = new JLabel();
						pnlOsnovniPodaci.add(jLabel8, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
						jLabel8.setText("Robna grupa:");
					}
					{
						jLabel9 = new JLabel();
						pnlOsnovniPodaci.add(jLabel9, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
						jLabel9.setText("Akciza:");
					}
					{
						jLabel10 = new JLabel();
						pnlOsnovniPodaci.add(jLabel10, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
						jLabel10.setText("Tip proizvoda:");
					}
					{
						txtNazivArtikla = new PzTextField();
						pnlOsnovniPodaci.add(txtNazivArtikla, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtNazivArtikla.setPreferredSize(new java.awt.Dimension(6, 25));
						// The article name is limited to 255 characters.
						txtNazivArtikla.setMaxLength(255);
						txtNazivArtikla.setVerifyInput(true);
					}
					{
						txtBliziOpis = new PzTextField();
						pnlOsnovniPodaci.add(txtBliziOpis, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtBliziOpis.setPreferredSize(new java.awt.Dimension(6, 25));
					}
					{
						txtBarKod = new PzTextField();
						txtBarKod.setVerifyInput(true);
						// Refuses to let focus leave the bar-code field when the typed code
						// already belongs to another article, and always accepts an empty bar
						// code. Each check opens its own EntityManager and closes it in finally,
						// separately from the save transaction.
						txtBarKod.setInputVerifier(new InputVerifier() {
							public boolean verify(JComponent comp) {
								if (txtBarKod.getText().equals("")) {
									txtBarKod.setState(PzFieldIndikator.STATE_VALID);
									return true;
								}
								try {
									List l;
									EntityManager em = PzEntityManagerFactory.getInstance().createEm();
									try {
										l = em.createQuery(
												"SELECT a FROM Artikal a WHERE a.barKod = :barKod")
												.setParameter("barKod", String.valueOf(txtBarKod.getVal()))
												.getResultList();
									} finally {
										em.close();
									}
									// A match is accepted only for the article under edit when the
									// typed text equals its stored bar code. Example: editing an
									// article with bar code 123 and leaving 123 passes although
									// the query finds it; typing 123 on a new article fails.
									if (l.size() > 0) {
										// getData2 gives the article under edit; when it is null,
										// any match rejects the bar code.
										Artikal aa = (Artikal) getData2();
										if (aa == null
												|| !txtBarKod.getText().equals(
												aa.getBarKod())) {
											PzSwingUtility
											.showErrorMessage(
													txtBarKod,
													"Greška! Bar kod koji ste uneli već postoji.");
											return false;
										}									
									}
									txtBarKod.setState(PzFieldIndikator.STATE_VALID);
									return true;

								} catch (Exception e) {
									// A database failure is reported, and the field is then
									// rejected because the method falls through to false.
									PzMysqlExceptionHandler.handle(e);
								}
								return false;
							}


						});			
						pnlOsnovniPodaci.add(txtBarKod, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						txtBarKod.setPreferredSize(new java.awt.Dimension(150, 25));
					}
					{
						txtJedinicaMere = new PzTextField();
						// New articles start with the unit of measure KOM.
						txtJedinicaMere.setText("KOM");
						pnlOsnovniPodaci.add(txtJedinicaMere, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						txtJedinicaMere.setPreferredSize(new java.awt.Dimension(60, 25));
						txtJedinicaMere.setVerifyInput(true);
					}
					{
						txtTarifnaGrupa = new PzTextField();
						pnlOsnovniPodaci.add(txtTarifnaGrupa, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						txtTarifnaGrupa.setPreferredSize(new java.awt.Dimension(60, 25));
						// Tariff codes are forced to upper case, as excise codes are below.
						txtTarifnaGrupa.setToUpperCase(true);
						txtTarifnaGrupa.setFKField(Tarifnagrupa.class, PzDialogStopePoreza.class, true, null);
					}
					{
						txtRobnaGrupa = new PzTextField();
						pnlOsnovniPodaci.add(txtRobnaGrupa, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						txtRobnaGrupa.setPreferredSize(new java.awt.Dimension(60, 25));
						txtRobnaGrupa.setFKField(Robnagrupa.class, PzDialogRobneGrupe.class, true, null);
						// Rejects a typed goods group that has subgroups, the same rule setEntity
						// applies to a picked group, so typing and picking enforce it alike. A
						// lookup error also rejects the value.
						txtRobnaGrupa.setCustomInputVerifier(new InputVerifier() {
							public boolean verify(JComponent arg0) {
								try {
									Robnagrupa rg = (Robnagrupa) PzEntityManager.find(Robnagrupa.class,txtRobnaGrupa.getVal());
									if (rg !=null && rg.getPodGrupe().size()>0) {
										PzSwingUtility.showErrorMessage(DodavanjeExtended.this, "Artiklu ne možete dodeliti robnu grupu koja ima podgrupe!");
										return false;
									}

								} catch (Exception e) {
									PzMysqlExceptionHandler.handle(e);
									return false;
								}
								return true;
							}
						});
					}
					{
						txtAkciza = new PzTextField();
						pnlOsnovniPodaci.add(txtAkciza, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						txtAkciza.setPreferredSize(new java.awt.Dimension(60, 25));
						txtAkciza.setToUpperCase(true);
						// Excise uses the same Tarifnagrupa entity and picker as the tariff;
						// setEntity tells the two apart by group type, AKC here and PDV there.
						txtAkciza.setFKField(Tarifnagrupa.class, PzDialogStopePoreza.class, false, null);					
					}
					{
						// Description fields are blue, read-only and skipped by focus traversal;
						// setEntity and onUpdate fill them.
						txtAkcizaOpis = new PzTextField();
						pnlOsnovniPodaci.add(txtAkcizaOpis, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtAkcizaOpis.setPreferredSize(new java.awt.Dimension(6, 24));
						txtAkcizaOpis.setForeground(new java.awt.Color(0,0,255));
						txtAkcizaOpis.setEditable(false);
						txtAkcizaOpis.setFocusable(false);
					}			
					{
						txtTipProizvoda = new PzTextField();
						pnlOsnovniPodaci.add(txtTipProizvoda, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						txtTipProizvoda.setPreferredSize(new java.awt.Dimension(60, 25));
					}
					{
						txtModelProizvoda = new PzTextField();
						pnlOsnovniPodaci.add(txtModelProizvoda, new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						txtModelProizvoda.setPreferredSize(new java.awt.Dimension(60, 25));
						txtModelProizvoda.setFKField(Model.class, PzDialogModeli.class, false, null);
					}
					{
						jLabel11 = new JLabel();
						pnlOsnovniPodaci.add(jLabel11, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
						jLabel11.setText("Model proizvoda:");
					}
					{
						txtTGOpis = new PzTextField();
						pnlOsnovniPodaci.add(txtTGOpis, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtTGOpis.setPreferredSize(new java.awt.Dimension(6, 24));
						txtTGOpis.setForeground(new java.awt.Color(0,0,255));
						txtTGOpis.setEditable(false);
						txtTGOpis.setFocusable(false);
					}
					{
						txtRGOpis = new PzTextField();
						pnlOsnovniPodaci.add(txtRGOpis, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtRGOpis.setPreferredSize(new java.awt.Dimension(6, 24));
						txtRGOpis.setForeground(new java.awt.Color(0,0,255));
						txtRGOpis.setEditable(false);
						txtRGOpis.setFocusable(false);
					}
					{
						txtModelOpis = new PzTextField();
						pnlOsnovniPodaci.add(txtModelOpis, new GridBagConstraints(2, 9, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtModelOpis.setPreferredSize(new java.awt.Dimension(6, 25));
						txtModelOpis.setForeground(new java.awt.Color(0,0,255));
						txtModelOpis.setEditable(false);
						txtModelOpis.setFocusable(false);
					}
					{
						// Sends the Konsignacija command to actionPerformed, which opens the unit
						// picker. The button stays disabled until the checkbox is ticked.
						btnKonsignacija = new PzButton();
						pnlOsnovniPodaci.add(btnKonsignacija, new GridBagConstraints(1, 11, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						btnKonsignacija.setText("Poveži sa konsignacijom");
						btnKonsignacija.addActionListener(this);
						btnKonsignacija.setActionCommand("Konsignacija");
						
					}
					{
						txtKonsignacija = new PzTextField();
						pnlOsnovniPodaci.add(txtKonsignacija, new GridBagConstraints(1, 11, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
						txtKonsignacija.setSize(81, 24);
						txtKonsignacija.setPreferredSize(new java.awt.Dimension(81, 24));
						txtKonsignacija.setEditable(false);
						txtKonsignacija.setForeground(new java.awt.Color(0,0,255));
						txtKonsignacija.setFocusable(false);
					}
					{
						chkKonsignacija = new JCheckBox();
						pnlOsnovniPodaci.add(chkKonsignacija, new GridBagConstraints(1, 10, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						chkKonsignacija.setText("Pripada konsignaciji");
						// Enter on the checkbox moves focus to the next component.
						chkKonsignacija.addKeyListener(new KeyAdapter() {

							public void keyPressed(KeyEvent evt) {
								chkKonsignacijaKeyReleased(evt);
							}
						});
						// Ticking or clearing the box enables or disables the picker button.
						// Clearing it does not empty txtKonsignacija.
						chkKonsignacija.addChangeListener(new ChangeListener() {

							public void stateChanged(ChangeEvent evt) {
								chkKonsignacijaStateChanged(evt);
							}
						});
					}
					{
						indSifra = new PzFieldIndikator();
						pnlOsnovniPodaci.add(indSifra, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					}
					{
						indNaziv = new PzFieldIndikator();
						pnlOsnovniPodaci.add(indNaziv, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					}
					{
						indJedMere = new PzFieldIndikator();
						pnlOsnovniPodaci.add(indJedMere, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					}
					{
						indTarGrupa = new PzFieldIndikator();
						pnlOsnovniPodaci.add(indTarGrupa, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					}
					{
						indRobGrupa = new PzFieldIndikator();
						pnlOsnovniPodaci.add(indRobGrupa, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					}
					{
						indAkciza = new PzFieldIndikator();
						pnlOsnovniPodaci.add(indAkciza, new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					}
					{
						indModel = new PzFieldIndikator();
						pnlOsnovniPodaci.add(indModel, new GridBagConstraints(3, 9, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					}
				}
				{
					// Producer and supplier codes each sit above a full-width description row.
					pnlKomitenti = new PzPanel();
					pzPanelGlavni.add(pnlKomitenti);
					pnlKomitenti.setBounds(357, 81, 304, 133);
					pnlKomitenti.setBorder(BorderFactory.createTitledBorder("Komitenti"));
					GridBagLayout pnlKomitentiLayout = new GridBagLayout();
					pnlKomitentiLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.1};
					pnlKomitentiLayout.rowHeights = new int[] {27, 27, 27, 20};
					pnlKomitentiLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.1};
					pnlKomitentiLayout.columnWidths = new int[] {83, 55, 129, 20};
					pnlKomitenti.setLayout(pnlKomitentiLayout);
					{
						jLabel13 = new JLabel();
						pnlKomitenti.add(jLabel13, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						jLabel13.setText("Proizvođač:");
					}
					{
						jLabel14 = new JLabel();
						pnlKomitenti.add(jLabel14, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						jLabel14.setText("Dobavljač:");
					}
					{
						txtProizodjac = new PzTextField();
						pnlKomitenti.add(txtProizodjac, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtProizodjac.setPreferredSize(new java.awt.Dimension(6, 25));
						txtProizodjac.setFKField(Komitent.class, PzDialogKomintenti.class, false, null);
						txtProizodjac.setSize(100, 25);
					}
					{
						txtDobavljac = new PzTextField();
						pnlKomitenti.add(txtDobavljac, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtDobavljac.setPreferredSize(new java.awt.Dimension(6, 25));
						txtDobavljac.setFKField(Komitent.class, PzDialogKomintenti.class, false, null);
					}
					{
						txtProizvidjacOpis = new PzTextField();
						pnlKomitenti.add(txtProizvidjacOpis, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
						txtProizvidjacOpis.setPreferredSize(new java.awt.Dimension(6, 24));
						txtProizvidjacOpis.setForeground(new java.awt.Color(0,0,255));
						txtProizvidjacOpis.setEditable(false);
						txtProizvidjacOpis.setFocusable(false);
					}
					{
						txtDobavljacOpis = new PzTextField();
						pnlKomitenti.add(txtDobavljacOpis, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
						txtDobavljacOpis.setPreferredSize(new java.awt.Dimension(6, 24));
						txtDobavljacOpis.setForeground(new java.awt.Color(0,0,255));
						txtDobavljacOpis.setEditable(false);
						txtDobavljacOpis.setFocusable(false);
					}
					{
						indProizvodjac = new PzFieldIndikator();
						pnlKomitenti.add(indProizvodjac, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					}
					{
						indDobavljac = new PzFieldIndikator();
						pnlKomitenti.add(indDobavljac, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					}
				}
				{
					pnlGranice = new PzPanel();
					GridBagLayout pnlGraniceLayout = new GridBagLayout();
					pzPanelGlavni.add(pnlGranice);
					pnlGranice.setBounds(663, 81, 304, 133);
					pnlGranice.setBorder(BorderFactory.createTitledBorder("Granice"));
					pnlGraniceLayout.columnWeights = new double[] {0.1, 0.9};
					pnlGraniceLayout.columnWidths = new int[] {7, 7};
					pnlGranice.setLayout(pnlGraniceLayout);
					{
						jLabel15 = new JLabel();
						pnlGranice.add(jLabel15, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						jLabel15.setText("Standardno pakovanje:");
					}
					{
						jLabel16 = new JLabel();
						pnlGranice.add(jLabel16, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						jLabel16.setText("Stok MINimuma:");
					}
					{
						jLabel17 = new JLabel();
						pnlGranice.add(jLabel17, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						jLabel17.setText("Stok MAXimuma:");
					}
					{
						jLabel18 = new JLabel();
						pnlGranice.add(jLabel18, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						jLabel18.setText("Procenat KALA:");
					}
					{
						txtStandPakovanje = new PzDoubleField();
						pnlGranice.add(txtStandPakovanje, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtStandPakovanje.setPreferredSize(new java.awt.Dimension(26, 25));
					}
					{
						txtStomMin = new PzDoubleField();
						pnlGranice.add(txtStomMin, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtStomMin.setPreferredSize(new java.awt.Dimension(26, 25));
					}
					{
						txtStokMax = new PzDoubleField();
						pnlGranice.add(txtStokMax, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtStokMax.setPreferredSize(new java.awt.Dimension(26, 25));
					}
					{
						txtProcenatKALA = new PzDoubleField();
						pnlGranice.add(txtProcenatKALA, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtProcenatKALA.setPreferredSize(new java.awt.Dimension(26, 25));
					}
				}
				{
					pnlCene = new PzPanel();
					GridBagLayout pnlCeneLayout = new GridBagLayout();
					pzPanelGlavni.add(pnlCene);
					pnlCene.setBounds(663, 214, 303, 102);
					pnlCene.setBorder(BorderFactory.createTitledBorder("Cene"));
					pnlCeneLayout.columnWeights = new double[] {0.0, 0.9};
					pnlCeneLayout.columnWidths = new int[] {138, 7};
					pnlCene.setLayout(pnlCeneLayout);
					{
						jLabel19 = new JLabel();
						pnlCene.add(jLabel19, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						jLabel19.setText("Planska cena:");
					}
					{
						jLabel20 = new JLabel();
						pnlCene.add(jLabel20, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						jLabel20.setText("Cena u poenima:");
					}
					{
						txtPlanskaCena = new PzDoubleField();
						pnlCene.add(txtPlanskaCena, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtPlanskaCena.setPreferredSize(new java.awt.Dimension(26, 25));
					}
					{
						txtCenaUPoenima = new PzDoubleField();
						pnlCene.add(txtCenaUPoenima, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtCenaUPoenima.setPreferredSize(new java.awt.Dimension(26, 25));
					}
						// Selling price in row 2 of the price panel. handleProdCena sets its
						// enabled state after the form is built.
						dblProdCena = new PzDoubleField();
						pnlCene.add(dblProdCena, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						lblProdCena = new JLabel("Prodajna cena:");
						pnlCene.add(lblProdCena, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
				}
				{
					pnlDimenzije = new PzPanel();
					GridBagLayout pnlDimenzijeLayout = new GridBagLayout();
					pzPanelGlavni.add(pnlDimenzije);
					pnlDimenzije.setBounds(357, 307, 304, 165);
					pnlDimenzije.setBorder(BorderFactory.createTitledBorder("Dimenzije"));
					pnlDimenzijeLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0};
					pnlDimenzijeLayout.rowHeights = new int[] {27, 27, 27, 27, 27};
					pnlDimenzijeLayout.columnWeights = new double[] {0.0, 0.9};
					pnlDimenzijeLayout.columnWidths = new int[] {115, 7};
					pnlDimenzije.setLayout(pnlDimenzijeLayout);
					{
						jLabel21 = new JLabel();
						pnlDimenzije.add(jLabel21, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						jLabel21.setText("Težina:");
					}
					{
						jLabel22 = new JLabel();
						pnlDimenzije.add(jLabel22, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						jLabel22.setText("Dužina:");
					}
					{
						jLabel23 = new JLabel();
						pnlDimenzije.add(jLabel23, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						jLabel23.setText("Širina:");
					}
					{
						jLabel24 = new JLabel();
						pnlDimenzije.add(jLabel24, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						jLabel24.setText("Visina:");
					}
					{
						jLabel25 = new JLabel();
						pnlDimenzije.add(jLabel25, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
						jLabel25.setText("Fi:");
					}
					{
						txtTezina = new PzDoubleField();
						pnlDimenzije.add(txtTezina, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtTezina.setPreferredSize(new java.awt.Dimension(26, 25));
						txtTezina.setSize(177, 25);
					}
					{
						txtDuzina = new PzDoubleField();
						pnlDimenzije.add(txtDuzina, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtDuzina.setPreferredSize(new java.awt.Dimension(26, 25));
						txtDuzina.setSize(177, 25);
					}
					{
						txtSirina = new PzDoubleField();
						pnlDimenzije.add(txtSirina, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtSirina.setPreferredSize(new java.awt.Dimension(26, 25));
						txtSirina.setSize(177, 25);
					}
					{
						txtVisina = new PzDoubleField();
						pnlDimenzije.add(txtVisina, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtVisina.setPreferredSize(new java.awt.Dimension(26, 25));
						txtVisina.setSize(177, 25);
					}
					{
						txtFi = new PzDoubleField();
						pnlDimenzije.add(txtFi, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtFi.setPreferredSize(new java.awt.Dimension(26, 25));
						txtFi.setSize(177, 25);
					}
				}
				{
					// OK has the ctrl+w shortcut. onInsert, onUpdate or the session constructor
					// set its action command, and actionPerformed saves only for insert or update.
					btnOK = new PzButton();
					pzPanelGlavni.add(btnOK);
					btnOK.setText("OK");
					btnOK.setShortcut("ctrl+w");
					btnOK.setBounds(784, 423, 182, 33);
					btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
					btnOK.addActionListener(this);
				}
				{
					pnlPomSifre = new PzPanel();
					GridBagLayout pnlPomSifreLayout = new GridBagLayout();
					pzPanelGlavni.add(pnlPomSifre);
					pnlPomSifre.setBounds(357, 214, 304, 93);
					pnlPomSifre.setBorder(BorderFactory.createTitledBorder("Pomoćne šifre"));
					pnlPomSifreLayout.rowWeights = new double[] {0.0, 0.0};
					pnlPomSifreLayout.rowHeights = new int[] {29, 25};
					pnlPomSifreLayout.columnWeights = new double[] {0.0, 0.1};
					pnlPomSifreLayout.columnWidths = new int[] {188, 7};
					pnlPomSifre.setLayout(pnlPomSifreLayout);
					{
						jLabel26 = new JLabel();
						pnlPomSifre.add(jLabel26, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
						jLabel26.setText("<html>Šifra koju je dodelio<br>dobavljač(kataloški broj):</html>");
					}
					{
						jLabel27 = new JLabel();
						pnlPomSifre.add(jLabel27, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
						jLabel27.setText("<html>Šifra koju je dodelio<br>proizvođač:</html>");
					}
					{
						txtDobSifra = new PzTextField();
						pnlPomSifre.add(txtDobSifra, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtDobSifra.setSize(99, 25);
						txtDobSifra.setPreferredSize(new java.awt.Dimension(6, 25));
					}
					{
						txtPrSifra = new PzTextField();
						pnlPomSifre.add(txtPrSifra, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
						txtPrSifra.setPreferredSize(new java.awt.Dimension(6, 25));
					}
				}
				{
					// Besides the title and icon, this block sets the initial button state from
					// the checkbox and links each checked field to its indicator. It must run
					// after every field and indicator above exists.
					header = new PzPanelHeader();
					pzPanelGlavni.add(header);
					header.setBounds(17, 5, 950, 70);
					header.setIcon(getHeaderIcon());
					header.setTitle(getHeaderTitle());
					// At build time the box is unticked, so the picker starts disabled; when
					// onUpdate ticks it later, the change listener enables the button.
					if (!chkKonsignacija.isSelected())
						btnKonsignacija.setEnabled(false);
					else
						btnKonsignacija.setEnabled(true);
					txtNazivArtikla.setStateIndikator(indNaziv);
					txtJedinicaMere.setStateIndikator(indJedMere);
					txtTarifnaGrupa.setStateIndikator(indTarGrupa);
					txtRobnaGrupa.setStateIndikator(indRobGrupa);
					txtModelProizvoda.setStateIndikator(indModel);
					txtProizodjac.setStateIndikator(indProizvodjac);
					txtDobavljac.setStateIndikator(indDobavljac);
					txtAkciza.setStateIndikator(indAkciza);
				}
			// pack sizes the window from the root panel's preferred size, since the null layout
			// computes no size of its own.
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles both OK and the consignment button. Each call opens its own EntityManager, and the
	 * finally block closes it on every exit, including the early returns. Lookup codes are turned
	 * into entities before the command is checked, so insert and update both use entities that
	 * match the fields at the moment of the click. Any exception rolls back an active transaction
	 * and is reported, and the dialog stays open.
	 */
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		EntityManager em = PzEntityManagerFactory.getInstance().createEm();
		// A new Artikal is made on every click, including update and Konsignacija, which do not
		// use it.
		artikal = new Artikal();
		
		try {
			// Each lookup goes through PzEntityManager.find, not through em; an empty code gives
			// null without a lookup.
			if(!txtDobavljac.getVal().equals(""))
				entDobavljac = (Komitent) PzEntityManager.find(Komitent.class, txtDobavljac.getVal());
			else 
				entDobavljac = null;
			if(!txtProizodjac.getVal().equals("")) 
				entProizvodjac = (Komitent) PzEntityManager.find(Komitent.class, txtProizodjac.getVal());
			else
				entProizvodjac = null;			
			if(!txtTarifnaGrupa.getVal().equals(""))
				entTarifnaGrupa = (Tarifnagrupa) PzEntityManager.find(Tarifnagrupa.class, txtTarifnaGrupa.getVal());
			else
				entTarifnaGrupa = null;
			if(!txtAkciza.getVal().equals(""))
				entAkciza = (Tarifnagrupa) PzEntityManager.find(Tarifnagrupa.class, txtAkciza.getVal());
			else
				entAkciza = null;
			if(!txtRobnaGrupa.getVal().equals(""))
				entRobnaGrupa = (Robnagrupa) PzEntityManager.find(Robnagrupa.class, txtRobnaGrupa.getVal());
			else
				entRobnaGrupa =null;
			if(!txtModelProizvoda.getVal().equals(""))
				entModel = (Model) PzEntityManager.find(Model.class, txtModelProizvoda.getVal());
			else
				entModel = null;
			// The consignment unit is the one loaded with the article or last picked in the RJ
			// dialog. A non-empty text field only signals that it should be kept.
			if(!txtKonsignacija.getVal().equals(""))
				entKonsignacija = konsignacija;
			else
				entKonsignacija = null;
			if (actionCommand.equalsIgnoreCase("insert")) {
				// When validation fails, this returns before anything is persisted and before the
				// transaction is begun, and em is closed in finally.
				if(!pnlOsnovniPodaci.validateForm(true))
					return;
				// The transaction begins only after validation succeeds.
				em.getTransaction().begin();
				Proizvod proizvod = new Proizvod(txtSifraArtikla.getVal().toString());
				artikal.setProizvod(proizvod);
				artikal.setSfrProizvod(txtSifraArtikla.getVal().toString().trim());
				artikal.setNaziv(txtNazivArtikla.getVal());
				artikal.setDobSifra(txtDobSifra.getVal());
				artikal.setPrSifra(txtPrSifra.getVal());
				artikal.setBarKod(txtBarKod.getVal());
				artikal.setJedMere(txtJedinicaMere.getVal());
				// Tariff list order: the PDV group first, then the excise group only when one was
				// given.
				artikal.setTarifnagrupas( new ArrayList<Tarifnagrupa>());
				artikal.getTarifnagrupas().add(entTarifnaGrupa);
				if (entAkciza != null)
					artikal.getTarifnagrupas().add(entAkciza);
				artikal.setRobnagrupa(entRobnaGrupa);
				artikal.setTip(txtTipProizvoda.getVal());
				artikal.setModel(entModel);
				artikal.setKonsignacija(entKonsignacija);
				artikal.setBliziOpis(txtBliziOpis.getVal());
				artikal.setProizvodjac(entProizvodjac);
				artikal.setDobavljac(entDobavljac);
				artikal.setStandPak(txtStandPakovanje.getVal());
				artikal.setStokMin(txtStomMin.getVal());
				artikal.setStokMax(txtStokMax.getVal());
				artikal.setProcKala(txtProcenatKALA.getVal());
				artikal.setCenaPlanska(txtPlanskaCena.getVal());
				artikal.setCenaPoeni(txtCenaUPoenima.getVal());
				artikal.setTezina(txtTezina.getVal());
				artikal.setDuzina(txtDuzina.getVal());
				artikal.setSirina(txtSirina.getVal());
				artikal.setVisina(txtVisina.getVal());
				artikal.setFi(txtFi.getVal());
				artikal.setSfrSort(PzEntityUtil.formatirajSifru(artikal.getSfrProizvod()));
				// Without iwt, the table inserts the article using em. With iwt, the dialog
				// persists the article itself, writes the unit price and leaves the article in the
				// session for insertArtikal.
				if (!iwt)
					getTable().insert(artikal, em);
				else {
					em.persist(artikal);
					handleStanje(artikal, rj, em);
					getSession().putParameter("INSERTED_ARTIKAL", artikal);
					// Keeping the numeric code under ARTIKAL_ID lets the next setSifra add one
					// without querying; for example, saving 1500 makes the next proposal 1501.
					if(isNumeric(txtSifraArtikla.getVal().toString())){ // pamti poslednju numericku sifru za predlog sledece
						try{	
						PzApplication.getApplication().getSession().getRuntimeStore().put("ARTIKAL_ID", new BigInteger(txtSifraArtikla.getVal().toString()));
						}catch (NumberFormatException e1) {
							e1.printStackTrace();
						}
					}
				}
				// A tariff code starting with U also gets a Usluga row with the article's code and
				// name, two zero amounts, the tariff and the new Proizvod.
				if (entTarifnaGrupa.getOznTarGr().startsWith("U")) {
					Usluga u = new Usluga(txtSifraArtikla.getVal().toString().trim(), 0.0, 0.00, txtNazivArtikla.getVal(),
							entTarifnaGrupa, proizvod);
					em.persist(u);
				}
				em.getTransaction().commit();
				// commitInsert and dispose come after the commit, so both are skipped when the
				// commit throws, and the dialog stays open with its data.
				if (getTable() != null)
					getTable().commitInsert();
				dispose();
			}
			if (actionCommand.equalsIgnoreCase("update")) {
					if(!pnlOsnovniPodaci.validateForm(true))
						return;
					em.getTransaction().begin();
					// Update writes onto the article held as data2. Its code and Proizvod are not
					// touched, since the code field is locked in edit mode.
					Artikal artikal = (Artikal) getData2();
					artikal.setNaziv(txtNazivArtikla.getVal());
					artikal.setDobSifra(txtDobSifra.getVal());
					artikal.setPrSifra(txtPrSifra.getVal());
					artikal.setBarKod(txtBarKod.getVal());
					artikal.setJedMere(txtJedinicaMere.getVal());
					// The tariff list is emptied and rebuilt from the resolved PDV and excise
					// groups.
					if (artikal.getTarifnagrupas()!=null)
						artikal.getTarifnagrupas().clear();
					// Unticking the box drops the consignment unit even when txtKonsignacija still
					// shows one.
					if(chkKonsignacija.isSelected())
						artikal.setKonsignacija(entKonsignacija);
					else
						artikal.setKonsignacija(null);
					artikal.getTarifnagrupas().add(entTarifnaGrupa);
					if (entAkciza != null)
						artikal.getTarifnagrupas().add(entAkciza);
					artikal.setRobnagrupa(entRobnaGrupa);
					artikal.setTip(txtTipProizvoda.getVal());
					artikal.setModel(entModel);
					artikal.setBliziOpis(txtBliziOpis.getVal());
					artikal.setProizvodjac(entProizvodjac);
					artikal.setDobavljac(entDobavljac);
					artikal.setStandPak(txtStandPakovanje.getVal());
					artikal.setStokMin(txtStomMin.getVal());
					artikal.setStokMax(txtStokMax.getVal());
					artikal.setProcKala(txtProcenatKALA.getVal());
					artikal.setCenaPlanska(txtPlanskaCena.getVal());
					artikal.setCenaPoeni(txtCenaUPoenima.getVal());
					artikal.setTezina(txtTezina.getVal());
					artikal.setDuzina(txtDuzina.getVal());
					artikal.setSirina(txtSirina.getVal());
					artikal.setVisina(txtVisina.getVal());
					artikal.setFi(txtFi.getVal());
					// Same split as on insert: either the table path, or merge plus Stanje and
					// INSERTED_ARTIKAL when iwt is set.
					if (!iwt)
						getTable().updateSelectedEntity(artikal, em);
					else {
						em.merge(artikal);
						handleStanje(artikal, rj, em);
						getSession().putParameter("INSERTED_ARTIKAL", artikal);
					}
					// For a service tariff, the Usluga with the same trimmed code gets the new name;
					// one the article lacks is made as on insert.
					if (entTarifnaGrupa.getOznTarGr().startsWith("U")) {
						Usluga u = (Usluga) em.find(Usluga.class, txtSifraArtikla.getVal().toString().trim());
						if (u != null) {
							u.setNaziv(txtNazivArtikla.getVal());
							em.merge(u);
						} else {
							em.persist(new Usluga(artikal.getSfrProizvod(), 0.0, 0.00, txtNazivArtikla.getVal(),
									entTarifnaGrupa, em.find(Proizvod.class, artikal.getSfrProizvod())));
						}
					}
					em.getTransaction().commit();
					if (getTable() != null)
						getTable().commitUpdate();
					dispose();
			}
			// Opens PzDialogRJ with the single argument T. Cancelling returns null and keeps the
			// previous choice.
			if (actionCommand.equalsIgnoreCase("Konsignacija")) {
				Radnajedinica izabrana = PzDialogRJ.getRJ(this, new String[] { "T" });
				if (izabrana == null)
					return;
				// The choice is stored only in konsignacija; it reaches the article at the next
				// save, through entKonsignacija.
				konsignacija = izabrana;
				// Shown as unit code and name separated by one space, the same format onUpdate
				// uses.
				txtKonsignacija.setVal(konsignacija.getId().getOznRj() + " "
						+ konsignacija.getNaziv());
				btnKonsignacija.transferFocus();
			}
		} catch (Exception e1) {
			if (em.getTransaction().isActive())
				em.getTransaction().rollback();
			PzMysqlExceptionHandler.handle(this, e1);
		}finally{
			em.close();
		}

	}

	/**
	 * Writes the selling price for the article in unit rj, and only while the price field is
	 * enabled. handleProdCena enables the field only after finding a non-null rj, so rj is set
	 * whenever this method goes past its first check. A missing row is created with the price in
	 * both CenaNaPS and ProdCena. Exceptions reach actionPerformed, which rolls back the whole
	 * save.
	 */
	private void handleStanje(Artikal artikal, Radnajedinica rj, EntityManager em) throws Exception {
		if(!dblProdCena.isEnabled())
			return;
		Stanje s = (Stanje) PzEntityManager.find(Stanje.class, 
				new StanjePK(artikal.getSfrProizvod(),rj));
		if(s==null){
			s = new Stanje();
			s.setId(new StanjePK(artikal.getSfrProizvod(),rj));
			s.setCenaNaPS(dblProdCena.getVal());
			s.setProdCena(dblProdCena.getVal());
			em.persist(s);
		}else {
			// An existing row is written only when the price actually differs. That write goes
			// through em, so it commits or rolls back together with the article.
			if(!dblProdCena.getVal().equals(s.getProdCena())){
				s.setProdCena(dblProdCena.getVal());
				em.merge(s);
			}
		}
	}

	/**
	 * Applies an entity chosen for one of the lookup fields, matched by component identity. It
	 * writes the code into the field and readable text into the description beside it. A null
	 * entity is ignored. A tariff pick must have type PDV, an excise pick type AKC, and a goods
	 * group no subgroups; a rejected pick shows an error and leaves the field unchanged.
	 */
	public void setEntity(PzEntity entity, Component component) {
		if(entity==null){
			return;
		}
		PzField field = (PzField) component;
		if(component==txtTarifnaGrupa){
			if(((Tarifnagrupa)entity).getVrstatg()==null || !((Tarifnagrupa)entity).getVrstatg().getOznVrstaTG().equals("PDV")){
				PzSwingUtility.showErrorMessage(this, "Morate izabrati PDV tarifu");
				return;
			}else {
				txtTarifnaGrupa.setVal(((Tarifnagrupa)entity).getOznTarGr());
				// The tariff description is the type, the rate in the PDV format and a percent
				// sign; excise below uses the amount format with no percent sign.
				txtTGOpis.setVal(((Tarifnagrupa)entity).getVrstatg().getOznVrstaTG()+" "+PzFormatFactory.getStopaPDVFormat().format(((Tarifnagrupa)entity).getStopa())+"%");
			}
		}else if(component==txtRobnaGrupa){
			Robnagrupa rg = (Robnagrupa)entity; 
			// A null subgroup list counts as having no subgroups.
			if(rg.getPodGrupe()!=null&&rg.getPodGrupe().size()>0){
				PzSwingUtility.showErrorMessage(this, "Artiklu ne možete pridružiti robnu grupu koja ima podgrupe");
			}else{
				txtRobnaGrupa.setVal(((Robnagrupa)entity).getOznRobGr());
				txtRGOpis.setVal(((Robnagrupa)entity).getNaziv());
			}
		}else if(component==txtModelProizvoda){
			txtModelProizvoda.setVal(((Model)entity).getOznModel());
			txtModelOpis.setVal(((Model)entity).getNaziv());
		}else if(component==txtProizodjac){
			txtProizodjac.setVal(((Komitent)entity).getSfrKomitent());
			txtProizvidjacOpis.setVal(((Komitent)entity).getNaziv());
		}else if(component==txtDobavljac){
			txtDobavljac.setVal(((Komitent)entity).getSfrKomitent());
			txtDobavljacOpis.setVal(((Komitent)entity).getNaziv());
		}else if (component==txtAkciza){
			if(((Tarifnagrupa)entity).getVrstatg()==null || !((Tarifnagrupa)entity).getVrstatg().getOznVrstaTG().equals("AKC")){
				PzSwingUtility.showErrorMessage(this, "Morate izabrati grupu za akcizu");
				return;
			}else {
				txtAkciza.setVal(((Tarifnagrupa)entity).getOznTarGr());
				txtAkcizaOpis.setVal(((Tarifnagrupa)entity).getVrstatg().getOznVrstaTG()+ " " +
						PzFormatFactory.getIznosFormat().format(((Tarifnagrupa)entity).getStopa()));
			}

		}

	}
	
	/**
	 * Sets the window title and points OK at the insert path.
	 */
	protected void onInsert() {
		this.setTitle("Dodavanje artikla");
		btnOK.setActionCommand("insert");
	}
	
	/**
	 * Proposes the next article code unless SIFRA_AUTO_INC is false; the default is true. A code
	 * remembered in the runtime store as ARTIKAL_ID is simply incremented. Otherwise every code is
	 * loaded and sorted with non-numeric codes first and numeric codes by value, and the last one
	 * plus 1 is proposed, or 1 when there are no codes. Example: codes A7, 9 and 10 sort as A7, 9,
	 * 10, which gives 11; plain string order would end on 9.
	 */
	private void setSifra() {
		try {
			if (!PzParameter.getBoolean("SIFRA_AUTO_INC", true))
				return;
			BigInteger id = (BigInteger) PzApplication.getApplication()
					.getSession().getRuntimeStore().get("ARTIKAL_ID");
			String res = null;
			if (id == null) {
				List<String> sifre = PzEntityManager
					.getList("SELECT a.sfrProizvod FROM Artikal a");
				Collections.sort(sifre, new Comparator<String>() {

					// Two non-numeric codes compare equal, so Collections.sort, which is stable,
					// keeps their order; only numeric pairs are compared by BigInteger value.
					public int compare(String first, String second) {
						if(!isNumeric(first)&&isNumeric(second))
							return -1;
						if(isNumeric(first)&&!isNumeric(second))
							return 1;
						if(!isNumeric(first)&&!isNumeric(second))
							return 0;
						return getNumericValue(first).compareTo(getNumericValue(second));
					}
				});
				try{
					// When every code is non-numeric, the last one cannot be parsed; res then
					// stays null, and that null is what the field receives.
					res = sifre.size() > 0 ? String.valueOf(new BigInteger(sifre.get(sifre.size() - 1)).add(new BigInteger("1"))) : "1";
				}catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}else
				res = String.valueOf(id.add(BigInteger.ONE));
			
			txtSifraArtikla.setVal(res);
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	/**
	 * True when the text is one or more digits 0-9 and nothing else: 0042 passes, while 12A, -5
	 * and the empty string fail. The lazy quantifier changes nothing, because matches needs the
	 * whole text.
	 */
	public static boolean isNumeric (String text){
		return text.matches("\\d+?");
	}
	
	/**
	 * Called only by the comparator after isNumeric has accepted both strings, so no sign or
	 * letter reaches BigInteger here.
	 */
	private BigInteger getNumericValue (String text){
		return new BigInteger(text);
	}
	
	/**
	 * Copies the article held as data2 into every field and switches OK to update. Tariff and
	 * excise fields are locked when the article already has such a group, and their descriptions
	 * use the same formats as setEntity. An existing consignment unit is put into konsignacija and
	 * the box is ticked, so a save that never opens the picker keeps it. A missing model, producer
	 * or supplier shows as empty text.
	 */
	protected void onUpdate() {
		this.setTitle("Izmena artikla");
		btnOK.setActionCommand("update");
		Artikal artikal = (Artikal) getData2();
		txtNazivArtikla.setVal(artikal.getNaziv());
		txtDobSifra.setVal(artikal.getDobSifra());
		txtPrSifra.setVal(artikal.getPrSifra());
		txtBarKod.setVal(artikal.getBarKod());
		txtJedinicaMere.setVal(artikal.getJedMere());
		// getTarifnaGrupa is asked by type code: PDV for the tariff field and AKC for excise.
		if (artikal.getTarifnaGrupa("PDV") != null) {
			txtTarifnaGrupa.setEnabled(false);
			txtTarifnaGrupa.setVal(artikal.getTarifnaGrupa("PDV").getOznTarGr());
			txtTGOpis.setVal(artikal.getTarifnaGrupa("PDV").getVrstatg().getOznVrstaTG()+
					" "+PzFormatFactory.getStopaPDVFormat().format(artikal.getTarifnaGrupa("PDV").getStopa())+"%");
		}
		if (artikal.getTarifnaGrupa("AKC") != null){
			txtAkciza.setEnabled(false);
			txtAkciza.setVal(artikal.getTarifnaGrupa("AKC").getOznTarGr());
			txtAkcizaOpis.setVal(artikal.getTarifnaGrupa("AKC").getVrstatg().getOznVrstaTG()+
					" "+PzFormatFactory.getIznosFormat().format(artikal.getTarifnaGrupa("AKC").getStopa()));
		}
		if (artikal.getRobnagrupa()!=null) {
			txtRobnaGrupa.setVal(artikal.getRobnagrupa().getOznRobGr());
			txtRGOpis.setVal(artikal.getRobnagrupa().getNaziv());
		}
		txtTipProizvoda.setVal(artikal.getTip());
		txtModelProizvoda.setVal(artikal.getModel()==null?"":artikal.getModel().getOznModel());
		txtModelOpis.setVal(artikal.getModel()==null?"":artikal.getModel().getNaziv());
		txtProizodjac.setVal(artikal.getProizvodjac()==null?"":artikal.getProizvodjac().getSfrKomitent());
		txtProizvidjacOpis.setVal(artikal.getProizvodjac()==null?"":artikal.getProizvodjac().getNaziv());
		txtDobavljac.setVal(artikal.getDobavljac()==null?"":artikal.getDobavljac().getSfrKomitent());
		txtDobavljacOpis.setVal(artikal.getDobavljac()==null?"":artikal.getDobavljac().getNaziv());
		txtStandPakovanje.setVal(artikal.getStandPak());
		txtStomMin.setVal(artikal.getStokMin());
		txtStokMax.setVal(artikal.getStokMax());
		txtProcenatKALA.setVal(artikal.getProcKala());
		txtPlanskaCena.setVal(artikal.getCenaPlanska());
		txtCenaUPoenima.setVal(artikal.getCenaPoeni());
		txtSirina.setVal(artikal.getSirina());
		txtDuzina.setVal(artikal.getDuzina());
		txtVisina.setVal(artikal.getVisina());
		txtTezina.setVal(artikal.getTezina());
		txtFi.setVal(artikal.getFi());
		txtBliziOpis.setVal(artikal.getBliziOpis());
		if(artikal.getKonsignacija()!=null){
			konsignacija = artikal.getKonsignacija();
			chkKonsignacija.setSelected(true);
			txtKonsignacija.setVal(artikal.getKonsignacija().getId().getOznRj()+" "+artikal.getKonsignacija().getNaziv());
		}
		pzPanelGlavni.updateAllFieldsState();
	}

	/**
	 * Insert-mode header text and the product_new icon; both constructors that take a dialog call
	 * it.
	 */
	protected void setHeaderOnInsert() {
		setHeaderTitle("Dodavanje novog artikla");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource(
				"rs/evvinor/sifarnici/resource/img/product_new.png")));
	}
	protected void setHeaderOnUpdate() {
		setHeaderTitle("Izmena na artiklu");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource(
				"rs/evvinor/sifarnici/resource/img/product_edit.png")));
	}
	
	/**
	 * Returns an instance made by the empty Boolean constructor, which adds no components of its
	 * own.
	 */
	public static Object getGUIBuilderInstance(){
		return new DodavanjeExtended(Boolean.FALSE);
	}
	
	public DodavanjeExtended(Boolean initGUI){
		
	}
	
	private void chkKonsignacijaStateChanged(ChangeEvent evt) {
		if (chkKonsignacija.isSelected())
			btnKonsignacija.setEnabled(true);
		else
			btnKonsignacija.setEnabled(false);
	}

	private void chkKonsignacijaKeyReleased(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			((JCheckBox) evt.getSource()).transferFocus();
	}
	
	/**
	 * Opens this dialog for a prefilled article from another dialog and returns what it saved. The
	 * article travels in NOVI_ARTIKAL, which the session constructor reads and clears. After
	 * showDialog returns, INSERTED_ARTIKAL is read and cleared, so a later call cannot get a stale
	 * article. A null result means the key held nothing, as when no iwt save took place.
	 */
	public static Artikal insertArtikal(PzDialog parent, Artikal a) {
		parent.getSession().putParameter("NOVI_ARTIKAL", a);
		parent.showDialog(DodavanjeExtended.class);
		Artikal ai = (Artikal) parent.getSession().getParameter("INSERTED_ARTIKAL");
		parent.getSession().putParameter("INSERTED_ARTIKAL", null);
		return ai;
	}
	
	/**
	 * Builds a custom tab order from space-separated field names, looked up by reflection among
	 * the fields declared by the runtime class. A name that matches no field prints a trace and is
	 * skipped, and a field that does not hold a component is skipped too. Fewer than two names
	 * leave the default order. Example: "txtNazivArtikla txtBarKod btnOK" passes those three
	 * components, in that order, to FocusTraversalOnArray.
	 */
	private void handleFocus(String parameterValue) {
		String[] fArray = parameterValue.split(" ");
		if (fArray.length == 0||fArray.length==1)
			return;
		List<Component> flds = new ArrayList<Component>();
		for (int i = 0; i < fArray.length; i++) {
			try {
				// Because of getClass, a subclass is searched only for its own declared fields,
				// not for the ones declared here.
				Field f = this.getClass().getDeclaredField(fArray[i]);
				f.setAccessible(true);
				if (f.get(this) instanceof Component) {
					flds.add((Component) f.get(this));
					f.setAccessible(false);
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		if (flds.size() > 0) {
			Component[] components = new Component[flds.size()];
			for (int i = 0; i < flds.size(); i++)
				components[i] = flds.get(i);
			FocusTraversalOnArray ftp = new FocusTraversalOnArray(components);
			setFocusTraversalPolicyProvider(true);
			setFocusTraversalPolicy(ftp);
		}
	}
}
