/*
 * Builds a Swing dialog for an account card: a header, a left toolbar with two icons, and a right
 * pane holding a filter form above a results table. All construction happens in initGUI, which the
 * frame and dialog constructors call after super, so component fields are set only once initGUI
 * has run; the Boolean constructor skips it and leaves them null. The table starts with a fixed
 * placeholder model, and the three total fields are disabled. The dialog listens to both toolbar
 * icons, and actionPerformed reacts only to the command odustajanje, by disposing the dialog.
 */
package rs.evvinor.sifarnici.gui.kontniPlan;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;

public class KarticaKonta extends PzDialog {

	/**
	 * Main method to display this JDialog
	 */
	public static void main(String[] args) {

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				JFrame frame = new JFrame();
				KarticaKonta inst = new KarticaKonta(frame);
				inst.setVisible(true);
			}
		});
	}
	private JPanel panel;
	private JComboBox jComboBoxUslov1;
	private JComboBox jComboBoxUslov2;
	private JPanel jPanel1;
	private PzToolBarIcon icnUpit;
	private PzNumericOnlyTextField konto;
	private PzDoubleField duguje;
	private PzDoubleField potrazuje;
	private PzDoubleField saldo;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private PzButton btnPrikaz;

	private JSplitPane splitPane;

	private PzPanelHeader header;

	private JPanel jPanel2;

	

	private PzTable table;

	private JScrollPane jScrollPane1;

	private JPanel pnlArtikal;

	private PzToolBarIcon icnStampanje;
	
	
	
	/**
	 * The frame becomes the owner, then initGUI creates every component.
	 */
	public KarticaKonta(JFrame frame) {
		super(frame);
		initGUI();
	
	}
	
	/**
	 * Builds the same layout as the frame constructor, owned by another PzDialog; initGUI takes no
	 * arguments, so the remaining parameters do not change what is built.
	 */
	public KarticaKonta(PzDialog dialog, boolean izmena, Object param1, Object param2) {
		super(dialog);
		initGUI();
	}

	private void initGUI() {
		// Any exception is printed and swallowed, for example the NullPointerException from new
		// ImageIcon when getResource finds no image and returns null, so the dialog still opens
		// with every step after the failing one left unbuilt.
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
					header.setTitle("Kartica konta");
					header.setIcon(new javax.swing.ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/box_view.png")));
					jPanel1.add(header, BorderLayout.NORTH);
				}
				{
					// The left side of the split holds the toolbar icons and the right side holds
					// the form and table; the split pane is added to jPanel1 only after both sides
					// are filled.
					splitPane = new JSplitPane();
					{
						jPanel2 = new JPanel();
						splitPane.add(jPanel2, JSplitPane.LEFT);
						jPanel2.setPreferredSize(new java.awt.Dimension(87, 563));
						jPanel2.setBackground(new java.awt.Color(192, 192, 192));
						{
							icnUpit = new PzToolBarIcon();
							jPanel2.add(icnUpit);
							icnUpit.setText("Upit u nalog| (F2)");
							icnUpit.setIcon(new javax.swing.ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/document_into.png")));
							icnUpit.setBackground(new java.awt.Color(192, 192, 192));
							// The dialog itself handles the click, and the action command set next
							// is the string actionPerformed compares.
							icnUpit.addActionListener(this);
							icnUpit.setActionCommand("Upit");
							icnUpit.setShortcut("f2");
						}
						{
							icnStampanje = new PzToolBarIcon();
							jPanel2.add(icnStampanje);
							icnStampanje.setText("Stampanje| (alt+S)");
							icnStampanje.setIcon(new javax.swing.ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/document_out.png")));
							icnStampanje.setBackground(new java.awt.Color(192, 192, 192));
							icnStampanje.addActionListener(this);
							icnStampanje.setActionCommand("Stampanje");
						}
					}
					{
						panel = new JPanel();
						splitPane.add(panel, JSplitPane.RIGHT);
						GridBagLayout panelLayout = new GridBagLayout();
						// Four rows: the form in row 0, a 3 px spacer in row 1, and the table
						// across rows 2 and 3. Only row 3 has weight, so it takes all extra height
						// when the dialog grows, stretching the table; the row heights are
						// minimums.
						panelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.1};
						panelLayout.rowHeights = new int[] {114, 3, 360, 20};
						panelLayout.columnWeights = new double[] {0.1};
						panelLayout.columnWidths = new int[] {7};
						panel.setLayout(panelLayout);
						panel.setPreferredSize(new java.awt.Dimension(728, 471));
						{
							jScrollPane1 = new JScrollPane();
							// gridy 2 with gridheight 2 places the scroll pane across rows 2 and
							// 3, and BOTH fill lets it grow along with weighted row 3.
							panel.add(jScrollPane1, new GridBagConstraints(0, 2, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
							jScrollPane1.setPreferredSize(new java.awt.Dimension(728, 214));
							{TableModel taModel = 
								new DefaultTableModel(
									new String[][] { { "One", "Two" }, { "Three", "Four" } },
									new String[] { "Konto", "TipAnalitika","Datum","Nalog","Duguje","Potrazuje","Opis" });
							// DefaultTableModel pads each data row to the column count, so the two
							// placeholder rows show their two strings under Konto and TipAnalitika
							// and null in the other five columns.
							table = new PzTable(taModel);
							// getTable returns the table assigned just above; called before that
							// assignment it would give null and leave the viewport empty.
							jScrollPane1.setViewportView(getTable());
							table.setModel(taModel);
							}
							// A fixed preferred size on the table makes the viewport size its view
							// as 699 by 284 instead of from the rows and columns it holds.
							table.setPreferredSize(new java.awt.Dimension(699, 284));
						}
						{
							pnlArtikal = new JPanel();
							GridBagLayout pnlArtikalLayout = new GridBagLayout();
							// These first grid arrays are replaced a few lines below.
							// GridBagLayout reads these fields only when it lays out, so the
							// 7-row, 8-column arrays assigned after setLayout are the ones that
							// apply.
							pnlArtikalLayout.columnWidths = new int[] {7, 7, 7, 7};
							pnlArtikalLayout.rowHeights = new int[] {7, 7, 7, 7};
							pnlArtikalLayout.columnWeights = new double[] {0.1, 0.1, 0.1, 0.1};
							pnlArtikalLayout.rowWeights = new double[] {0.1, 0.1, 0.1, 0.1};
							panel.add(pnlArtikal, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
							pnlArtikal.setPreferredSize(new java.awt.Dimension(728, 185));
							pnlArtikal.setLayout(pnlArtikalLayout);
							pnlArtikal.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION));
							pnlArtikalLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.1, 0.0, 0.0};
							// Row 4, holding the Duguje and Potrazuje labels, is the only weighted
							// row and absorbs extra height; rows 1 and 3 are 11 px and 10 px gaps
							// between the Konto row, the filter row and the totals row.
							pnlArtikalLayout.rowHeights = new int[] {25, 11, 25, 10, 7, 25, 3};
							pnlArtikalLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
							// Widths are minimums. Column 0 holds the Konto label, column 1 the
							// first input column, column 3 the second, and column 5 the Prikaz
							// button and saldo. Columns 2 and 4 are 36 px spacers, and column 7
							// alone takes extra width.
							pnlArtikalLayout.columnWidths = new int[] {132, 95, 36, 122, 36, 102, 95, 7};
							{
								jLabel2 = new JLabel();
								pnlArtikal.add(jLabel2, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
								jLabel2.setText("Naziv konta");
							}
							{
								jLabel1 = new JLabel();
								// The EAST anchor and 10 px right inset push the Konto label
								// against its field in column 1.
								pnlArtikal.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
								jLabel1.setText("Konto");
							}
							{
								jLabel3 = new JLabel();
								pnlArtikal.add(jLabel3, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
								jLabel3.setText("Duguje");
							}
							{
								jLabel4 = new JLabel();
								pnlArtikal.add(jLabel4, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
								jLabel4.setText("Potrazuje");
							}
							{
								konto = new PzNumericOnlyTextField();
								pnlArtikal.add(konto, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
								konto.setFont(new java.awt.Font("Tahoma",0,14));
								konto.setMaxLength(6);
							}
							{
								// DefaultComboBoxModel selects its first element, so Bez
								// ogranicenja is chosen when the dialog opens.
								ComboBoxModel jComboBoxUslov1Model = 
									new DefaultComboBoxModel(
											new String[] { "Bez ogranicenja", "Po datumu promene", "Po broju naloga","Po datumu naloga" });
									jComboBoxUslov1 = new JComboBox();
									jComboBoxUslov1.setModel(jComboBoxUslov1Model);
									pnlArtikal.add(jComboBoxUslov1, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
					
							}
							{
								// Reuses the local name from the block above, but inside its own
								// block it is a separate model for the second combo, and BEZ
								// naloga u pripremi is the initial selection.
								ComboBoxModel jComboBoxUslov1Model = 
										new DefaultComboBoxModel(
												new String[] { "BEZ naloga u pripremi", "SA nalozima u pripremi" });
										jComboBoxUslov2 = new JComboBox();
										jComboBoxUslov2.setModel(jComboBoxUslov1Model);
										pnlArtikal.add(jComboBoxUslov2, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
						
								
							}
							{
								duguje = new PzDoubleField();
								pnlArtikal.add(duguje, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
								duguje.setFont(new java.awt.Font("Tahoma",0,14));
								duguje.setLimit(5, 2);
								// Disabled, so the total is shown but cannot be typed into;
								// potrazuje and saldo below are set up the same way.
								duguje.setEnabled(false);
							}
							{
								potrazuje = new PzDoubleField();
								pnlArtikal.add(potrazuje, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
								potrazuje.setFont(new java.awt.Font("Tahoma",0,14));
								potrazuje.setLimit(5, 2);
								potrazuje.setEnabled(false);
							}
							{
								saldo = new PzDoubleField();
								pnlArtikal.add(saldo, new GridBagConstraints(5, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
								saldo.setFont(new java.awt.Font("Tahoma",0,14));
								saldo.setLimit(5, 2);
								saldo.setEnabled(false);
							}
							{
								btnPrikaz = new PzButton();
								pnlArtikal.add(btnPrikaz, new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
								btnPrikaz.setText("Prikaz");
								btnPrikaz.setFont(new java.awt.Font("Tahoma",1,12));
								// GridBagLayout resets the button's bounds whenever it lays out
								// the panel, so these bounds do not last. The preferred size set
								// next, stretched by BOTH fill to its cell, decides the real size.
								btnPrikaz.setBounds(525, 150, 122, 25);
								btnPrikaz.setPreferredSize(new java.awt.Dimension(102, 24));
							}
						}
					}
				
					jPanel1.add(splitPane, BorderLayout.CENTER);
				}
			}
			// The dialog gets a fixed 700 by 650 size rather than one computed from the preferred
			// sizes above, and the split pane divides that width between the toolbar and the form.
			this.setSize(700, 650);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Null until initGUI has created the table, and it stays null for an instance made by the
	 * Boolean constructor.
	 */
	public PzTable getTable() {
		return table;
	}

	/**
	 * Returns an instance made by the Boolean constructor, so none of the components are built.
	 */
	public static Object getGUIBuilderInstance()
	{
		return new KarticaKonta(false);
	}

	/**
	 * Does not call initGUI, and runs PzDialog's no-argument constructor implicitly, so every
	 * component field stays null.
	 */
	public  KarticaKonta(Boolean initGUI)
	{
	
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event source is cast to PzButton to read its action command, so only PzButton
		// sources can reach the comparison below.
		PzButton icon = (PzButton) e.getSource();
		String actionCommand = icon.getActionCommand();
		
		// The comparison ignores case. Upit, Stampanje and any other command fall through and do
		// nothing.
		if(actionCommand.equalsIgnoreCase("odustajanje"))
		{
			dispose();
			return;
		}
	
		
	}
}
