/*
 * Asks for a manufacturer code and an OEM number and inserts one OEM-number record for a given
 * article. The calling dialog passes the target table as data1 and the owning Artikal as data2.
 * actionPerformed builds the record from the two fields plus the article's product code, writes it
 * through that table and closes. The manufacturer field is filled through setEntity, which also
 * shows the brand name read-only beside it.
 */
package rs.evvinor.sifarnici.gui.artikli;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Brend;
import rs.evvinor.db.entity.OEBroj;
import rs.evvinor.db.entity.OEBrojPK;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzButtonPanel;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzTextField;

public class OEMBrojeviDodavanje extends PzDialogInsert {

	private static final long serialVersionUID = -5221318444359002490L;
	private PzButtonPanel btnPanel;
	private JLabel lblProizvodjac;
	private JLabel lblOEM;
	private PzTextField txtProizvodjac;
	private PzTextField txtOEM;
	private PzButton btnNazad;
	private PzButton btnOK;
	private PzPanel pzPanel;
	private PzPanelHeader pnlHeader;
	private Artikal artikal;
	private PzTextField txtProizvodjacNaziv;
	/**
	 * Holds the record once it is built; reset to null when building or inserting it fails.
	 */
	private OEBroj oem;
	private PzFieldIndikator indOEM;
	private PzFieldIndikator indProizvodjac;
	/**
	 * The OEM table of the calling dialog; new records are inserted through it.
	 */
	private PzTable table;

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				OEMBrojeviDodavanje inst = new OEMBrojeviDodavanje(frame);
				inst.setVisible(true);
			}
		});
	}

	public OEMBrojeviDodavanje(JFrame frame) {
		super(frame);
		initGUI();
	}

	public OEMBrojeviDodavanje(PzDialog dialog, boolean izmena, Object data1,
			Object data2) {
		super(dialog);
		// data2 is cast to Artikal, so callers must pass an article, not a stock row.
		artikal = (Artikal) data2;
		initGUI();
		// Assigned after initGUI, which does not read it; it is first used when Dodaj is pressed.
		table = (PzTable) data1;
	}

	protected void initGUI() {
		try {
			setTitle("Dodavanje OEM broja artikla");
			getContentPane().add(getBtnPanel(), BorderLayout.SOUTH);
			getContentPane().add(getPnlHeader(), BorderLayout.NORTH);
			// getPzPanel creates indOEM and indProizvodjac, so it has to run before the two
			// setStateIndikator calls below, or they would receive null.
			getContentPane().add(getPzPanel(), BorderLayout.CENTER);
			// Only the OEM field gets verification switched on; both fields get a state indicator.
			getTxtOEM().setVerifyInput(true);
			getTxtOEM().setStateIndikator(indOEM);
			getTxtProizvodjac().setStateIndikator(indProizvodjac);
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		rs.evvinor.swing.PzButton button = (PzButton) e.getSource();
		String actionCommand = button.getActionCommand();
		try {
			if (actionCommand.equalsIgnoreCase("nazad")) {
				dispose();
				return;
			}
			// The entity is built and inserted at most once per dialog. If the insert throws, oem
			// is cleared again, so the next Dodaj retries with the current input.
			if (oem == null) {
				oem = new OEBroj();

				// Key parts, in order: OEM number trimmed, manufacturer code as typed (not
				// trimmed), and the article's product code.
				oem.setId(new OEBrojPK(txtOEM.getText()
						.trim(), txtProizvodjac.getText(), artikal
						.getSfrProizvod()));
				oem.setArtikal(artikal);
				// OEM number without non-word characters
				oem.setOemStripped(txtOEM.getVal().replaceAll("\\W", ""));
				// The dialog closes only after this returns; if it throws, control goes to the
				// catch and the dialog stays open.
				table.insert(oem, true);
			}
			dispose();
			return;

		} catch (Exception e1) {

			oem = null;
			PzMysqlExceptionHandler.handle(this, e1);
		}
	}

	public static Object getGUIBuilderInstance() {
		return new OEMBrojeviDodavanje(false);
	}

	// Used by the GUI builder; skips initialization
	public OEMBrojeviDodavanje(Boolean initGUI) {

	}

	private PzButtonPanel getBtnPanel() {
		if (btnPanel == null) {
			btnPanel = new PzButtonPanel();
			btnPanel.add(getBtnOK());
			btnPanel.add(getBtnNazad());
		}
		return btnPanel;
	}

	private PzPanelHeader getPnlHeader() {
		if (pnlHeader == null) {
			pnlHeader = new PzPanelHeader();

		}
		// Title and icon are set on every call, not only when the header is first created; initGUI
		// calls this once.
		pnlHeader.setTitle("Dodavanje OEM broja artikla");
		pnlHeader.setIcon(new ImageIcon(getClass().getClassLoader()
				.getResource("rs/evvinor/sifarnici/resource/img/product_oem.png")));
		return pnlHeader;
	}

	private PzPanel getPzPanel() {
		if (pzPanel == null) {
			pzPanel = new PzPanel();
			GridBagLayout pzPanelLayout = new GridBagLayout();
			// Two fixed 26-pixel rows. Only the last column has weight, so extra width goes to the
			// indicator column and the fields keep their grid widths.
			pzPanelLayout.rowWeights = new double[] { 0.0, 0.0 };
			pzPanelLayout.rowHeights = new int[] { 26, 26 };
			pzPanelLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.1 };
			pzPanelLayout.columnWidths = new int[] { 124, 84, 181, 20 };
			pzPanel.setLayout(pzPanelLayout);
			// Row 0 holds the label, manufacturer code, read-only brand name and indicator. Row 1
			// holds the label, the OEM number spanning columns 1 and 2, and the indicator.
			pzPanel.add(getTxtProizvodjac(), new GridBagConstraints(1, 0, 1, 1,
					0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			pzPanel.add(getTxtOEM(), new GridBagConstraints(1, 1, 2, 1, 0.0,
					0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 10), 0, 0));
			pzPanel.add(getLblOEM(), new GridBagConstraints(0, 1, 1, 1, 0.0,
					0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
			pzPanel.add(getLblProizvodjac(), new GridBagConstraints(0, 0, 1, 1,
					0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
			{
				txtProizvodjacNaziv = new PzTextField();
				pzPanel.add(txtProizvodjacNaziv, new GridBagConstraints(2, 0, 1,
						1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10),
						0, 0));
				txtProizvodjacNaziv.setEditable(false);
				txtProizvodjacNaziv.setFocusable(false);
				txtProizvodjacNaziv.setSize(200, 24);
				// The tiny preferred width leaves the 181-pixel grid column to set the size, since
				// the field fills horizontally.
				txtProizvodjacNaziv.setPreferredSize(new java.awt.Dimension(5,
						24));
			}
			{
				indProizvodjac = new PzFieldIndikator();
				pzPanel.add(indProizvodjac, new GridBagConstraints(3, 0, 1, 1,
						0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				indOEM = new PzFieldIndikator();
				pzPanel
						.add(indOEM, new GridBagConstraints(3, 1, 1, 1, 0.0,
								0.0, GridBagConstraints.WEST,
								GridBagConstraints.NONE,
								new Insets(0, 0, 0, 0), 0, 0));
			}
		}
		return pzPanel;
	}

	private PzButton getBtnOK() {
		if (btnOK == null) {
			btnOK = new PzButton();
			btnOK.setText("Dodaj");
			btnOK.setIcon(new ImageIcon(getClass().getClassLoader()
					.getResource("rs/evvinor/sifarnici/resource/img/check.png")));
			btnOK.addActionListener(this);
			btnOK.setActionCommand("dodaj");
		}
		return btnOK;
	}

	private PzButton getBtnNazad() {
		if (btnNazad == null) {
			btnNazad = new PzButton();
			btnNazad.setText("Nazad");
			btnNazad.setIcon(new ImageIcon(getClass().getClassLoader()
					.getResource("rs/evvinor/sifarnici/resource/img/x.png")));
			btnNazad.addActionListener(this);
			btnNazad.setActionCommand("nazad");
		}
		return btnNazad;
	}

	private PzTextField getTxtOEM() {
		if (txtOEM == null) {
			txtOEM = new PzTextField();
			txtOEM.setToUpperCase(true);
		}
		return txtOEM;
	}

	private PzTextField getTxtProizvodjac() {
		if (txtProizvodjac == null) {
			txtProizvodjac = new PzTextField();
			// A 4-pixel preferred width leaves the 84-pixel grid column to set the width through
			// the horizontal fill.
			txtProizvodjac.setPreferredSize(new java.awt.Dimension(4, 24));
			txtProizvodjac.setToUpperCase(true);
		}
		return txtProizvodjac;
	}

	private JLabel getLblOEM() {
		if (lblOEM == null) {
			lblOEM = new JLabel();
			lblOEM.setText("OEM broj:");
		}
		return lblOEM;
	}

	private JLabel getLblProizvodjac() {
		if (lblProizvodjac == null) {
			lblProizvodjac = new JLabel();
			lblProizvodjac.setText("Proizvođač:");
		}
		return lblProizvodjac;
	}

	@Override
	protected void onInsert() {

	}

	@Override
	protected void onUpdate() {

	}

	@Override
	public void setEntity(PzEntity entity, Component component) {

		// A null entity leaves both fields as they are.
		if (entity == null) {
			return;
		}
		// Only the manufacturer field is handled. The entity is cast to Brend, so any other entity
		// type passed for this field throws ClassCastException.
		if (component == txtProizvodjac) {
			txtProizvodjac.setVal(((Brend) entity).getOznBrend());
			txtProizvodjacNaziv.setVal(((Brend) entity).getNaziv());
		}
	}

	@Override
	protected void setHeaderOnInsert() {

	}

	@Override
	protected void setHeaderOnUpdate() {

	}

}
