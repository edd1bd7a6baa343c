/*
 * Dialog for entering a new packaging record (Ambalaza) or editing the one selected in a PzTable,
 * with four input fields, each paired with a state indicator. onInsert and onUpdate, overridden
 * hooks of PzDialogInsert, set the OK button's action command. onUpdate also copies the selected
 * entity into the fields and locks the key field. actionPerformed then reads the four fields into
 * a new Ambalaza. Depending on that command, it either inserts the record into the table or
 * replaces the selected row, and then closes the dialog.
 */
package rs.evvinor.sifarnici.gui.ambalaza;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.entity.Ambalaza;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzTextField;

public class Dodavanje extends PzDialogInsert {

	private static final long serialVersionUID = -3362895422040638148L;

	private PzPanel panel;
	private PzTextField sifra;
	private PzTextField nazivA;
	private PzTextField jMere;
	private PzDoubleField cena;
	private PzButton btnOK;
	private JPanel pnlButtons;
	private JLabel jLabel4;
	private JLabel jLabel3;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private PzPanelHeader header;
	private PzFieldIndikator indSifra;
	private PzFieldIndikator indNazivA;
	private PzFieldIndikator indJMere;
	private PzFieldIndikator indCena;

	
	/**
	 * Opens the dialog on the Swing event thread with a new JFrame as owner; that frame is never
	 * made visible.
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

	public Dodavanje(JFrame frame) {
		super(frame);
		initGUI();		
	}

	public Dodavanje(PzDialog dialog) {
		super(dialog);
		initGUI();
	}

	/**
	 * Passes the mode flag and the table to the base class; unlike the two constructors above, it
	 * does not call initGUI itself.
	 */
	public Dodavanje(PzDialog dialog, boolean izmena, Object data1, Object data2) {		
		super(dialog, izmena, (PzTable)data1, data2);	
		
	}

	
	/**
	 * Builds the header, a four-row grid of labels, fields and indicators, and the button bar. Any
	 * exception is only printed, so the dialog keeps whatever was added before the failure.
	 */
	protected void initGUI() {
		try {
			

		
			this.setResizable(false);

			{
				panel = new PzPanel();
				panel.setTransferFocusOnEnter(true);
				GridBagLayout jPanel1Layout = new GridBagLayout();
				getContentPane().add(panel, BorderLayout.CENTER);
				panel.setPreferredSize(new java.awt.Dimension(435, 112));
				jPanel1Layout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0};
				jPanel1Layout.rowHeights = new int[] {25, 25, 25, 25};
				jPanel1Layout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
				// These widths define the grid: fields start in column 1 (64 px); cena spans
				// columns 1-2 (64+41 = 105 px) and nazivA spans columns 1-5 (64+41+59+49+17 = 230
				// px). Each indicator sits in the first column after its field, and because every
				// weight is zero the columns do not stretch.
				jPanel1Layout.columnWidths = new int[] {111, 64, 41, 59, 49, 17, 23};
				panel.setLayout(jPanel1Layout);
				{
					header = new PzPanelHeader();			
					header.setIcon(getHeaderIcon());
					header.setTitle(getHeaderTitle());					
					this.getContentPane().add(header, BorderLayout.NORTH);
				}
				{
					jLabel1 = new JLabel();
					panel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel1.setText("Šifra");
				}
				{
					jLabel2 = new JLabel();
					panel.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel2.setText("Naziv ambalaže");
				}
				{
					jLabel3 = new JLabel();
					panel.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel3.setText("JM");
				}
				{
					jLabel4 = new JLabel();
					panel.add(jLabel4, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel4.setText("Cena");
				}
				{
					sifra = new PzTextField();
					panel.add(sifra, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 1, 0), 0, 0));
					sifra.setFont(new java.awt.Font("Tahoma",0,14));
					// The key accepts at most 5 characters, the same limit as the unit field
					// below.
					sifra.setMaxLength(5);
					sifra.setSize(80, 24);
					
					sifra.setPKField(Ambalaza.class, null);
					
				}
				{
					nazivA = new PzTextField();
					panel.add(nazivA, new GridBagConstraints(1, 1, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					nazivA.setFont(new java.awt.Font("Tahoma",0,14));
					nazivA.setMaxLength(30);
					nazivA.setSize(80, 24);
					nazivA.setVerifyInput(true);
				}
				{
					jMere = new PzTextField();
					panel.add(jMere, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					jMere.setFont(new java.awt.Font("Tahoma",0,14));
					jMere.setSize(80, 24);
					jMere.setMaxLength(5);
					jMere.setVerifyInput(true);
				}
				{
					cena = new PzDoubleField();					
					panel.add(cena, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					cena.setFont(new java.awt.Font("Tahoma",0,14));
					cena.setSize(80, 24);
					cena.setLimit(7, 2);	
					cena.setVerifyInput(true);
				}
				{
					indCena = new PzFieldIndikator();
					panel.add(indCena, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				}
				{
					indJMere = new PzFieldIndikator();
					panel.add(indJMere, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				}
				{
					indNazivA = new PzFieldIndikator();
					panel.add(indNazivA, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				}
				{
					indSifra = new PzFieldIndikator();
					panel.add(indSifra, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				}
			}
			{
				pnlButtons = new JPanel();
				getContentPane().add(pnlButtons, BorderLayout.SOUTH);
				
				pnlButtons.setPreferredSize(new java.awt.Dimension(435, 55));
				{
					btnOK = new PzButton();
					pnlButtons.add(btnOK);
					btnOK.setText("Potvrdi");
					btnOK.setFont(new java.awt.Font("Tahoma",1,12));
					btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));				
				
					btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
					// The button reports to this dialog's actionPerformed; its action command
					// stays unset until onInsert or onUpdate assigns one.
					btnOK.addActionListener(this);
				}
			}
			
					
			// Indicators are linked only here because the indicator components are created after
			// the fields in the blocks above, so both must exist before they can be paired.
			sifra.setStateIndikator(indSifra);
			nazivA.setStateIndikator(indNazivA);
			jMere.setStateIndikator(indJMere);
			cena.setStateIndikator(indCena);

			// A fixed size is used instead of pack(), so the preferred sizes above only shape the
			// layout inside this window.
			setSize(441, 301);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Every path ends in dispose(), so the dialog closes after a single insert or update. The
	 * Ambalaza constructor takes key, price, unit and name in that order, which differs from the
	 * on-screen order.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		if(actionCommand.equalsIgnoreCase("odustajanje")){
			dispose();
		}
		
		if(actionCommand.equalsIgnoreCase("insert")){
			getTable().insert(
							new Ambalaza(sifra.getVal(), cena.getVal(),
									jMere.getVal(), nazivA.getVal()), true);
		}

		if(actionCommand.equalsIgnoreCase("update")){
			getTable().updateSelectedEntity(new Ambalaza(sifra.getVal(), cena.getVal(),
							jMere.getVal(), nazivA.getVal()), true);
		}
		
		dispose();
	}

	/**
	 * Returns an instance made by the empty Boolean constructor, which has no components.
	 */
	public static Object getGUIBuilderInstance() {
		return new Dodavanje(false);
	}
	
	/**
	 * Does nothing: no superclass arguments and no initGUI call, so every component field stays
	 * null.
	 */
	public Dodavanje(Boolean initGUI) {
	}

	@Override
	protected void onInsert() {
		btnOK.setActionCommand("insert");
	}

	@Override
	protected void onUpdate() {
		// Requires a selected row holding an Ambalaza; with no selection, the getters below throw
		// on null.
		Ambalaza am = (Ambalaza)getTable().getSelectedEntity();
		// The key is shown but locked, so the update always carries the entity's existing key.
		sifra.setEnabled(false);
		sifra.setVal(am.getOznAmbalaza());
		cena.setVal(am.getCena());
		jMere.setVal(am.getJedMere());
		nazivA.setVal(am.getNaziv());
		btnOK.setActionCommand("update");
		// Runs after all values are loaded so that the field states reflect the loaded data.
		panel.updateAllFieldsState();
	
	}

	@Override
	protected void setHeaderOnInsert() {
		setHeaderTitle("Dodavanje ambalaže");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/box_new.png")));		
	}

	@Override
	protected void setHeaderOnUpdate() {
		setHeaderTitle("Izmena ambalaže");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/box_edit.png")));	
	}

	@Override
	public void setEntity(PzEntity entity, Component component) {
		
	}
	
}
