/*
 * Dialog that lists, in a PzTable, the subgroups of the Robnagrupa selected in the PzTable passed
 * as data1, with a toolbar to add, edit and delete them. Delete removes the selected row directly
 * from this table. Add and edit both open the dialog registered as "robnePodgrupe.Dodavanje"
 * through showDialog, passing this table and the parent group; the izmena flag tells the two
 * apart. data1 must be set before initGUI runs, because initGUI reads it to fill the table.
 */
package rs.evvinor.sifarnici.gui.robneGrupe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import rs.evvinor.db.entity.Robnagrupa;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;

public class PzDialogRobnePodgrupe extends PzDialog {

	private static final long serialVersionUID = -7745443644331406254L;
	private PzToolBarIcon	  icnDodavanje;
	private PzToolBarIcon  icnBrisanje;
	private JPanel jPanel1;
	private PzToolBarIcon icnIzmena;
	private PzTable table;
	private JScrollPane scpModeli;
	private JToolBar toolbar;

	/**
	* Main method to display this JDialog
	*/
	
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				PzDialogRobnePodgrupe inst = new PzDialogRobnePodgrupe(frame);
				inst.setVisible(true);
			}
		});
	}
	
	public PzDialogRobnePodgrupe(JFrame frame) {
		super(frame);
		initGUI();
	}
	
	/**
	 * izmena and data2 are ignored; data1 is stored before initGUI because initGUI reads it.
	 */
	public PzDialogRobnePodgrupe(PzDialog dialog, boolean izmena, Object data1, Object data2) {
		super(dialog);
		setData1(data1);
		initGUI();
	}

	private void initGUI() {
		try {
			this.setTitle("Podgrupe grupe:");
			{
				jPanel1 = new JPanel();
				GridBagLayout jPanel1Layout = new GridBagLayout();
				this.getContentPane().add(jPanel1, BorderLayout.CENTER);
				jPanel1.setPreferredSize(new java.awt.Dimension(392, 372));
				jPanel1Layout.rowWeights = new double[] {0.1, 0.1, 0.1, 0.1};
				jPanel1Layout.rowHeights = new int[] {7, 7, 7, 7};
				jPanel1Layout.columnWeights = new double[] {0.1, 0.1, 0.1, 0.1};
				jPanel1Layout.columnWidths = new int[] {7, 7, 7, 7};
				jPanel1.setLayout(jPanel1Layout);
				{
					scpModeli = new JScrollPane();
					jPanel1.add(scpModeli, new GridBagConstraints(0, 0, 4, 4, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
					{
						scpModeli.setBackground(new Color(211, 242, 210));
						// With no data1, as when the dialog is opened from main, the table starts
						// from a new empty list.
						Robnagrupa podgrupa=getData1()==null ? null : (Robnagrupa)((PzTable)getData1()).getSelectedEntity();
						// The table shows the selected group's subgroups, and rows added to it
						// join that group's list.
						table = new PzTable(podgrupa==null ? new ArrayList<Robnagrupa>() : podgrupa.getPodGrupe(), Robnagrupa.class);
						scpModeli.setViewportView(table);
						
					}
				}
			}
			{
				toolbar = new JToolBar();
				FlowLayout toolbarLayout = new FlowLayout();
				toolbar.setLayout(toolbarLayout);
				toolbarLayout.setAlignment(FlowLayout.LEFT);
				toolbarLayout.setHgap(10);
				this.getContentPane().add(toolbar, BorderLayout.NORTH);
				{
					icnDodavanje = new PzToolBarIcon();
					toolbar.add(icnDodavanje);
					icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/cubes_blue_add.png")));
					icnDodavanje.setText("Dodavanje|(ins)");
					// actionPerformed dispatches on each icon's action command, compared ignoring
					// case.
					icnDodavanje.setActionCommand("Dodavanje");
					icnDodavanje.addActionListener(this);
					icnDodavanje.setShortcut("INSERT");
				}
				{
					icnIzmena = new PzToolBarIcon();
					toolbar.add(icnIzmena);
					icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/cubes_blue_edit.png")));
					icnIzmena.setText("Izmena|(F3)");
					icnIzmena.setActionCommand("Izmena");
					icnIzmena.addActionListener(this);
					icnIzmena.setShortcut("F3");

				}
				{
					icnBrisanje = new PzToolBarIcon();
					toolbar.add(icnBrisanje);
					icnBrisanje.setText("Brisanje|(del)");
					icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/cubes_blue_delete.png")));
					icnBrisanje.setActionCommand("brisanje");
					icnBrisanje.addActionListener(this);
					icnBrisanje.setShortcut("delete");
				}
			}
			Toolkit kit = Toolkit.getDefaultToolkit();
			Dimension screenSize = kit.getScreenSize();	
			// Fixed at 400x500 and centred on the screen, because the relative component is null.
			this.setSize(400, 500);
			this.setLocationRelativeTo(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Every listener registered here is one of the three PzToolBarIcons, so the cast of the source
	 * holds. Example: "Izmena" is rewritten to "Dodavanje" with izmena set to true, so both the
	 * add and edit buttons open "robnePodgrupe.Dodavanje".
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object data1=null;
		Object data2=null;
		boolean izmena=false;
		
		PzToolBarIcon icon = (PzToolBarIcon) e.getSource();
		String actionCommand = icon.getActionCommand();
		if(actionCommand.equalsIgnoreCase("brisanje")) {
			// Deletion works in place on this table and returns before any dialog is opened.
			table.removeSelectedEntity(true, true);
			return;
		}
		if (actionCommand.equalsIgnoreCase("Izmena")) {
			actionCommand = "Dodavanje";
			izmena = true;
		}
		data1=table;
		// data2 is the group selected in the parent table, which owns the listed subgroups, not
		// the row selected in this table.
		data2=((PzTable) getData1()).getSelectedEntity();
		this.showDialog("robnePodgrupe." + actionCommand, izmena, data1, data2);
		
	}

	public static Object getGUIBuilderInstance() {
		return new PzDialogRobnePodgrupe(false);
	}
	
	/**
	 * Empty constructor for getGUIBuilderInstance; it sets neither the widgets nor data1.
	 */
	public PzDialogRobnePodgrupe(Boolean initGUI) {
		
	}
	
}
