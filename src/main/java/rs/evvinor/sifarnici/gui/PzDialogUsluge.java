/*
 * Shows a dialog listing Usluga entities, with toolbar icons for add, edit, delete and name
 * search, and a search panel above the table that starts hidden. Add and edit open the usluge
 * Dodavanje dialog through showDialog, and delete removes the selected entity. The search icon
 * slides the panel in; its Traži button calls table.search with a Usluga holding only the typed
 * name, and Odustani slides the panel out. When the owner is a PzDialog whose session holds
 * "izradaMaloprodajnogRacuna", pressing Enter in the table stores the selected entity in the
 * session as "usluga" and closes the dialog. That flag must be set before initGUI, which reads it
 * when wiring the table.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

import rs.evvinor.db.entity.Usluga;
import rs.evvinor.sifarnici.gui.usluge.Dodavanje;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzComponentGroup;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.fields.PzTextField;

public class PzDialogUsluge extends PzDialog  {
	
	private static final long serialVersionUID = -7745443644331406254L;
	private PzToolBarIcon icnDodavanje;	
	private PzToolBarIcon icnBrisanje;
	private PzToolBarIcon icnIzmena;
	private PzToolBarIcon icnTrazi;
	private JPanel jPanel1;
	private PzTable table;
	private JScrollPane scpUsluge;
	private JToolBar toolbar;
	private PzPanel pnlPretraga;
	private JPanel jPanel2;
	private PzButton bntTrazi;
	private PzButton btnOdustani;
	private Container pnlButtons;	
	private JLabel jLabel1;
	private PzTextField naziv;
	private PzComponentGroup fieldGroup;
	/**
	 * Stays false unless the constructor that takes a PzDialog finds the session parameter; the
	 * frame constructor never changes it.
	 */
	private boolean izradaMaloprodajnogRacuna = false;
	
	/**
	 * Konstruktor okvira dijaloga usluga.
	 * @param frame frejm u kom je okvir kreiran 
	 */
	public PzDialogUsluge(JFrame frame) {		
		super(frame);
		this.initGUI();
	}
	
	/**
	 * Konstuktor okvira.
	 * @param dialog dijalog u kom je okvir kreiran.
	 */
	public PzDialogUsluge(PzDialog dialog) {
		super(dialog);
		// Only presence matters: any non-null value turns the flag on.
		izradaMaloprodajnogRacuna = getSession().getParameter("izradaMaloprodajnogRacuna") != null ? true : false;
		initGUI();
	}

	/**
	 * Inicijalizacija dijaloga.
	 */
	private void initGUI() {
		try {
			this.setTitle("Šifarnik usluga");
			{
				jPanel2 = new JPanel();
				BorderLayout jPanel2Layout = new BorderLayout();
				jPanel2.setLayout(jPanel2Layout);
				getContentPane().add(jPanel2, BorderLayout.CENTER);
				jPanel2.setPreferredSize(new java.awt.Dimension(925, 475));
				{
					jPanel1 = new JPanel();
					GridBagLayout jPanel1Layout = new GridBagLayout();
					jPanel2.add(jPanel1, BorderLayout.CENTER);
					jPanel1.setPreferredSize(new java.awt.Dimension(592, 272));
					jPanel1Layout.rowWeights = new double[] {0.1, 0.1, 0.1, 0.1};
					jPanel1Layout.rowHeights = new int[] {7, 7, 7, 7};
					jPanel1Layout.columnWeights = new double[] {0.1, 0.1, 0.1, 0.1};
					jPanel1Layout.columnWidths = new int[] {7, 7, 7, 7};
					jPanel1.setLayout(jPanel1Layout);		
					
					scpUsluge = new JScrollPane();
					jPanel1.add(scpUsluge, new GridBagConstraints(0, 0, 4, 4, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
					scpUsluge.setBackground(new java.awt.Color(211,242,210));	
					
					table = new PzTable(Usluga.class);
					scpUsluge.setViewportView(table);
					// The Enter action is installed only in selection mode; otherwise the table
					// keeps its own Enter behaviour.
					if(izradaMaloprodajnogRacuna) {
						table.setEnterAction(new AbstractAction(){
							@Override
							public void actionPerformed(ActionEvent arg0) {
								// The entity is stored before dispose, so it is already in the
								// session when the dialog closes.
								getSession().putParameter("usluga", table.getSelectedEntity());
								PzDialogUsluge.this.dispose();
							}
						});
					}
					// Replaced by setSize(600, 400) near the end of initGUI, which sets the final
					// size.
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
						icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/toolbox_add.png")));
						icnDodavanje.setText("Dodavanje|(INS)");
						icnDodavanje.setActionCommand("Dodavanje");
						icnDodavanje.addActionListener(this);
						icnDodavanje.setShortcut("INSERT");		
					}	
					
					//==============================Izmena=========================================//
					{
						icnIzmena = new PzToolBarIcon();
						toolbar.add(icnIzmena);
						icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/toolbox_edit.png")));					
						icnIzmena.setText("Izmena|(F3)");
						icnIzmena.setActionCommand("Izmena");			
						icnIzmena.addActionListener(this);
						icnIzmena.setShortcut("F3");							
					}				
					//==============================brisanje=========================================//					
					{					
						icnBrisanje = new PzToolBarIcon();
						toolbar.add(icnBrisanje);
						icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/toolbox_delete.png")));
						icnBrisanje.setText("Brisanje|(DEL)");
						icnBrisanje.setActionCommand("Brisanje");
						icnBrisanje.addActionListener(this);
						icnBrisanje.setShortcut("DELETE");										
					}				
					//==============================Trazi=========================================//					
					{					
						icnTrazi = new PzToolBarIcon();
						toolbar.add(icnTrazi);
						icnTrazi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/find_text.png")));
						icnTrazi.setText("Nađi naziv|(F8)");
						icnTrazi.setActionCommand("TraziNaziv");
						icnTrazi.addActionListener(this);
						icnTrazi.setShortcut("F8");										
					}				
				}
					//================================pretraga=======================
					{
						pnlPretraga = new PzPanel();
						pnlPretraga.setTransferFocusOnEnter(true);
						
						GridBagLayout panelPretragaLayout = new GridBagLayout();
						jPanel2.add(pnlPretraga, BorderLayout.NORTH);
						pnlPretraga.setPreferredSize(new java.awt.Dimension(925, 139));
						pnlPretraga.setBorder(BorderFactory
								.createTitledBorder(null, "Pretraga", TitledBorder.LEADING,
										TitledBorder.DEFAULT_POSITION));
						// The rows are 9, 25, 10 and 35 pixels high. The label and text field sit
						// in row 1 and the buttons in row 3, with rows 0 and 2 as spacing. Only
						// the last column has weight, so it takes any spare width.
						panelPretragaLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0};
						panelPretragaLayout.rowHeights = new int[] {9, 25, 10, 35};
						panelPretragaLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.1};
						panelPretragaLayout.columnWidths = new int[] {143, 100, 148, 7};
						pnlPretraga.setLayout(panelPretragaLayout);
						// Hidden at start. The F8 icon shows the panel through showAnimated, and
						// Odustani hides it through hideAnimated.
						pnlPretraga.setVisible(false);
						{
							jLabel1 = new JLabel();
							pnlPretraga.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
							jLabel1.setText("Naziv:");
						}
						
						// The group holds naziv so that actionPerformed can enable the field
						// through it before the panel slides in.
						fieldGroup = new PzComponentGroup();
						
						{
							naziv = new PzTextField();
							fieldGroup.add(naziv);
							pnlPretraga.add(naziv, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
							naziv.setFont(new java.awt.Font("Tahoma",0,14));
							// The search text is capped at 30 characters.
							naziv.setMaxLength(30);
						}
						
						{
							pnlButtons = new JPanel();
							pnlPretraga.add(pnlButtons, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
							// With a null layout the buttons keep the absolute bounds set below:
							// Traži at x 144 and Odustani at x 277, each 113x29.
							pnlButtons.setLayout(null);
							{
								bntTrazi = new PzButton();								
								pnlButtons.add(bntTrazi);
								bntTrazi.setText("Traži");
								bntTrazi.setBounds(144, 6, 113, 29);
								bntTrazi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/find.png")));
								bntTrazi.addActionListener(this);
								bntTrazi.setActionCommand("trazi");
							}
							{
								btnOdustani = new PzButton();								
								pnlButtons.add(btnOdustani);
								btnOdustani.setText("Odustani");
								btnOdustani.setBounds(277, 6, 113, 29);
								btnOdustani.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/forbidden.png")));
								btnOdustani.addActionListener(this);
								btnOdustani.setActionCommand("odustani");
								// Escape fires Odustani, which hides the search panel.
								btnOdustani.setShortcut("escape");							
							}							
						}				
					}					
				}
				this.setSize(600, 400);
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
		// Both the toolbar icons and the search panel buttons send their events to this method.
		PzButton b = (PzButton) e.getSource();
		String actionCommand = b.getActionCommand();
		// Brisanje, Izmena and TraziNaziv are compared ignoring case, while "trazi" and "odustani"
		// must match exactly, as the two buttons set them in lowercase.
		if(actionCommand.equalsIgnoreCase("Brisanje")) {
			table.removeSelectedEntity(true, true);
			return;
		} else if(actionCommand.equalsIgnoreCase("Izmena")) {
			actionCommand = "Dodavanje";
			izmena = true;
		} else if(actionCommand.equalsIgnoreCase("trazinaziv")){
			// The field is enabled before the panel is shown, and showAnimated is given naziv as
			// well.
			fieldGroup.enable(naziv);
			pnlPretraga.showAnimated("top-down", naziv);
			return;
		} else if(actionCommand.equals("trazi")){
			// A fresh Usluga with only naziv set is the example passed to table.search. Its other
			// fields keep whatever the Usluga constructor gives them.
			Usluga u = new Usluga();
			u.setNaziv(naziv.getVal());
			table.search(u);			
			return;
		} else if(actionCommand.equals("odustani")){
			// The table is passed here, just as naziv was passed to showAnimated.
			this.pnlPretraga.hideAnimated(table);
			return;
		}
		
		// Only Dodavanje (izmena false) and Izmena (izmena true) reach this point, because every
		// other command returns earlier. No selection check is made before the dialog opens.
		obj = table;			
		showDialog(Dodavanje.class, izmena, obj, extraData);
	}
	
	public static Object getGUIBuilderInstance() {
		// The Boolean constructor skips initGUI, so the instance has no table, panel or fields
		// set.
		return new PzDialogUsluge(Boolean.FALSE);
	}
	
	/**
	 * Only the implicit no-argument PzDialog constructor runs, so izradaMaloprodajnogRacuna keeps
	 * its initial false.
	 */
	public PzDialogUsluge(Boolean initGUI) {}
	
}
