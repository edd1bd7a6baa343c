/*
 * Shows the cost-center entities (Prjmestotroska) in a PzTable, with a toolbar whose add, edit and
 * delete icons send their commands to this dialog's actionPerformed. Pressing Enter on a row
 * stores the selected entity in the static prj field and disposes the dialog. getPrj turns this
 * into a modal picker: it opens the dialog, waits until it closes, then returns prj and clears it.
 * The GUI-builder constructor skips initGUI, so only the other two constructors give a usable
 * dialog.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import rs.evvinor.db.entity.Prjmestotroska;
import rs.evvinor.sifarnici.gui.mestoTroska.Dodavanje;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;

public class PzDialogMestoTroska extends PzDialog {

	private static final long serialVersionUID = -7745443644331406254L;

	private PzToolBarIcon icnDodavanje;

	private JPanel jPanel1;

	private PzToolBarIcon icnIzmena;

	private PzTable table;

	private JScrollPane scpMestoTroska;

	private JToolBar toolbar;

	private PzToolBarIcon icnBrisanje;

	/**
	 * Shared by all instances. The Enter action sets it, and getPrj resets it to null after
	 * reading it, so a later call does not return an earlier pick.
	 */
	private static Prjmestotroska prj;

	/**
	 * Main method to display this JDialog
	 */
	public static void main(String[] args) {
		// Builds and shows the dialog on the Swing event thread, owned by a new frame that is
		// never shown.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				PzDialogMestoTroska inst = new PzDialogMestoTroska(frame);
				inst.setVisible(true);
			}
		});
	}

	public PzDialogMestoTroska(JFrame frame) {
		super(frame);
		initGUI();
		table.requestFocusInWindow();
	}

	public PzDialogMestoTroska(PzDialog dialog) {
		super(dialog);
		initGUI();
		table.requestFocusInWindow();
	}

	private void initGUI() {
		try {
			{
				setTitle("Šifarnik mesta troška");
				{
					jPanel1 = new JPanel();
					GridBagLayout jPanel1Layout = new GridBagLayout();
					getContentPane().add(jPanel1, BorderLayout.CENTER);
					jPanel1.setPreferredSize(new Dimension(592, 272));
					// Equal weights spread spare space over a 4 by 4 grid; the scroll pane below
					// spans all 16 cells, fills them (BOTH) and keeps a 10 pixel margin.
					jPanel1Layout.rowWeights = new double[] { 0.1, 0.1, 0.1,
							0.1 };
					jPanel1Layout.rowHeights = new int[] { 7, 7, 7, 7 };
					jPanel1Layout.columnWeights = new double[] { 0.1, 0.1, 0.1,
							0.1 };
					jPanel1Layout.columnWidths = new int[] { 7, 7, 7, 7 };
					jPanel1.setLayout(jPanel1Layout);
					{
						scpMestoTroska = new JScrollPane();
						jPanel1
								.add(
										scpMestoTroska,
										new GridBagConstraints(0, 0, 4, 4,
												0.0, 0.0,
												GridBagConstraints.CENTER,
												GridBagConstraints.BOTH,
												new Insets(10, 10, 10, 10), 0,
												0));
						scpMestoTroska.setBackground(new Color(211,
								242, 210));
						{
							table = new PzTable(Prjmestotroska.class);
							// The modal setVisible in getPrj returns once this dispose runs, and
							// only then is prj read.
							table.setEnterAction(new AbstractAction() {
								public void actionPerformed(ActionEvent e) {
									prj = (Prjmestotroska) table
											.getSelectedEntity();
									dispose();
								}
							});
							scpMestoTroska.setViewportView(table);
						}
					}
				}
			}
			setSize(933, 603);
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
					// goes to the catch below, which prints it and skips the remaining steps.
					this.icnDodavanje
							.setIcon(new ImageIcon(
									getClass()
											.getClassLoader()
											.getResource(
													"rs/evvinor/sifarnici/resource/img/building_add.png")));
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
													"rs/evvinor/sifarnici/resource/img/building_edit.png")));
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
													"rs/evvinor/sifarnici/resource/img/building_delete.png")));
					this.icnBrisanje.setText("Brisanje| (DEL)");
					// The command is lowercase, but actionPerformed compares with
					// equalsIgnoreCase, so it still matches "Brisanje".
					this.icnBrisanje.setActionCommand("brisanje");
					this.icnBrisanje.addActionListener(this);
					this.icnBrisanje.setShortcut("DELETE");
				}
				this.setSize(600, 400);
	            this.setLocationRelativeTo(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the dialog modally over the parent and returns the cost center
	 * picked with Enter, or null if none was picked.
	 */
	public static Prjmestotroska getPrj(PzDialog parent) {
		PzDialogMestoTroska dlg = new PzDialogMestoTroska(parent);
		dlg.setParentDialog(parent);
		parent.setChildDialog(dlg);
		// Set before setVisible, so setVisible blocks until the dialog is disposed by Enter or by
		// closing.
		dlg.setModal(true);
		dlg.setLocationRelativeTo(parent);
		dlg.restoreSize();
		dlg.setVisible(true);
		Prjmestotroska tmp = prj;
		// Without this reset, a later dialog closed with no pick would return this call's entity.
		prj = null;
		parent.setChildDialog(null);
		return tmp;
	}	

	@Override
	public void actionPerformed(ActionEvent e) {
		Object data = null;
		boolean izmena = false;

		// The cast needs the event source to be a PzToolBarIcon, which the three icons registered
		// in initGUI are.
		PzToolBarIcon icon = (PzToolBarIcon) e.getSource();
		String actionCommand = icon.getActionCommand();

		// With a row selected, delete removes it and edit opens Dodavanje in edit mode. Without a
		// selection, both commands fail the check below, so only add does anything; for example,
		// F3 with no row selected does nothing.
		if(table.getSelectedEntity() != null) {
			if (actionCommand.equalsIgnoreCase("Brisanje")) {
				table.removeSelectedEntity(true, true);
				return;
			}
			else if(actionCommand.equalsIgnoreCase("Izmena")) {
				actionCommand = "Dodavanje";
				izmena = true;
				showDialog(Dodavanje.class, izmena, table, data);
				return;
			}			
		}
		
		if (actionCommand.equalsIgnoreCase("dodavanje")) {
			showDialog(Dodavanje.class, izmena, table, data);
		}
	}
	
	/**
	 * The returned instance comes from the no-GUI constructor, so table and every toolbar field
	 * are null.
	 */
	public static Object getGUIBuilderInstance() {
        return new PzDialogMestoTroska(Boolean.FALSE);
    }
	
	/**
     * Constructor for the GUI builder; does not build the GUI.
     */
    public PzDialogMestoTroska(Boolean initGUI) {}
    
}
