/*
 * Shows the archived counters of one work unit in a table, meaning the Brojacrj rows whose
 * id.arhiviran is 1, and opens BrojacIzmena to edit the selected one. A caller first invokes
 * shouldBeShown, which gets the unit from PzDialogRJ.getRJ, queries its counters and puts a new
 * PzTable into the scroll pane that initGUI built. A false result means no unit came back and no
 * table was made. actionPerformed then closes the dialog on Nazad, or otherwise passes the table
 * and its selected entity to showDialog with the edit flag set.
 */
package rs.evvinor.menu;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Brojacrj;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.menu.brojacIzmena.BrojacIzmena;
import rs.evvinor.sifarnici.gui.PzDialogRJ;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzButtonPanel;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;

public class PzDialogBrojac extends PzDialog{
	private static final long serialVersionUID = -1814826302412658279L;
	private PzButtonPanel pzButtonPanel1;
	private JPanel jPanel1;
	private PzButton btnNazad;
	private PzButton btnIzmeni;
	private PzTable pzTable;
	private JScrollPane jScrollPane1;
	private Radnajedinica rj;

	/**
	 * Builds no components and leaves every field null; getGUIBuilderInstance uses it.
	 */
	public PzDialogBrojac(Boolean initGUI){
		
	}
	/**
	* Main method to display this JDialog
	*/
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				PzDialogBrojac inst = new PzDialogBrojac(frame);
				inst.setVisible(true);
			}
		});
	}
	
	/**
	 * Builds the full layout, but the table itself is added later by shouldBeShown.
	 */
	public PzDialogBrojac(JFrame frame) {
		super(frame);
		initGUI();
	}
	
	private void initGUI() {
		// Any exception while building is printed and swallowed, so the dialog can open with only
		// some of its components.
		try {
			setTitle("Izmena brojača");
			{
				pzButtonPanel1 = new PzButtonPanel();
				getContentPane().add(pzButtonPanel1, BorderLayout.SOUTH);
				{
					btnIzmeni = new PzButton();
					pzButtonPanel1.add(btnIzmeni);
					btnIzmeni.setText("Izmeni");
					btnIzmeni.addActionListener(this);
					btnIzmeni.setShortcut("F3");
					btnIzmeni.setActionCommand("Izmeni");
					btnIzmeni.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/menu/resource/img/check.png")));
				}
				{
					btnNazad = new PzButton();
					pzButtonPanel1.add(btnNazad);
					btnNazad.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/menu/resource/img/x.png")));
					btnNazad.setText("Nazad");
					btnNazad.setActionCommand("Nazad");
					btnNazad.addActionListener(this);
				}
			}
			{
				jPanel1 = new JPanel();
				AnchorLayout jPanel1Layout = new AnchorLayout();
				jPanel1.setLayout(jPanel1Layout);
				getContentPane().add(jPanel1, BorderLayout.CENTER);
				jPanel1.setPreferredSize(new java.awt.Dimension(492, 494));
				{
					jScrollPane1 = new JScrollPane();
					jPanel1.add(jScrollPane1, new AnchorConstraint(12, 12, 12, 12, 2, 2, 2, 2));
					jScrollPane1.setPreferredSize(new java.awt.Dimension(468, 501));
				}
			}
			// pack runs last, so the window ends at the size its layouts prefer rather than the
			// 500 by 600 set just before.
			setSize(500, 600);
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object pt_dugme = null;
		Object pe_selektovanRed = null;
		boolean izmena = false;
		// The source is cast to PzButton, so only the two buttons registered in initGUI may fire
		// this listener, and the command is compared ignoring case.
		String actionCommand = ((PzButton)e.getSource()).getActionCommand();
		if(actionCommand.equalsIgnoreCase("Nazad")){
			dispose();
			return;
		}
		// Any command other than Nazad, in practice Izmeni, opens the edit dialog; pzTable is
		// created only in shouldBeShown, so that must have run first.
		pt_dugme = pzTable;
		pe_selektovanRed = pzTable.getSelectedEntity();
		izmena = true;
		showDialog(BrojacIzmena.class, izmena, pt_dugme, pe_selektovanRed);
	}
	
	public static Object getGUIBuilderInstance(){
		return new PzDialogBrojac(Boolean.FALSE);
	}
	
	public boolean shouldBeShown(){
		rj = PzDialogRJ.getRJ(this);
		if(rj != null){
			// Lists only archived counters (id.arhiviran equal to 1) of the chosen unit, which is
			// bound as the named parameter rj.
			String upit = "Select t FROM Brojacrj t where t.id.arhiviran=1 and t.radnajedinica=:rj";
			EntityManager em = PzEntityManager.getEm();
			Query query = em.createQuery(upit);
			query.setParameter("rj", rj);
			Vector<PzEntity> data = (Vector<PzEntity>) query.getResultList();
			// The manager is closed right after the list is read, so the table receives rows
			// detached from it.
			em.close();
			// Each call builds a new table and replaces the scroll pane's view, so calling again
			// reloads the rows.
			pzTable = new PzTable(data, Brojacrj.class);
			jScrollPane1.setViewportView(pzTable);
			return true;
		} else{
			return false;
		}
	}
}
