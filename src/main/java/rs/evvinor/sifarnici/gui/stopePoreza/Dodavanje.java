/*
 * Builds and runs a modal form that adds or edits one tax group (Tarifnagrupa) record: its mark,
 * code, rate, payment account, VAT group, two flags and seven account codes, each account shown
 * with its name beside it. onInsert or onUpdate sets the OK button's action command to "insert" or
 * "update", and onUpdate also fills the form from the row selected in the owning PzTable.
 * actionPerformed then follows that command: insert persists a new record in a transaction, while
 * update rewrites the selected record and, if the rate changed, asks for confirmation and hands
 * the rate change to PromenaStopeUtility. The seven account fields call back into this dialog as
 * their entity checker, through getEntity and setEntity, to look up an account and show its name.
 */
package rs.evvinor.sifarnici.gui.stopePoreza;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.persistence.EntityManager;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

import rs.evvinor.core.format.BDConverter;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Konto;
import rs.evvinor.db.entity.KontoPK;
import rs.evvinor.db.entity.Tarifnagrupa;
import rs.evvinor.db.entity.Vrstatg;
import rs.evvinor.sifarnici.gui.PzDialogKontniPlan;
import rs.evvinor.sifarnici.util.PromenaStopeUtility;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzRadioGroup;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.event.PzEntityChecker;
import rs.evvinor.swing.event.PzRadioGroupEvent;
import rs.evvinor.swing.event.PzRadioGroupListener;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.swing.fields.PzFieldImpl;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextField;
import rs.evvinor.swing.util.PzSwingUtility;

/**
 * Serves both as the insert/update dialog, through PzDialogInsert, and as the entity checker for
 * the seven account fields, so getEntity and setEntity below are reached from those fields rather
 * than from the dialog's own flow.
 */
public class Dodavanje extends PzDialogInsert implements PzEntityChecker {
    /**
     * Used both as the radio button label and as the key of the Vrstatg row looked up in the
     * database, so the two must stay equal.
     */
    private static final String PDV = "PDV";
    /**
     * Vrstatg key for excise; it is never shown on screen, because the radio button shows AKCIZA
     * and the code maps that choice to this key.
     */
    private static final String AKC = "AKC";
    /**
     * Radio button label for excise; actionPerformed turns it into AKC, and onUpdate turns any
     * non-PDV Vrstatg key back into this label.
     */
    private static final String AKCIZA = "Akciza";

	private static final long serialVersionUID = -3362895422040638148L;

    private PzPanel panel;
    /**
     * State indicators, each linked to one input field at the end of initGUI and placed in grid
     * column 3 next to that field (indUplatni sits in column 5 because the payment account field
     * spans three columns).
     */
    private PzFieldIndikator indKontoMaloprodaja;
    private PzFieldIndikator indKontoZaSebe;
    private PzFieldIndikator indKontoPrimAvansa;
    private PzFieldIndikator indKontoDatihAvansa;
    private PzFieldIndikator indKontoProdaje;
    private PzFieldIndikator indKontoInost;
    private PzFieldIndikator indKontoZemlja;
    private PzFieldIndikator indUplatni;
    private PzFieldIndikator indSifra;
    private PzFieldIndikator indOznaka;
    private PzDoubleField stopaPDV;
    /**
     * Account code inputs in grid rows 8 to 14; each holds at most six digits and is tied to the
     * Konto entity, with this dialog as its entity checker.
     */
    private PzNumericOnlyTextField kontoInostr;
    private PzFieldIndikator indStopaPDV;
    private PzRadioGroup radioGroupVrsta;
    private PzNumericOnlyTextField kontoZemlja;
    private PzNumericOnlyTextField kontoProdaje;
    private PzNumericOnlyTextField kontoDatihAvansa;
    private PzNumericOnlyTextField kontoPrimAvansa;
    private PzNumericOnlyTextField kontoZaSebe;
    private PzNumericOnlyTextField kontoMaloprodaja;
    private PzTextField grupaPDV;
    private PzTextField uplatni;
    private PzButton btnOK;
    private JPanel pnlButtons;
    private PzTextField oznaka;
    private PzTextField sifra;
    private JCheckBox porez;
    private JCheckBox naknada;
    private JLabel jLabel13;
    private JLabel jLabel12;
    private JLabel labelGrupaPDV;
    private JLabel jLabel11;
    private JLabel jLabel10;
    private JLabel jLabel9;
    private JLabel jLabel8;
    private JLabel jLabel7;
    private JLabel labelUplatniRacun;
    private JLabel labelStopaIznos;
    private JLabel labelSifra;
    private JLabel labelOznaka;
    /**
     * Read-only, non-focusable displays of account names in rows 8 to 14; setEntity fills
     * jLabelKonto1 through jLabelKonto7 in the same order as the account fields kontoZemlja
     * through kontoMaloprodaja.
     */
    private PzTextField jLabelKonto1;
    private PzTextField jLabelKonto2;
    private PzTextField jLabelKonto3;
    private PzTextField jLabelKonto4;
    private PzTextField jLabelKonto5;
    private PzTextField jLabelKonto6;
    private PzTextField jLabelKonto7;
    private PzPanelHeader header;

    /**
     * The account most recently passed to setEntity, whichever field it was for; nothing else in
     * this class reads it.
     */
    private Konto entKonto;

	/**
	 * Opens the dialog over a frame and builds every component at once.
	 */
	public Dodavanje(JFrame frame) {
		super(frame);
        initGUI();
	}

	/**
	 * Instanca bez inicijalizacije GUI-ja
	 */
	public static Object getGUIBuilderInstance() {
		// Uses the constructor that builds no components, so a GUI builder can get an instance
		// without running initGUI.
		return new Dodavanje(Boolean.FALSE);
	}
	
	/**
	 * Runs only the implicit no-argument superclass constructor; the argument is ignored and
	 * initGUI is not called.
	 */
	public Dodavanje(Boolean initGUI) {
		
	}
	
	/**
	 * Same as the frame constructor, but owned by another dialog.
	 */
	public Dodavanje(PzDialog dialog) {
		super(dialog);
        initGUI();
	}

	/**
	 * @param data1 - PzTable tabela
	 */
	public Dodavanje(PzDialog dialog, boolean izmena, Object data1, Object data2) {
		// The first data argument must be a PzTable, because getTable() later supplies the
		// selected entity for updates and receives inserted rows; a different object fails here
		// with a ClassCastException.
		super(dialog, izmena, (PzTable)data1, data2);
	}

	/**
	 * Lays the form out on a grid: row 0 is the type radio group, rows 1 to 5 are mark, code,
	 * rate, payment account and VAT group, rows 6 and 7 are the two checkboxes, and rows 8 to 14
	 * are the account fields. Column 1 holds labels, column 2 inputs, column 3 indicators and
	 * columns 4 to 7 the account names; the header goes north and the OK button south.
	 */
	protected void initGUI() {
		try {
			/*
			 * Panel layout
			 */
			panel = new PzPanel();
            // Makes Enter move focus to the next field, so the form can be filled from the
            // keyboard.
            panel.setTransferFocusOnEnter(true);
			GridBagLayout panelLayout = new GridBagLayout();
            getContentPane().add(panel, BorderLayout.CENTER);
            // Only eight row heights are given while the grid uses rows 0 to 14; GridBagLayout
            // sizes the extra rows from their components' preferred sizes.
            panelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
            panelLayout.rowHeights = new int[] {50, 25, 25, 25, 25, 25, 25, 25};
            // Only the last column has a weight, so any spare width goes to the right edge and
            // leaves the fixed columns in place; setResizable(false) further down keeps the window
            // from being resized anyway.
            panelLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
            panelLayout.columnWidths = new int[] {20, 210, 81, 24, 25, 75, 84, 29, 20};
            panel.setLayout(panelLayout);
            {
				/*
				 * Label tarifna oznaka
				 */
				labelOznaka = new JLabel();
                panel.add(labelOznaka, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				labelOznaka.setText("Tarifna oznaka");
            }
            {
				/*
				 * Label šifra
				 */
				labelSifra = new JLabel();
                panel.add(labelSifra, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				labelSifra.setText("Šifra");
            }
            {
				/*
				 * Label stopa PDV-a
				 */
				labelStopaIznos = new JLabel();
                panel.add(labelStopaIznos, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				labelStopaIznos.setText("Stopa PDV-a");
            }
            {
				/*
				 * Label uplatni račun
				 */
				labelUplatniRacun = new JLabel();
                panel.add(labelUplatniRacun, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				labelUplatniRacun.setText("Uplatni racun");
            }
            {
				/*
				 * Label grupa za PDV
				 */
				labelGrupaPDV = new JLabel();
                panel.add(labelGrupaPDV, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				labelGrupaPDV.setText("Grupa za PDV");
            }
            {
				/*
				 * Label konto poreza dobavljaci-zemlja
				 */
				jLabel7 = new JLabel();
                // The seven account labels in rows 8 to 14 are named, unlike the upper labels, so
                // the resource map applied at the end of initGUI can find them by name.
                panel.add(jLabel7, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jLabel7.setText("Konto poreza dobavljaci-zemlja");
				jLabel7.setName("jLabel7");
            }
            {
				/*
				 * Label konto poreza dobavljaci-inostranstvo
				 */
				jLabel8 = new JLabel();
                panel.add(jLabel8, new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jLabel8.setText("Konto poreza dobavljaci-inostranstvo");
				jLabel8.setName("jLabel8");
            }
            {
				/*
				 * Label konto poreza prodaje
				 */
				jLabel9 = new JLabel();
                panel.add(jLabel9, new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jLabel9.setText("Konto poreza prodaje");
				jLabel9.setName("jLabel9");
            }
            {
				/*
				 * Label konto poreza datih avansa
				 */
				jLabel10 = new JLabel();
                panel.add(jLabel10, new GridBagConstraints(1, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jLabel10.setText("Konto poreza datih avansa");
				jLabel10.setName("jLabel10");
            }
            {
				/*
				 * Label konto poreza primljenih avansa
				 */
				jLabel11 = new JLabel();
                panel.add(jLabel11, new GridBagConstraints(1, 12, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jLabel11.setText("Konto poreza primljenih avansa");
				jLabel11.setName("jLabel11");
            }
            {
				/*
				 * Label konto poreza: kupi za sebe
				 */
				jLabel12 = new JLabel();
                panel.add(jLabel12, new GridBagConstraints(1, 13, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jLabel12.setText("Konto poreza: kupi za sebe");
				jLabel12.setName("jLabel12");
            }
            {
				/*
				 * Label konto poreza: maloprodaja
				 */
				jLabel13 = new JLabel();
                panel.add(jLabel13, new GridBagConstraints(1, 14, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				jLabel13.setText("Konto poreza: maloprodaja");
				jLabel13.setName("jLabel13");
            }
            {
				/*
				 * Checkbox porez na usluge
				 */
				porez = new JCheckBox();
                // The negative left inset lines the checkbox up with the text fields above it in
                // column 2.
                panel.add(porez, new GridBagConstraints(2, 6, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -4, 0, 0), 0, 0));
				porez.setText("Porez na usluge");
            }
            {
				/*
				 * Checkbox naknada poljoprivrednicima
				 */
				naknada = new JCheckBox();
                panel.add(naknada, new GridBagConstraints(2, 7, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -4, 0, 0), 0, 0));
				naknada.setText("Naknada poljprivrednicima");
            }
            {
				/*
				 * Tekst polje tarifna oznaka
				 */
				oznaka = new PzTextField();
                // Input fields in column 2 fill their cell (BOTH), so their width comes from the
                // column widths set above, not from their own preferred size.
                panel.add(oznaka, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				oznaka.setFont(new Font("Tahoma", Font.PLAIN, 14));
				// Marks the tax group mark as the primary key field of Tarifnagrupa; it allows
				// three characters, typed as upper case, and onUpdate disables it so an existing
				// key cannot be changed.
				oznaka.setPKField(Tarifnagrupa.class, "null");
				oznaka.setMaxLength(3);
				oznaka.setToUpperCase(true);
            }
            {
				/*
				 * Tekst polje sifra
				 */
				sifra = new PzTextField();
                // One-character code; the setVerifyInput flag is set on this field and on the
                // payment account and account code fields, but not on the mark, rate or VAT group
                // fields.
                panel.add(sifra, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				sifra.setFont(new Font("Tahoma", Font.PLAIN, 12));
				sifra.setVerifyInput(true);
				sifra.setMaxLength(1);
            }
            {
				/*
				 * Tekst polje uplatni racun
				 */
				uplatni = new PzTextField();
                panel.add(uplatni, new GridBagConstraints(2, 4, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				uplatni.setFont(new Font("Tahoma", Font.PLAIN, 14));
				uplatni.setMaxLength(20);
				uplatni.setVerifyInput(true);
            }
            {
				/*
				 * Tekst polje grupa za PDV
				 */
				grupaPDV = new PzTextField();
                panel.add(grupaPDV, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				grupaPDV.setFont(new Font("Tahoma", Font.PLAIN, 14));
				grupaPDV.setMaxLength(1);
            }
            {
				/*
				 * Tekst polje konto
				 */
				kontoZemlja = new PzNumericOnlyTextField();
                panel.add(kontoZemlja, new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				kontoZemlja.setFont(new Font("Tahoma", Font.PLAIN, 14));
				kontoZemlja.setMaxLength(6);
				kontoZemlja.setVerifyInput(true);
				// Links the field to the Konto entity with PzDialogKontniPlan as its lookup
				// dialog; each of the seven account fields gets the same setup.
				kontoZemlja.setFKField(Konto.class, PzDialogKontniPlan.class, true, null);				
            }
            {
				/*
				 * Tekst polje konto
				 */
				kontoInostr = new PzNumericOnlyTextField();
                panel.add(kontoInostr, new GridBagConstraints(2, 9, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				kontoInostr.setFont(new Font("Tahoma", Font.PLAIN, 14));
				kontoInostr.setMaxLength(6);
				kontoInostr.setVerifyInput(true);
				kontoInostr.setFKField(Konto.class, PzDialogKontniPlan.class, true, null);					
            }
            {
				/*
				 * Tekst polje konto
				 */
				kontoProdaje = new PzNumericOnlyTextField();
                panel.add(kontoProdaje, new GridBagConstraints(2, 10, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				kontoProdaje.setFont(new Font("Tahoma", Font.PLAIN, 14));
				kontoProdaje.setMaxLength(6);
				kontoProdaje.setVerifyInput(true);
				kontoProdaje.setFKField(Konto.class, PzDialogKontniPlan.class, true, null);					
            }
            {
				/*
				 * Tekst polje konto
				 */
				kontoDatihAvansa = new PzNumericOnlyTextField();
                panel.add(kontoDatihAvansa, new GridBagConstraints(2, 11, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				kontoDatihAvansa.setFont(new Font("Tahoma", Font.PLAIN, 14));
				kontoDatihAvansa.setMaxLength(6);
				kontoDatihAvansa.setVerifyInput(true);
				kontoDatihAvansa.setFKField(Konto.class, PzDialogKontniPlan.class, true, null);					
            }
            {
				/*
				 * Tekst polje konto
				 */
				kontoPrimAvansa = new PzNumericOnlyTextField();
                panel.add(kontoPrimAvansa, new GridBagConstraints(2, 12, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				kontoPrimAvansa.setFont(new Font("Tahoma", Font.PLAIN, 14));
				kontoPrimAvansa.setMaxLength(6);
				kontoPrimAvansa.setVerifyInput(true);
				kontoPrimAvansa.setFKField(Konto.class, PzDialogKontniPlan.class, true, null);					
            }
            {
				/*
				 * Tekst polje konto
				 */
				kontoZaSebe = new PzNumericOnlyTextField();
                panel.add(kontoZaSebe, new GridBagConstraints(2, 13, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				kontoZaSebe.setFont(new Font("Tahoma", Font.PLAIN, 14));
				kontoZaSebe.setMaxLength(6);
				kontoZaSebe.setVerifyInput(true);
				kontoZaSebe.setFKField(Konto.class, PzDialogKontniPlan.class, true, null);					
            }
            {
				/*
				 * Tekst polje konto
				 */
				kontoMaloprodaja = new PzNumericOnlyTextField();
                panel.add(kontoMaloprodaja, new GridBagConstraints(2, 14, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				kontoMaloprodaja.setFont(new Font("Tahoma", Font.PLAIN, 14));
				kontoMaloprodaja.setMaxLength(6);
				kontoMaloprodaja.setVerifyInput(true);
				kontoMaloprodaja.setFKField(Konto.class, PzDialogKontniPlan.class, true, null);					
            }
            {
				/*
				 * Tekst polje Stopa PDV-a
				 */
				stopaPDV = new PzDoubleField();
                // The rate field's label reads either as a VAT rate or as an excise amount,
                // depending on the radio selection; the value is stored in the same Tarifnagrupa
                // rate property either way.
                panel.add(stopaPDV, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				stopaPDV.setFont(new Font("Tahoma", Font.PLAIN, 14));
				stopaPDV.setLimit(3, 2);
            }
            {
				/*
				 * Tekst polje naziv konta
				 */
				jLabelKonto1 = new PzTextField();
                // The name display spans columns 4 to 7 on the same row as its account field; the
                // green text shows a name filled in by setEntity, and it starts empty.
                panel.add(jLabelKonto1, new GridBagConstraints(4, 8, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 3, 1, 0), 0, 0));
				jLabelKonto1.setText("");
				jLabelKonto1.setForeground(new Color(0, 128, 0));
				jLabelKonto1.setEditable(false);
				jLabelKonto1.setFocusable(false);
				jLabelKonto1.setSize(40, 24);
				jLabelKonto1.setName("jLabelKonto1");
            }
            {
				/*
				 * Tekst polje naziv konta
				 */
				jLabelKonto2 = new PzTextField();
                panel.add(jLabelKonto2, new GridBagConstraints(4, 9, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 3, 1, 0), 0, 0));
				jLabelKonto2.setText("");
				jLabelKonto2.setForeground(new Color(0, 128, 0));
				jLabelKonto2.setEditable(false);
				jLabelKonto2.setFocusable(false);
				jLabelKonto2.setSize(40, 24);
				jLabelKonto2.setName("jLabelKonto2");
            }
            {
				/*
				 * Tekst polje naziv konta
				 */
				jLabelKonto3 = new PzTextField();
                panel.add(jLabelKonto3, new GridBagConstraints(4, 10, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 3, 1, 0), 0, 0));
				jLabelKonto3.setText("");
				jLabelKonto3.setForeground(new Color(0, 128, 0));
				jLabelKonto3.setEditable(false);
				jLabelKonto3.setFocusable(false);
				jLabelKonto3.setSize(40, 24);
				jLabelKonto3.setName("jLabelKonto3");
            }
            {
				/*
				 * Tekst polje naziv konta
				 */
				jLabelKonto4 = new PzTextField();
                panel.add(jLabelKonto4, new GridBagConstraints(4, 11, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 3, 1, 0), 0, 0));
				jLabelKonto4.setText("");
				jLabelKonto4.setForeground(new Color(0, 128, 0));
				jLabelKonto4.setEditable(false);
				jLabelKonto4.setFocusable(false);
				jLabelKonto4.setSize(40, 24);
				jLabelKonto4.setName("jLabelKonto4");
            }
            {
				/*
				 * Tekst polje naziv konta
				 */
				jLabelKonto5 = new PzTextField();
                panel.add(jLabelKonto5, new GridBagConstraints(4, 12, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 3, 1, 0), 0, 0));
				jLabelKonto5.setText("");
				jLabelKonto5.setForeground(new Color(0, 128, 0));
				jLabelKonto5.setEditable(false);
				jLabelKonto5.setFocusable(false);
				jLabelKonto5.setSize(40, 24);
				jLabelKonto5.setName("jLabelKonto5");
            }
            {
				/*
				 * Tekst polje naziv konta
				 */
				jLabelKonto6 = new PzTextField();
                panel.add(jLabelKonto6, new GridBagConstraints(4, 13, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 3, 1, 0), 0, 0));
				jLabelKonto6.setText("");
				jLabelKonto6.setForeground(new Color(0, 128, 0));
				jLabelKonto6.setEditable(false);
				jLabelKonto6.setFocusable(false);
				jLabelKonto6.setSize(40, 24);
				jLabelKonto6.setName("jLabelKonto6");
            }
            {
				/*
				 * Tekst polje naziv konta
				 */
				jLabelKonto7 = new PzTextField();
                panel.add(jLabelKonto7, new GridBagConstraints(4, 14, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 3, 1, 0), 0, 0));
				jLabelKonto7.setText("");
				jLabelKonto7.setForeground(new Color(0, 128, 0));
				jLabelKonto7.setEditable(false);
				jLabelKonto7.setFocusable(false);
				jLabelKonto7.setSize(40, 24);
				jLabelKonto7.setName("jLabelKonto7");
            }
            {
				/*
				 * Field indikator
				 */
				indOznaka = new PzFieldIndikator();
                // Indicators are placed without fill, at their own size, in the narrow column 3.
                panel.add(indOznaka, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            }
            {
				/*
				 * Field indikator
				 */
				indSifra = new PzFieldIndikator();
                panel.add(indSifra, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            }
            {
				/*
				 * Field indikator
				 */ 
				indUplatni = new PzFieldIndikator();
                // Offset five pixels to the right because the payment account field ends in column
                // 4.
                panel.add(indUplatni, new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            }
            {
                /*
                 * Field indikator
                 */
                indKontoZemlja = new PzFieldIndikator();
                panel.add(indKontoZemlja, new GridBagConstraints(3, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				indKontoZemlja.setName("indKontoZemlja");
            }
            {
				/*
				 * Field indikator
				 */
				indKontoInost = new PzFieldIndikator();
                panel.add(indKontoInost, new GridBagConstraints(3, 9, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				indKontoInost.setName("indKontoInost");
            }
            {
				/*
				 * Field indikator
				 */
				indKontoProdaje = new PzFieldIndikator();
                panel.add(indKontoProdaje, new GridBagConstraints(3, 10, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				indKontoProdaje.setName("indKontoProdaje");
            }
            {
				/*
				 * Field indikator
				 */
				indKontoDatihAvansa = new PzFieldIndikator();
                panel.add(indKontoDatihAvansa, new GridBagConstraints(3, 11, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				indKontoDatihAvansa.setName("indKontoDatihAvansa");
            }
            {
				/*
				 * Field indikator
				 */
				indKontoPrimAvansa = new PzFieldIndikator();
                panel.add(indKontoPrimAvansa, new GridBagConstraints(3, 12, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				indKontoPrimAvansa.setName("indKontoPrimAvansa");
            }
            {
				/*
				 * Field indikator
				 */
				indKontoZaSebe = new PzFieldIndikator();
                panel.add(indKontoZaSebe, new GridBagConstraints(3, 13, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				indKontoZaSebe.setName("indKontoZaSebe");
            }
            {
				/*
				 * Field indikator
				 */
				indKontoMaloprodaja = new PzFieldIndikator();
                panel.add(indKontoMaloprodaja, new GridBagConstraints(3, 14, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				indKontoMaloprodaja.setName("indKontoMaloprodaja");
            }
            {
				/*
				 * Radio group vrsta
				 */
				radioGroupVrsta = new PzRadioGroup(new String[]{PDV,AKCIZA});
                // The radio group sits above the first labelled row in row 0, spanning columns 2
                // to 4, with a slight negative inset to line it up with the inputs.
                panel.add(radioGroupVrsta, new GridBagConstraints(2, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, -2, 0, 0), 0, 0));
                radioGroupVrsta.setBorder(BorderFactory.createTitledBorder("Vrsta"));
				// PDV is selected before the listener is added, so the initial label text "Stopa
				// PDV-a" set above already matches; onUpdate may change the selection later
				// through the listener.
				radioGroupVrsta.setSelectedValue(PDV);
				// Changes only the rate label's text; the rate value in the field is left as it
				// was when switching between VAT and excise.
				radioGroupVrsta.addRadioGroupListener(new PzRadioGroupListener() { public void selectionChanged(PzRadioGroupEvent evt) {
					if(evt.getValue().equals(PDV)){
						labelStopaIznos.setText("Stopa PDV-a");
					}
					else
						labelStopaIznos.setText("Iznos akcize");
				}});
            }
            {
                // The header's icon and title are read from the base dialog here, at build time;
                // setHeaderOnInsert and setHeaderOnUpdate at the end of the class supply
                // mode-specific values.
                header = new PzPanelHeader();
                header.setIcon(getHeaderIcon());
                header.setTitle(getHeaderTitle());
                getContentPane().add(header, BorderLayout.NORTH);
            }
            {
				/*
				 * Panel sa dugmadima forme
				 */
				pnlButtons = new JPanel();
				// The button panel keeps its default FlowLayout, so setBounds below has no effect
				// on placement, and the button's size comes from setPreferredSize.
				getContentPane().add(pnlButtons, BorderLayout.SOUTH);
                {
					/*
					 * Dugme potvrdi
					 */
				    btnOK = new PzButton();
				    pnlButtons.add(btnOK);
				    btnOK.setText("Potvrdi");
				    btnOK.setBounds(75, 9, 133, 30);
				    btnOK.setFont(new Font("Tahoma", Font.BOLD, 12));
				    btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
				    btnOK.setPreferredSize(new Dimension(140, 31));
				    // The dialog is the button's listener; which branch of actionPerformed runs
				    // depends on the action command set by onInsert or onUpdate.
				    btnOK.addActionListener(this);
                }
            }
            /*
             * Podesavanje indikatora i provere entiteta za polja
             */
            sifra.setStateIndikator(indSifra);
            // Connects each field to its indicator and makes this dialog the entity checker of
            // every account field; the names set here are also the keys the resource map uses.
            oznaka.setStateIndikator(indOznaka);
            uplatni.setStateIndikator(indUplatni);
            kontoZemlja.setStateIndikator(indKontoZemlja);
            kontoZemlja.setEntityChecker(this);
            kontoZemlja.setName("kontoZemlja");
            kontoInostr.setStateIndikator(indKontoInost);
            kontoInostr.setEntityChecker(this);
            kontoInostr.setName("kontoInostr");
            kontoProdaje.setStateIndikator(indKontoProdaje);
            kontoProdaje.setEntityChecker(this);
            kontoProdaje.setName("kontoProdaje");
            kontoDatihAvansa.setStateIndikator(indKontoDatihAvansa);
            kontoDatihAvansa.setEntityChecker(this);
            kontoDatihAvansa.setName("kontoDatihAvansa");
            kontoPrimAvansa.setStateIndikator(indKontoPrimAvansa);
            kontoPrimAvansa.setEntityChecker(this);
            kontoPrimAvansa.setName("kontoPrimAvansa");
            kontoZaSebe.setStateIndikator(indKontoZaSebe);
            kontoZaSebe.setEntityChecker(this);
            kontoZaSebe.setName("kontoZaSebe");
            kontoMaloprodaja.setStateIndikator(indKontoMaloprodaja);
            kontoMaloprodaja.setEntityChecker(this);
            kontoMaloprodaja.setName("kontoMaloprodaja");
			// Resources for this class are looked up through the Swing Application Framework
			// context, so an Application instance must be running before this dialog is built.
			Application app = Application.getInstance();
			ResourceMap resourceMap = app.getContext().getResourceMap(getClass());
			// Applies resource values to the content pane's components by component name; this
			// runs after all components are added and named so that they can be matched.
			resourceMap.injectComponents(getContentPane());
            // pack() runs after the resources are injected, so the final size takes any injected
            // text or fonts into account.
            setResizable(false);
            pack();
            setRestorable(false);
		}
		catch(Exception e) {
			// Any failure while building the form is only printed; the constructor still returns,
			// possibly with a partly built dialog.
			e.printStackTrace();
		}
	}

	/**
	 * Dogadjaji forme
	 */
	public void actionPerformed(ActionEvent e) {
        // A new EntityManager is obtained for every event and closed in the finally block,
        // including the cancel path and the early returns, since returning from inside try still
        // runs finally.
        EntityManager em = PzEntityManager.getEm();
		try {
			String actionCommand = e.getActionCommand();

			/**
             * Odustajanje
             */
            if(actionCommand.equalsIgnoreCase("odustajanje")) {
				// Cancelling closes the dialog without touching the database.
				dispose();
				return;
			}

			/**
			 * Insert akcija
			 */
			if(actionCommand.equals("insert")) {
                // The lookup or creation of the type and the insert of the group run in one
                // transaction, so an error in either rolls both back in the catch block.
                em.getTransaction().begin();
                // The radio choice gives the Vrstatg key: "PDV" stays "PDV", "Akciza" becomes
                // "AKC".
                Vrstatg vtg = em.find(Vrstatg.class, radioGroupVrsta.getSelectedValue().equals(PDV) ? PDV : AKC);
                if(vtg == null){
                    // If the type row does not exist yet it is created in the same transaction;
                    // for example, choosing "Akciza" against an empty table creates Vrstatg("AKC",
                    // "Akciza").
                    vtg = new Vrstatg(radioGroupVrsta.getSelectedValue().equals(AKCIZA) ? AKC : PDV, radioGroupVrsta.getSelectedValue().equals(PDV)?"Prorez na dodatnu vrednost":"Akciza");
                    em.persist(vtg);
                }
                // The porez checkbox is stored as a short, 1 when checked and 0 otherwise; the
                // account codes and the naknada flag are added by postaviKonta next.
                Tarifnagrupa tgr = new Tarifnagrupa(oznaka.getVal(), vtg,grupaPDV.getVal(),porez.isSelected()?(short)1:(short)0,sifra.getVal(),stopaPDV.getVal(),uplatni.getVal());
                tgr.setGrupaPDV(grupaPDV.getVal());
                postaviKonta(tgr);
                // The row goes to the table through the same EntityManager, inside the open
                // transaction.
                getTable().insert(tgr, em);
                em.getTransaction().commit();
                // The table is told to commit its insert only after the database commit succeeds;
                // if the commit throws, the catch block rolls back and this line is skipped.
                getTable().commitInsert();
                    
				dispose();
				return;
			}

			/**
			 * Update akcija
			 */
			if(actionCommand.equals("update")) {
                // Edits the entity object already held by the table; the mark is not written,
                // because onUpdate disabled that field.
                Tarifnagrupa tgr = (Tarifnagrupa)getTable().getSelectedEntity();
                // The old rate is read before any setter runs, so the comparison below and the
                // later rate change use the value as stored.
                double staraStopa = tgr.getStopa();
                double novaStopa = stopaPDV.getVal();
                boolean razlikaPrioritet = true;
                // Plain double comparison: for example, old 20.0 and new 18.0 lead to the prompts,
                // while old 20.0 and typed 20.00 give equal values and skip them.
                if(staraStopa != novaStopa){
                    // Answering anything but Yes here returns at once, leaving the entity
                    // unchanged and the dialog open.
                    int res = PzSwingUtility.daNeDijalog(this, "Detektovana je promena tarifne stope. Da li ste sigurni da zelite da nastavite?", "Promena stope", null, true);
                    if(res!=JOptionPane.YES_OPTION)
                        return;
                    // Yes keeps razlikaPrioritet true and No sets it false; closing the prompt
                    // returns without saving anything.
                    res = PzSwingUtility.daNeDijalog(this, "Da li želite da zadržite razliku u ceni?", "Način definisanja nove cene", null, false);
                    if(res==JOptionPane.NO_OPTION)
                        razlikaPrioritet = false;
                    else if(res!=JOptionPane.YES_OPTION)
                        return;
                }

                // Unlike insert, this does not create a missing Vrstatg; the result of find is set
                // on the group as it is.
                Vrstatg vtg = em.find(Vrstatg.class, radioGroupVrsta.getSelectedValue().equals(PDV) ? PDV : AKC);
                tgr.setVrstatg(vtg);
                // Writes the new rate to the entity before the table update; the old value
                // survives only in staraStopa for the call to PromenaStopeUtility.
                tgr.setStopa(stopaPDV.getVal());
                tgr.setUplRacun(uplatni.getVal());
                tgr.setGrupaPDV(grupaPDV.getVal());
                tgr.setSfrTarGr(sifra.getVal());
                tgr.setPorezNaUsluge(porez.isSelected() ? (short) 1 : (short) 0);
                postaviKonta(tgr);
                // Pushes the changed entity back to the selected row of the table.
                getTable().updateSelectedEntity(tgr, true);
                // When the rate changed, both rates are converted by BDConverter.getStopaPDV and
                // passed to PromenaStopeUtility along with the group mark, the price choice and
                // this dialog; only when the rate is unchanged does the dialog close itself here.
                if(staraStopa != novaStopa)
                    PromenaStopeUtility.izmeniStopu(tgr.getOznTarGr(), BDConverter.getStopaPDV(staraStopa), BDConverter.getStopaPDV(novaStopa), razlikaPrioritet, this);
                else
                    dispose();
			}
            
		} catch (Exception e1) {
            // Rolls back only if a transaction is open, which happens in the insert branch; the
            // cancel and update branches start none.
            if(em.getTransaction().isActive())
                em.getTransaction().rollback();
			PzMysqlExceptionHandler.handle(this, e1);
		} finally {
            // Closes this event's EntityManager on every path.
            em.close();
        }
	}
    
	/**
	 * Priprema forme za unos
	 */
	protected void onInsert() {
		/**
		 * Postavljanje akcione komande na dugme
		 */
		btnOK.setActionCommand("insert");
	}

	/**
	 * Priprema forme za azuriranje
	 */
	protected void onUpdate() {
		/**
		 * Postavljanje akcione komande na dugme
		 */
		btnOK.setActionCommand("update");
		
		/**
		 * Punjenje polja forme podacima
		 */
		Tarifnagrupa tgr = (Tarifnagrupa) getTable().getSelectedEntity();
		// Fills every field from the selected table row; the caller must have a row selected, or
		// getSelectedEntity gives nothing to read.
		oznaka.setVal(tgr.getOznTarGr());
        // The mark is the primary key, so it can be shown but not changed in update mode.
        oznaka.setEnabled(false);
        sifra.setVal(tgr.getSfrTarGr());
	    stopaPDV.setVal(tgr.getStopa());
	    uplatni.setVal(tgr.getUplRacun());
	    grupaPDV.setVal(tgr.getGrupaPDV());
	    // Flags are stored as short values; only 1 checks a box, any other value leaves it
	    // unchecked.
	    porez.setSelected(tgr.getPorezNaUsluge()==1);
	    naknada.setSelected(tgr.getNaknada()==1);
	    kontoZemlja.setVal(tgr.getKontoZemlja());
	    kontoInostr.setVal(tgr.getKontoInostr());
	    kontoProdaje.setVal(tgr.getKontoProdaje());
	    kontoDatihAvansa.setVal(tgr.getKontoDatihAvansa());
	    kontoPrimAvansa.setVal(tgr.getKontoPrimAvansa());
	    kontoZaSebe.setVal(tgr.getKontoZaSebe());
	    kontoMaloprodaja.setVal(tgr.getKontoMaloprodaja());
		// Any Vrstatg key other than "PDV" selects "Akciza"; changing the selection also fires the
		// listener that relabels the rate field.
		radioGroupVrsta.setSelectedValue(tgr.getVrstatg().getOznVrstaTG().equals(PDV) ? PDV : AKCIZA);
		// Called after all values are set, so the state it computes for the fields reflects the
		// loaded record rather than an empty form.
		panel.updateAllFieldsState();
	}

	/**
	 * Writes the seven konto codes (as typed, empty when a field is empty) and the naknada
	 * checkbox, stored as 1 or 0 like porez, into the group.
	 */
	private void postaviKonta(Tarifnagrupa tgr) {
		tgr.setKontoZemlja(kontoZemlja.getText());
		tgr.setKontoInostr(kontoInostr.getText());
		tgr.setKontoProdaje(kontoProdaje.getText());
		tgr.setKontoDatihAvansa(kontoDatihAvansa.getText());
		tgr.setKontoPrimAvansa(kontoPrimAvansa.getText());
		tgr.setKontoZaSebe(kontoZaSebe.getText());
		tgr.setKontoMaloprodaja(kontoMaloprodaja.getText());
		tgr.setNaknada(naknada.isSelected() ? (short) 1 : (short) 0);
	}

	/**
	 * Receives a Konto for one of the account fields; the component identifies which field it is
	 * for, so it writes the account code into that field and shows the account's name in the
	 * matching display. A component that is not one of the seven is ignored, and any entity that
	 * is not a Konto fails the cast.
	 */
	public void setEntity(PzEntity entity, Component component) {
        // Pairs each field with its display: kontoZemlja with jLabelKonto1, kontoInostr with 2,
        // kontoProdaje with 3, kontoDatihAvansa with 4, kontoPrimAvansa with 5, kontoZaSebe with 6
        // and kontoMaloprodaja with 7.
        if(component==kontoZemlja) {
            kontoZemlja.setVal(((Konto)entity).getId().getOznKonto());
            // Each branch also keeps the account in entKonto before reading its name.
            entKonto = (Konto)entity;
            jLabelKonto1.setText(entKonto.getNaziv());
        }else if(component==kontoInostr) {
            kontoInostr.setVal(((Konto)entity).getId().getOznKonto());
            entKonto = (Konto)entity;
            jLabelKonto2.setText(entKonto.getNaziv());
        }else if(component==kontoProdaje) {
            kontoProdaje.setVal(((Konto)entity).getId().getOznKonto());
            entKonto = (Konto)entity;
            jLabelKonto3.setText(entKonto.getNaziv());
        }else if(component==kontoDatihAvansa) {
            kontoDatihAvansa.setVal(((Konto)entity).getId().getOznKonto());
            entKonto = (Konto)entity;
            jLabelKonto4.setText(entKonto.getNaziv());
        }else if(component==kontoPrimAvansa) {
            kontoPrimAvansa.setVal(((Konto)entity).getId().getOznKonto());
            entKonto = (Konto)entity;
            jLabelKonto5.setText(entKonto.getNaziv());
        }else if(component==kontoZaSebe) {
            kontoZaSebe.setVal(((Konto)entity).getId().getOznKonto());
            entKonto = (Konto)entity;
            jLabelKonto6.setText(entKonto.getNaziv());
        }else if(component==kontoMaloprodaja) {
            kontoMaloprodaja.setVal(((Konto)entity).getId().getOznKonto());
            entKonto = (Konto)entity;
            jLabelKonto7.setText(entKonto.getNaziv());
        }
    }

    /**
     * Looks up the account for whichever field currently has keyboard focus, so it gives the right
     * answer only when called while that account field is focused.
     */
    public PzEntity getEntity() {
        // The focus owner is read from the keyboard focus manager, which is how this single method
        // serves all seven account fields.
        Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if(c instanceof PzFieldImpl)
            try {
            // Finds the Konto whose key is built from the focused field's text; a lookup error is
            // reported through the MySQL exception handler and null is returned.
            return PzEntityManager.find(Konto.class, new KontoPK(((PzFieldImpl)c).getText(), ""));
        } catch (Exception e) {
            PzMysqlExceptionHandler.handle(this, e);
        }
        // Also returned when focus is not on a PzFieldImpl.
        return null;
    }

    @Override
    protected void setHeaderOnInsert() {
        // Insert mode title and icon; the icon is loaded from the classpath, so a missing image
        // resource makes the ImageIcon constructor fail.
        setHeaderTitle("Dodavanje nove tarifne grupe");
        setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/percent_new.png")));
    }

    @Override
    protected void setHeaderOnUpdate() {
        // Update mode title and icon, loaded from the classpath the same way as the insert icon.
        setHeaderTitle("Izmena tarifne grupe");
        setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/percent_edit.png")));
    }
}
