/*
 * Dialog for adding or editing one cost-centre record (Prjmestotroska), which is a production-unit
 * code plus a cost-centre code together with a name. initGUI builds the form: a header on top, a
 * grid of three labelled fields each bound to its own indicator, and a confirm button at the
 * bottom. onInsert or onUpdate then sets the button's action command, and onUpdate also preloads
 * the row selected in the owning table. On confirm, actionPerformed builds a new entity from the
 * three field values, inserts it into the table or replaces the selected row with it, and closes
 * the dialog.
 */
package rs.evvinor.sifarnici.gui.mestoTroska;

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
import rs.evvinor.db.entity.Prjmestotroska;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextField;

public class Dodavanje extends PzDialogInsert {

	private static final long serialVersionUID = -3362895422040638148L;
	private PzPanel panel;
	private PzNumericOnlyTextField PRJ;
	private PzNumericOnlyTextField mestoT;
	private PzTextField naziv;
	private PzButton btnOK;
	private JPanel pnlButtons;
	private JLabel jLabel3;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private PzPanelHeader header;
	private PzFieldIndikator indPRJ;
	private PzFieldIndikator indMestoT;
	private PzFieldIndikator indNaziv;

	/**
	 * Stand-alone launch on the Swing event dispatch thread, with a bare JFrame as owner.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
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
	 * Unlike the two constructors above, this one does not call initGUI in this class. The casts
	 * need dialog to be a PzDialog and table to be a PzTable, or a ClassCastException is thrown.
	 */
	public Dodavanje(PzDialog dialog, boolean izmena, Object table, Object data) {
		super((PzDialog)dialog, izmena, (PzTable)table, data);
	}
	
	protected void initGUI() {
		// Any exception thrown part way is only printed, so the steps after it (indicator binding,
		// pack) are skipped.
		try {
			setResizable(false);
			panel = new PzPanel();
			panel.setTransferFocusOnEnter(true);
			GridBagLayout panelLayout = new GridBagLayout();
			getContentPane().add(panel, BorderLayout.CENTER);
			panel.setPreferredSize(new java.awt.Dimension(433, 87));
			// The three rows total 24 + 25 + 25 = 74 px, which fits the 87 px preferred height.
			// Only the last column has a weight, so it alone takes any extra width.
			panelLayout.rowWeights = new double[] { 0.0, 0.0, 0.0 };
			panelLayout.rowHeights = new int[] { 24, 25, 25 };
			panelLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1 };
			panelLayout.columnWidths = new int[] { 153, 61, 44, 59, 54, 32, 7 };
			panel.setLayout(panelLayout);
			{
				jLabel1 = new JLabel();
				panel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel1.setText("Proizvodna radna jedinica");
			}
			{
				jLabel2 = new JLabel();
				panel.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel2.setText("Mesto troška");
			}
			{
				jLabel3 = new JLabel();
				panel.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel3.setText("Naziv");
			}
			{
				PRJ = new PzNumericOnlyTextField();
				panel.add(PRJ, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				PRJ.setFont(new java.awt.Font("Tahoma",0,14));
				// Codes are capped at 4 characters for the production unit and 3 for the cost
				// centre; the name below allows 30.
				PRJ.setMaxLength(4);
				PRJ.setSize(80, 24);
				PRJ.setVerifyInput(true);
			}
			{
				mestoT = new PzNumericOnlyTextField();
				panel.add(mestoT, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				mestoT.setFont(new java.awt.Font("Tahoma",0,14));
				mestoT.setMaxLength(3);
				mestoT.setSize(80, 24);
				mestoT.setVerifyInput(true);
			}
			{
				naziv = new PzTextField();
				// The name starts at column 1 and spans 5 columns (1 to 5), so its indicator goes
				// in column 6. The two code indicators sit in column 2, right after their
				// one-column fields.
				panel.add(naziv, new GridBagConstraints(1, 2, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 2), 0, 0));
				naziv.setFont(new java.awt.Font("Tahoma",0,14));
				naziv.setSize(85, 24);
				naziv.setMaxLength(30);
				naziv.setVerifyInput(true);
			}
			{
				indPRJ = new PzFieldIndikator();
				panel.add(indPRJ, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			}
			{
				indMestoT = new PzFieldIndikator();
				panel.add(indMestoT, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			}
			{
				indNaziv = new PzFieldIndikator();
				panel.add(indNaziv, new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			}
			{

				header = new PzPanelHeader();
				// The header reads the title and icon as they stand when initGUI runs.
				header.setIcon(getHeaderIcon());
				header.setTitle(getHeaderTitle());
				getContentPane().add(header, BorderLayout.NORTH);
			}
			{
				pnlButtons = new JPanel();
				getContentPane().add(pnlButtons, BorderLayout.SOUTH);
				pnlButtons.setPreferredSize(new java.awt.Dimension(435, 55));
				btnOK = new PzButton();
				pnlButtons.add(btnOK);
				btnOK.setText("Potvrdi");
				btnOK.setBounds(48, 9, 133, 30);
				btnOK.setFont(new java.awt.Font("Tahoma", 1, 12));
				btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
						"rs/evvinor/sifarnici/resource/img/check.png")));
				btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
				btnOK.addActionListener(this);
			}
			// Binding is done only after every field and indicator exists, because each call needs
			// both objects.
			PRJ.setStateIndikator(indPRJ);
			mestoT.setStateIndikator(indMestoT);
			naziv.setStateIndikator(indNaziv);
			// Sizes the dialog from the preferred sizes: the header, the 87 px field panel and the
			// 55 px button panel.
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		// "odustajanje" closes the dialog. "insert" and "update" each build a fresh entity from
		// the current values, in the order unit, cost centre, name. dispose runs at the end of
		// every call, so any command closes the dialog.
		String actionCommand = e.getActionCommand();
		if (actionCommand.equalsIgnoreCase("odustajanje"))
			dispose();
		if (actionCommand.equalsIgnoreCase("insert"))
			this.getTable().insert(new Prjmestotroska(PRJ.getVal(), mestoT.getVal(), naziv.getVal()), true);
		if (actionCommand.equalsIgnoreCase("update"))
			this.getTable().updateSelectedEntity(new Prjmestotroska(PRJ.getVal(), mestoT.getVal(), naziv.getVal()), true);
		dispose();
	}

	/**
	 * Sve ove metode su namenjene samo za builder, za plugin
	 */
	public static Object getGUIBuilderInstance() {
		return new Dodavanje(false);
	}
	
	/**
	 * The argument is ignored and the body is empty, so no GUI is built and every component field
	 * stays null.
	 */
	public Dodavanje(Boolean initGUI) {
	}

	@Override
	protected void onInsert() {
		// actionPerformed reads this command to choose the insert branch.
		btnOK.setActionCommand("insert");
	}

	@Override
	protected void onUpdate() {
		// The key parts come from the selected entity's id. Both key fields are disabled, so the
		// entity built on confirm carries the selected row's key and only the name can change.
		// updateAllFieldsState runs after all setVal calls, so it sees the loaded values.
		Prjmestotroska sk = (Prjmestotroska) getTable().getSelectedEntity();
		PRJ.setEnabled(false);
		PRJ.setVal(sk.getId().getOznPrj());
		mestoT.setEnabled(false);
		mestoT.setVal(sk.getId().getOznMTroska());
		naziv.setVal(sk.getNaziv());
		btnOK.setActionCommand("update");
		panel.updateAllFieldsState();
	}

	@Override
	protected void setHeaderOnInsert() {
		// Title and icon for insert mode; update mode uses its own pair below.
		setHeaderTitle("Dodavanje mesta troška");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/building_new.png")));
	}

	@Override
	protected void setHeaderOnUpdate() {
		setHeaderTitle("Izmena mesta troška");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/building_edit.png")));
	}

	@Override
	public void setEntity(PzEntity entity, Component component) {

	}

}
