/*
 * Swing dialog for entering a new client (Komitent) or editing an existing one, built on
 * PzDialogInsert. initGUI lays out the fields. onInsert proposes the next client code and sets the
 * OK button's command to insert. onUpdate copies a client taken from the session into the fields,
 * caches its existing parameter rows and sets the command to update. actionPerformed handles the
 * domestic/foreign radio buttons; for insert or update it validates, copies the fields into a
 * Komitent with its keyed Komitentparameter rows and hands it to a PzTable. After an insert the
 * new code is kept in the session runtime store under KOMITENT_ID, from which the next onInsert
 * proposes the following code.
 */
package rs.evvinor.sifarnici.gui.komintenti;

import com.cloudgarden.resource.ArrayFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.persistence.EntityManager;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.jdesktop.application.Application;
import org.jdesktop.swingx.VerticalLayout;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.db.entity.Email;
import rs.evvinor.db.entity.Faktura;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Komitentparameter;
import rs.evvinor.db.entity.KomitentparameterPK;
import rs.evvinor.db.entity.Tekuciracun;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzChoice;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzRadioGroup;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.event.PzRadioGroupEvent;
import rs.evvinor.swing.event.PzRadioGroupListener;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzIntegerField;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextField;
import rs.evvinor.swing.util.PzSwingUtility;
import rs.evvinor.webservice.client.nbs.NBS;

/**
 * The OK button's action command is either insert or update. It decides which branch of
 * actionPerformed runs, so onInsert or onUpdate must have set it before the user can save.
 */
public class Dodavanje extends PzDialogInsert {

	/**
	 * Parameter key under which the territory text from tfTeren is stored as a Komitentparameter
	 * row, both when inserting and when updating.
	 */
	private static final String TEREN = "TEREN";
	private static final long serialVersionUID = -3362895422040638148L;
	private PzPanel panel;
	private PzFieldIndikator indNaziv;
	private PzFieldIndikator indSifra;
	private JPanel jPanel2;
	private JPanel jPanel1;
	private PzTextField registracioni;
	private PzNumericOnlyTextField maticni;
	private PzTextField email;
	private PzTextField oznakaPIB;
	private PzTextField delatnost;
	private PzTextField brojFaxa;
	private PzTextField telefoni;
	private PzTextField grad;
	private PzTextField adresa;
	private PzTextField kontakt;
	private PzTextField pdvBroj;
	private PzTextField zemlja;
	private PzButton btnOK;
	private PzTextField naziv;
	private PzNumericOnlyTextField sifra;
	private PzNumericOnlyTextField postanskiBr;
    private PzFieldIndikator indBrojFaxa;
    private JCheckBox maticnaFirma;
    private PzTextField tfJBKJS;
	private JLabel lblJBKJS;
	private PzTextField tfPak;
	private JLabel lblPAK;
	private JLabel lblVal;
	private PzTextField txtValuta;
	private PzRadioGroup rgrValuta;
	private JPanel pnlValuta;
	private JLabel lblTeren;
	private PzTextField tfTeren;
	private JLabel lblTolDana;
	private JLabel lblValDana;
	private PzIntegerField tfTolerancijaPlacanja;
	private JLabel lblTolerancija;
	private PzIntegerField tfValutniLimit;
	private JLabel lblValutaLimit;
	private PzDoubleField dfNovcaniLimit;
	private JLabel lblNovcaniLimit;
	private JComboBox cbTip;
	private JLabel jLabel14;
    private PzFieldIndikator indOznakaPIB;
	private PzFieldIndikator indPostanskiBr;
	private PzFieldIndikator indGrad;
	private PzFieldIndikator indAdresa;
	private PzFieldIndikator indZemlja;
	private PzFieldIndikator indPDVbroj;
    private JCheckBox pravnoLice;
	private JLabel jLabel17;
	private JLabel jLabel18;
	private JLabel jLabel13;
	private JLabel jLabel12;
	private JLabel jLabel5;
	private JLabel jLabel11;
	private JLabel jLabel10;
	private JLabel jLabel9;
	private JLabel jLabel8;
	private JLabel jLabel7;
	private JLabel jLabel6;
	private JLabel jLabel4;
	private JLabel jLabel3;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private PzPanelHeader header;
	private ButtonGroup buttonGroupPDV;
	private ButtonGroup buttonGroupZemlja;
	private ButtonGroup buttonGroupRegija;
	private JRadioButton srbija;
	private JRadioButton kosovo;
	private JRadioButton domaci;
	private JRadioButton inostrani;
	private JRadioButton nijePdvObveznik;
	private JRadioButton jestePdvObveznik;
	/**
	 * Client loaded from the session by onUpdate; it stays null for a plain insert. During an
	 * insert it is non-null only when onUpdate handed an NBS-coded client over to onInsert.
	 * actionPerformed uses that to pick the table, copy e-mails and offer the bank-account
	 * download.
	 */
	private Komitent komitent;
	/**
	 * Existing TOLERANCIJA_PLACANJA row of the edited client, cached by onUpdate. When present,
	 * the update branch overwrites its value instead of adding a second row with the same key.
	 */
	private Komitentparameter kp;
	/**
	 * Existing PAK row of the edited client, cached by onUpdate and edited in place by the update
	 * branch.
	 */
	private Komitentparameter pak;
	/**
	 * Existing JBKJS row of the edited client, cached by onUpdate and edited in place by the
	 * update branch.
	 */
	private Komitentparameter jbkjs;
	/**
	 * Table taken from the session parameter "tabela" in onInsert or onUpdate; it receives the
	 * insert or update unless the client code is NBS.
	 */
	private PzTable tabela;
	/**
	 * Existing TEREN row of the edited client, cached by onUpdate; the update branch writes
	 * tfTeren into it directly, even when the field is empty.
	 */
	private Komitentparameter kpT;
	/**
	 * Values shown by rgrValuta; rgrValutaSelectionChanged compares against them with equals.
	 * Index 0 (DOMACA) is the one actionPerformed treats as "no FAKVAL row".
	 */
	private static final String DOMACA = "Domaća";
	private static final String STRANA = "Strana";

	/**
	* Main method to display this JDialog
	*/
	public static void main(String[] args) {
		// Builds and shows the dialog on the Swing event thread with a bare JFrame as owner.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				Dodavanje inst = new Dodavanje(frame);
				inst.setVisible(true);
			}
		});
	}
	
	public Dodavanje() {
		super();
	}
	
	public Dodavanje(JFrame frame) {
		super(frame);
	}

	public Dodavanje(PzDialog dialog) {
		super(dialog);
	}

	/**
	 * The table argument is cast to PzTable before reaching the base class, so any other type
	 * fails with ClassCastException. The field tabela is not set here; onInsert and onUpdate read
	 * it from the session.
	 */
	public Dodavanje(PzDialog dialog, boolean izmena, Object tabela, Object data) {
		super(dialog, izmena, (PzTable) tabela, data);
	}

	/**
	 * Any exception while building is printed and swallowed, which leaves the dialog as far as it
	 * got. Indicators are bound to their fields near the end, after every field and indicator
	 * exists.
	 */
	protected void initGUI() {
		try {

			// -------PANEL HEADER-------
			header = new PzPanelHeader();
			header.setIcon(getHeaderIcon());
			header.setTitle(getHeaderTitle());
			getContentPane().add(header, BorderLayout.NORTH);

			// -------PANEL-------
			panel = new PzPanel();
			getContentPane().add(panel, BorderLayout.CENTER);
			GridBagLayout panelLayout = new GridBagLayout();

			// The main grid has 20 rows and 8 columns. Only the last row, which holds btnOK, has a
			// vertical weight, so extra height collects at the bottom. Columns 2, 6 and 7 share
			// any extra width.
			panelLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
					0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
					0.0, 0.0, 0.1 };
			panelLayout.rowHeights = new int[] { 0, 0, 26, 7, 7, 7, 7, 7, 7, 7,
					7, 20, 26, 20, 20, 7, 7, 29, 20, 20 };
			panelLayout.columnWeights = new double[] { 0.0, 0.0, 0.1, 0.0, 0.0,
					0.0, 0.1, 0.1 };
			panelLayout.columnWidths = new int[] { 129, 115, 135, 40, 33, 20,
					20, 7 };

			// -------LAYOUTS-------
			panel.setLayout(panelLayout);
			panel.setName("panel");

			// ---------JLABELLE------------
			{
				// Labels in column 0, rows 0 to 10, are right-aligned against their fields. Those
				// created without text get it from the resource map injected at the end of
				// initGUI, matched by the names set here.
				jLabel1 = new JLabel();
				panel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				jLabel1.setName("jLabel1");
			}
			{
				jLabel2 = new JLabel();
				panel.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				jLabel2.setName("jLabel2");
			}
			{
				jLabel3 = new JLabel();
				panel.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				jLabel3.setName("jLabel3");
			}
			{
				jLabel4 = new JLabel();
				panel.add(jLabel4, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				jLabel4.setName("jLabel4");
			}
			{
				jLabel5 = new JLabel();
				panel.add(jLabel5, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				jLabel5.setName("jLabel5");
			}
			{
				jLabel6 = new JLabel();
				panel.add(jLabel6, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				jLabel6.setName("jLabel6");
			}
			{
				jLabel7 = new JLabel();
				panel.add(jLabel7, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				jLabel7.setName("jLabel7");
			}
			{
				jLabel8 = new JLabel();
				panel.add(jLabel8, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				jLabel8.setName("jLabel8");
			}
			{
				jLabel9 = new JLabel();
				panel.add(jLabel9, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				jLabel9.setName("jLabel9");
			}
			{
				jLabel10 = new JLabel();
				panel.add(jLabel10, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				jLabel10.setName("jLabel10");
			}
			{
				jLabel11 = new JLabel();
				panel.add(jLabel11, new GridBagConstraints(0, 10, 1, 1, 0.0,
						0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				jLabel11.setName("jLabel11");
			}

			{
				// Labels for the e-mail and contact rows (15 and 16); the rows in between hold the
				// JBKJS and limit fields added further down.
				jLabel12 = new JLabel();
				panel.add(jLabel12, new GridBagConstraints(0, 15, 1, 1, 0.0,
						0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				jLabel12.setName("jLabel12");
			}
			{
				jLabel13 = new JLabel();
				panel.add(jLabel13, new GridBagConstraints(0, 16, 1, 1, 0.0,
						0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				jLabel13.setName("jLabel13");
			}

			{
				// Linked-legal-entity flag. The maticnaFirma listener below unticks and disables
				// it while the parent-company box is ticked.
				pravnoLice = new JCheckBox();
				panel.add(pravnoLice, new GridBagConstraints(4, 16, 2, 1, 0.0,
						0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
				pravnoLice.setText("Povezano pravno lice");
			}

			// ---------POLJA------------------
			{
				// Client code, in row 0. It is numeric-only, and its value is parsed with
				// Integer.parseInt in dozvoljenaSifra and after an insert, so it has to fit in an
				// int.
				sifra = new PzNumericOnlyTextField();
				panel.add(sifra, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 3, 0), 0, 0));
				sifra.setVerifyInput(true);
				sifra.setPKField(Komitent.class, null);
			}
			{
				// Name spans columns 1 and 2 and is checked on form validation; its indicator sits
				// in column 3.
				naziv = new PzTextField();
				panel.add(naziv, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 3, 0), 0, 0));
				naziv.setVerifyInput(true);
			}
			{
				postanskiBr = new PzNumericOnlyTextField();
				panel.add(postanskiBr, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 3, 0), 0, 0));
				postanskiBr.setVerifyInput(true);
				// At most five digits.
				postanskiBr.setMaxLength(5);
			}
			{
				adresa = new PzTextField();
				panel.add(adresa, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 3, 0), 0, 0));
				adresa.setVerifyInput(true);
			}
			{
				grad = new PzTextField();
				panel.add(grad, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 3, 0), 0, 0));
				grad.setVerifyInput(true);
			}
			{
				telefoni = new PzTextField();
				panel.add(telefoni, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 3, 0), 0, 0));
			}
			{
				brojFaxa = new PzTextField();
				panel.add(brojFaxa, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 3, 0), 0, 0));
				// Fax number is limited to 30 characters; its indicator is bound at the end of
				// initGUI.
				brojFaxa.setMaxLength(30);
			}
			{
				delatnost = new PzTextField();
				panel.add(delatnost, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 3, 0), 0, 0));
				// Activity code is limited to 8 characters.
				delatnost.setMaxLength(8);
			}
			{
				// Tax number (PIB), at most 15 characters. Besides form validation, pibCheck looks
				// for other clients with the same value before saving.
				oznakaPIB = new PzTextField();
				panel.add(oznakaPIB, new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 3, 0), 0, 0));
				oznakaPIB.setMaxLength(15);
				oznakaPIB.setVerifyInput(true);
			}
			{
				email = new PzTextField();
				panel.add(email, new GridBagConstraints(1, 15, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 3, 0), 0, 0));
			}
			{
				kontakt = new PzTextField();
				panel.add(kontakt, new GridBagConstraints(1, 16, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 3, 0), 0, 0));
			}
			{
				// Registration number, at most 13 digits. It is read with getText when saved and
				// for the emptiness test in pibCheck, but with getVal for the duplicate query.
				maticni = new PzNumericOnlyTextField();
				panel.add(maticni, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 3, 0), 0, 0));
				maticni.setFont(new java.awt.Font("Tahoma", 0, 14));
				maticni.setMaxLength(13);
			}
			// ----PANELI---
			{
				// VerticalLayout stacks children in the order they are added, with a 5-pixel gap,
				// so jestePdvObveznik appears above nijePdvObveznik.
				jPanel1 = new JPanel();
				VerticalLayout jPanel1Layout = new VerticalLayout(1);
				jPanel1Layout.setGap(5);
				panel.add(jPanel1, new GridBagConstraints(4, 1, 3, 3, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 5), 0, 0));
				jPanel1.setLayout(jPanel1Layout);
				jPanel1.setBorder(BorderFactory.createTitledBorder("PDV"));
				jPanel1.setPreferredSize(new java.awt.Dimension(420, 90));
			}
			{
				jLabel17 = new JLabel();
				jLabel17.setText("PDV broj");
			}

			{
				// Only the selection of these two buttons matters: actionPerformed has no branch
				// for their action commands, and saving reads jestePdvObveznik.isSelected() as 1
				// or 0.
				buttonGroupPDV = new ButtonGroup();
				nijePdvObveznik = new JRadioButton("Nije obveznik PDV-a");
				jestePdvObveznik = new JRadioButton("Obveznik PDV-a");
				// New clients default to being VAT payers.
				jestePdvObveznik.setSelected(true);
				nijePdvObveznik.setActionCommand("nijePdvObveznik");
				nijePdvObveznik.addActionListener(this);
				jestePdvObveznik.setActionCommand("jestePdvObveznik");
				jestePdvObveznik.addActionListener(this);
				jPanel1.add(jestePdvObveznik, new GridBagConstraints(0, 0, 1, 1,
						0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jPanel1.add(nijePdvObveznik, new GridBagConstraints(0, 1, 1, 1,
						0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				buttonGroupPDV.add(nijePdvObveznik);
				buttonGroupPDV.add(jestePdvObveznik);
			}

			{
				// Panel grouping domestic/foreign choice, the Serbia/Kosovo region and the foreign
				// country name in a six-row grid.
				jPanel2 = new JPanel();
				GridBagLayout jPanel2Layout = new GridBagLayout();
				panel.add(jPanel2, new GridBagConstraints(4, 4, 3, 7, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(5, 0, 10, 5), 0, 0));
				jPanel2Layout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0,
						0.0, 0.0 };
				jPanel2Layout.rowHeights = new int[] { 22, 22, 22, 22, 22, 25 };
				jPanel2Layout.columnWeights = new double[] { 0.0, 0.0, 0.1, 0.1 };
				jPanel2Layout.columnWidths = new int[] { 25, 111, 7, 7 };
				jPanel2.setLayout(jPanel2Layout);
				jPanel2.setBorder(BorderFactory
						.createTitledBorder("Zemlja komitenta"));

				// Region group; Srbija is the default, and saving stores 1 when it is selected.
				// actionPerformed disables both buttons while the client is foreign.
				buttonGroupRegija = new ButtonGroup();
				srbija = new JRadioButton("Srbija");
				srbija.setSelected(true);
				jPanel2.add(srbija, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				kosovo = new JRadioButton("Kosovo");
				jPanel2.add(kosovo, new GridBagConstraints(1, 2, 3, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				buttonGroupRegija.add(srbija);
				buttonGroupRegija.add(kosovo);

				// Domestic/foreign group. Its action commands drive the enabling of zemlja and the
				// region buttons in actionPerformed, and saving stores 1 for domestic.
				buttonGroupZemlja = new ButtonGroup();
				domaci = new JRadioButton("Domaci komitent");
				domaci.setSelected(true);
				domaci.setActionCommand("domaci");
				domaci.addActionListener(this);
				jPanel2.add(domaci, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				inostrani = new JRadioButton("Inostrani komitent");
				inostrani.setActionCommand("inostrani");
				inostrani.addActionListener(this);
				jPanel2.add(inostrani,
						new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0,
								GridBagConstraints.CENTER,
								GridBagConstraints.BOTH,
								new Insets(0, 0, 0, 0), 0, 0));
				buttonGroupZemlja.add(domaci);
				domaci.setName("domaci");
				buttonGroupZemlja.add(inostrani);

				jLabel18 = new JLabel();
				jPanel2.add(jLabel18, new GridBagConstraints(1, 4, 1, 1, 0.0,
						0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
						0));
				jLabel18.setText("Zemlja komitenta");

				// Country name is only editable for foreign clients; it starts disabled, and its
				// indicator starts hidden until inostrani is chosen.
				zemlja = new PzTextField();
				jPanel2.add(zemlja, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				zemlja.setEnabled(false);
				zemlja.setMaxLength(20);
				zemlja.setVerifyInput(true);

				indZemlja = new PzFieldIndikator();
				jPanel2.add(indZemlja, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));
				indZemlja.setVisible(false);
				zemlja.setStateIndikator(indZemlja);
			}
			{
				registracioni = new PzTextField();
				// Registration entry (registracioni), at most 12 characters.
				panel.add(registracioni, new GridBagConstraints(1, 9, 1, 1, 0.0,
						0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0,
						0));
				registracioni.setMaxLength(12);
			}

			// -------------INIDIKATORI-------------------
			{
				// Each indicator sits in column 3 of its field's row and is bound to that field at
				// the end of initGUI.
				indSifra = new PzFieldIndikator();
				panel.add(indSifra, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));
			}
			{
				indNaziv = new PzFieldIndikator();
				panel.add(indNaziv, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));
			}
			{
				indAdresa = new PzFieldIndikator();
				panel.add(indAdresa, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));
			}
			{
				indGrad = new PzFieldIndikator();
				panel.add(indGrad, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));
			}
			{
				indPostanskiBr = new PzFieldIndikator();
				panel.add(indPostanskiBr, new GridBagConstraints(3, 3, 1, 1, 0.0,
						0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));
			}
			{
				indBrojFaxa = new PzFieldIndikator();
			}
			{
				indOznakaPIB = new PzFieldIndikator();
				panel.add(indOznakaPIB, new GridBagConstraints(3, 10, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));
			}
			{
				jLabel14 = new JLabel();
				panel.add(jLabel14, new GridBagConstraints(4, 15, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				jLabel14.setName("jLabel14");
			}

			{
				// Client type. Each PzChoice carries an integer from 0 to 3, which saving passes
				// to setTip and onUpdate matches to reselect the stored type.
				cbTip = new JComboBox();
				panel.add(cbTip, new GridBagConstraints(5, 15, 3, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 3, 100), 0, 0));
				cbTip.addItem(new PzChoice("Pravno lice", 0));
				cbTip.addItem(new PzChoice("Banka", 1));
				cbTip.addItem(new PzChoice("Fizičko lice", 2));
				cbTip.addItem(new PzChoice("Carina", 3));
				cbTip.setName("cbTip");
			}
			{
				lblNovcaniLimit = new JLabel("Novčani limit:");
				panel.add(lblNovcaniLimit, new GridBagConstraints(0, 12, 1, 1, 0.0,
						0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				lblNovcaniLimit.setName("lblNovcaniLimit");
			}
			{
				dfNovcaniLimit = new PzDoubleField();
				// Credit limit, saved through getBigDecimal. It is disabled by dozvole for users
				// who are not moderators, like the two day fields below.
				panel.add(dfNovcaniLimit, new GridBagConstraints(1, 12, 1, 1, 0.0,
						0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0,
						0));
				dfNovcaniLimit.setName("dfNovcaniLimit");
			}

			// ---Buttons
			{
				// The dialog itself listens for the click. The action command is assigned later by
				// onInsert or onUpdate, not here.
				btnOK = new PzButton();
				btnOK.setText("Unesi podatke");
				panel.add(btnOK, new GridBagConstraints(1, 19, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 0), 0, 0));
				btnOK.setIcon(new ImageIcon(getClass().getClassLoader()
						.getResource(
								"rs/evvinor/sifarnici/resource/img/check.png")));
				btnOK.setName("btnOK");
				btnOK.addActionListener(this);
			}
			{
				lblValutaLimit = new JLabel();
				panel.add(lblValutaLimit, new GridBagConstraints(0, 13, 1, 1, 0.0,
						0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				lblValutaLimit.setName("lblValutaLimit");
			}
			{
				// Integer limit saved as a BigDecimal; disabled for users who are not moderators.
				tfValutniLimit = new PzIntegerField();
				panel.add(tfValutniLimit, new GridBagConstraints(1, 13, 1, 1, 0.0,
						0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0,
						0));
			}
			{
				lblTolerancija = new JLabel();
				panel.add(lblTolerancija, new GridBagConstraints(0, 14, 1, 1, 0.0,
						0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				lblTolerancija.setName("lblTolerancija");
			}
			{
				// Payment tolerance. A non-zero value becomes a TOLERANCIJA_PLACANJA parameter
				// row; zero adds none on insert, and on update it blanks an existing row.
				tfTolerancijaPlacanja = new PzIntegerField();
				panel.add(tfTolerancijaPlacanja, new GridBagConstraints(1, 14, 1,
						1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0,
						0));
			}
			{
				lblValDana = new JLabel();
				panel.add(lblValDana, new GridBagConstraints(2, 13, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));
				lblValDana.setName("lblValDana");
			}
			{
				lblTolDana = new JLabel();
				panel.add(lblTolDana, new GridBagConstraints(2, 14, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));
				lblTolDana.setName("lblTolDana");
			}

			{
				// Territory text stored as a TEREN parameter row, not as a column of Komitent.
				tfTeren = new PzTextField();
				panel.add(tfTeren, new GridBagConstraints(1, 17, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 3, 0), 0, 0));
			}
			{
				lblTeren = new JLabel();
				panel.add(lblTeren, new GridBagConstraints(0, 17, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				lblTeren.setName("lblTeren");
			}

			{
				// Currency panel spanning columns 4 to 6, rows 12 to 14, holding the radio group
				// and the currency-code field.
				pnlValuta = new JPanel();
				GridBagLayout pnlValutaLayout = new GridBagLayout();
				panel.add(pnlValuta, new GridBagConstraints(4, 12, 3, 3, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				pnlValuta.setBorder(BorderFactory.createTitledBorder(null,
						"Valuta za fakturisanje", TitledBorder.LEADING,
						TitledBorder.DEFAULT_POSITION));
				pnlValutaLayout.rowWeights = new double[] { 0.1, 0.1 };
				pnlValutaLayout.rowHeights = new int[] { 7, 7 };
				pnlValutaLayout.columnWeights = new double[] { 0.0, 0.0 };
				pnlValutaLayout.columnWidths = new int[] { 7, 7 };
				pnlValuta.setLayout(pnlValutaLayout);

			}
			{
				// Index 0 (domestic) is preselected. A change is forwarded to
				// rgrValutaSelectionChanged, and the selected index later decides whether a FAKVAL
				// row is written.
				rgrValuta = new PzRadioGroup();
				rgrValuta.setValues(new String[] { DOMACA, STRANA });
				rgrValuta.setSelectedIndex(0);
				rgrValuta.addRadioGroupListener(new PzRadioGroupListener() {
					public void selectionChanged(final PzRadioGroupEvent evt) {
						rgrValutaSelectionChanged(evt);
					}
				});
				pnlValuta.add(rgrValuta, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

			}
			{
				txtValuta = new PzTextField();
				pnlValuta.add(txtValuta, new GridBagConstraints(1, 1, 1, 1, 0.0,
						0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
				txtValuta.setName("txtValuta");
			}
			{
				lblVal = new JLabel("Oznaka valute:");
				pnlValuta.add(lblVal, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 3, 0, 5), 0, 0));

			}
			{
				lblPAK = new JLabel();
				panel.add(lblPAK, new GridBagConstraints(0, 18, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				lblPAK.setName("lblPAK");
			}

			{
				tfPak = new PzTextField();
    			panel.add(tfPak, new GridBagConstraints(1, 18, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 3, 0), 0, 0));
			}

			{
				// A client is either the parent company (code 2), a linked legal entity (code 1)
				// or neither (0). Ticking this box therefore clears and locks pravnoLice.
				// Unticking re-enables it but does not restore its earlier tick.
				maticnaFirma = new JCheckBox("Matična firma");
				maticnaFirma.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							pravnoLice.setSelected(false);
							pravnoLice.setEnabled(false);
						} else
							pravnoLice.setEnabled(true);
					}
				});
    			panel.add(maticnaFirma, new GridBagConstraints(4, 17, 2, 1, 0.0,
						0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}

			{
				lblJBKJS = new JLabel();
				panel.add(lblJBKJS, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
				lblJBKJS.setName("lblJBKJS");
			}
			{
				tfJBKJS = new PzTextField();
    			// JBKJS, at most 6 characters, stored as a parameter row rather than on Komitent.
    			tfJBKJS.setMaxLength(6);
    			panel.add(tfJBKJS, new GridBagConstraints(1, 11, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 3, 0), 0, 0));
			}

			// Bindings come after construction because every field and indicator must already
			// exist.
			sifra.setStateIndikator(indSifra);
			naziv.setStateIndikator(indNaziv);
			adresa.setStateIndikator(indAdresa);
			postanskiBr.setStateIndikator(indPostanskiBr);
			grad.setStateIndikator(indGrad);
			brojFaxa.setStateIndikator(indBrojFaxa);
			oznakaPIB.setStateIndikator(indOznakaPIB);

			// The fixed size set after pack replaces the packed size.
			pack();
			this.setSize(738, 689);
			this.setRestorable(false);
			// Resource injection runs last so that every named component, including labels without
			// text, is in the content pane when values are applied.
			Application.getInstance().getContext().getResourceMap(getClass())
					.injectComponents(getContentPane());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only SELECTED events act. Domestic clears the currency code and greys out its label. Foreign
	 * fills in the DEF_VALUTA parameter, overwriting what was typed. onUpdate writes the stored
	 * code after selecting index 1, so the stored code is what remains shown.
	 */
	protected void rgrValutaSelectionChanged(PzRadioGroupEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			if(evt.getValue().equals(DOMACA)) {
				lblVal.setEnabled(false);
				txtValuta.setVal("");
			} else {
				lblVal.setEnabled(true);
				txtValuta.setVal(PzParameter.getParameterValue("DEF_VALUTA"));
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();

		// ----Actions---------------------
		if (actionCommand.equalsIgnoreCase("odustajanje")) {
			// The cancel command is compared without regard to case.
			dispose();
		} else if (actionCommand.equals("domaci")) {
			// Switching back to domestic clears and locks the country name and lets the region be
			// chosen again.
			zemlja.setEnabled(false);
			zemlja.setVal("");
			srbija.setEnabled(true);
			kosovo.setEnabled(true);
		} else if (actionCommand.equals("inostrani")) {
			// Foreign clients must name a country, so the field is enabled, its indicator shown
			// and focus moved into it.
			zemlja.setEnabled(true);
			indZemlja.setVisible(true);
			zemlja.requestFocusInWindow();
			srbija.setEnabled(false);
			srbija.setSelected(false);
			kosovo.setEnabled(false);
			kosovo.setSelected(false);
		} else if (actionCommand.equals("insert") || actionCommand.equals("update")) {
			// Save checks run in order: form validation, then the code range (insert only), then
			// duplicate PIB or registration number. The first failure stops the save.
			if (!panel.validateForm(true)) {
				return;
			}
			
			// The range check applies only to new codes; on update the code field is locked.
			if (actionCommand.equals("insert") && !dozvoljenaSifra(sifra.getVal())) {
				PzSwingUtility.showErrorMessage(this, "Greška! Šifra komitenta mora biti u intervalu "
						+ getInterval());
				return;
			}
			
			boolean pibCh = pibCheck();
			if (pibCh == false){
                // A declined duplicate warning sends focus back to PIB and marks it invalid.
                setFirstComponentInFocus(oznakaPIB);
				indOznakaPIB.setState(PzFieldIndikator.STATE_INVALID);
            	return;
			}
			
			// A client whose code is NBS is being inserted from pre-filled data, so its record
			// goes to the session's "komitenti_table". Any other client uses the table taken in
			// onInsert or onUpdate.
			PzTable table = komitent != null && komitent.getSfrKomitent().equals("NBS") ? 
					(PzTable) getSession().getParameter("komitenti_table") : this.tabela;
			Komitent k = null;
			if (actionCommand.equals("insert")) {
				k = new Komitent();
			} else {
				// Update edits the session's client object in place, so the table receives the
				// same instance onUpdate displayed.
				k = (Komitent) getSession().getParameter("komitent");
			}
			k.setSfrKomitent(sifra.getVal());
			k.setAdresa(adresa.getVal());
			k.setBrFaxa(brojFaxa.getVal());
			k.setDomaciKomitent((short) (domaci.isSelected() ? 1 : 0));
			k.setEmail(email.getVal());
			k.setGrad(grad.getVal());
			k.setKontakt(kontakt.getVal());
			k.setNovcaniLimit(dfNovcaniLimit.getBigDecimal());
			k.setMatBroj(maticni.getText());
			k.setNaziv(naziv.getVal());
			k.setObveznikPDV((short) (jestePdvObveznik.isSelected() ? 1 : 0));
			k.setPib(oznakaPIB.getVal());
			k.setPostBroj(postanskiBr.getVal());
            // Encodes the two check boxes into one code. Parent company ticked gives 2. Otherwise
            // linked entity ticked gives 1, and neither gives 0. onUpdate reverses this: 2 ticks
            // maticnaFirma, any other non-zero value ticks pravnoLice.
            k.setPovPravnoLice((short)(maticnaFirma.isSelected() ? 2 : 0));
			if (!maticnaFirma.isSelected()) {
				k.setPovPravnoLice((short)(pravnoLice.isSelected() ? 1 : 0));
			}
			k.setRegBroj(registracioni.getVal());		
			k.setSifDelatnosti(delatnost.getVal());
			k.setDomaciKomitent((short) (domaci.isSelected() ? 1 : 0));
			k.setSrbija((short) (srbija.isSelected() ? 1 : 0));
			k.setTelefoni(telefoni.getVal());
			k.setZemljaKomitenta(zemlja.getVal());
			// Stored as a whole-number BigDecimal; onUpdate reads it back with intValue and shows
			// 0 when the stored value is null.
			k.setValutniLimit(new BigDecimal(tfValutniLimit.getVal().intValue()));
			// Saves the integer value of the chosen PzChoice, e.g. 2 for a natural person.
			k.setTip((Integer) ((PzChoice)cbTip.getSelectedItem()).getValue());
			// Guarantees a list, so the parameter rows below can be appended on both the insert
			// and the update path.
			if(k.getKomitentparameters() == null) {
				k.setKomitentparameters(new ArrayList<Komitentparameter>());
			}
			// On insert, a parameter row is created only for a filled field or a non-zero
			// tolerance, each keyed by the new code plus its parameter name. Blank fields leave no
			// row at all.
			if (actionCommand.equals("insert")) {
				// FAKVAL is written only when a foreign invoicing currency is chosen; domestic
				// currency is represented by the absence of the row.
				if (rgrValuta.getSelectedIndex() != 0) {
					Komitentparameter vlt = new Komitentparameter();
					vlt.setId(new KomitentparameterPK(k.getSfrKomitent(), "FAKVAL"));
					vlt.setValue(txtValuta.getVal());
					k.getKomitentparameters().add(vlt);
				}	
				if(!tfTeren.getVal().equals("")) {
					Komitentparameter lokacija = new Komitentparameter();
					lokacija.setId(new KomitentparameterPK(k.getSfrKomitent(), TEREN));
					lokacija.setValue(tfTeren.getVal());
					k.getKomitentparameters().add(lokacija);
				}
				if(!tfPak.getVal().equals("")) {
					Komitentparameter pak = new Komitentparameter();
					pak.setId(new KomitentparameterPK(k.getSfrKomitent(), "PAK"));
					pak.setValue(tfPak.getVal());
					k.getKomitentparameters().add(pak);
				}
				if(!tfJBKJS.getVal().equals("")) {
					Komitentparameter jbkjs = new Komitentparameter();
					jbkjs.setId(new KomitentparameterPK(k.getSfrKomitent(), "JBKJS"));
					jbkjs.setValue(tfJBKJS.getVal());
					k.getKomitentparameters().add(jbkjs);
				}
				if (tfTolerancijaPlacanja.getVal() != 0) {
					Komitentparameter a = new Komitentparameter();
					a.setId(new KomitentparameterPK(k.getSfrKomitent(), "TOLERANCIJA_PLACANJA"));
					a.setValue(tfTolerancijaPlacanja.getVal().toString());
					k.getKomitentparameters().add(a);
				}
				// A non-null komitent during insert means the data came from an NBS-coded client
				// through onUpdate. Its e-mails move to the new entity, and each one is re-pointed
				// at it.
				if (komitent != null) {
					if (komitent.getEmails() != null) {
						k.setEmails(komitent.getEmails());
						for (Email ee : k.getEmails()) {
							ee.setKomitent(k);
						}
					}

					// Asks whether to download the client's bank accounts; answer 0 starts the
					// download.
					int opt = PzSwingUtility.daNeDijalog(this, "Da li želite da automatski preuzmem "
							+ "podatke o tekućim računima komitenta iz sistema NBS?", 
							"Unos podataka o racunima", null, false);
					if (opt == 0) {
						try {
							// The downloaded list replaces any accounts on the entity. An account
							// number already present in the database is skipped, so it stays with
							// its current owner, and each kept account is linked to the new
							// client. A failure is reported and the insert goes on.
							k.setTekuciracuns(new Vector<Tekuciracun>());
							List<Tekuciracun> racuni = NBS.getTekuciRacuni(k);
							for (Tekuciracun r : racuni) {
								if ((Tekuciracun) PzEntityManager.find(Tekuciracun.class, 
										r.getBrRacuna()) == null) {
									k.getTekuciracuns().add(r);
								}
							}
							if(k.getTekuciracuns() != null) {
								for(Tekuciracun t : k.getTekuciracuns()) {
									t.setKomitent(k);
								}
							}
						} catch (Exception e1) {
							PzMysqlExceptionHandler.handle(this, e1);
						}
					}
				}
				// Success is confirmed only when the table reports the insert succeeded.
				if (table.insert(k, true)) {

					PzSwingUtility.showInformationMessage(this, "Novi komitent je uspešno unet.");
				}
				// runtime mem
				PzApplication.getApplication().getSession().getRuntimeStore().put("KOMITENT_ID", Integer.valueOf(sifra.getVal()));
			} else {
				// On update, a row cached by onUpdate is changed in place. A missing row is added
				// only when the field has a value. A tolerance of 0 blanks an existing row instead
				// of removing it.
				if(kp == null) {
					if (tfTolerancijaPlacanja.getVal() != 0) {
						Komitentparameter a = new Komitentparameter();
						a.setId(new KomitentparameterPK(komitent.getSfrKomitent(), "TOLERANCIJA_PLACANJA"));
						a.setValue(tfTolerancijaPlacanja.getVal().toString());
						k.getKomitentparameters().add(a);
					} 					
				} else {
					kp.setValue((tfTolerancijaPlacanja.getVal() == 0 ?
						"" : tfTolerancijaPlacanja.getVal().toString()));
				}
				// An existing PAK row takes the field text even when empty; without one, a row is
				// added only for non-empty text.
				if(pak == null) {
					if(!tfPak.getVal().equals("")) {
    					Komitentparameter p = new Komitentparameter();
    					p.setId(new KomitentparameterPK(komitent.getSfrKomitent(), "PAK"));
    					p.setValue(tfPak.getVal().toString());
    					k.getKomitentparameters().add(p);
    				}
				} else
				
				pak.setValue((tfPak.getVal().equals("") ?
							"" : tfPak.getVal().toString()));
				
				// JBKJS is stored trimmed, both when creating the row and when overwriting an
				// existing one.
				if(jbkjs == null) {
					if(!tfJBKJS.getVal().equals("")) {
    					Komitentparameter p = new Komitentparameter();
    					p.setId(new KomitentparameterPK(komitent.getSfrKomitent(), "JBKJS"));
    					p.setValue(tfJBKJS.getVal().trim().toString());
    					k.getKomitentparameters().add(p);
    				}
				} else
					jbkjs.setValue((tfJBKJS.getVal().equals("") ?
							"" : tfJBKJS.getVal().trim().toString()));
				
				// The territory row is overwritten as typed, including with an empty string; a new
				// row needs non-empty text.
				if(kpT == null) {
					if(!tfTeren.getVal().equals("")) {
						Komitentparameter a = new Komitentparameter();
						a.setId(new KomitentparameterPK(komitent.getSfrKomitent(), TEREN));
						a.setValue(tfTeren.getVal());
						k.getKomitentparameters().add(a);
					} 
				} else {
					kpT.setValue(tfTeren.getVal());
				}
				
				// A foreign currency sets the FAKVAL row, adding it when none exists. Domestic
				// currency removes any existing FAKVAL row from the list.
				if (rgrValuta.getSelectedIndex() != 0) {
					Komitentparameter vlt = k.getKomitentparameter("FAKVAL");
					if (vlt == null) {
						vlt = new Komitentparameter();
						vlt.setId(new KomitentparameterPK(k.getSfrKomitent(), "FAKVAL"));
						k.getKomitentparameters().add(vlt);
					}
					vlt.setValue(txtValuta.getVal());
				} else {					
					k.getKomitentparameters().remove(k.getKomitentparameter("FAKVAL"));
				}
																		
				// The update is handed to the table, and the dialog closes right after.
				table.updateSelectedEntity(k, true);

			}
			// Both branches end by closing the dialog, including an insert that the table did not
			// confirm.
			dispose();
		}
	}

	private boolean getFaktureUPripremi(Komitent komitent2) {
		boolean rez = false;
		EntityManager em = PzEntityManager.getEm();
		javax.persistence.Query q = em.createQuery("Select f From Faktura f "
				+ "where f.komitent =:komitent and f.arhiviran = 0");
		q.setParameter("komitent", komitent2);
		List<Faktura> data = q.getResultList();
		if (data.size() != 0)
			rez = true;
		return rez;
	}
	
	/**
	 * Returns false only when the user declines a duplicate warning. An update that keeps the
	 * client's current PIB returns true at once, skipping both the PIB and the registration-number
	 * queries.
	 */
	private boolean pibCheck() {
		if (this.btnOK.getActionCommand().equals("update") && 
				this.oznakaPIB.getVal().equals(this.komitent.getPib()))
			return true;
		
		boolean option = true;
		EntityManager emPIB = PzEntityManager.getEm();
		// When several clients share the PIB, only the first returned is named in the warning. An
		// update reaches this query only with a changed PIB, so the edited client is not excluded
		// here.
		javax.persistence.Query q = emPIB.createQuery("SELECT k FROM Komitent k where k.pib = :pib");
		q.setParameter("pib", oznakaPIB.getVal());
		List<Komitent> komitenti = q.getResultList();
		Komitent kom = komitenti.size() > 0 ? komitenti.get(0) : null;
		if (kom != null) {
			int j = PzSwingUtility.daNeDijalog(this, "<html>Komitent sa ovim PIB-om već "
					+ "postoji:<br>[ " + kom.getSfrKomitent() + " ] " + kom.getNaziv() +
					"<br>Želite li da nastavite sa unosom?</html>", "Upozorenje", 
					null, true);
			// Any answer other than 0 counts as declining and cancels the save.
			if(j != 0)
				option = false;
		}
		
		// The registration number is checked only if it is filled in and the user chose to
		// continue after the PIB check; the edited client itself does not count.
		if (option && !maticni.getText().trim().isEmpty()) {
			q = emPIB.createQuery("SELECT k FROM Komitent k where k.matBroj = :matBroj");
			q.setParameter("matBroj", maticni.getVal());
			komitenti = q.getResultList();
			kom = null;
			for (Komitent kk : komitenti) {
				// During insert the first match counts; during update the client with the edited
				// code is skipped, so its own registration number does not trigger a warning.
				if (!btnOK.getActionCommand().equals("update")
						|| !kk.getSfrKomitent().equals(komitent.getSfrKomitent())) {
					kom = kk;
					break;
				}
			}
			if (kom != null) {
				int j = PzSwingUtility.daNeDijalog(this, "<html>Komitent sa ovim matičnim brojem već "
						+ "postoji:<br>[ " + kom.getSfrKomitent() + " ] " + kom.getNaziv() +
						"<br>Želite li da nastavite sa unosom?</html>", "Upozorenje", 
						null, true);
				if(j != 0)
					option = false;
			}
		}
		// The entity manager obtained at the start is closed before returning, after both queries.
		emPIB.close();
		return option;
    }

	public Dodavanje(Boolean initGUI) {
	}

	/**
	 * Prepares the dialog for a new client: focus order, insert command, and a proposed code.
	 * onUpdate also calls it for an NBS-coded client, after filling in the other fields.
	 */
	protected void onInsert() {
		try {
			this.tabela = (PzTable) getSession().getParameter("tabela");
			this.setFocusTraversalPolicy(new ArrayFocusTraversalPolicy(
					new Component[] { this.sifra, this.naziv, this.adresa,
							this.postanskiBr, this.grad, this.telefoni,
							this.brojFaxa, this.delatnost, this.maticni,
							this.registracioni, this.oznakaPIB, this.tfJBKJS,
							this.dfNovcaniLimit, this.tfValutniLimit,
							this.tfTolerancijaPlacanja, this.email,
							this.kontakt,
							this.tfTeren, this.tfPak, this.btnOK }));
			// Makes the next OK click run the insert branch of actionPerformed.
			this.btnOK.setActionCommand("insert");
			// Code of the client inserted last in this session, or null if none. When present, the
			// proposal is simply that code plus 1, e.g. 205 gives "206", without querying the
			// database or the interval.
			Integer id = (Integer) PzApplication.getApplication().getSession().getRuntimeStore().get("KOMITENT_ID");
			// The interval has the form "start-end"; both parts are formatted straight into the
			// native query below as numbers.
			String intervalStart = this.getInterval().split("-")[0];
			String intervalEnd = this.getInterval().split("-")[1];
			String res = null;
			if (id == null) {
				// Both bounds are inclusive, as in dozvoljenaSifra. With the default "1-999999999"
				// and stored codes 5, 12 and 100, the proposal is "101". With no codes inside the
				// range, the interval start ("1") is proposed.
				List<String> sifre = PzEntityManager.getEm().createNativeQuery(
						String.format("SELECT k.sfrKomitent FROM Komitent k WHERE CAST(k.sfrKomitent AS INT) >= %s and CAST(k.sfrKomitent AS INT) <= %s", 
								intervalStart, intervalEnd)).getResultList();
				// Sorts numerically, because string order would put "10" before "9" and make the
				// last element wrong. An entry that does not parse compares as equal.
				Collections.sort(sifre, new Comparator<String>() {
					@Override
					public int compare(String first, String second) {
						try {
							if (Integer.parseInt(first) > Integer.parseInt(second)) 
								return 1;
							else if (Integer.parseInt(first) >= Integer.parseInt(second))
								return 0;						
							else 
								return -1;
						} catch (NumberFormatException e) {
							return 0;
						}
					}
				});
		
				// After sorting, the last element is the largest code, and the proposal is one
				// above it.
				res = sifre.size() > 0 
						? String.valueOf(Integer.parseInt(sifre.get(sifre.size()-1)) + 1) :
							intervalStart;
			} else {				
				res = String.valueOf(id + 1);
			}

			this.sifra.setVal(res);
			this.dozvole();
		} catch (Exception e) {
			// A failure is reported through the exception handler, and the dialog stays open
			// without a proposed code.
			PzMysqlExceptionHandler.handle(this, e);
		}
	}
	
	/**
	 * With KOMITENT_INTERVAL_STRICT off (the default) any code passes. With it on and the interval
	 * "1000-1999", code "1999" passes while "2000" and "999" fail, since both bounds are
	 * inclusive.
	 */
	private boolean dozvoljenaSifra(String sif) {
		if (!PzParameter.getBoolean("KOMITENT_INTERVAL_STRICT", false)) 
			return true;
		
		String[] interval = getInterval().split("\\-");
		return Integer.parseInt(sif) <= Integer.parseInt(interval[1]) && 
				Integer.parseInt(sif) >= Integer.parseInt(interval[0]);
    }
	
	/**
	 * Interval text "start-end" from the KOMITENT_INTERVAL parameter, falling back to
	 * "1-999999999".
	 */
	private String getInterval() {
		return PzParameter.getParameterValue("KOMITENT_INTERVAL", "1-999999999");
	}

	/**
	 * Users who are not moderators cannot edit the credit limit, the payment tolerance or the
	 * limit in tfValutniLimit; for moderators the fields keep their current state.
	 */
	private void dozvole() {
		boolean admin = PzApplication.getApplication().getSession().getLoggedUser().isModerator();

		if (!admin) {
			this.dfNovcaniLimit.setEnabled(false);
			this.tfTolerancijaPlacanja.setEnabled(false);
			this.tfValutniLimit.setEnabled(false);
		}
    }

	/**
	 * Fills the form from the session's client, caches its parameter rows for the update branch,
	 * and locks the country controls once documents reference the client. An NBS-coded client is
	 * then switched into insert mode; any other client is set up for update with its code locked.
	 */
	protected void onUpdate() {
		this.komitent = (Komitent) getSession().getParameter("komitent");
		this.tabela = (PzTable) getSession().getParameter("tabela");
		this.naziv.setVal(komitent.getNaziv());
		this.registracioni.setVal(komitent.getRegBroj());
		this.maticni.setVal(komitent.getMatBroj());
		this.email.setVal(komitent.getEmail());
		this.oznakaPIB.setVal(komitent.getPib());
        this.dfNovcaniLimit.setVal(komitent.getNovcaniLimit());
		this.delatnost.setVal(komitent.getSifDelatnosti());
		this.brojFaxa.setVal(komitent.getBrFaxa());
		this.telefoni.setVal(komitent.getTelefoni());
		this.grad.setVal(komitent.getGrad());
		this.adresa.setVal(komitent.getAdresa());
		this.kontakt.setVal(komitent.getKontakt());
		this.zemlja.setVal(komitent.getZemljaKomitenta());
        // A missing value is shown as 0.
        this.tfValutniLimit.setVal(komitent.getValutniLimit() != null ? komitent.getValutniLimit().intValue() : 0);
		this.postanskiBr.setVal(komitent.getPostBroj());
		this.pravnoLice.setSelected(komitent.getPovPravnoLice() != 0 && komitent.getPovPravnoLice() != 2);
		this.maticnaFirma.setSelected(komitent.getPovPravnoLice() == 2);
		this.domaci.setSelected(komitent.getDomaciKomitent() != 0);
		this.inostrani.setSelected(komitent.getDomaciKomitent() == 0);
		this.srbija.setSelected(komitent.getSrbija() != 0);
		this.kosovo.setSelected(komitent.getSrbija() == 0);
		this.nijePdvObveznik.setSelected(komitent.getObveznikPDV() == 0);
		this.jestePdvObveznik.setSelected(komitent.getObveznikPDV() != 0);
	    this.indZemlja.setVisible(komitent.getDomaciKomitent() == 0);
		// Selects the combo entry whose value equals the stored type; if none matches, the first
		// entry stays selected.
		for(int i = 0; i < cbTip.getItemCount(); i ++) {
			PzChoice choice = (PzChoice)cbTip.getItemAt(i);
			if(choice.getValue().equals(komitent.getTip())) {
				cbTip.setSelectedItem(choice);
			}
		}
		
		// Foreign clients get an editable country and locked regions; for domestic ones the
		// country text is cleared and locked, mirroring the radio actions in actionPerformed.
		if (komitent.getDomaciKomitent() == 0) {
			zemlja.setEnabled(true);
			srbija.setEnabled(false);
			kosovo.setEnabled(false);
			this.indZemlja.setVisible(true);
		} else {
			zemlja.setText("");
			zemlja.setEnabled(false);
			srbija.setEnabled(true);
			kosovo.setEnabled(true);
		}

		// These rows are kept in fields so that actionPerformed edits them in place instead of
		// adding rows with the same key.
		kp = komitent.getKomitentparameter("TOLERANCIJA_PLACANJA");
		kpT = komitent.getKomitentparameter(TEREN);		
		pak = komitent.getKomitentparameter("PAK");
		jbkjs = komitent.getKomitentparameter("JBKJS");
		if(kp != null) {
			tfTolerancijaPlacanja.setVal(kp.getValue());
		}
		if(kpT != null) {
			tfTeren.setVal(kpT.getValue());
		}
		if(pak != null) {
			tfPak.setVal(pak.getValue());
		}
		if(jbkjs != null) {
			tfJBKJS.setVal(jbkjs.getValue());
		}
		Komitentparameter vlt = komitent
				.getKomitentparameter("FAKVAL");
		// A non-empty FAKVAL row switches the form to foreign currency and shows the stored code.
		// A missing or empty row leaves domestic selected.
		if (vlt != null && !vlt.getValue().equals("")) {
			rgrValuta.setSelectedIndex(1);
			txtValuta.setVal(vlt.getValue());
			lblVal.setEnabled(true);
		}
		
		// Counts documents referencing this client. If there is at least one, the domestic/foreign
		// choice, region and country can no longer be changed here.
		EntityManager em = PzEntityManagerFactory.getInstance().createEm();
		Long count = (Long) em
				.createQuery("SELECT COUNT(d) FROM Dokument d WHERE d.komitent=:k")
				.setParameter("k", this.komitent)
				.getSingleResult();
		em.close();
		if (count.compareTo(new Long(0)) > 0) {
			zemlja.setEnabled(false);
			srbija.setEnabled(false);
			kosovo.setEnabled(false);		
			domaci.setEnabled(false);
			inostrani.setEnabled(false);
		}
		
		panel.updateAllFieldsState();
		// For an NBS-coded client, a suffix found in the description but missing from the name is
		// appended. For example, name "Alfa" with description "alfa doo" becomes "Alfa DOO". Both
		// checks test the entity's name, not the edited field.
		if (this.komitent.getSfrKomitent().equals("NBS")) {
			if (this.komitent.getNaziv().toLowerCase().indexOf("doo") == -1 && 
					this.komitent.getOpis().toLowerCase().indexOf("doo") != -1)
				this.naziv.setVal(this.komitent.getNaziv() + " DOO");
			
			if (this.komitent.getNaziv().toLowerCase().indexOf("agencija") == -1 && 
					this.komitent.getOpis().toLowerCase().indexOf("agencija") != -1)
				this.naziv.setVal(this.komitent.getNaziv() + " AGENCIJA");
			
			// Switches to insert mode with a proposed code. komitent stays set, which later makes
			// the insert branch copy e-mails and offer the bank-account download.
			this.onInsert();
		} else {
			// The focus order leaves out the code field, which is shown but disabled and
			// unfocusable, since an update never changes the code.
			this.setFocusTraversalPolicy(new ArrayFocusTraversalPolicy(
                new Component[] {this.naziv,
                        this.adresa, this.postanskiBr,
                        this.grad, this.telefoni, this.brojFaxa,
                        this.delatnost, this.maticni,
                        this.registracioni, this.oznakaPIB,
                        this.tfJBKJS,
                        this.dfNovcaniLimit, this.tfValutniLimit, this.tfTolerancijaPlacanja,
                        this.email, this.kontakt,
                        this.tfTeren, this.tfPak, this.btnOK}));		
			this.btnOK.setActionCommand("update");
			this.sifra.setVal(komitent.getSfrKomitent());
			this.sifra.setEnabled(false);
			this.sifra.setFocusable(false);
		}
		
		// Applies the moderator restriction last, after the loaded values have been written into
		// the limit fields.
		dozvole();
	}

	@Override
	public void setEntity(PzEntity entity, Component component) {
	}

	@Override
	protected void setHeaderOnInsert() {
		// Header shown when the dialog opens for a new client.
		this.setHeaderTitle("Dodavanje novog komitenta");
		this.setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/businessman_new.png")));
	}

	@Override
	protected void setHeaderOnUpdate() {
		// Header shown when the dialog opens to edit an existing client.
		this.setHeaderTitle("Izmena podataka o komitentu");
		this.setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/businessman_edit.png")));
	}

}
