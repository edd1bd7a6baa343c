/*
 * Shows a dialog for entering or editing a cash-register (Blagajna) record. The record has a code
 * of up to two characters, a description of up to 30, and an account number of up to six digits
 * that is resolved to a Konto entity. initGUI builds the form and attaches a state indicator to
 * each field. Whichever of onInsert or onUpdate runs sets the confirm button's action command, and
 * actionPerformed uses that command to insert a new Blagajna into the table or update the selected
 * one. setEntity accepts a chosen Konto and fills in both the account code and its name.
 */
package rs.evvinor.sifarnici.gui.blagajne;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Blagajna;
import rs.evvinor.db.entity.Konto;
import rs.evvinor.db.entity.KontoPK;
import rs.evvinor.sifarnici.gui.PzDialogKontniPlan;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.event.PzEntityChecker;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzFieldImpl;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextField;

public class Dodavanje extends PzDialogInsert {

	private static final long serialVersionUID = -3362895422040638148L;
	private PzPanel panel;
	private PzTextField jLabel5;
	private PzTextField sifBlagajne;
	private PzTextField opis;
	private PzNumericOnlyTextField konto;
	private PzButton btnOK;
	private PzTextField lblOpisKonta;
	private JPanel pnlButtons;
	private PzFieldIndikator indSifBlagajne;
	private PzFieldIndikator indOpis;
	private PzFieldIndikator indKonto;
	private JLabel jLabel3;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private PzPanelHeader header;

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
	 * Casts data1 to PzTable, so any other non-null type throws ClassCastException; this
	 * constructor builds no components itself.
	 */
	public Dodavanje(PzDialog dialog, boolean izmena, Object data1, Object data2) {
		super(dialog, izmena, (PzTable)data1,data2);
	}

	protected void initGUI() {
		try {
			setResizable(false);
			getContentPane().setForeground(new java.awt.Color(255,128,128));
			{
				panel = new PzPanel();
				panel.setTransferFocusOnEnter(true);
				GridBagLayout panelLayout = new GridBagLayout();
				getContentPane().add(panel, BorderLayout.CENTER);
				// The four 25-pixel rows total 100 pixels inside the 105-pixel preferred height;
				// only the last column has a weight, so it takes any extra width.
				panel.setPreferredSize(new java.awt.Dimension(435, 105));
				panelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0};
				panelLayout.rowHeights = new int[] {25, 25, 25, 25};
				panelLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
				panelLayout.columnWidths = new int[] {128, 60, 100, 43, 49, 7};
				panel.setLayout(panelLayout);
				{
					jLabel1 = new JLabel();
					panel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel1.setText("Šifra blagajne");
				}
				{
					jLabel2 = new JLabel();
					panel.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel2.setText("Opis");
				}
				{
					jLabel3 = new JLabel();
					panel.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel3.setText("Konto");
				}
				{
					sifBlagajne = new PzTextField();
					panel.add(sifBlagajne, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					sifBlagajne.setFont(new java.awt.Font("Tahoma",0,14));
					// Codes are limited to two characters, and setPKField ties the field to
					// Blagajna as its key.
					sifBlagajne.setMaxLength(2);
					sifBlagajne.setSize(80, 24);
					sifBlagajne.setPKField(Blagajna.class, null);
				}
				{
					opis = new PzTextField();
					panel.add(opis, new GridBagConstraints(1, 1, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3), 0, 0));
					opis.setFont(new java.awt.Font("Tahoma",0,14));
					opis.setMaxLength(30);
					opis.setSize(85, 24);
					opis.setVerifyInput(true);
				}
				{
					konto = new PzNumericOnlyTextField();
					panel.add(konto, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					konto.setFont(new java.awt.Font("Tahoma",0,14));
					konto.setSize(85, 24);
					konto.setMaxLength(6);
					// Links the account field to Konto entities, with PzDialogKontniPlan as the
					// associated dialog class.
					konto.setFKField(Konto.class, PzDialogKontniPlan.class, true,null);
					konto.setEntityChecker(new PzEntityChecker() {
						
						@Override
						public PzEntity getEntity() {
							try {
								// The key is built from the typed account text plus an empty
								// second part; any exception is reported against the konto field,
								// and null is returned.
								return (Konto)PzEntityManager.find(Konto.class, new KontoPK(konto.getText(),""));
							} catch (Exception e) {PzMysqlExceptionHandler.handle(konto, e);}
							return null;
						}
					});
				}
				{
					lblOpisKonta = new PzTextField();
					// Shares grid cell (2,2) with indKonto; the 25-pixel left inset leaves room
					// for that indicator, which sits 5 pixels in.
					panel.add(lblOpisKonta, new GridBagConstraints(2, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 25, 0, 4), 0, 0));
					lblOpisKonta.setVal("");
					lblOpisKonta.setSize(40, 24);
					lblOpisKonta.setFocusable(false);
					lblOpisKonta.setEditable(false);
					lblOpisKonta.setForeground(new java.awt.Color(0,128,0));
				}
				{
					jLabel5 = new PzTextField();
					panel.add(jLabel5, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 3, 0, 0), 0, 0));
					jLabel5.setText("TipAnalitika / I");
					jLabel5.setForeground(new java.awt.Color(0,0,255));
					jLabel5.setSize(40, 24);
					jLabel5.setEditable(false);
					jLabel5.setFocusable(false);
				}
				{
					indSifBlagajne = new PzFieldIndikator();
					panel.add(indSifBlagajne, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				}
				{
					indOpis = new PzFieldIndikator();
					panel.add(indOpis, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				}
				{
					indKonto = new PzFieldIndikator();
					panel.add(indKonto, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				}
			}
			{
				header = new PzPanelHeader();
				header.setIcon(getHeaderIcon());
				header.setTitle(getHeaderTitle());
				getContentPane().add(header, BorderLayout.NORTH);
			}
			{
				pnlButtons = new JPanel();
				getContentPane().add(pnlButtons, BorderLayout.SOUTH);
				pnlButtons.setPreferredSize(new java.awt.Dimension(435, 55));
				{
					btnOK = new PzButton();
					pnlButtons.add(btnOK);
					btnOK.setText("Potvrdi");
					btnOK.setBounds(48, 9, 133, 30);
					btnOK.setFont(new java.awt.Font("Tahoma",1,12));
					btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
					btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
					// "dodavanje" matches none of the branches in actionPerformed, so until
					// onInsert or onUpdate replaces it, a click only disposes the dialog.
					btnOK.setActionCommand("dodavanje");
					btnOK.addActionListener(this);
				}
			}
			// Runs only after both the fields and the indicators exist, which is why it follows
			// the layout blocks.
			sifBlagajne.setStateIndikator(indSifBlagajne);
			opis.setStateIndikator(indOpis);
			konto.setStateIndikator(indKonto);
			// A fixed size of 441 by 262 is used here instead of pack().
			this.setSize(441, 262);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try
		{
			String actionCommand = e.getActionCommand();
			// Only the cancel command is compared case-insensitively; "insert" and "update" must
			// match exactly.
			if(actionCommand.equalsIgnoreCase("odustajanje"))
			{
				dispose();
			}
			else if (actionCommand.equals("insert")) {
				// The account is looked up from konto.getText() here, while the update branch uses
				// konto.getVal().
				Blagajna b = new Blagajna(sifBlagajne.getVal(), opis.getVal(), 
						(Konto)PzEntityManager.find(Konto.class, new KontoPK(konto.getText(),"")));

				getTable().insert(b, true);
			}
			else if(actionCommand.equals("update")){
				// Edits the selected entity in place; its key is kept because onUpdate disables
				// sifBlagajne.
				Blagajna b = (Blagajna)getTable().getSelectedEntity();
				b.setOpis(opis.getVal());
				b.setKonto((Konto)PzEntityManager.find(Konto.class, new KontoPK(konto.getVal(),"")));
				
				getTable().updateSelectedEntity(b, true);
			}
			// Reached after any branch; if an exception is thrown, this is skipped and the dialog
			// stays open after the handler reports the error.
			dispose();
		}
		catch (Exception e1)
		{
			PzMysqlExceptionHandler.handle(this, e1);
		}
	}
	public static Object getGUIBuilderInstance() {
		// Returns an instance created through the Boolean constructor, which adds no components.
		return new Dodavanje(Boolean.FALSE);
	}

	// Builds the dialog without its components
	public Dodavanje(Boolean initGUI) {}

	protected void onInsert() {
		btnOK.setActionCommand("insert");
	}

	/**
	 * Expects the table to have a selected Blagajna whose Konto is non-null, otherwise the
	 * getKonto() calls throw.
	 */
	protected void onUpdate() {
		btnOK.setActionCommand("update");
		Blagajna b = (Blagajna)getTable().getSelectedEntity();
		sifBlagajne.setVal(b.getOznBlagajna());
		sifBlagajne.setEnabled(false);
		opis.setVal(b.getOpis());
		konto.setVal(b.getKonto().getId().getOznKonto());
		lblOpisKonta.setVal(b.getKonto().getNaziv());
		// Refreshes the field indicators after the values are filled in programmatically.
		panel.updateAllFieldsState();
	}
	
	/**
	 * The component must be a PzFieldImpl and the entity a Konto, or the casts throw; the local
	 * konto hides the field of the same name.
	 */
	public void setEntity(PzEntity entity, Component component) {
		PzFieldImpl field = (PzFieldImpl)component;
		Konto konto = (Konto)entity;
		field.setVal(konto.getId().getOznKonto());
		// Keeps the read-only name display in step with whatever account code was just set.
		lblOpisKonta.setVal(konto.getNaziv());
	}

	@Override
	protected void setHeaderOnInsert() {
		setHeaderTitle("Unos blagajne");
		// Loads the icon from the classpath by its resource path.
		setHeaderIcon(new ImageIcon(this.getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/chest_new.png")));
	}

	@Override
	protected void setHeaderOnUpdate() {
		setHeaderTitle("Izmena blagajne");
		setHeaderIcon(new ImageIcon(this.getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/chest_edit.png")));
	}
	
}
