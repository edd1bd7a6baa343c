/*
 * Shows a dialog that lists Sifraknjizenja entities in a PzTable inside a scroll pane, with a
 * toolbar of three icons for adding, editing and deleting rows. Each icon sends its action command
 * to actionPerformed on this dialog. That method either deletes the selected entity in the table
 * or opens the sifraKnjizenja Dodavanje dialog through showDialog, passing the table and an edit
 * flag. The main method builds the dialog on the Swing event thread with a bare JFrame as owner,
 * so it can be run on its own.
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

import rs.evvinor.db.entity.Sifraknjizenja;
import rs.evvinor.sifarnici.gui.sifraKnjizenja.Dodavanje;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;

public class PzDialogSifraKnjizenja extends PzDialog  {
	
	private static final long serialVersionUID = -7745443644331406254L;
	private PzToolBarIcon icnDodavanje;	
	private PzToolBarIcon icnBrisanje;
	private PzToolBarIcon icnIzmena;
	private PzTable table;
	private JScrollPane scp;
	private JPanel jPanel1;
	private JToolBar toolbar;
	
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				PzDialog inst = new PzDialogSifraKnjizenja(frame);
				inst.setVisible(true);
			}
		});
	}
	
	/**
	 * Konstruktor
	 * @param frame
	 */
	public PzDialogSifraKnjizenja(JFrame frame) {
		super(frame);				
		initGUI();
		// Focus can only be requested after initGUI, because table is created there.
		table.requestFocusInWindow();
	}
	
	private void initGUI() {
		try {
			this.setTitle("Šifre knjizenja");
			{
				jPanel1 = new JPanel();
				GridBagLayout jPanel1Layout = new GridBagLayout();
				getContentPane().add(jPanel1, BorderLayout.CENTER);
				jPanel1.setPreferredSize(new java.awt.Dimension(592, 272));
				// The 4x4 grid has equal weights of 0.1, and the scroll pane spans all four rows
				// and columns with BOTH fill, so the table fills the panel except for the 10-pixel
				// insets.
				jPanel1Layout.rowWeights = new double[] {0.1, 0.1, 0.1, 0.1};
				jPanel1Layout.rowHeights = new int[] {7, 7, 7, 7};
				jPanel1Layout.columnWeights = new double[] {0.1, 0.1, 0.1, 0.1};
				jPanel1Layout.columnWidths = new int[] {7, 7, 7, 7};
				jPanel1.setLayout(jPanel1Layout);		
				
				scp = new JScrollPane();
				jPanel1.add(scp, new GridBagConstraints(0, 0, 4, 4, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
				scp.setBackground(new java.awt.Color(211,242,210));	
				
				table = new PzTable(Sifraknjizenja.class);				
				scp.setViewportView(table);
				// This size does not last: setSize(600, 400) at the end of initGUI replaces it, so
				// the dialog opens at 600x400, centred.
				this.setSize(933, 603);
			}		

			{
				toolbar = new JToolBar();
				FlowLayout toolbarLayout = new FlowLayout();
				toolbar.setLayout(toolbarLayout);
				toolbarLayout.setAlignment(FlowLayout.LEFT);
				toolbarLayout.setHgap(10);
				getContentPane().add(toolbar, BorderLayout.NORTH);
				{
					icnDodavanje = new PzToolBarIcon();
					toolbar.add(icnDodavanje);
					icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/book_blue_add.png")));
					icnDodavanje.setText("Dodavanje|(INS)");
					icnDodavanje.setActionCommand("Dodavanje");
					icnDodavanje.addActionListener(this);
					icnDodavanje.setShortcut("INSERT");		
				}	
				
				//==============================Izmena=========================================//
				{
					icnIzmena = new PzToolBarIcon();
					toolbar.add(icnIzmena);
					icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/book_blue_edit.png")));					
					icnIzmena.setText("Izmena|(F3)");
					icnIzmena.setActionCommand("Izmena");			
					icnIzmena.addActionListener(this);
					icnIzmena.setShortcut("F3");							
				}				
				//==============================brisanje=========================================//					
				{					
					icnBrisanje = new PzToolBarIcon();
					toolbar.add(icnBrisanje);
					icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/book_blue_delete.png")));
					icnBrisanje.setText("Brisanje| (DEL)");
					// The lowercase "brisanje" still matches in actionPerformed, which compares
					// with equalsIgnoreCase.
					icnBrisanje.setActionCommand("brisanje");
					icnBrisanje.addActionListener(this);
					icnBrisanje.setShortcut("DELETE");										
				}				
			}
			this.setSize(600, 400);
			this.setLocationRelativeTo(null);
		} catch (Exception e) {
			// Exceptions while building are printed and not rethrown, so the constructor still
			// returns.
			e.printStackTrace();
		}		
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object extraData = null;
		boolean izmena = false;
		PzToolBarIcon obj = (PzToolBarIcon) e.getSource();
		String actionCommand = obj.getActionCommand();
		// Delete and edit act only when a row is selected. With no selection an Izmena command
		// falls to the check below, does not equal "dodavanje", and nothing happens.
		if(table.getSelectedEntity() != null) {
			if(actionCommand.equalsIgnoreCase("Brisanje")) {
				table.removeSelectedEntity(true, true);
			} else if(actionCommand.equalsIgnoreCase("Izmena")) {					
				actionCommand = "Dodavanje";
				izmena = true;
				// For an edit, showDialog gets izmena = true. The return is needed because
				// actionCommand now reads "Dodavanje", and without it the check below would open a
				// second dialog.
				showDialog(Dodavanje.class, izmena, table, extraData);
				return;
			}
		}
		// Adding needs no selection, so this runs with or without one, and izmena stays false.
		if(actionCommand.equalsIgnoreCase("dodavanje")) {
			showDialog(Dodavanje.class, izmena, table, extraData);
		}
	}
	
	public static Object getGUIBuilderInstance() {
		// The Boolean constructor skips initGUI, so the returned instance has none of its fields
		// set.
		return new PzDialogSifraKnjizenja(Boolean.FALSE);
	}
	
	/**
	 * Only the implicit no-argument PzDialog constructor runs here; initGUI is not called.
	 */
	public PzDialogSifraKnjizenja(Boolean initGUI) {}
	
}
