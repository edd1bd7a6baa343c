/*
 * Dialog for editing three auxiliary prices (planned, in points and base) of the Artikal selected
 * in a PzTable. The four-argument constructor takes the table and reads its selected article. It
 * then builds the form, fills it, and locks the planned price once that price is non-zero.
 * actionPerformed writes all three values back onto that article object, passes it to the table's
 * updateSelectedEntity, and closes the dialog. Only that constructor sets the article and table
 * fields that actionPerformed relies on.
 */
package rs.evvinor.sifarnici.gui.artikli;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rs.evvinor.db.entity.Artikal;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.fields.PzDoubleField;

public class Cene extends PzDialog {

	private static final long serialVersionUID = -3362895422040638148L;

	private PzPanel panel;
	private PzDoubleField baznaCena;
	private PzDoubleField cenaUPoenima;
	private PzDoubleField planskaCena;
	private PzButton btnOK;
	private JPanel pnlButtons;
	private JLabel jLabel3;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private PzPanelHeader header;

	/**
	 * Field initializers run after super() returns and before the constructor body, so initGUI can
	 * already use this title and icon.
	 */
	private String headerNaslov = "Ažuriranje pomoćnih cena";
	private ImageIcon headerIcon = new ImageIcon(getClass().getClassLoader()
			.getResource("rs/evvinor/sifarnici/resource/img/money2.png"));
	private Artikal artikal;
	private PzTable table;

	
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				Cene inst = new Cene(frame);
				inst.setVisible(true);
			}
		});
	}

	public Cene(JFrame frame) {
		super(frame);
		initGUI();		
	}

	public Cene(PzDialog dialog) {
		super(dialog);
		initGUI();
	}

	/**
	 * arg and data2 are ignored. data1 must be a PzTable with an Artikal selected, or the casts
	 * and getters below throw.
	 */
	public Cene(PzDialog dialog, boolean arg, Object data1, Object data2) {		
		super();	
		table = (PzTable)data1;
		artikal = (Artikal)((PzTable)data1).getSelectedEntity();
		// initGUI must run before the setVal calls below, because it creates the fields they use.
		initGUI();
		planskaCena.setVal(artikal.getCenaPlanska());
		baznaCena.setVal(artikal.getCenaBazna());
		cenaUPoenima.setVal(artikal.getCenaPoeni());
		// A stored planned price of 0 counts as not yet set. Any other value, e.g. 120.50, is
		// shown read-only and skipped when tabbing, while a 0 can still be edited.
		if(artikal.getCenaPlanska() != 0){
			planskaCena.setEditable(false);
			planskaCena.setFocusable(false);
		}
		// The header shows the article name in addition to the fixed title set in initGUI.
		header.setText(artikal.getNaziv());
	}

	private void initGUI() {
		try {

			this.setResizable(false);
			{
				panel = new PzPanel();
				panel.setTransferFocusOnEnter(true);
				GridBagLayout jPanel1Layout = new GridBagLayout();
				getContentPane().add(panel, BorderLayout.CENTER);
				panel.setPreferredSize(new java.awt.Dimension(394, 109));
				jPanel1Layout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0};
				jPanel1Layout.rowHeights = new int[] {25, 25, 25, 24};
				// Only the last 7 px spacer column has a weight, so any extra width goes there and
				// the price fields keep columns 1-2 at 42+97 = 139 px.
				jPanel1Layout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.1};
				jPanel1Layout.columnWidths = new int[] {155, 42, 97, 59, 7};
				panel.setLayout(jPanel1Layout);
				{
					jLabel1 = new JLabel();
					panel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel1.setText("Planska cena");
				}
				{
					jLabel2 = new JLabel();
					panel.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel2.setText("Cena u poenima");
				}
				{
					jLabel3 = new JLabel();
					panel.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel3.setText("Bazna cena");
				}
				{
					planskaCena = new PzDoubleField();
					planskaCena.setLimit(7, 2);
					panel.add(planskaCena, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					planskaCena.setFont(new java.awt.Font("Tahoma",0,14));
				}
				{
					cenaUPoenima = new PzDoubleField();
					cenaUPoenima.setLimit(7, 2);
					panel.add(cenaUPoenima, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					cenaUPoenima.setFont(new java.awt.Font("Tahoma",0,14));
				}
				{
					baznaCena = new PzDoubleField();
					baznaCena.setLimit(7, 2);
					panel.add(baznaCena, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					baznaCena.setFont(new java.awt.Font("Tahoma",0,14));
				}
			}
			{
				header = new PzPanelHeader();			
				header.setIcon(headerIcon);
				header.setTitle(headerNaslov);					
				this.getContentPane().add(header, BorderLayout.NORTH);
			}
			{
				pnlButtons = new JPanel();
				getContentPane().add(pnlButtons, BorderLayout.SOUTH);
				{
					pnlButtons.setLayout(null);				
				}
				{
					pnlButtons.setPreferredSize(new java.awt.Dimension(450, 48));
				}
				{
					pnlButtons.setLayout(null);
					{
						btnOK = new PzButton();
						pnlButtons.add(btnOK);
						btnOK.setText("Potvrdi");
						// setSize below overrides this width and height, leaving the button at x
						// 154, y 7, 140 x 31 px in the null-layout panel.
						btnOK.setBounds(154, 7, 150, 30);
						btnOK.setFont(new java.awt.Font("Tahoma",1,12));
						btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));				
					
						btnOK.setActionCommand("ok");
						btnOK.setSize(140, 31);
						btnOK.addActionListener(this);
					}
				}
			}

			// pack() sizes the dialog from the preferred sizes. The 450 px button panel is wider
			// than the 394 px form, so it sets the content width unless the header is wider still.
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	
	/**
	 * The action command is not checked, so any event from the button saves. A locked planned
	 * price still holds its loaded value and is written back unchanged.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// The values are set on the article object that was taken from the table when the dialog
		// was constructed.
		artikal.setCenaBazna(baznaCena.getVal());
		artikal.setCenaPlanska(planskaCena.getVal());
		artikal.setCenaPoeni(cenaUPoenima.getVal());
						
		table.updateSelectedEntity(artikal, true);
		
		dispose();
	}
	
	
	/**
	 * Returns an instance made by the empty Boolean constructor, which builds no components and
	 * has no article or table.
	 */
	public static Object getGUIBuilderInstance() {
		return new Cene(false);
	}

	public Cene(Boolean initGUI) {
	}
	
}
