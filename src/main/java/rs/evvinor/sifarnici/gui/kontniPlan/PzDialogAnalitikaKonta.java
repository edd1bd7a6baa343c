/*
 * Shows a dialog with a table built from the Slobodnaanalitika class and two toolbar icons,
 * Dodavanje and Izmena. initGUI builds the header, toolbar and an empty scroll pane; the frame and
 * dialog constructors then create the table and set it into that scroll pane, so initGUI must run
 * first. Both icons send their clicks to actionPerformed. It stores in the session a flag telling
 * whether the command was Izmena, together with the table, then opens the Dodavanje dialog.
 */
package rs.evvinor.sifarnici.gui.kontniPlan;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import rs.evvinor.db.entity.Slobodnaanalitika;
import rs.evvinor.sifarnici.gui.kontniPlan.analitikaKontaD.Dodavanje;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;

public class PzDialogAnalitikaKonta extends PzDialog {

	private static final long serialVersionUID = 1995136203563867784L;

	/**
	 * Main method to display this JDialog
	 */
	public static void main(String[] args) {

		// invokeLater builds and shows the dialog on the Swing event dispatch thread, using an
		// unshown JFrame as its owner.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				JFrame frame = new JFrame();
				PzDialogAnalitikaKonta inst = new PzDialogAnalitikaKonta(frame);
				inst.setVisible(true);
			}
		});
	}
	private JPanel panel;
	private JPanel jPanel1;
	private PzToolBarIcon icnDodavanje;

	private JSplitPane splitPane;

	private PzPanelHeader header;

	private JPanel jPanel2;

	

	private PzTable table;

	private JScrollPane jScrollPane1;

	
	private PzToolBarIcon icnIzmena;
	
	
	/**
	 * Builds the layout with initGUI after PzDialog's no-argument constructor, which runs
	 * implicitly.
	 */
	public PzDialogAnalitikaKonta() {
		initGUI();
	}
	public PzDialogAnalitikaKonta(JFrame frame) {
		super(frame);
		initGUI();
		// Must come after initGUI, because jScrollPane1 is created there; if initGUI failed before
		// that step, the next line throws NullPointerException.
		table = new PzTable(Slobodnaanalitika.class);
		jScrollPane1.setViewportView(table);
	
	}

	/**
	 * This constructor and the JFrame constructor create the table. With the other constructors, table stays null and
	 * actionPerformed stores null in the session.
	 */
	public PzDialogAnalitikaKonta(PzDialog dialog) {
		super(dialog);
		initGUI();
		table = new PzTable(Slobodnaanalitika.class);
		jScrollPane1.setViewportView(table);
	}

	private void initGUI() {
		// Exceptions are printed and swallowed, so a failed step such as a missing icon resource
		// leaves the later components unbuilt.
		try {
			
			BorderLayout thisLayout = new BorderLayout();
			this.getContentPane().setLayout(thisLayout);
			{
				jPanel1 = new JPanel();
				BorderLayout jPanel1Layout = new BorderLayout();
				jPanel1Layout.setHgap(5);
				jPanel1Layout.setVgap(5);
				jPanel1.setLayout(jPanel1Layout);
				getContentPane().add(jPanel1, BorderLayout.CENTER);
				jPanel1.setPreferredSize(new java.awt.Dimension(766, 468));
				{
					header = new PzPanelHeader();
					header.setTitle("TipAnalitika konta:");
					header.setIcon(new javax.swing.ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/box_view.png")));
					jPanel1.add(header, BorderLayout.NORTH);
				}
				{
					splitPane = new JSplitPane();
					{
						jPanel2 = new JPanel();
						splitPane.add(jPanel2, JSplitPane.LEFT);
						jPanel2.setPreferredSize(new java.awt.Dimension(87, 563));
						jPanel2.setBackground(new java.awt.Color(192, 192, 192));
						{
							icnDodavanje = new PzToolBarIcon();
							jPanel2.add(icnDodavanje);
							icnDodavanje.setText("Dodavanje nove|analitike (ins)");
							icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
							"rs/evvinor/sifarnici/resource/img/document_into.png")));
							icnDodavanje.setBackground(new java.awt.Color(192, 192, 192));
							icnDodavanje.addActionListener(this);
							icnDodavanje.setActionCommand("Dodavanje");
							icnDodavanje.setShortcut("INSERT");
						}
						{
							icnIzmena = new PzToolBarIcon();
							jPanel2.add(icnIzmena);
							icnIzmena.setText("Izmena analitike| (F3)");
							icnIzmena.setIcon(new javax.swing.ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/document_out.png")));
							icnIzmena.setBackground(new java.awt.Color(192, 192, 192));
							icnIzmena.addActionListener(this);
							icnIzmena.setActionCommand("Izmena");
							icnIzmena.setShortcut("f3");
						}
					}
					{
						panel = new JPanel();
						splitPane.add(panel, JSplitPane.RIGHT);
						GridBagLayout panelLayout = new GridBagLayout();
						// A single cell with full row weight, so the scroll pane takes all of the
						// panel's height; 360 is only its minimum.
						panelLayout.rowWeights = new double[] {1.0};
						panelLayout.rowHeights = new int[] {360};
						panelLayout.columnWeights = new double[] {0.1};
						panelLayout.columnWidths = new int[] {7};
						panel.setLayout(panelLayout);
						panel.setPreferredSize(new java.awt.Dimension(577, 377));
						{
							jScrollPane1 = new JScrollPane();
							// The insets leave 10 px on the left, right and bottom sides, and none
							// at the top.
							panel.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
							jScrollPane1.setPreferredSize(new java.awt.Dimension(728, 214));
						}
					}
				
					jPanel1.add(splitPane, BorderLayout.CENTER);
				}
			}
			// A fixed 565 by 486 size overrides the larger preferred sizes set on the panels
			// above.
			this.setSize(565, 486);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public PzTable getTable() {
		return table;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PzButton icon = (PzButton) e.getSource();
		String actionCommand = icon.getActionCommand();
		
		// The comparison ignores case, so only Izmena gives TRUE; Dodavanje, from the INSERT icon,
		// and any other command give FALSE.
		if(actionCommand.equalsIgnoreCase("Izmena"))
			getSession().putParameter("update_analitika", Boolean.TRUE);	
		else
			getSession().putParameter("update_analitika", Boolean.FALSE);
		
		// Both parameters are written before showDialog, so they are already in the session when
		// Dodavanje opens.
		getSession().putParameter("table_analitika", table);
	
		showDialog(Dodavanje.class);
	}

	public static Object getGUIBuilderInstance()
	{
		// Returns a KarticaKonta made by its Boolean constructor, so none of the components are
		// built.
		return new KarticaKonta(false);
	}

	/**
	 * Skips initGUI, so every component field, the table included, stays null.
	 */
	public  PzDialogAnalitikaKonta(Boolean initGUI)
	{
	
	}

}
