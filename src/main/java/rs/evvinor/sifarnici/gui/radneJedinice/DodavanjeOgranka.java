/*
 * Dialog for entering a new branch (Ogranak) or editing the one selected in a tree table, built on
 * the PzDialogInsert insert/update framework. initGUI lays out four input fields, each with a
 * state indicator, plus a confirm button. onInsert or onUpdate then sets the button's action
 * command to "insert" or "update", and onUpdate also loads the selected branch into the fields.
 * When the button is pressed, actionPerformed reads that command. It either builds a new Ogranak
 * and inserts it into the tree table, or writes the edited fields back onto the selected entity,
 * closing the dialog in both cases.
 */
package rs.evvinor.sifarnici.gui.radneJedinice;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.entity.Ogranak;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTreeTable;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextField;

public class DodavanjeOgranka extends PzDialogInsert {
	private static final long serialVersionUID = -3362895422040638148L;
	private PzPanel panel;
	private PzFieldIndikator indAdresa;
	private PzFieldIndikator indMesto;
	private PzFieldIndikator indNaziv;
	private PzFieldIndikator indOznaka;
	private JRadioButton grupa3;
	private JRadioButton grupa2;
	private JRadioButton grupa1;
	private JPanel panelGrupa;
	private PzTextField naziv;
	private PzNumericOnlyTextField oznaka;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private PzTextField adresa;
	private PzTextField mesto;
	private JLabel ogranak;
	private JLabel jLabel4;
	private JLabel jLabel3;
	private PzButton btnOK;
	private JPanel pnlButtons;
	private PzPanelHeader header;
	private ButtonGroup buttonGroup;
	private boolean izmena;
	
	/**
	 * Main method to display this dialog
	 */
	public static void main(String[] args) {
		// Builds and shows the dialog on the Swing event thread, owned by a JFrame that is never
		// made visible.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				DodavanjeOgranka inst = new DodavanjeOgranka(frame);
				inst.setVisible(true);
			}
		});
	}
	
	public DodavanjeOgranka(JFrame frame) {
		super(frame);
		initGUI();
		
	}
	
	public DodavanjeOgranka(PzDialog dialog) {
		super(dialog);
		initGUI();
	}
	
	/**
	 * Passes the edit flag, tree table and entity to the base class; the treeTable argument must
	 * be a PzTreeTable or the cast throws ClassCastException. Unlike the other two constructors,
	 * it does not call initGUI itself.
	 */
	public DodavanjeOgranka(PzDialog dialog, boolean izmena, Object treeTable, Object entity) {
		super(dialog, izmena, (PzTreeTable) treeTable, entity);	
	}
	
	protected void initGUI() {
		// Any exception while building is caught below and only printed, leaving the form partly
		// built. One example is a null URL from getResource when an image is missing, which makes
		// the ImageIcon constructor throw.
		try {
			
			setResizable(false);
				
			header = new PzPanelHeader();
			getContentPane().add(header, BorderLayout.NORTH);
			// The header takes the icon and title once, from whatever getHeaderIcon and
			// getHeaderTitle return at this point.
			header.setIcon(getHeaderIcon());
			header.setTitle(getHeaderTitle());

			
			pnlButtons = new JPanel();
			getContentPane().add(pnlButtons, BorderLayout.SOUTH);
			pnlButtons.setPreferredSize(new java.awt.Dimension(466, 55));
			
			btnOK = new PzButton();
			pnlButtons.add(btnOK);
			btnOK.setText("Potvrdi");
			btnOK.setBounds(57, 12, 133, 30);
			btnOK.setFont(new java.awt.Font("Tahoma",1,12));
			btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
			btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
			// The dialog itself handles the click; which branch of actionPerformed runs depends on
			// the action command set by onInsert or onUpdate.
			btnOK.addActionListener(this);
			
			panel = new PzPanel();
			getContentPane().add(panel, BorderLayout.CENTER);
			panel.setTransferFocusOnEnter(true);
			// Grid of four 25-pixel rows: labels in column 0, inputs from column 1 spanning two
			// columns, indicators after them. Only the last column has weight, so it takes any
			// extra width.
			GridBagLayout panelLayout = new GridBagLayout();
			panel.setPreferredSize(new java.awt.Dimension(498, 184));
			panelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0};
			panelLayout.rowHeights = new int[] {25, 25, 25, 25};
			panelLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.1};
			panelLayout.columnWidths = new int[] {205, 109, 136, 101, 7};
			panel.setLayout(panelLayout);
			
			jLabel3 = new JLabel();
			panel.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
			jLabel3.setText("Mesto");
			
			jLabel4 = new JLabel();
			panel.add(jLabel4, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
			jLabel4.setText("Adresa");
			
			ogranak = new JLabel();
			panel.add(ogranak, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			ogranak.setFont(new java.awt.Font("Tahoma",0,14));
			
			mesto = new PzTextField();
			panel.add(mesto, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			mesto.setFont(new java.awt.Font("Tahoma",0,14));
			mesto.setMaxLength(30);
			mesto.setVerifyInput(true);
			
			adresa = new PzTextField();
			panel.add(adresa, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			adresa.setFont(new java.awt.Font("Tahoma",0,14));
			adresa.setMaxLength(30);
			adresa.setVerifyInput(true);
			
			jLabel1 = new JLabel();
			panel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
			jLabel1.setText("Oznaka ogranka");
			
			jLabel2 = new JLabel();
			panel.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
			jLabel2.setText("Naziv ogranka");
			
			oznaka = new PzNumericOnlyTextField();
			panel.add(oznaka, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			oznaka.setFont(new java.awt.Font("Tahoma",0,14));
			// Key field for Ogranak, limited to three characters.
			oznaka.setMaxLength(3);
			oznaka.setPKField(Ogranak.class, null);
			
			naziv = new PzTextField();
			panel.add(naziv, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			naziv.setFont(new java.awt.Font("Tahoma",0,14));
			naziv.setMaxLength(30);
			naziv.setVerifyInput(true);
			
			indOznaka = new PzFieldIndikator();
			// oznaka spans only column 1, so its indicator sits in column 2, while the other
			// indicators sit in column 3 after their two-column fields.
			panel.add(indOznaka, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			
			indNaziv = new PzFieldIndikator();
			panel.add(indNaziv, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			
			indMesto = new PzFieldIndikator();
			panel.add(indMesto, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			
			indAdresa = new PzFieldIndikator();
			panel.add(indAdresa, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			
			// Each input is linked to its indicator so the field can report its state there.
			oznaka.setStateIndikator(indOznaka);
			naziv.setStateIndikator(indNaziv);
			mesto.setStateIndikator(indMesto);
			adresa.setStateIndikator(indAdresa);


			// Fixed size applied last; with setResizable(false) the user cannot change it.
			setSize(472, 289);
			
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		
	    // Cancel closes the dialog; there is no else, but neither check below matches this
	    // command.
	    if(actionCommand.equalsIgnoreCase("odustajanje"))
	    	this.dispose();
	    
	    if(actionCommand.equalsIgnoreCase("insert")){
	    	
	    	// Arguments go in the order oznaka, adresa, mesto, naziv, which differs from the
	    	// on-screen order; it must follow the Ogranak constructor's parameter order.
	    	Ogranak ogranak = new Ogranak(oznaka.getVal(),
	    			adresa.getVal(),
	    			mesto.getVal(),
	    			naziv.getVal());
	    			
	    	// The tree table receives the new entity, and the dialog closes right after.
	    	getTreeTable().insert(ogranak);
	    	
	    	dispose();
	    	
	    }else if(actionCommand.equalsIgnoreCase("update")) {
	    
	    	// If the selection is not an Ogranak, nothing is changed and the dialog stays open.
	    	if ( getTreeTable().getSelectedEntity() instanceof Ogranak ) {
	    		
	    		Ogranak ogranak = (Ogranak) getTreeTable().getSelectedEntity();
	    		// The code (oznaka) is left unchanged; onUpdate disables its field.
	    		ogranak.setNaziv(naziv.getVal());
	    		ogranak.setAdresa(adresa.getVal());
	    		ogranak.setMesto(mesto.getVal());

				// The same selected object is modified in place and then handed back to the tree
				// table.
				getTreeTable().updateSelectedEntity(ogranak);
				
				dispose();
	    		
	    	}
	    	
	    }
	    
	}
	
	/**
	 * Builds an instance through the Boolean constructor, which skips initGUI and creates no
	 * components.
	 */
	public static Object getGUIBuilderInstance(){
		return new DodavanjeOgranka(Boolean.FALSE);
	}

	/**
	 * Runs only the implicit no-argument superclass constructor, so every component field stays
	 * null.
	 */
	public DodavanjeOgranka(Boolean initGUI) {
	}
	
	private ButtonGroup getButtonGroup() {
		// Created lazily on the first call; later calls return the same group.
		if(buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}

	@Override
	protected void onInsert() {
		// Routes the confirm button to the insert branch of actionPerformed; the fields start
		// empty.
		btnOK.setActionCommand("insert");
	}

	@Override
	protected void onUpdate() {
		// Routes the confirm button to the update branch of actionPerformed.
		btnOK.setActionCommand("update");
		
		if( getTreeTable().getSelectedEntity() instanceof Ogranak ){
			Ogranak ogranak = (Ogranak)getTreeTable().getSelectedEntity();
			// Copies the selected branch into the fields, then disables the code field so the key
			// cannot be edited.
			oznaka.setVal(ogranak.getOznOgranak());
			naziv.setVal(ogranak.getNaziv());
			adresa.setVal(ogranak.getAdresa());
			mesto.setVal(ogranak.getMesto());
			
			oznaka.setEnabled(false);
			
			// Runs after the values are set, so field states are recomputed from the loaded data.
			panel.updateAllFieldsState();
		}
	}

	/**
	 * Ignores both arguments; the fields are filled from the tree table selection in onUpdate
	 * instead.
	 */
	@Override
	public void setEntity(PzEntity entity, Component invoker) {
	}

	@Override
	protected void setHeaderOnInsert() {
		// The resource path has no leading slash because the class loader resolves it from the
		// classpath root.
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/branch_element_new.png")));
		setHeaderTitle("Novi ogranak");		
	}

	@Override
	protected void setHeaderOnUpdate() {
		// Header title and icon for editing an existing branch.
		setHeaderTitle("Izmena na ogranku");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/branch_element_edit.png")));		
	}
}
