/*
 * Shows a dialog listing Tarifnagrupa rows loaded by a JPQL query, with toolbar icons to add, edit
 * or delete a row. When the owner is another PzDialog, the session parameter "tgr" limits the list
 * to groups whose oznTarGr contains that text; with a frame as owner the list is unfiltered.
 * setOznTgr must run before initGUI, because initGUI reads upitTgr to build the query. Toolbar
 * clicks come back to actionPerformed, which deletes in the table or opens the stopePoreza
 * Dodavanje dialog.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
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

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Tarifnagrupa;
import rs.evvinor.sifarnici.gui.stopePoreza.Dodavanje;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;

public class PzDialogStopePoreza extends PzDialog  {
	
	private static final long serialVersionUID = -7745443644331406254L;	
	private PzToolBarIcon icnDodavanje;
	private PzToolBarIcon icnBrisanje;
	private JPanel jPanel1;
	private PzToolBarIcon icnIzmena;
	private PzTable table;
	private JScrollPane scpModeli;
	private JToolBar toolbar;
	/**
	 * A single space, like null, means no filter; in both cases setOznTgr leaves upitTgr empty.
	 */
	private String oznTgr=" ";
	/**
	 * Holds either nothing or a WHERE clause, which initGUI places between the FROM and ORDER BY
	 * parts of the query.
	 */
	private String upitTgr="";
	
	/**
	 * Konstruktor
	 * @param dialog
	 */
	public PzDialogStopePoreza(PzDialog dialog) {
		super(dialog);
		// setOznTgr accepts a null result here and then builds no filter.
		oznTgr = (String) getSession().getParameter("tgr");
		setOznTgr();
		initGUI();
	}
	
	/**
	 * Konstruktor
	 */
	public PzDialogStopePoreza(JFrame frame){
		super(frame);
		setOznTgr();
		initGUI();			
	}

	private void setOznTgr(){
		// For example, oznTgr "A'1" gives " Where t.oznTarGr LIKE '%A''1%'", which matches any
		// oznTarGr containing A'1.
		if((oznTgr != null) && (!oznTgr.equals(" "))){
			// navodnici se udvostrucuju da ne bi prekinuli literal u upitu
			upitTgr = new StringBuilder(" Where t.oznTarGr LIKE '%")
					.append(oznTgr.replace("'", "''")).append("%'").toString();
		}else{
			 upitTgr="";
		}
	}
	
	/**
	 * inicijalizacija dijaloga
	 */
	private void initGUI() {
		try {
			this.setTitle("Šifarnik tarifnih grupa");
			{
				jPanel1 = new JPanel();
				GridBagLayout jPanel1Layout = new GridBagLayout();
				getContentPane().add(jPanel1, BorderLayout.CENTER);
				jPanel1.setPreferredSize(new java.awt.Dimension(925, 475));
				jPanel1Layout.rowWeights = new double[] {0.1, 0.1, 0.1, 0.1};
				jPanel1Layout.rowHeights = new int[] {7, 7, 7, 7};
				jPanel1Layout.columnWeights = new double[] {0.1, 0.1, 0.1, 0.1};
				jPanel1Layout.columnWidths = new int[] {7, 7, 7, 7};
				jPanel1.setLayout(jPanel1Layout);				

				scpModeli = new JScrollPane();
				jPanel1.add(scpModeli, new GridBagConstraints(0, 0, 4, 4, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
				scpModeli.setBackground(new java.awt.Color(211,242,210));	
				
				// Without a filter the query is "SELECT t FROM Tarifnagrupa t ORDER BY
				// t.sfrTarGr". In every case rows come sorted by sfrTarGr.
				table = new PzTable(PzEntityManager.select("SELECT t FROM Tarifnagrupa t "+upitTgr+"ORDER BY t.sfrTarGr"), Tarifnagrupa.class);			
				scpModeli.setViewportView(table);				
				scpModeli.setPreferredSize(new java.awt.Dimension(876, 313));

				this.pack();
			}
			{
				toolbar = new JToolBar();
				FlowLayout toolbarLayout = new FlowLayout();
				toolbar.setLayout(toolbarLayout);
				toolbarLayout.setAlignment(FlowLayout.LEFT);
				toolbarLayout.setHgap(10);
				getContentPane().add(toolbar, BorderLayout.NORTH);
				toolbar.setFloatable(false);
				{					
					icnDodavanje = new PzToolBarIcon();					
					toolbar.add(icnDodavanje);
					icnDodavanje.setIcon(new ImageIcon(this.getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/percent_add.png")));				
					icnDodavanje.setText("Dodavanje|(ins)");
					icnDodavanje.setActionCommand("Dodavanje");
					icnDodavanje.addActionListener(this);
					icnDodavanje.setShortcut("INSERT");					
				}
				{
					icnIzmena = new PzToolBarIcon();
					toolbar.add(icnIzmena);
					icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/percent_edit.png")));			
					icnIzmena.setText("Izmena|(F3)");
					icnIzmena.setActionCommand("Izmena");
					icnIzmena.addActionListener(this);
					icnIzmena.setShortcut("F3");
				}
				{
					icnBrisanje = new PzToolBarIcon();
					toolbar.add(icnBrisanje);
					icnBrisanje.setIcon(new ImageIcon(this.getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/percent_delete.png")));
					icnBrisanje.setText("Brisanje| (del)");
					icnBrisanje.addActionListener(this);
					icnBrisanje.setShortcut("delete");
					icnBrisanje.setActionCommand("Brisanje");
				}
			}
			// The second pack sizes the dialog to the 925x475 panel plus the toolbar added after
			// the first pack.
			pack();			
			// Set after pack, so the user cannot shrink the dialog below 650x400.
			this.setMinimumSize(new Dimension(650, 400));						
			this.setLocationRelativeTo(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {		
		Object obj = null;
		Object extraData = null;
		boolean izmena = false;
		PzToolBarIcon b = (PzToolBarIcon) e.getSource();
		String actionCommand = b.getActionCommand();		
		// No selection check is made before removeSelectedEntity. The return keeps the Dodavanje
		// dialog from opening after a delete.
		if(actionCommand.equalsIgnoreCase("Brisanje")) {
			table.removeSelectedEntity(true, true);
			return;
		} else if(actionCommand.equalsIgnoreCase("Izmena")) {
			izmena = true;		
		}
		// Every command other than Brisanje reaches this point: Dodavanje opens the dialog with
		// izmena false, and Izmena opens it with izmena true. Both pass the table.
		obj = table;
		showDialog(Dodavanje.class, izmena, obj, extraData);
	}
	
	public static Object getGUIBuilderInstance() {
		// The Boolean constructor skips initGUI and setOznTgr, so the instance has no table and no
		// query.
		return new PzDialogStopePoreza(Boolean.FALSE);
	}
	
	public PzDialogStopePoreza(Boolean initGUI) {}
	
}
