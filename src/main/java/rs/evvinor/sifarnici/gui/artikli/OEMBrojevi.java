/*
 * Lists the OEM numbers of one article in a table and lets the user add or delete them. The
 * opening dialog passes its own table as data1. The constructor stores it before initGUI, because
 * getJPanel1 reads that table's selected entity to pick the article and build the OEM table. When
 * the selection is a stock row (Stanjeartikal), the article is loaded by its product code and
 * updateGUI then disables both editing buttons. Adding opens OEMBrojeviDodavanje and hands it this
 * dialog's OEM table, so the new row is inserted there.
 */
package rs.evvinor.sifarnici.gui.artikli;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.OEBroj;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzButtonPanel;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzManageableTable;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBar;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;

public class OEMBrojevi extends PzDialog {
	private PzToolBar btnPanel;
	private javax.swing.JScrollPane jScrollPane1;
	private PzTable pzTable1;
	private javax.swing.JPanel tblPanel;
	private PzButton btnNazad;
	private PzButtonPanel btnPanel1;
	private PzToolBarIcon btnObrisiOEM;
	private PzToolBarIcon btnDodaj;
	/**
	 * Only set on the stock path of getJPanel1; the article branch there declares a local of the
	 * same name, so this field stays null on that path.
	 */
	private Artikal artikal;

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				OEMBrojevi inst = new OEMBrojevi(frame);
				inst.setVisible(true);
			}
		});
	}

	public OEMBrojevi(javax.swing.JFrame frame) {
		super(frame);
		initGUI();
	}

	public OEMBrojevi(PzDialog dialog, boolean izmena, Object data1,
			Object data2) {
		super(dialog);
		setData1(data1);
		setData2(data2);
		setTitle("OEM brojevi");
		initGUI();
		// Must follow initGUI, because it switches off buttons that initGUI has just created.
		updateGUI();

	}

	private void updateGUI() {
		// Read-only view when opened from the stock table
		if (((PzManageableTable) getData1()).getSelectedEntity() instanceof Stanjeartikal) {
			btnDodaj.setEnabled(false);
			btnObrisiOEM.setEnabled(false);
		}
	}

	private void initGUI() {
		try {

			btnPanel = new PzToolBar();
			getContentPane().add(btnPanel, BorderLayout.NORTH);
			// getJPanel1 runs here, so data1 must already hold the calling table, which it casts
			// to PzManageableTable.
			getContentPane().add(getJPanel1(), BorderLayout.CENTER);
			btnPanel.setPreferredSize(new java.awt.Dimension(493, 88));
			{
				btnDodaj = new PzToolBarIcon();
				btnPanel.add(btnDodaj);
				btnDodaj.setText("Dodaj |(INS)");
				btnDodaj.addActionListener(this);
				btnDodaj.setActionCommand("dodaj");
				btnDodaj.setShortcut("insert");
				btnDodaj.setIcon(new javax.swing.ImageIcon(getClass()
						.getClassLoader().getResource(
								"rs/evvinor/sifarnici/resource/img/product_oem_add.png")));
				btnDodaj.setPreferredSize(new java.awt.Dimension(50, 28));
				btnDodaj.setSize(50, 28);
			}
			{
				btnObrisiOEM = new PzToolBarIcon();
				btnPanel.add(btnObrisiOEM);
				btnObrisiOEM.setText("Obriši |(DEL)");
				btnObrisiOEM.addActionListener(this);
				btnObrisiOEM.setActionCommand("obrisi");
				btnObrisiOEM.setShortcut("delete");
				btnObrisiOEM
						.setIcon(new javax.swing.ImageIcon(getClass()
								.getClassLoader().getResource(
										"rs/evvinor/sifarnici/resource/img/product_oem_delete.png")));
				btnObrisiOEM.setPreferredSize(new java.awt.Dimension(50, 28));
				btnObrisiOEM.setSize(50, 28);
			}
			{
				btnPanel1 = new PzButtonPanel();
				getContentPane().add(btnPanel1, BorderLayout.SOUTH);
				btnPanel1.setPreferredSize(new java.awt.Dimension(493, 43));
				{
					btnNazad = new PzButton();
					btnPanel1.add(btnNazad);
					btnNazad.setText("Nazad");
					btnNazad.addActionListener(this);
					btnNazad.setActionCommand("nazad");
					btnNazad.setIcon(new javax.swing.ImageIcon(getClass()
							.getClassLoader().getResource(
									"rs/evvinor/sifarnici/resource/img/x.png")));
				}
			}
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		rs.evvinor.swing.PzButton button = (PzButton) e.getSource();
		String actionCommand = button.getActionCommand();
		Object data1 = null;
		Object data2 = null;
		boolean izmena = false;
		try {
			// Commands compare case-insensitively: nazad closes, obrisi deletes, and any other
			// command, here dodaj, opens the add dialog.
			if (actionCommand.equalsIgnoreCase("nazad")) {
				dispose();
				return;
			} else if (actionCommand.equalsIgnoreCase("obrisi")) {
				// Acts on the OEM table built in getJPanel1, not on the caller's table.
				pzTable1.removeSelectedEntity(true, true);
				return;
			} else {
				// The add dialog gets this OEM table to insert into, and the caller's selected
				// entity as the owning article, which it casts to Artikal; in the stock case the
				// Dodaj button is already disabled.
				data1 = pzTable1;
				data2 = ((PzTable) getData1()).getSelectedEntity();
				showDialog(OEMBrojeviDodavanje.class, izmena, data1, data2);
			}

		} catch (Exception e1) {
			PzMysqlExceptionHandler.handle(this, e1);
		}
	}

	/**
	 * false autoboxes to Boolean and selects the empty constructor, so the builder gets an
	 * instance with no components.
	 */
	public static Object getGUIBuilderInstance() {
		return new OEMBrojevi(false);
	}

	// Used by the GUI builder; skips initialization
	public OEMBrojevi(Boolean initGUI) {

	}

	private JPanel getJPanel1() {
		if (tblPanel == null) {
			tblPanel = new JPanel();
			AnchorLayout tblPanelLayout = new AnchorLayout();
			tblPanel.setLayout(tblPanelLayout);
			tblPanel.setPreferredSize(new java.awt.Dimension(493, 386));
			{
				jScrollPane1 = new JScrollPane();
				tblPanel.add(jScrollPane1, new AnchorConstraint(5, 12, 0, 12,
						2, 2, 2, 2));
				jScrollPane1.setPreferredSize(new java.awt.Dimension(469, 381));
				// A stock row carries only a key, so the article is fetched by that key's product
				// code; otherwise the selected entity is taken as the article itself.
				if (((PzManageableTable) getData1()).getSelectedEntity() instanceof Stanjeartikal) {
					try {
						artikal = (Artikal) PzEntityManager
								.find(Artikal.class,
										((Stanjeartikal) ((PzManageableTable) getData1())
												.getSelectedEntity()).getId()
												.getSfrProizvod());
					} catch (Exception e) {
						PzMysqlExceptionHandler.handle(this, e);
					}
					// If the lookup threw or found nothing, no table is created and pzTable1 stays
					// null.
					if (artikal != null) {
						pzTable1 = new PzTable(artikal.getOebrojs(),
								OEBroj.class);
						jScrollPane1.setViewportView(pzTable1);
						pzTable1
								.setPreferredSize(new java.awt.Dimension(467, 360));
					}
				} else {
					Artikal artikal = (Artikal) ((PzTable) getData1())
							.getSelectedEntity();
					if (artikal != null) {
						pzTable1 = new PzTable(artikal.getOebrojs(),
								OEBroj.class);
						jScrollPane1.setViewportView(pzTable1);

					}
				}
			}
		}
		return tblPanel;
	}

}
