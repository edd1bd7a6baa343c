/*
 * Shows the product model entities (Model) in a PzTable, with a toolbar of three icons whose
 * commands go to this dialog's actionPerformed. Delete removes the selected table entity. Add and
 * edit both open the modeli Dodavanje dialog, and edit also sets its izmena flag. Unlike the
 * cost-center dialog, it sets no Enter action and keeps no static result. The GUI-builder
 * constructor skips initGUI and leaves every component field null.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import rs.evvinor.db.entity.Model;
import rs.evvinor.sifarnici.gui.modeli.Dodavanje;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;

public class PzDialogModeli extends PzDialog {

	private static final long serialVersionUID = -7745443644331406254L;

	private PzToolBarIcon icnDodavanje;

	private PzToolBarIcon icnBrisanje;

	private JPanel jPanel1;

	private PzToolBarIcon icnIzmena;

	private PzTable table;

	private JScrollPane scpModeli;

	private JToolBar toolbar;

	/**
	 * Main method to display this JDialog
	 */
	public static void main(String[] args) {
		// Builds and shows the dialog on the Swing event thread, owned by a new frame that is
		// never shown.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				PzDialogModeli inst = new PzDialogModeli(frame);
				inst.setVisible(true);
			}
		});
	}

	public PzDialogModeli(JFrame frame) {
		super(frame);
		initGUI();
	}

	public PzDialogModeli(PzDialog dialog) {
		super(dialog);
		initGUI();
	}

	private void initGUI() {
		try {
			{
				this.setTitle("Šifarnik modela proizvoda");
				{
					jPanel1 = new JPanel();
					GridBagLayout jPanel1Layout = new GridBagLayout();
					getContentPane().add(jPanel1, BorderLayout.CENTER);
					jPanel1.setPreferredSize(new java.awt.Dimension(592, 272));
					// One row and one column: the scroll pane takes the single cell and, with fill
					// BOTH, grows with it inside a 10 pixel margin.
					jPanel1Layout.rowWeights = new double[] { 0.1 };
					jPanel1Layout.rowHeights = new int[] { 7 };
					jPanel1Layout.columnWeights = new double[] { 0.1 };
					jPanel1Layout.columnWidths = new int[] { 7 };
					jPanel1.setLayout(jPanel1Layout);
					{
						scpModeli = new JScrollPane();
						jPanel1
								.add(
										scpModeli,
										new GridBagConstraints(0, 0, 1, 1,
												0.0, 0.0,
												GridBagConstraints.CENTER,
												GridBagConstraints.BOTH,
												new Insets(10, 10, 10, 10), 0,
												0));
						scpModeli.setBackground(new Color(211, 242,
								210));

						table = new PzTable(Model.class);
						scpModeli.setViewportView(table);
					}

				}
			}
			this.setSize(933, 603);
			{
				toolbar = new JToolBar();
				FlowLayout toolbarLayout = new FlowLayout();
				toolbar.setLayout(toolbarLayout);
				toolbarLayout.setAlignment(FlowLayout.LEFT);
				toolbarLayout.setHgap(10);
				getContentPane().add(toolbar, BorderLayout.NORTH);
				{
					this.icnDodavanje = new PzToolBarIcon();
					toolbar.add(this.icnDodavanje);
					// getResource returns null if the image is missing. Any exception in initGUI
					// goes to the catch below, which prints it and skips the remaining setup, so
					// the dialog can open only partly built.
					this.icnDodavanje
							.setIcon(new ImageIcon(
									getClass()
											.getClassLoader()
											.getResource(
													"rs/evvinor/sifarnici/resource/img/"
															+ "gear_add.png")));
					this.icnDodavanje.setText("Dodavanje|(INS)");
					this.icnDodavanje.setActionCommand("Dodavanje");
					this.icnDodavanje.addActionListener(this);
					this.icnDodavanje.setShortcut("INSERT");
				}
				{
					this.icnIzmena = new PzToolBarIcon();
					toolbar.add(this.icnIzmena);
					this.icnIzmena
							.setIcon(new ImageIcon(
									getClass()
											.getClassLoader()
											.getResource(
													"rs/evvinor/sifarnici/resource/img/"
															+ "gear_edit.png")));
					this.icnIzmena.setText("Izmena|(F3)");
					this.icnIzmena.setActionCommand("Izmena");
					this.icnIzmena.addActionListener(this);
					this.icnIzmena.setShortcut("F3");
				}
				{
					this.icnBrisanje = new PzToolBarIcon();
					toolbar.add(this.icnBrisanje);
					this.icnBrisanje
							.setIcon(new ImageIcon(
									getClass()
											.getClassLoader()
											.getResource(
													"rs/evvinor/sifarnici/resource/img/"
															+ "gear_delete.png")));
					this.icnBrisanje.setText("Brisanje| (DEL)");
					// The command is lowercase, but actionPerformed compares it with
					// equalsIgnoreCase.
					this.icnBrisanje.setActionCommand("brisanje");
					this.icnBrisanje.addActionListener(this);
					this.icnBrisanje.setShortcut("DELETE");
				}

			}
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// This size, not the 933 by 603 set earlier, is in force when
			// setLocationRelativeTo(null) centers the dialog on the screen.
			this.setSize(600, 400);
			this.setLocationRelativeTo(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object data = null;
		boolean izmena = false;

		// The cast needs the event source to be a PzToolBarIcon; the three toolbar icons are the
		// listeners registered in initGUI.
		PzToolBarIcon icon = (PzToolBarIcon) e.getSource();
		String actionCommand = icon.getActionCommand();

		// Chooses by command alone. Delete goes straight to removeSelectedEntity, and every other
		// command opens Dodavanje, with izmena true only for Izmena. For example, the add icon's
		// command "Dodavanje" fails both checks and opens Dodavanje for adding.
		if (actionCommand.equalsIgnoreCase("Brisanje")) {
			table.removeSelectedEntity(true, true);
		} else {
			if (actionCommand.equalsIgnoreCase("Izmena")) {
				izmena = true;
			}
			showDialog(Dodavanje.class, izmena, table, data);
		}
	}
	
	/**
	 * The returned instance comes from the no-GUI constructor, so table and every toolbar field
	 * are null.
	 */
	public static Object getGUIBuilderInstance() {
        return new PzDialogModeli(Boolean.FALSE);
    }
	
	/**
     * Constructor for the GUI builder; does not build the GUI.
     */
    public PzDialogModeli(Boolean initGUI) {}
}
