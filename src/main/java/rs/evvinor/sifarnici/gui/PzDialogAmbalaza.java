/*
 * Dialog that lists Ambalaza entities in a table, with toolbar buttons for add, edit and delete.
 * The dialog itself is the listener for all three buttons, and actionPerformed dispatches on their
 * action commands. Add and edit both open the Dodavanje form through showDialog; edit sets a flag.
 * Delete removes the selected row through the table. A second constructor and
 * getGUIBuilderInstance create an instance without building the GUI.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import rs.evvinor.db.entity.Ambalaza;
import rs.evvinor.sifarnici.gui.ambalaza.Dodavanje;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;

public class PzDialogAmbalaza extends PzDialog {

	private static final long serialVersionUID = -7745443644331406254L;
	private PzToolBarIcon icnDodavanje;
	private JPanel jPanel1;
	private PzToolBarIcon icnIzmena;
	private PzTable table;
	private JScrollPane scpAmbalaza;
	private JToolBar toolbar;
	private PzToolBarIcon icnBrisanje;

	/**
	 * Auto-generated main method to display this JDialog
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				PzDialogAmbalaza inst = new PzDialogAmbalaza(frame);
				inst.setVisible(true);
			}
		});
	}

	public PzDialogAmbalaza(JFrame frame) {
		super(frame);
		initGUI();
	}

	private void initGUI() {
		try {
			setTitle("Šifarnik ambalaža");
			{
				jPanel1 = new JPanel();
				
				GridBagLayout jPanel1Layout = new GridBagLayout();
				// Four equally weighted rows and columns; the scroll pane spans all 4×4 cells with
				// 10-pixel insets, so the table fills the panel.
				jPanel1Layout.rowWeights = new double[] {0.1, 0.1, 0.1, 0.1};
				jPanel1Layout.rowHeights = new int[] {7, 7, 7, 7};
				jPanel1Layout.columnWeights = new double[] {0.1, 0.1, 0.1, 0.1};
				jPanel1Layout.columnWidths = new int[] {7, 7, 7, 7};
				jPanel1.setLayout(jPanel1Layout);
				getContentPane().add(jPanel1, BorderLayout.CENTER);
				jPanel1.setPreferredSize(new java.awt.Dimension(592, 272));
				{
					scpAmbalaza = new JScrollPane();
					jPanel1.add(scpAmbalaza, new GridBagConstraints(0, 0, 4, 4, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
					scpAmbalaza.setBackground(new java.awt.Color(211,242,210));
					{
						table = new PzTable(Ambalaza.class);
						scpAmbalaza.setViewportView(table);
					}
				}
			}
			// Overridden by the later setSize(600, 400), which is the size in effect when
			// setLocationRelativeTo(null) centres the dialog on screen.
			setSize(933, 603);
			{
				toolbar = new JToolBar();
				getContentPane().add(toolbar, BorderLayout.NORTH);
				{
					FlowLayout toolbarLayout = new FlowLayout();
					toolbar.setLayout(toolbarLayout);
					toolbarLayout.setAlignment(FlowLayout.LEFT);
					toolbarLayout.setHgap(10);
				}
				{
					icnDodavanje = new PzToolBarIcon();
					toolbar.add(icnDodavanje);
					icnDodavanje.setIcon(new ImageIcon(
							getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/box_add.png")));
					icnDodavanje.setText("Dodavanje|(INS)");
					icnDodavanje.setActionCommand("Dodavanje");
					icnDodavanje.addActionListener(this);
					icnDodavanje.setShortcut("INSERT");
				}
				{
					icnIzmena = new PzToolBarIcon();
					toolbar.add(icnIzmena);
					icnIzmena.setIcon(new ImageIcon(
							getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/box_edit.png")));
					icnIzmena.setText("Izmena|(F3)");
					icnIzmena.setActionCommand("Izmena");
					icnIzmena.addActionListener(this);
					icnIzmena.setShortcut("F3");
				}
				{
					icnBrisanje = new PzToolBarIcon();
					toolbar.add(icnBrisanje);
					icnBrisanje.setIcon(new ImageIcon(
							getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/box_delete.png")));
					icnBrisanje.setText("Brisanje| (DEL)");
					// The command is lower-case "brisanje"; actionPerformed compares with
					// equalsIgnoreCase, so this still matches "Brisanje".
					icnBrisanje.setActionCommand("brisanje");
					icnBrisanje.addActionListener(this);
					icnBrisanje.setShortcut("DELETE");
				}
			}
			this.setSize(600, 400);
			this.setLocationRelativeTo(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		// data stays null on every path, so showDialog always receives null here.
		Object data = null;
		boolean izmena = false;

		// The cast holds for the three buttons registered in initGUI, which are the only sources
		// this dialog listens to.
		PzToolBarIcon icon = (PzToolBarIcon) arg0.getSource();
		String actionCommand = icon.getActionCommand();

		// Delete and edit act only while a row is selected. Example: pressing F3 with no selection
		// leaves actionCommand as "Izmena", which fails the "dodavanje" check below, so nothing
		// opens.
		if (table.getSelectedEntity() != null) {

			if (actionCommand.equalsIgnoreCase("Brisanje")) {
				table.removeSelectedEntity(true, true);
			} else if (actionCommand.equalsIgnoreCase("Izmena")) {
				// Edit reuses the add form with izmena set to true, and returns at once so the add
				// branch below does not open a second dialog.
				actionCommand = "Dodavanje";
				izmena = true;
				showDialog(Dodavanje.class, izmena, table, data);
				return;
			}
		}
		// Reached for add whether or not a row is selected; izmena is still false here.
		if (actionCommand.equalsIgnoreCase("dodavanje")) {
			showDialog(Dodavanje.class, izmena, table, data);
		}
		
		
	}
	
	public static Object getGUIBuilderInstance(){
		 // Uses the constructor that skips initGUI, so table and the toolbar fields stay null on
		 // the returned object.
		 return new PzDialogAmbalaza(Boolean.FALSE);
	 }
	
	/**
	 * Does not call initGUI, and the argument is never read.
	 */
	public PzDialogAmbalaza(Boolean initGUI){
		
		
	}

}
