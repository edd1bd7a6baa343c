/*
 * Dialog for adding or editing a Model record, which is a code plus a name. initGUI lays out a
 * header, a two-field grid with an indicator per field, and a confirm button. onInsert or onUpdate
 * sets the button's action command, and onUpdate copies the table's selected Model into the
 * fields. actionPerformed then inserts a new Model or replaces the selected one with the field
 * values, and disposes the dialog.
 */
package rs.evvinor.sifarnici.gui.modeli;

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
import rs.evvinor.db.entity.Model;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzTextField;

public class Dodavanje extends PzDialogInsert {

	private static final long serialVersionUID = -3362895422040638148L;
	private PzPanel panel;
	private PzFieldIndikator indNaziv;
	private PzFieldIndikator indOznaka;
	private PzTextField naziv;
	private PzTextField sifra;
	private PzButton btnOK;
	private JPanel pnlButtons;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private PzPanelHeader header;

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
	 * This constructor does not call initGUI here. The casts need a PzDialog and a PzTable.
	 */
	public Dodavanje(PzDialog dialog, boolean izmena, Object table, Object data) {
		super((PzDialog) dialog, izmena, (PzTable) table, data);
	}

	protected void initGUI() {
		try {
			setResizable(false);
			// initGUI never calls pack, so this fixed 496x239 size, not the panels' preferred
			// sizes, sets the dialog's bounds.
			setSize(496, 239);
			panel = new PzPanel();
			panel.setTransferFocusOnEnter(true);
			GridBagLayout panelLayout = new GridBagLayout();
			panel.setPreferredSize(new java.awt.Dimension(472, 495));
			// Row 0 (15 px) and column 0 (21 px) hold no component and act as margins. Only the
			// empty last row has weight, so extra height collects below the fields. Zero column
			// weights keep the grid at its set widths.
			panelLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.1 };
			panelLayout.rowHeights = new int[] { 15, 25, 24, 23, 20 };
			panelLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
			panelLayout.columnWidths = new int[] { 21, 90, 69, 86, 85, 13 };
			panel.setLayout(panelLayout);

			header = new PzPanelHeader();
			header.setIcon(getHeaderIcon());
			header.setTitle(getHeaderTitle());
			getContentPane().add(header, BorderLayout.NORTH);
			{
				pnlButtons = new JPanel();
				getContentPane().add(pnlButtons, BorderLayout.SOUTH);
				getContentPane().add(panel, BorderLayout.CENTER);
				pnlButtons.setPreferredSize(new java.awt.Dimension(490, 55));
				btnOK = new PzButton();
				pnlButtons.add(btnOK);
				btnOK.setText("Potvrdi");
				btnOK.setBounds(94, 9, 133, 30);
				btnOK.setFont(new java.awt.Font("Tahoma", 1, 12));
				btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
						"rs/evvinor/sifarnici/resource/img/check.png")));
				btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
				btnOK.addActionListener(this);
			}
			{
				jLabel1 = new JLabel();
				panel.add(jLabel1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel1.setText("Oznaka modela");
			}
			{
				jLabel2 = new JLabel();
				panel.add(jLabel2, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel2.setText("Naziv modela");
			}
			{
				sifra = new PzTextField();
				panel.add(sifra, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				sifra.setFont(new java.awt.Font("Tahoma", 0, 14));
				sifra.setMaxLength(15);
				// The code field is registered through setPKField with Model.class; unlike naziv,
				// setVerifyInput is not called on it.
				sifra.setPKField(Model.class, null);
			}
			{
				naziv = new PzTextField();
				naziv.setFont(new java.awt.Font("Tahoma", 0, 14));
				// The name spans columns 2 to 5, which puts its indicator in column 6, while the
				// code's indicator sits in column 3.
				panel.add(naziv, new GridBagConstraints(2, 2, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				naziv.setMaxLength(30);
				naziv.setVerifyInput(true);
			}
			{
				indOznaka = new PzFieldIndikator();
				panel.add(indOznaka, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			}
			{
				indNaziv = new PzFieldIndikator();
				panel.add(indNaziv, new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			}

			// Done after both fields and both indicators exist.
			sifra.setStateIndikator(indOznaka);
			naziv.setStateIndikator(indNaziv);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The branches match the sibling dialog: the code and name go into a new Model, and
		// dispose ends every call.
		String actionCommand = e.getActionCommand();
		if (actionCommand.equalsIgnoreCase("odustajanje"))
			dispose();
		if (actionCommand.equalsIgnoreCase("insert"))
			this.getTable().insert(new Model(sifra.getVal(), naziv.getVal()), true);
		if (actionCommand.equalsIgnoreCase("update"))
			this.getTable().updateSelectedEntity(new Model(sifra.getVal(), naziv.getVal()), true);
		dispose();
	}

	/**
	 * Sve ove metode su namenjene samo za builder, za plugin
	 */
	public static Object getGUIBuilderInstance() {
		// Used without a GUI: the Boolean constructor ignores its argument, so the components stay
		// null.
		return new Dodavanje(false);
	}

	public Dodavanje(Boolean initGUI) {
	}

	@Override
	protected void onInsert() {
		btnOK.setActionCommand("insert");
	}

	@Override
	protected void onUpdate() {
		// Only the code field is locked, so an update keeps the selected row's code and changes
		// just the name. The field states are refreshed after both values are set.
		Model md = (Model) getTable().getSelectedEntity();
		sifra.setEnabled(false);
		sifra.setVal(md.getOznModel());
		naziv.setVal(md.getNaziv());
		btnOK.setActionCommand("update");
		panel.updateAllFieldsState();

	}

	@Override
	public void setEntity(PzEntity entity, Component component) {

	}

	@Override
	protected void setHeaderOnInsert() {
		// The insert and update modes each set a different title and gear icon.
		setHeaderTitle("Dodavanje novog modela");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource(
				"rs/evvinor/sifarnici/resource/img/gear_new.png")));
	}

	@Override
	protected void setHeaderOnUpdate() {
		setHeaderTitle("Izmena na modelu");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource(
				"rs/evvinor/sifarnici/resource/img/gear_edit.png")));
	}

}
