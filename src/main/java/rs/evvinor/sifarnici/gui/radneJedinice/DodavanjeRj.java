/*
 * Provides the Swing dialog that creates a new Radnajedinica or edits the one selected in a
 * PzTable; the constructor that takes a parent reads the mode and the table from the session.
 * Choosing a type in rgrTipRj runs rgrTipRjselectionChanged, which enables, disables and presets
 * the price-mode, minus-quantity, client, reference and restaurant-materials controls.
 * actionPerformed later reads those same enabled flags to decide which values go into the entity.
 * setEntity keeps a picked Komitent or referenced Radnajedinica in fields that actionPerformed
 * writes into the entity. On OK both validated panels must pass before the entity is inserted into
 * or updated in the table and the dialog is disposed.
 */
package rs.evvinor.sifarnici.gui.radneJedinice;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.PzEntityUtil;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.db.entity.RadnajedinicaPK;
import rs.evvinor.sifarnici.gui.PzDialogKomintenti;
import rs.evvinor.sifarnici.gui.PzDialogRJ;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzChoice;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzRadioGroup;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.event.PzEntityChecker;
import rs.evvinor.swing.event.PzRadioGroupEvent;
import rs.evvinor.swing.event.PzRadioGroupListener;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextField;

/**
 * <p>Za potrebe unosa ili izmene postojeće radne jedinice
 * koristi se ovaj dialog. Implementira akcije radnji za row update/insert.</p>
 * 
 */
public class DodavanjeRj extends PzDialog {

	private static final long serialVersionUID = -8356138970257044465L;
	private final PzPanel contentPanel = new PzPanel();
	private PzPanel pnlForm;
	private PzPanelHeader header;
	private PzRadioGroup<PzChoice> rgrTipRj;
	private PzPanel pnlOsnovniPodaci;
	private PzNumericOnlyTextField numOznRj;
	private JLabel lblOznaka;
	private JLabel lblNaziv;
	private JLabel lblMesto;
	private JLabel lblAdresa;
	private PzTextField txtNaziv;
	private PzTextField txtMesto;
	private PzTextField txtAdresa;
	private PzPanel pnlKonsignacija;
	private JLabel lblKomitent;
	private PzNumericOnlyTextField numSfrKomitenta;
	private JLabel lblNazivKomitenta;
	private PzTextField txtNazivKomitenta;
	private PzRadioGroup<PzChoice> rgrCene;
	private PzRadioGroup<PzChoice> rgrMinus;
	private PzPanel pnlSirovine;
	private JCheckBox chkSirovineZaRestoran;
	/**
	 * Becomes true only as the last step of initGUI, and until then rgrTipRjselectionChanged
	 * returns at once.
	 */
	private boolean painted;
	/**
	 * Boxed flag read from the session: true edits the table's selected row, false inserts a new
	 * one. It is unboxed in the constructor and in actionPerformed, so it must be non-null there.
	 */
	private Boolean update;
	private PzTextField tfSort;
	private JLabel lblSort;
	private PzTextField txtRefRj;
	private JLabel lblRefRj;
	private PzFieldIndikator indSfrKomitenta;
	private PzFieldIndikator indAdresa;
	private PzFieldIndikator indMesto;
	private PzFieldIndikator indNaziv;
	private PzFieldIndikator indOznaka;

	/**
	 * Opens the dialog on its own, with no parent and no session parameters read.
	 */
	public static void main(String[] args) {
		try {
			DodavanjeRj dialog = new DodavanjeRj();
			dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DodavanjeRj() {
		initGUI();
	}
	
	/**
	 * Expects the session to hold a Boolean under "update" and a PzTable under "table". The table
	 * must be read before onUpdate runs, because onUpdate takes the entity to edit from
	 * table.getSelectedEntity().
	 */
	public DodavanjeRj(PzDialog parent) {
		super(parent);
		initGUI();
		update = (Boolean) getSession().getParameter("update");
		table = (PzTable) getSession().getParameter("table");
		if(update) onUpdate();
	}
	
	private void initGUI() {
		setTitle("Unos podataka o radnoj jedinici");
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		contentPanel.add(buttonPane, BorderLayout.SOUTH);
		PzButton okButton = new PzButton("OK");
		okButton.setIcon(new ImageIcon(DodavanjeRj.class.getResource("/rs/evvinor/menu/resource/img/check.png")));
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		buttonPane.add(okButton);
		// Enter presses OK, and OK runs this dialog's own actionPerformed.
		getRootPane().setDefaultButton(okButton);
		
		pnlForm = new PzPanel();
		contentPanel.add(pnlForm, BorderLayout.CENTER);
		// Null layout: every child of pnlForm is placed by the absolute setBounds calls below.
		pnlForm.setLayout(null);
		
		// The listener is attached and index 0 is chosen here, before rgrCene, rgrMinus, txtRefRj
		// and the checkbox exist. The painted guard keeps any event raised now from reaching those
		// still-null fields.
		rgrTipRj = createTipChoices();
		rgrTipRj.addRadioGroupListener(new PzRadioGroupListener() {
			public void selectionChanged(PzRadioGroupEvent evt) {
				rgrTipRjselectionChanged(evt);
			}
		});
		rgrTipRj.setSelectedIndex(0);
		rgrTipRj.setBounds(10, 11, 236, 416);
		pnlForm.add(rgrTipRj);
		rgrTipRj.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Tip radne jedinice", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 70, 213)));
		
		pnlOsnovniPodaci = new PzPanel();
		GridBagLayout gbl_pnlOsnovniPodaci = new GridBagLayout();
		pnlOsnovniPodaci.setBorder(new TitledBorder(null, "Osnovni podaci", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		pnlOsnovniPodaci.setBounds(256, 11, 408, 150);
		pnlForm.add(pnlOsnovniPodaci);
		gbl_pnlOsnovniPodaci.rowHeights = new int[]{0, 0, 0, 0, 0};
		gbl_pnlOsnovniPodaci.columnWeights = new double[]{0.0, 0.0, 0.1, 0.0, Double.MIN_VALUE};
		gbl_pnlOsnovniPodaci.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		// Only column 1, the code field, gets a minimum width of 53. Columns beyond this
		// two-element array use their computed sizes.
		int[] columnWidths=new int[] {0,0};
		columnWidths[1]=53; 
		gbl_pnlOsnovniPodaci.columnWidths = columnWidths;
		pnlOsnovniPodaci.setLayout(gbl_pnlOsnovniPodaci);
		
		lblOznaka = new JLabel("Oznaka:");
		GridBagConstraints gbc_lblOznaka = new GridBagConstraints();
		gbc_lblOznaka.insets = new Insets(0, 0, 5, 5);
		gbc_lblOznaka.anchor = GridBagConstraints.EAST;
		gbc_lblOznaka.gridx = 0;
		gbc_lblOznaka.gridy = 0;
		pnlOsnovniPodaci.add(lblOznaka, gbc_lblOznaka);
		
		numOznRj = new PzNumericOnlyTextField();
		numOznRj.setPKField(Radnajedinica.class, null);
		// Looks up an existing unit whose key is the fixed first part "1" plus the typed code. A
		// lookup failure is reported through PzMysqlExceptionHandler and treated as not found by
		// returning null.
		numOznRj.setEntityChecker(new PzEntityChecker(){
			public PzEntity getEntity() {
				try {
					return PzEntityManager.find(Radnajedinica.class, new RadnajedinicaPK("1",numOznRj.getVal()));
				} catch (Exception e) {
					PzMysqlExceptionHandler.handle(DodavanjeRj.this,e);
				}
				
				return null;
			}
		});
		// Each time the code field loses focus its value is copied into Sort, overwriting what
		// Sort held, so a new unit's sort value follows its code.
		numOznRj.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				tfSort.setVal(numOznRj.getVal());
			}
		});
		numOznRj.setMaxLength(4);
		GridBagConstraints gbc_numOznRj = new GridBagConstraints();
		gbc_numOznRj.insets = new Insets(0, 0, 5, 5);
		gbc_numOznRj.fill = GridBagConstraints.HORIZONTAL;
		gbc_numOznRj.gridx = 1;
		gbc_numOznRj.gridy = 0;
		pnlOsnovniPodaci.add(numOznRj, gbc_numOznRj);
		
		lblNaziv = new JLabel("Naziv:");
		GridBagConstraints gbc_lblNaziv = new GridBagConstraints();
		gbc_lblNaziv.anchor = GridBagConstraints.EAST;
		gbc_lblNaziv.insets = new Insets(0, 0, 5, 5);
		gbc_lblNaziv.gridx = 0;
		gbc_lblNaziv.gridy = 1;
		pnlOsnovniPodaci.add(lblNaziv, gbc_lblNaziv);
		
		txtNaziv = new PzTextField();
		txtNaziv.setVerifyInput(true);
		GridBagConstraints gbc_txtNaziv = new GridBagConstraints();
		gbc_txtNaziv.gridwidth = 2;
		gbc_txtNaziv.insets = new Insets(0, 0, 5, 5);
		gbc_txtNaziv.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtNaziv.gridx = 1;
		gbc_txtNaziv.gridy = 1;
		pnlOsnovniPodaci.add(txtNaziv, gbc_txtNaziv);
		
		lblMesto = new JLabel("Mesto:");
		GridBagConstraints gbc_lblMesto = new GridBagConstraints();
		gbc_lblMesto.anchor = GridBagConstraints.EAST;
		gbc_lblMesto.insets = new Insets(0, 0, 5, 5);
		gbc_lblMesto.gridx = 0;
		gbc_lblMesto.gridy = 2;
		pnlOsnovniPodaci.add(lblMesto, gbc_lblMesto);
		
		txtMesto = new PzTextField();
		GridBagConstraints gbc_txtMesto = new GridBagConstraints();
		gbc_txtMesto.gridwidth = 2;
		gbc_txtMesto.insets = new Insets(0, 0, 5, 5);
		gbc_txtMesto.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtMesto.gridx = 1;
		gbc_txtMesto.gridy = 2;
		pnlOsnovniPodaci.add(txtMesto, gbc_txtMesto);
		
		lblAdresa = new JLabel("Adresa:");
		GridBagConstraints gbc_lblAdresa = new GridBagConstraints();
		gbc_lblAdresa.anchor = GridBagConstraints.EAST;
		gbc_lblAdresa.insets = new Insets(0, 0, 0, 5);
		gbc_lblAdresa.gridx = 0;
		gbc_lblAdresa.gridy = 3;
		pnlOsnovniPodaci.add(lblAdresa, gbc_lblAdresa);
		
		txtAdresa = new PzTextField();
		GridBagConstraints gbc_txtAdresa = new GridBagConstraints();
		gbc_txtAdresa.gridwidth = 2;
		gbc_txtAdresa.insets = new Insets(0, 0, 0, 5);
		gbc_txtAdresa.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtAdresa.gridx = 1;
		gbc_txtAdresa.gridy = 3;
		pnlOsnovniPodaci.add(txtAdresa, gbc_txtAdresa);
		
		indOznaka = new PzFieldIndikator();
		// Oznaka's indicator sits in column 2 beside the code, while Naziv's goes to column 3
		// because the name field spans columns 1 and 2.
		pnlOsnovniPodaci.add(indOznaka, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		numOznRj.setStateIndikator(indOznaka);
		numOznRj.setName("numOznRj");
		
		indNaziv = new PzFieldIndikator();
		pnlOsnovniPodaci.add(indNaziv, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		txtNaziv.setStateIndikator(indNaziv);
		
		pnlKonsignacija = new PzPanel();
		pnlKonsignacija.setBorder(new TitledBorder(null, "Konsignacija", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		pnlKonsignacija.setBounds(256, 161, 408, 92);
		pnlForm.add(pnlKonsignacija);
		GridBagLayout gbl_pnlKonsignacija = new GridBagLayout();
		gbl_pnlKonsignacija.columnWidths = new int[]{0,0,0,0};
		gbl_pnlKonsignacija.columnWidths[1]=81;
		gbl_pnlKonsignacija.rowHeights = new int[]{0,0,0};
		gbl_pnlKonsignacija.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_pnlKonsignacija.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		pnlKonsignacija.setLayout(gbl_pnlKonsignacija);
		
		lblKomitent = new JLabel("Šifra komitenta:");
		GridBagConstraints gbc_lblKomitent = new GridBagConstraints();
		gbc_lblKomitent.insets = new Insets(0, 0, 5, 5);
		gbc_lblKomitent.anchor = GridBagConstraints.EAST;
		gbc_lblKomitent.gridx = 0;
		gbc_lblKomitent.gridy = 0;
		pnlKonsignacija.add(lblKomitent, gbc_lblKomitent);
		
		numSfrKomitenta = new PzNumericOnlyTextField();
		// Disabled until type T, K, ET or N is picked, and actionPerformed stores the client only
		// while this field is enabled.
		numSfrKomitenta.setEnabled(false);
		numSfrKomitenta.setFKField(Komitent.class, PzDialogKomintenti.class, true, null);
		GridBagConstraints gbc_numSfrKomitenta = new GridBagConstraints();
		gbc_numSfrKomitenta.insets = new Insets(0, 0, 5, 5);
		gbc_numSfrKomitenta.fill = GridBagConstraints.HORIZONTAL;
		gbc_numSfrKomitenta.gridx = 1;
		gbc_numSfrKomitenta.gridy = 0;
		pnlKonsignacija.add(numSfrKomitenta, gbc_numSfrKomitenta);
		
		lblNazivKomitenta = new JLabel("Naziv komitenta:");
		GridBagConstraints gbc_lblNazivKomitenta = new GridBagConstraints();
		gbc_lblNazivKomitenta.anchor = GridBagConstraints.EAST;
		gbc_lblNazivKomitenta.insets = new Insets(0, 0, 0, 5);
		gbc_lblNazivKomitenta.gridx = 0;
		gbc_lblNazivKomitenta.gridy = 1;
		pnlKonsignacija.add(lblNazivKomitenta, gbc_lblNazivKomitenta);
		
		txtNazivKomitenta = new PzTextField();
		txtNazivKomitenta.setForeground(SystemColor.activeCaption);
		// Display-only: it is filled with the chosen Komitent's name by setEntity or onUpdate.
		txtNazivKomitenta.setEnabled(false);
		GridBagConstraints gbc_txtNazivKomitenta = new GridBagConstraints();
		gbc_txtNazivKomitenta.gridwidth = 2;
		gbc_txtNazivKomitenta.insets = new Insets(0, 0, 0, 5);
		gbc_txtNazivKomitenta.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtNazivKomitenta.gridx = 1;
		gbc_txtNazivKomitenta.gridy = 1;
		pnlKonsignacija.add(txtNazivKomitenta, gbc_txtNazivKomitenta);
		
		indSfrKomitenta = new PzFieldIndikator();
		pnlKonsignacija.add(indSfrKomitenta, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		numSfrKomitenta.setStateIndikator(indSfrKomitenta);
		
		rgrCene = createNacinChoices();
		rgrCene.setSelectedIndex(0);
		rgrCene.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Način vođenja cena u velikoprodaji", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 70, 213)));
		rgrCene.setBounds(256, 253, 379, 53);
		pnlForm.add(rgrCene);
		
		rgrMinus = createMinusChoices();
		rgrMinus.setSelectedIndex(0);
		rgrMinus.setBorder(new TitledBorder(null, "Minus količine", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		rgrMinus.setBounds(256, 306, 379, 99);
		pnlForm.add(rgrMinus);
		
		pnlSirovine = new PzPanel();
		pnlSirovine.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Sirovine", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 70, 213)));
		pnlSirovine.setBounds(256, 404, 379, 43);
		pnlForm.add(pnlSirovine);
		pnlSirovine.setLayout(null);
		
		chkSirovineZaRestoran = new JCheckBox("Sirovine za restoran");
		chkSirovineZaRestoran.setBounds(6, 13, 121, 23);
		pnlSirovine.add(chkSirovineZaRestoran);
		
		lblRefRj = new JLabel("Referencira rj:");
		pnlForm.add(lblRefRj);
		lblRefRj.setBounds(256, 457, 83, 13);
		
		txtRefRj = new PzTextField();
		// Reference to another unit under the same key part "1". The picked unit arrives through
		// setEntity, and the checker resolves a typed code the same way the code field's checker
		// does.
		txtRefRj.setFKField(Radnajedinica.class, PzDialogRJ.class, false, null);
		txtRefRj.setEntityChecker(new PzEntityChecker(){
			public PzEntity getEntity() {
				try {
					return PzEntityManager.find(Radnajedinica.class, new RadnajedinicaPK("1",txtRefRj.getVal()));
				} catch (Exception e) {
					PzMysqlExceptionHandler.handle(DodavanjeRj.this,e);
				}
				return null;
			}
		});
		pnlForm.add(txtRefRj);
		txtRefRj.setBounds(341, 451, 53, 26);
		
		lblSort = new JLabel("Sort:");
		pnlForm.add(lblSort);
		lblSort.setBounds(406, 458, 34, 10);
		
		tfSort = new PzTextField();
		// Four characters, the same width later passed to strZero when the value is saved as
		// grupaMagacina.
		tfSort.setMaxLength(4);
		
		pnlForm.add(tfSort);
		tfSort.setBounds(440, 449, 42, 26);
		
		header = new PzPanelHeader();
		header.setTitle("Nova radna jedinica");
		header.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/factory_new.png")));
		contentPanel.add(header, BorderLayout.NORTH);
		
		setSize(701,639);
		// Set last, after every control the type handler touches has been created.
		painted=true;
	}
	
	/**
	 * Shared between setEntity, onUpdate and actionPerformed: the picked client, the unit being
	 * saved, the table that receives it and the referenced unit.
	 */
	private Komitent komitent;
	private PzTable table;
	private Radnajedinica rj;
	private Radnajedinica refRj;
	
	/**
	 * Keeps a picked Komitent or Radnajedinica in komitent or refRj for actionPerformed and shows
	 * its code, and for a unit its name is not shown, only the oznRj part of its key. Any other
	 * entity type is ignored.
	 */
	public void setEntity(PzEntity entity, Component component) {
		if(entity instanceof Komitent){
			komitent = (Komitent)entity;
			txtNazivKomitenta.setVal(komitent.getNaziv());
			numSfrKomitenta.setVal(komitent.getSfrKomitent());
		} else if(entity instanceof Radnajedinica){
			refRj = (Radnajedinica)entity;
			txtRefRj.setVal(refRj.getId().getOznRj());
		}
	}
	
	/**
	 * Each choice pairs a label with the type code stored in the entity. rgrTipRjselectionChanged
	 * branches on the first letter (V, E, S) and on exact codes, so a new code gets its control
	 * setup from those prefixes.
	 */
	public static PzRadioGroup<PzChoice> createTipChoices() {
		PzRadioGroup<PzChoice> rgr = PzRadioGroup.create(new PzChoice[] {
				new PzChoice("Velikoprodaja", "V"),
				new PzChoice("Velikoprodaja - magacin reklamacije", "VR"),
				new PzChoice("Velikoprodaja - servis", "VS"),
				new PzChoice("Maloprodaja lager", "EL"),
				new PzChoice("Maloprodaja - vrednosna", "EV"),
				new PzChoice("Konsignacija - tuđa roba kod nas",	"T"), 
				new PzChoice("Konsignacija - tuđa roba - maloprodaja", "ET"),
				new PzChoice("Konsignacija - naša roba kod drugog", "K"), 
				new PzChoice("Carinski magacin",	"C"),
				new PzChoice("Komision", "ELK"), 
				new PzChoice("Sirovine",	"S"), 
				new PzChoice("Poluproizvodi", "P"),
				new PzChoice("Gotovi proizvodi", "G"),
				new PzChoice("Prodavnica iz proizvodnje - lager", "EP"),
				new PzChoice("Prodavnica iz proizvodnje - vrednosna", "EW"), 
				new PzChoice("Konsignacija iz proizvodnje", "N"), 
				new PzChoice("Restoran", "ELR")
				});
		
		rgr.setLayoutAxis(1);
		rgr.setOpaque(false);
		return rgr;
	}
	
	/**
	 * Values are the stored nacinVodjenja codes; index 0 (PRODAJNA) is the reset default and index
	 * 1 (PRNC) is forced for type S.
	 */
	public static PzRadioGroup<PzChoice> createNacinChoices() {
		PzRadioGroup<PzChoice> rgr = PzRadioGroup.create(new PzChoice[] {
				new PzChoice("Po prodajnim cenama", "PRODAJNA"),
				new PzChoice("Po prosečnim nabavnim cenama", "PRNC")});
		rgr.setLayoutAxis(0);
		rgr.setOpaque(false);
		return rgr;
	}
		
	/**
	 * Index 0 is ZABRANJEN and index 1 DOZVOLJEN. The type handler selects by these positions, so
	 * reordering the choices changes its presets.
	 */
	public static PzRadioGroup<PzChoice> createMinusChoices() {
		PzRadioGroup<PzChoice> rgr = PzRadioGroup.create(new PzChoice[] {
				new PzChoice("Minus nije dozvoljen", "ZABRANJEN"),
				new PzChoice("Minus je dozvoljen", "DOZVOLJEN"),
				new PzChoice("Minus je dozvoljen samo u slučaju preuzimanja sa kons.", "KONSIGNACIJA") });
		rgr.setLayoutAxis(1);
		rgr.setOpaque(false);
		return rgr;
	}
	
	/**
	 * Assumes a choice is selected and that its value is a String, which holds for every choice
	 * built by the three factories.
	 */
	private String getSelectedValue(PzRadioGroup<PzChoice> rgr){
		return (String)((PzChoice) rgr.getSelectedValue()).getValue();
	}
	
	/**
	 * Linear search by stored code, returning its position or -1 when absent. For rgrMinus,
	 * "DOZVOLJEN" stops at index 1, while an unknown code runs index up to list.size(), which is
	 * 3, and yields -1.
	 */
	private int getIndexOfValue(PzRadioGroup<PzChoice> rgr, String value) {
		List<PzChoice> list = rgr.getValues();
		int index = 0;
		while (index < list.size() && !list.get(index).getValue().equals(value)) 
			index++;
		
		if (index != list.size())
			return index;
			
		return -1;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Both panels must validate; otherwise nothing is saved and the dialog stays open for
		// correction.
		if(pnlOsnovniPodaci.validateForm(true) && pnlKonsignacija.validateForm(true)){
			if(!update){
				// A new unit gets key part "1" plus the typed code, with the selected type code
				// passed to the constructor.
				rj = new Radnajedinica(
					new RadnajedinicaPK("1", numOznRj.getVal()),
					txtAdresa.getVal(),
					txtMesto.getVal(), 
					txtNaziv.getVal(), 
					getSelectedValue(rgrTipRj),
					"");
				rj.setNacinVodjenja(getSelectedValue(rgrCene));
				rj.setGrupaMagacina(PzEntityUtil.strZero(tfSort.getVal(), 4));
			
				if(rgrMinus.isEnabled()){
					rj.setMinusKolicine(getSelectedValue(rgrMinus));
				}
				// The checkbox is enabled only for type S, so checking it turns the stored type
				// into SR.
				if(chkSirovineZaRestoran.isEnabled()){
					if(chkSirovineZaRestoran.isSelected()){
						rj.setTip("SR");
					}
				}
				if(numSfrKomitenta.isEnabled()){
					rj.setKomitent(komitent);
				}
								
				// An empty reference field stores null. Otherwise the unit last received through
				// setEntity is stored, not the typed text itself.
				if(txtRefRj.isEnabled()) {
					rj.setRefRadnajedinica(txtRefRj.getText().equals("")?null:refRj);
				} 
				// Final minus setting: the chosen option while the group is enabled, otherwise
				// DOZVOLJEN.
				if(rgrMinus.isEnabled()) {
					rj.setMinusKolicine(getSelectedValue(rgrMinus));
				} else {
					rj.setMinusKolicine("DOZVOLJEN");
				}
				
				table.insert(rj,true);
			} else {
				// Edits change the entity loaded in onUpdate. Key and type radio are disabled
				// there, so only the checkbox can still switch the type, between S and SR.
				rj.setNaziv(txtNaziv.getVal());
				rj.setAdresa(txtAdresa.getVal());
				rj.setMesto(txtMesto.getVal());
				rj.setNacinVodjenja(getSelectedValue(rgrCene));
				rj.setGrupaMagacina(PzEntityUtil.strZero(tfSort.getVal(), 4));
				
				if(rgrMinus.isEnabled()){
					rj.setMinusKolicine(getSelectedValue(rgrMinus));
				} else {
					rj.setMinusKolicine("DOZVOLJEN");
				}
				
				if(chkSirovineZaRestoran.isEnabled()){
					if(chkSirovineZaRestoran.isSelected()){
						rj.setTip("SR");
					} else {
						rj.setTip("S");
					}
				}
				if(numSfrKomitenta.isEnabled()){
					rj.setKomitent(komitent);
				}
				
				if(txtRefRj.isEnabled()) {
					rj.setRefRadnajedinica(txtRefRj.getText().equals("")?null:refRj);
				}
				table.updateSelectedEntity(rj,true);
			}
			// Reached only after validation passed and the insert or update call returned.
			dispose();
		}
	}
	
	/**
	 * Acts only on SELECTED events, so the deselection of the previous choice is ignored. V, VR
	 * and VS enable price mode and reset minus to ZABRANJEN. Every other type disables price mode
	 * and resets it to PRODAJNA, and S then moves it to PRNC.
	 */
	protected void rgrTipRjselectionChanged(PzRadioGroupEvent evt) {
		if(!painted) return;
		if(evt.getStateChange() == ItemEvent.SELECTED){
			if(getSelectedValue(rgrTipRj).charAt(0) == "V".charAt(0)){
				rgrCene.setEnabled(true);
				rgrMinus.setSelectedIndex(0);
				rgrMinus.setEnabled(true);
			} else {
				rgrCene.setEnabled(false);
				rgrCene.setSelectedIndex(0);
				rgrMinus.setEnabled(true);
			}
			if(getSelectedValue(rgrTipRj).charAt(0) == "S".charAt(0)){
				rgrCene.setSelectedIndex(1);
			}
			// The reference field is enabled by default and turned off only for the E types below.
			txtRefRj.setEnabled(true);
			if(getSelectedValue(rgrTipRj).charAt(0) ==  "E".charAt(0)){
				rgrMinus.setEnabled(true);
				txtRefRj.setEnabled(false);
				// A second letter L (EL, ELK, ELR) presets ZABRANJEN, while EV, ET, EP and EW
				// preset DOZVOLJEN.
				if(getSelectedValue(rgrTipRj).charAt(1) ==  "EL".charAt(1)){
					rgrMinus.setSelectedIndex(0);
				} else {
					rgrMinus.setSelectedIndex(1);
				}
			}
			// The client code is enabled only for the consignment codes T, K, ET and N; every
			// other type disables it.
			if(getSelectedValue(rgrTipRj).equals("T") || getSelectedValue(rgrTipRj).equals("K") || getSelectedValue(rgrTipRj).equals("ET") || getSelectedValue(rgrTipRj).equals("N")){
				numSfrKomitenta.setEnabled(true);
			} else {
				numSfrKomitenta.setEnabled(false);
			}
			// Only the raw-materials type S can be marked for the restaurant, which
			// actionPerformed saves as type SR.
			if(getSelectedValue(rgrTipRj).equals("S")){
				chkSirovineZaRestoran.setEnabled(true);
			} else {
				chkSirovineZaRestoran.setEnabled(false);
			}
		}
	}
	
	/**
	 * Loads table.getSelectedEntity() into rj and copies its values into the form. SR is not one
	 * of the radio codes, so it is shown as S with the restaurant box checked.
	 */
	private void onUpdate(){
		rj = (Radnajedinica)table.getSelectedEntity();
		if(rj.getTip().equals("SR")){
			rgrTipRj.setSelectedIndex(getIndexOfValue(rgrTipRj, "S"));
			chkSirovineZaRestoran.setEnabled(true);
			chkSirovineZaRestoran.setSelected(true);
		} else {
			rgrTipRj.setSelectedIndex(getIndexOfValue(rgrTipRj, rj.getTip()));
		}
		// Key and type are locked, and the update branch of actionPerformed never rewrites either
		// of them.
		rgrTipRj.setEnabled(false);
		numOznRj.setEnabled(false);
		numOznRj.setVal(rj.getId().getOznRj());
		txtAdresa.setVal(rj.getAdresa());
		txtMesto.setVal(rj.getMesto());
		txtNaziv.setVal(rj.getNaziv());
		rgrCene.setSelectedIndex(getIndexOfValue(rgrCene, rj.getNacinVodjenja()));
		rgrMinus.setSelectedIndex(getIndexOfValue(rgrMinus, rj.getMinusKolicine()));
		// Filled with setText from the stored grupaMagacina, the value strZero produced on the
		// last save.
		tfSort.setText(rj.getGrupaMagacina());
		// Keeping the existing reference in refRj means that saving without touching the field
		// keeps the same link.
		refRj = rj.getRefRadnajedinica();
		if(rj.getRefRadnajedinica()!=null)
			txtRefRj.setVal(rj.getRefRadnajedinica().getId().getOznRj());
		if(rj.getTip().equals("SR")){
			chkSirovineZaRestoran.setEnabled(true);
			chkSirovineZaRestoran.setSelected(true);
		}
		// Runs after the type selection above, so it decides the final state: the client code
		// stays enabled, and is rewritten on save, only when the unit already has a client.
		if(rj.getKomitent()!=null){
			komitent = rj.getKomitent();
			numSfrKomitenta.setEnabled(true);
			numSfrKomitenta.setVal(rj.getKomitent().getSfrKomitent());
			txtNazivKomitenta.setVal(rj.getKomitent().getNaziv());
		} else {
			numSfrKomitenta.setEnabled(false);
		}
		
		setTitle("Izmena podataka o radnoj jedinici");
		header.setTitle("Izmena podataka radne jedinice [" + rj.getId().getOznRj() + "] " + rj.getNaziv());
		
		// Runs after every field is filled, so both panels work from the loaded values.
		pnlOsnovniPodaci.updateAllFieldsState();
		pnlKonsignacija.updateAllFieldsState();
	}
}
