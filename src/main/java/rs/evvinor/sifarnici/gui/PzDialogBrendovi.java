/*
 * Shows a dialog listing Brend entities in a PzTable under a toolbar with add, edit and delete
 * buttons, each also bound to a key shortcut. Every button reports its clicks to actionPerformed.
 * For delete, that method removes the selected row in place. For add and edit, it stores the
 * table, an edit flag and, when editing, the selected brand as session parameters, then opens the
 * Brendovi dialog. The parent-taking constructors build the layout through initGUI, while the
 * Boolean one skips it for the GUI builder instance.
 */
package rs.evvinor.sifarnici.gui;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import rs.evvinor.db.entity.Brend;
import rs.evvinor.sifarnici.gui.brend.Brendovi;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;

public class PzDialogBrendovi extends PzDialog {
	private JToolBar jToolBar1;
	private JScrollPane jScrollPane1;
	private PzToolBarIcon btnObrisi;
	private PzToolBarIcon btnIzmeni;
	private PzToolBarIcon btnDodaj;
	private PzTable table;
	private PzPanel pzPanel1;

	/**
	 * Main method to display this JDialog
	 */
	public static void main(String[] args) {
		
		// The dialog is created and shown on the Swing event dispatch thread, with a new JFrame as
		// its parent.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				PzDialogBrendovi inst = new PzDialogBrendovi(frame);
				inst.setVisible(true);
			}
		});
	}
	
	public PzDialogBrendovi(JFrame frame) {
		super(frame);
		initGUI();
	}
	
	public PzDialogBrendovi(PzDialog dialog) {
		super(dialog);
		initGUI();
	}
	
	private void initGUI() {
		try {
			{
				this.setTitle("Šifrarnik brendova");
				{
					// pack() at the end sizes the dialog from preferred sizes, so this value sets
					// the dialog's starting size.
					this.setPreferredSize(new java.awt.Dimension(434, 403));
				}				
				{
					jToolBar1 = new JToolBar();
					getContentPane().add(jToolBar1, BorderLayout.NORTH);
					jToolBar1.setPreferredSize(new Dimension(418, 61));
					{
						btnDodaj = new PzToolBarIcon();
						jToolBar1.add(btnDodaj);
						btnDodaj.setText("Dodaj novi| brend|(INS)");
						// Clicks come back to actionPerformed, so each action command set below
						// must match a string tested there.
						btnDodaj.addActionListener(this);
						btnDodaj.setActionCommand("dodaj");
						btnDodaj.setShortcut("insert");
					}
					{
						btnIzmeni = new PzToolBarIcon();
						jToolBar1.add(btnIzmeni);
						btnIzmeni.setText("Izmeni| brend|(F3)");
						btnIzmeni.addActionListener(this);
						btnIzmeni.setActionCommand("izmeni");
						btnIzmeni.setShortcut("F3");
					}
					{
						btnObrisi = new PzToolBarIcon();
						jToolBar1.add(btnObrisi);
						btnObrisi.setText("Obriši| brend|(DEL)");
						btnObrisi.addActionListener(this);
						btnObrisi.setActionCommand("obrisi");
						btnObrisi.setShortcut("delete");
					}
				}
				{
					pzPanel1 = new PzPanel();
					AnchorLayout pzPanel1Layout = new AnchorLayout();
					pzPanel1.setLayout(pzPanel1Layout);
					getContentPane().add(pzPanel1, BorderLayout.CENTER);
					{
						jScrollPane1 = new JScrollPane();
						pzPanel1.add(jScrollPane1, new AnchorConstraint(5, 12, 12, 12, 2, 2, 2, 2));
						jScrollPane1.setPreferredSize(new Dimension(431, 375));
						{
							table = new PzTable(Brend.class);
							jScrollPane1.setViewportView(table);
						}
					}
				}
			}
			this.pack();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		// The cast assumes every event source is a PzButton, which the toolbar icons registered in
		// initGUI must be for this to succeed.
		PzButton button = (PzButton)e.getSource();
		String actionCommand = button.getActionCommand();
		// Starting at false makes the fall-through branch open Brendovi in add mode.
		Boolean izmena = new Boolean(false);
		
		if (actionCommand.equalsIgnoreCase("obrisi")){
			// Delete and edit do nothing when no row is selected.
			if (table.getSelectedEntity() != null)
				table.removeSelectedEntity(true, true);
		} else if (actionCommand.equalsIgnoreCase("izmeni")){
			if (table.getSelectedEntity() != null){
				izmena = true;
				// The parameters are stored before showDialog, so they are already in the session
				// when Brendovi opens.
				getSession().putParameter("tabela", table);
				getSession().putParameter("brend", table.getSelectedEntity());
				getSession().putParameter("izmena", izmena);
				showDialog(Brendovi.class);
			}
		}else{
			// Any command other than obrisi or izmeni, here only dodaj, lands in this branch, and
			// no brend parameter is stored for it.
			getSession().putParameter("izmena", izmena);
			getSession().putParameter("tabela", table);
			showDialog(Brendovi.class);
		}
		
	}

	/**
	 * Metoda se koristi za GUI builder.
	 */
	public static Object getGUIBuilderInstance()
	{
		return new PzDialogBrendovi(false);
	}

	/**
	 * Only the implicit superclass constructor runs here, so no components exist on an instance
	 * made this way.
	 */
	public PzDialogBrendovi(Boolean initGUI) {
	}
}
