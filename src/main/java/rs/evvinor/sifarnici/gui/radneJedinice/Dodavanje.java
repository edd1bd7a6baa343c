/*
 * Dialog for creating a work unit (Radnajedinica) in the tree table's current ogranak, or for
 * editing the selected one. initGUI builds a grid of text fields next to a column of fourteen type
 * radio buttons. Picking a type through the panel's selection listener enables only the sub-panels
 * that type uses: wholesale type and warehouse group, consignment komitent, or the raw-materials
 * checkbox. onInsert and onUpdate set the OK button's action command, and actionPerformed uses it
 * either to build a new entity from the fields and pass it to the tree table, or to copy edited
 * fields into the selected entity. setEntity takes the komitent chosen in the lookup dialog and
 * keeps it for the insert.
 */
package rs.evvinor.sifarnici.gui.radneJedinice;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.PzEntityUtil;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.db.entity.RadnajedinicaPK;
import rs.evvinor.sifarnici.gui.PzDialogKomintenti;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzButtonPanel;
import rs.evvinor.swing.PzComponentGroup;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTreeTable;
import rs.evvinor.swing.event.PzButtonPanelSelectionListener;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextField;
import rs.evvinor.swing.util.PzSwingUtility;

public class Dodavanje extends PzDialogInsert {
	private static final long serialVersionUID = -3362895422040638148L;
	private PzPanel panel;
	private PzPanel pnlSirovine;
	private PzPanel pnlKonsignacija;
	private JRadioButton gr3;
	private JRadioButton gr2;
	private JRadioButton gr1;
	private PzButtonPanel pnlGrupa1;
	private PzPanel pnlVelikoprodaja;
	private JRadioButton grupa3;
	private JRadioButton grupa2;
	private JRadioButton grupa1;
	private PzButtonPanel panelGrupa;
	private PzTextField naziv;
	private PzNumericOnlyTextField oznaka;
	private PzNumericOnlyTextField komitent;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private JRadioButton vrsta14;
	private JRadioButton vrsta13;
	private JRadioButton vrsta12;
	private JRadioButton vrsta11;
	private JRadioButton vrsta10;
	private JRadioButton vrsta9;
	private JRadioButton vrsta8;
	private JRadioButton vrsta7;
	private JRadioButton vrsta6;
	private JRadioButton vrsta5;
	private JRadioButton vrsta4;
	private JRadioButton vrsta3;
	private JRadioButton vrsta2;
	private JRadioButton vrsta1;
	private PzFieldIndikator indKomitent;
	private PzFieldIndikator indAdresa;
	private PzFieldIndikator indMesto;
	private PzFieldIndikator indNaziv;
	private PzFieldIndikator indOznaka;
	private JRadioButton vTipServis;
	private JRadioButton vTipReklamacije;
	private JRadioButton vTipObicna;
	private PzButtonPanel pnlVelikoprodajaTip;
	private JCheckBox chkSirovine;
	private PzButtonPanel panelTipovi;
	private PzTextField adresa;
	private PzTextField mesto;
	private PzTextField ogranak;
	private JLabel jLabel5;
	private JLabel jLabel4;
	private JLabel jLabelKomitent;
	private PzTextField jLabelNaziv;
	private JLabel jLabel3;
	private PzButton btnOK;
	private JPanel pnlButtons;
	private PzPanelHeader header;
	/**
	 * Shared group for the fourteen type buttons and the three grupa buttons, so at most one of
	 * all seventeen is selected at a time; insert reads the type from it.
	 */
	private ButtonGroup buttonGroup;
	private boolean izmena;
	/**
	 * Komitent last delivered by setEntity; it stays null until one is picked.
	 */
	private Komitent kom;
	/**
	 * Holds the six radio buttons of the wholesale panel so the type listener can enable or
	 * disable them together.
	 */
	private PzComponentGroup compGroupVP;
	/**
	 * Wholesale subtype group whose commands V, VR or VS replace the type on insert when the main
	 * type is V.
	 */
	private ButtonGroup btnGroupVTip;
	/**
	 * Warehouse group 1, 2 or 3 used on insert only for the wholesale type; every other type gets
	 * "1".
	 */
	private ButtonGroup btnGroupGrupa1;
	

	
	
	/**
	 * Opens the dialog on the event dispatch thread with a bare JFrame as owner.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				Dodavanje inst = new Dodavanje(frame);
				inst.setVisible(true);
			}
		});
	}

	
	/**
	 * 
	 * @param frame - roditeljski frm potreban samo za debugovanje - kada pozivam odavde	 
	 */
	public Dodavanje(JFrame frame){
		super(frame);
		initGUI();
		this.setFirstComponentInFocus(vrsta1);
	}
	
	public Dodavanje(PzDialog parentFrame) {
		super(parentFrame);
		initGUI();
		this.setFirstComponentInFocus(vrsta1);
	}
	
	
	/**
	 * The treeTable argument is cast to PzTreeTable here, so any other type throws
	 * ClassCastException before the dialog is usable.
	 */
	public Dodavanje(PzDialog parent, boolean izmena, Object treeTable, Object data) {
		super(parent, izmena, (PzTreeTable)treeTable, data);		
		this.setFirstComponentInFocus(vrsta1);
	}
	
	/**
	 * Exceptions during construction are only printed, so a failure leaves a partly built dialog
	 * and later steps can meet null fields.
	 */
	protected void initGUI() {		
		try {

			setResizable(false);

			header = new PzPanelHeader();
			this.getContentPane().add(header, BorderLayout.NORTH);
			header.setIcon(getHeaderIcon());
			header.setTitle(this.getHeaderTitle());
			{
				pnlButtons = new JPanel();
				getContentPane().add(pnlButtons, BorderLayout.SOUTH);
				// The OK button is positioned by hand in this 714-pixel-wide panel: x 286 plus
				// width 140 leaves 286 on the left and 288 on the right, so it sits centered.
				pnlButtons.setPreferredSize(new java.awt.Dimension(714, 64));
				pnlButtons.setLayout(null);
				{
					btnOK = new PzButton();
					pnlButtons.add(btnOK);
					btnOK.setText("Potvrdi");
					btnOK.setBounds(286, 12, 140, 31);
					btnOK.setFont(new java.awt.Font("Tahoma",1,12));
					btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
					btnOK.addActionListener(this);
					
				}
			}
			{
				panel = new PzPanel();
				getContentPane().add(panel, BorderLayout.CENTER);

				panel.setTransferFocusOnEnter(true);
		
				GridBagLayout panelLayout = new GridBagLayout();

				// The main grid has six columns and twelve rows; labels go in column 2, fields in
				// columns 3-4 and state indicators in column 5 of the same row as their field.
				panelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
				panelLayout.rowHeights = new int[] {24, 25, 26, 26, 26, 25, 25, 68, 25, 25, 43, 49};
				panelLayout.columnWeights = new double[] {0.1, 0.1, 0.0, 0.0, 0.0, 0.0};
				panelLayout.columnWidths = new int[] {20, 20, 82, 33, 142, 177};

				panel.setLayout(panelLayout);
				{
					jLabel3 = new JLabel();
					panel.add(jLabel3, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel3.setText("Mesto");
				}
				{
					jLabel4 = new JLabel();
					panel.add(jLabel4, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel4.setText("Adresa");
				}
				{
					jLabel5 = new JLabel();
					panel.add(jLabel5, 
							new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 
									GridBagConstraints.EAST, 
									GridBagConstraints.VERTICAL,
									new Insets(0, 0, 0, 5), 0, 0));
					jLabel5.setText("Ogranak");
				}
				{
					ogranak = new PzTextField();
					panel.add(ogranak, 
							new GridBagConstraints(3, 0, 2, 1, 0.0, 0.0, 
									GridBagConstraints.WEST, 
									GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));
					
					ogranak.setFont(new java.awt.Font("Tahoma",0,14));
					ogranak.setSize(40, 24);
					// The ogranak field is display-only and is filled with the current ogranak's
					// name in onInsert and onUpdate, so it cannot take focus or be edited.
					ogranak.setEditable(false);
					ogranak.setFocusable(false);
					
				}
				{
					mesto = new PzTextField();
					panel.add(mesto, 
							new GridBagConstraints(3, 3, 2, 1, 0.0, 0.0, 
									GridBagConstraints.CENTER, 
									GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));
					
					mesto.setFont(new java.awt.Font("Tahoma",0,14));
					mesto.setMaxLength(30);
					mesto.setSize(80, 24);
					mesto.setVerifyInput(true);
				}
				{
					adresa = new PzTextField();
					panel.add(adresa, 
							new GridBagConstraints(3, 4, 2, 1, 0.0, 0.0, 
									GridBagConstraints.CENTER, 
									GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));
					
					adresa.setFont(new java.awt.Font("Tahoma",0,14));
					adresa.setMaxLength(30);
					adresa.setSize(80, 24);
					adresa.setVerifyInput(true);
				}
				{
					panelTipovi = new PzButtonPanel();
					// The listener is attached before the buttons are added; it reacts to
					// whichever type button the panel reports as selected.
					panelTipovi.setSelectionListener(getSelectionListener());
					panel.add(panelTipovi, new GridBagConstraints(4, 0, 2, 14, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					GridBagLayout panelTipoviLayout = new GridBagLayout();
					panelTipoviLayout.rowWeights = new double[] {0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1};
					panelTipoviLayout.rowHeights = new int[] {7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
					panelTipoviLayout.columnWeights = new double[] {0.1};
					panelTipoviLayout.columnWidths = new int[] {7};
					panelTipovi.setLayout(panelTipoviLayout);
					panelTipovi.setBorder(BorderFactory.createTitledBorder("Tip RJ"));
					// GridBagLayout reads these public arrays when it lays out the panel, so
					// reassigning them after setLayout still takes effect: fifteen rows, with the
					// last one given weight 0 so it does not stretch.
					panelTipoviLayout.columnWidths = new int[] {7};
					panelTipoviLayout.rowHeights = new int[] {7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
					panelTipoviLayout.columnWeights = new double[] {0.1};
					panelTipoviLayout.rowWeights = new double[] {0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.0};
					{
						vrsta1 = new JRadioButton();
						panelTipovi.add(vrsta1, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 5), 0, 0));
						vrsta1.setText("VELIKOPRODAJA");
						// Each type button's action command is the type code stored on the work
						// unit and tested by the selection listener, so changing a command also
						// changes what is saved.
						vrsta1.setActionCommand("V");
					}
					{
						vrsta2 = new JRadioButton();
						panelTipovi.add(vrsta2, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
						vrsta2.setText("MALOPRODAJA - lager");
						vrsta2.setActionCommand("EL");
					}
					{
						vrsta3 = new JRadioButton();
						panelTipovi.add(vrsta3, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
						vrsta3.setText("MALOPRODAJA - vrednosna");
						vrsta3.setActionCommand("EV");
					}
					{
						vrsta4 = new JRadioButton();
						panelTipovi.add(vrsta4, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						vrsta4.setText("KONSIGNACIJA - tuđa roba kod nas");
						vrsta4.setActionCommand("T");
					}
					{
						vrsta5 = new JRadioButton();
						panelTipovi.add(vrsta5, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						vrsta5.setText("KONSIGNACIJA - MALOPRODAJA - tuđa");
						vrsta5.setActionCommand("ET");
					}
					{
						vrsta6 = new JRadioButton();
						panelTipovi.add(vrsta6, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						vrsta6.setText("KONSIGNACIJA - naša roba kod drugog");
						vrsta6.setActionCommand("K");
					}
					{
						vrsta7 = new JRadioButton();
						panelTipovi.add(vrsta7, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						vrsta7.setText("KOMISION");
						vrsta7.setActionCommand("ELK");
					}
					{
						vrsta8 = new JRadioButton();
						panelTipovi.add(vrsta8, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						vrsta8.setText("SIROVINE");
						vrsta8.setActionCommand("S");
					}
					{
						vrsta9 = new JRadioButton();
						panelTipovi.add(vrsta9, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						vrsta9.setText("POLUPROIZVODI");
						vrsta9.setActionCommand("P");
					}
					{
						vrsta10 = new JRadioButton();
						panelTipovi.add(vrsta10, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						vrsta10.setText("GOTOVI PROIZVODI");
						vrsta10.setActionCommand("G");
					}
					{
						vrsta11 = new JRadioButton();
						panelTipovi.add(vrsta11, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						vrsta11.setText("PRODAVNICA IZ PROIZVODNJE - lager");
						vrsta11.setActionCommand("EP");
					}
					{
						vrsta12 = new JRadioButton();
						panelTipovi.add(vrsta12, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						vrsta12.setText("PRODAVNICA IZ PROIZVODNJE - vrednosna");
						vrsta12.setActionCommand("EW");
					}
					{
						vrsta13 = new JRadioButton();
						panelTipovi.add(vrsta13, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						vrsta13.setText("KONSIGNACIJA IZ PROIZVODNJE");
						vrsta13.setActionCommand("N");
					}
					{					
						vrsta14 = new JRadioButton();
						panelTipovi.add(vrsta14, new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
						
						// AWT removes a component from its parent before adding it again, so this
						// second add replaces the earlier constraints: the type panel ends up in
						// columns 0-1, spanning 12 rows with a 12/10 inset.
						panel.add(panelTipovi, new GridBagConstraints(0, 0, 2, 12, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 10, 0, 0), 0, 0));
						
					}
					{
						vrsta14.setText("RESTORAN");
						vrsta14.setActionCommand("ELR");
					}
				}
				{
					jLabel1 = new JLabel();
					panel.add(jLabel1, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel1.setText("Oznaka RJ");
				}
				{
					jLabel2 = new JLabel();
					panel.add(jLabel2, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel2.setText("Naziv RJ");
				}
				{
					oznaka = new PzNumericOnlyTextField(){
						@SuppressWarnings("unchecked")
						@Override
						public boolean entityExists() {
							try {
								RadnajedinicaPK rpk = new RadnajedinicaPK(((PzTreeTable)Dodavanje.this.getTreeTable()).getCurrentOgranak().getOznOgranak(), PzEntityUtil.strZero(oznaka.getVal(), 3));
								PzEntity entity = PzEntityManager.find(Radnajedinica.class, rpk);
								if(entity == null){ // sifra radne jedinice u izabranom ogranku ne postoji
									return false;
								}else{// prikazujem dijalog sa porukom da unesena sifra vec postoji
									PzSwingUtility.showErrorMessage(oznaka, "Radna jedinica sa izabranom šifrom već postoji u izabranom ogranku. Molim izaberite drugu šifru.");									
									return true;
								}
							} catch (Exception e) {								
								PzMysqlExceptionHandler.handle(this, e);								
								return false;
							}
						}
					};
					panel.add(oznaka, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					oznaka.setFont(new java.awt.Font("Tahoma",0,14));
					// Three characters, matching the length of 3 that strZero is given when the
					// key is built.
					oznaka.setMaxLength(3);
					oznaka.setSize(80, 24);
					oznaka.setPKField(Radnajedinica.class, null);
				}
				{
					naziv = new PzTextField();
					panel.add(naziv, 
							new GridBagConstraints(3, 2, 2, 1, 0.0, 0.0, 
									GridBagConstraints.CENTER, 
									GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));
					
					naziv.setFont(new java.awt.Font("Tahoma",0,14));
					naziv.setMaxLength(30);
					naziv.setSize(80, 24);
					naziv.setVerifyInput(true);
				}
				{
					panelGrupa = new PzButtonPanel();
					GridBagLayout panelGrupaLayout = new GridBagLayout();

					// The group panel shares grid cell 0,0 with the type panel but is hidden
					// below, so it takes no visible space; its buttons still join the shared
					// group.
					panel.add(panelGrupa, new GridBagConstraints(0, 0, 1, 5, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 10, 0, 0), 0, 0));
					panelGrupa.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Grupa magacina", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION));
					panelGrupaLayout.rowWeights = new double[] {0.1, 0.1, 0.1};
					panelGrupaLayout.rowHeights = new int[] {7, 7, 7};
					panelGrupaLayout.columnWeights = new double[] {0.1};
					panelGrupaLayout.columnWidths = new int[] {7};					
					
					panelGrupa.setVisible(false);
					{
						grupa1 = new JRadioButton();
						panelGrupa.add(grupa1, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 
								GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						grupa1.setText("Grupa 1");
						grupa1.setActionCommand("1");
					}
					{
						grupa2 = new JRadioButton();
						panelGrupa.add(grupa2, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 
								GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						grupa2.setText("Grupa 2");
						grupa2.setActionCommand("2");
					}
					{
						grupa3 = new JRadioButton();
						panelGrupa.add(grupa3, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, 
								GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						grupa3.setText("Grupa 3");						
						grupa3.setActionCommand("3");
					}					
				}
				{
					pnlVelikoprodaja = new PzPanel();
					panel.add(pnlVelikoprodaja, new GridBagConstraints(3, 5, 3, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					pnlVelikoprodaja.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Velikoprodaja", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION));
					// Null layout: the type sub-panel spans x 11 to 174 (11 + 163), and the
					// warehouse-group sub-panel starts at x 174, so the two sit edge to edge.
					pnlVelikoprodaja.setLayout(null);					
					{
						pnlGrupa1 = new PzButtonPanel();
						pnlVelikoprodaja.add(pnlGrupa1);
						pnlGrupa1.setBounds(174, 19, 166, 58);
						pnlGrupa1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Grupa magacina", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION));
						{
							btnGroupGrupa1 = new ButtonGroup();
							gr1 = new JRadioButton();
							pnlGrupa1.add(gr1);
							gr1.setText("1");							
							gr1.setActionCommand("1");							
							btnGroupGrupa1.add(gr1);
							// Group 1 starts selected, so a wholesale insert always has a
							// warehouse group even if the user never touches it.
							gr1.setSelected(true);
						}
						{
							gr2 = new JRadioButton();
							pnlGrupa1.add(gr2);
							gr2.setText("2");
							gr2.setActionCommand("2");
							btnGroupGrupa1.add(gr2);
						}
						{
							gr3 = new JRadioButton();
							pnlGrupa1.add(gr3);
							gr3.setText("3");
							gr3.setActionCommand("3");
							btnGroupGrupa1.add(gr3);
						}
					}
					{
						pnlVelikoprodajaTip = new PzButtonPanel();
						pnlVelikoprodaja.add(pnlVelikoprodajaTip);
						pnlVelikoprodajaTip.setBounds(11, 19, 163, 88);
						pnlVelikoprodajaTip.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Tip", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION));
						pnlVelikoprodajaTip.setLayout(null);						
						btnGroupVTip = new ButtonGroup();						
						{
							vTipObicna = new JRadioButton();
							pnlVelikoprodajaTip.add(vTipObicna);
							vTipObicna.setText("Obicna");
							vTipObicna.setBounds(18, 20, 117, 18);
							vTipObicna.setActionCommand("V");
							btnGroupVTip.add(vTipObicna);
							// The plain wholesale subtype starts selected, so btnGroupVTip always
							// gives a value for a wholesale insert.
							vTipObicna.setSelected(true);
						}
						{
							vTipReklamacije = new JRadioButton();
							pnlVelikoprodajaTip.add(vTipReklamacije);
							vTipReklamacije.setText("Magacin reklamacije");
							vTipReklamacije.setBounds(18, 39, 124, 18);
							vTipReklamacije.setActionCommand("VR");
							btnGroupVTip.add(vTipReklamacije);
						}
						{
							vTipServis = new JRadioButton();
							pnlVelikoprodajaTip.add(vTipServis);
							vTipServis.setText("Servis");
							vTipServis.setBounds(18, 60, 80, 18);
							vTipServis.setActionCommand("VS");
							btnGroupVTip.add(vTipServis);
						}
					}
				}
				
				{
					pnlKonsignacija = new PzPanel();
					pnlKonsignacija.setLayout(null);
					panel.add(pnlKonsignacija, new GridBagConstraints(3, 8, 3, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					pnlKonsignacija.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Konsignacija", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION));
					{
						komitent = new PzNumericOnlyTextField();						
						pnlKonsignacija.add(komitent);
						komitent.setFont(new java.awt.Font("Tahoma",0,14));
						// Linked to the Komitent entity and the PzDialogKomintenti lookup; a pick
						// arrives through setEntity. It stays disabled until a consignment type
						// (N, ET, K or T) is chosen.
						komitent.setFKField(Komitent.class, PzDialogKomintenti.class, true, null);
						komitent.setEnabled(false);
						komitent.setBounds(78, 19, 109, 26);
					}
					{
						jLabelKomitent = new JLabel();
						pnlKonsignacija.add(jLabelKomitent);
						jLabelKomitent.setText("Komitent");
						jLabelKomitent.setEnabled(false);
						jLabelKomitent.setBounds(10, 26, 61, 14);
					}
					{
						jLabelNaziv = new PzTextField();
						pnlKonsignacija.add(jLabelNaziv);
						jLabelNaziv.setText("");
						jLabelNaziv.setEditable(false);
						jLabelNaziv.setFocusable(false);
						jLabelNaziv.setBounds(77, 51, 263, 25);
						// Read-only green field showing the name of the picked komitent, written
						// by setEntity.
						jLabelNaziv.setForeground(new java.awt.Color(0,128,0));
					}
					{
						indKomitent = new PzFieldIndikator();
						pnlKonsignacija.add(indKomitent);
						// Placed just right of the komitent field, which ends at x 187 (78 + 109);
						// it is hidden until a consignment type is chosen.
						indKomitent.setBounds(193, 25, 16, 16);
						indKomitent.setVisible(false);
					}
				}
				{
					pnlSirovine = new PzPanel();
					panel.add(pnlSirovine, new GridBagConstraints(3, 11, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					pnlSirovine.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Sirovine", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION));
					pnlSirovine.setLayout(null);
					{
						chkSirovine = new JCheckBox();
						pnlSirovine.add(chkSirovine);
						chkSirovine.setText("Sirovine za restoran");
						chkSirovine.setBounds(17, 22, 233, 18);
						// Enabled only while the raw-materials type S is selected; when it is
						// ticked, the insert saves type "SR" instead of "S".
						chkSirovine.setEnabled(false);
					}
				}
				{
					indOznaka = new PzFieldIndikator();
					panel.add(indOznaka, 
							new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, 
									GridBagConstraints.WEST, 
									GridBagConstraints.NONE,
									new Insets(0, 5, 0, 0), 0, 0));
						
					
				}
				{
					indNaziv = new PzFieldIndikator();
					panel.add(indNaziv, 
							new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, 
									GridBagConstraints.WEST, 
									GridBagConstraints.NONE,
									new Insets(0, 5, 0, 0), 0, 0));
					
				}
				{
					indMesto = new PzFieldIndikator();					
					panel.add(indMesto, 
							new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0, 
									GridBagConstraints.WEST, 
									GridBagConstraints.NONE,
									new Insets(0, 5, 0, 0), 0, 0));
				}
				{
					indAdresa = new PzFieldIndikator();
					panel.add(indAdresa, 
							new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0, 
									GridBagConstraints.WEST, 
									GridBagConstraints.NONE,
									new Insets(0, 5, 0, 0), 0, 0));
				}
			}
						
			
			buttonGroup = new ButtonGroup(); // Trebalo bi da stavim za svaki izbor posebno
		
			buttonGroup.add(vrsta1);
			vrsta1.addActionListener(this);			
			buttonGroup.add(vrsta2);
			vrsta2.addActionListener(this);
			buttonGroup.add(vrsta3);
			vrsta3.addActionListener(this);
			buttonGroup.add(vrsta4);
			vrsta4.addActionListener(this);
			buttonGroup.add(vrsta5);
			vrsta5.addActionListener(this);
			buttonGroup.add(vrsta6);
			vrsta6.addActionListener(this);
			buttonGroup.add(vrsta7);
			vrsta7.addActionListener(this);
			buttonGroup.add(vrsta8);
			vrsta8.addActionListener(this);
			buttonGroup.add(vrsta9);
			vrsta9.addActionListener(this);
			buttonGroup.add(vrsta10);
			vrsta10.addActionListener(this);
			buttonGroup.add(vrsta11);
			vrsta11.addActionListener(this);
			buttonGroup.add(vrsta12);
			vrsta12.addActionListener(this);
			buttonGroup.add(vrsta13);
			vrsta13.addActionListener(this);
			buttonGroup.add(vrsta14);
			vrsta14.addActionListener(this);
			// Because grupa1 joins the same group as the type buttons, selecting it here leaves no
			// type selected; onInsert's selection of vrsta1 later clears grupa1 again.
			buttonGroup.add(grupa1);
			grupa1.setSelected(true);
			buttonGroup.add(grupa2);
			buttonGroup.add(grupa3);
			
			// Inicijalizacija panela kojim se manipulise, a cije komponente idu u panel velikoprodaja
			compGroupVP = new PzComponentGroup();
			// getComponents returns the children present at this moment, so this must run after
			// the wholesale radio buttons have been added above.
			compGroupVP.add(pnlVelikoprodajaTip.getComponents());
			compGroupVP.add(pnlGrupa1.getComponents());
			
			ogranak.setForeground(new java.awt.Color(0,128,0));
			// Each field is paired with the indicator placed beside it: oznaka, naziv, mesto and
			// adresa with column 5 of rows 1-4, and komitent with the icon in the consignment
			// panel.
			oznaka.setStateIndikator(indOznaka);
			naziv.setStateIndikator(indNaziv);
			mesto.setStateIndikator(indMesto);
			adresa.setStateIndikator(indAdresa);
			komitent.setStateIndikator(indKomitent);						
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each of the fourteen type commands falls into exactly one branch. N, ET, K and T enable the
	 * komitent entry and show its indicator, and disable the wholesale buttons and the checkbox.
	 * Any other command disables the komitent entry, enables the wholesale buttons only for V, and
	 * enables the checkbox only for S.
	 */
	private PzButtonPanelSelectionListener getSelectionListener(){
		return new PzButtonPanelSelectionListener() {						
			public void buttonSelected(AbstractButton b) {				
				String actionCommand = b.getActionCommand();				
				
				if( actionCommand.equals("N") || actionCommand.equals("ET") || actionCommand.equals("K") || actionCommand.equals("T")){
					jLabelKomitent.setEnabled(true);
					komitent.setEnabled(true);
					jLabelNaziv.setEnabled(true);
					compGroupVP.disableAll();	
					chkSirovine.setEnabled(false);
					indKomitent.setVisible(true);
				} else if ( 
						actionCommand.equals("G") || 
						actionCommand.equals("ELK") || 
						actionCommand.equals("EL") || 
						actionCommand.equals("EV") || 
						actionCommand.equals("P") || 
						actionCommand.equals("EP") || 
						actionCommand.equals("EW") || 
						actionCommand.equals("ELR") || 
						actionCommand.equals("S") || 
						actionCommand.equals("V") 						
					){
					jLabelKomitent.setEnabled(false);
					komitent.setEnabled(false);
					jLabelNaziv.setEnabled(false);
					
					if(actionCommand.equals("V")){
						compGroupVP.enableAll();
					}else{
						compGroupVP.disableAll();						
					}
					
					if(actionCommand.equals("S"))
						chkSirovine.setEnabled(true);
					else
						chkSirovine.setEnabled(false);
				} 				
				
			}			
		};
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {

		// The type buttons also send their commands (V, EL, S and so on) here; those match none of
		// the tests below, so clicking a type changes nothing in this method.
		String actionCommand = e.getActionCommand();
		
		if(actionCommand.equalsIgnoreCase("odustajanje")){
			dispose();
		}
		
		if(actionCommand.equals("insert")){
			
			// Example: type EL gives tip "EL" and group "1"; wholesale with Servis and group 2
			// gives tip "VS" and group "2"; S with the checkbox ticked gives "SR" and group "1".
			String tip = PzSwingUtility.getSelectedValue(buttonGroup);
			String grMagacina = "1";
			
			if(PzSwingUtility.getSelectedValue(buttonGroup).equals("V")){ 
				// za velikoprodaju tip i grupa magacina se uzimaju iz panela velikoprodaje
				tip = PzSwingUtility.getSelectedValue(btnGroupVTip);
				grMagacina = PzSwingUtility.getSelectedValue(btnGroupGrupa1);
			}else if(PzSwingUtility.getSelectedValue(buttonGroup).equals("S") && chkSirovine.isSelected()){
				// vrsta RJ za sirovine
				tip = "SR";
			}
			
			// The key is the current ogranak code plus the oznaka through strZero with length 3,
			// the same form entityExists checks, so a key accepted by that check matches this one.
			RadnajedinicaPK pk = new RadnajedinicaPK(((PzTreeTable)getTreeTable()).getCurrentOgranak().getOznOgranak(), PzEntityUtil.strZero(oznaka.getVal(), 3));
			Radnajedinica rj = new Radnajedinica(pk, adresa.getVal(), mesto.getVal(), naziv.getVal(), tip, grMagacina);
			rj.setOgranak(((PzTreeTable)getTreeTable()).getCurrentOgranak());
			
			// kom is set only by setEntity when a komitent is picked through the lookup. If none
			// was picked, or the komitent field is disabled, the record is saved without a komitent.
			if(kom != null && komitent.isEnabled()) // ukoliko je izabran komitent
				rj.setKomitent(kom);
			
			((PzTreeTable)getTreeTable()).insert(rj);
			dispose();
						
		}else if(actionCommand.equals("update")){
			// Only naziv, adresa and mesto are copied into the selected entity; the key and type
			// stay as loaded, because oznaka is disabled and the type panels are removed in update
			// mode.
			if(((PzTreeTable)getTreeTable()).getSelectedEntity() instanceof Radnajedinica){
				Radnajedinica rj = (Radnajedinica)((PzTreeTable)getTreeTable()).getSelectedEntity();
				
				rj.setNaziv(naziv.getVal());
				rj.setAdresa(adresa.getVal());				
				rj.setMesto(mesto.getVal());
				rj.setGrupaMagacina(PzSwingUtility.getSelectedValue(buttonGroup));
				
				((PzTreeTable)getTreeTable()).updateSelectedEntity(rj);
			}
			dispose();
		}
	}

	/**
	 * Returns an instance built by the empty Boolean constructor, so none of the components exist.
	 */
	public static Object getGUIBuilderInstance(){				
		return new Dodavanje(Boolean.FALSE);
	}
	
	/**
	 * Builds no components, so every widget field stays null.
	 */
	public Dodavanje(Boolean initGUI){
	}
	
	/**
	 * Creates the shared group on first use if initGUI has not already done so.
	 */
	private ButtonGroup getButtonGroup(){
		if(buttonGroup == null)
			buttonGroup = new ButtonGroup();
		return buttonGroup;		
	}


	@Override
	protected void onInsert() {
		// Makes the OK button send "insert", which actionPerformed turns into a new entity.
		btnOK.setActionCommand("insert");		
		panelTipovi.setVisible(true);
		setSize(720, 560);
		
		// Preselecting wholesale ensures the shared group has a type when insert reads it, and it
		// clears the grupa1 selection made in initGUI.
		vrsta1.setSelected(true);
		
		// uvek treba da pise ogranak
		ogranak.setText(((PzTreeTable)getTreeTable()).getCurrentOgranak().getNaziv());
	}

	@Override
	protected void onUpdate() {
		// Makes the OK button send "update"; oznaka is disabled because it is part of the key and
		// cannot change on an existing unit.
		btnOK.setActionCommand("update");
		oznaka.setEnabled(false);

		// Update mode drops the type, wholesale, consignment and raw-materials panels, leaving
		// only the text fields, so the dialog is given a shorter 500-pixel height below instead of
		// 560.
		panel.remove(pnlVelikoprodaja);		
		panel.remove(pnlSirovine);
		panel.remove(pnlKonsignacija);		
		panelGrupa.setVisible(false);
		panel.remove(panelTipovi);
		
		if(((PzTreeTable)getTreeTable()).getSelectedEntity() instanceof Radnajedinica){
			Radnajedinica rj = (Radnajedinica)((PzTreeTable)getTreeTable()).getSelectedEntity();
			
			oznaka.setVal(rj.getId().getOznRj());
			naziv.setVal(rj.getNaziv());
			mesto.setVal(rj.getMesto());
			adresa.setVal(rj.getAdresa());
			
			// Postavljam selekciju na grupu magacina koju ucitavam iz radne jedinice.
			PzSwingUtility.setSelectedValue(rj.getGrupaMagacina(), buttonGroup);
			ogranak.setVal(((PzTreeTable)getTreeTable()).getCurrentOgranak().getNaziv());
		}
		
		setSize(722, 500);
		panel.updateAllFieldsState();
	}

	@Override	
	public void setEntity(PzEntity entity, Component component) {
		// prihvata setovanje komitenta
		komitent.setVal(((Komitent)entity).getSfrKomitent());
		jLabelNaziv.setText(((Komitent)entity).getNaziv());
		kom = (Komitent)entity;
	}


	@Override
	protected void setHeaderOnInsert() {
		// Insert mode header: new-unit icon from the classpath and its title.
		this.setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/factory_new.png")));
		this.setHeaderTitle("Nova radna jedinica");
	}

	@Override
	protected void setHeaderOnUpdate() {
		// Update mode header: same header area, with the edit icon and its own title.
		this.setHeaderTitle("Izmena na radnoj jedinici");
		this.setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/factory_edit.png")));
	}

}
