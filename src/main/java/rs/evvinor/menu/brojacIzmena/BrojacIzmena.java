/*
 * Edits the sequence number (rBroj) of one Brojacrj counter chosen in a PzTable. onUpdate copies
 * the selected counter's document type, work-unit name and current number into fields it then
 * disables, and keeps the entity in brojac. On Izmeni, actionPerformed writes the number typed
 * into txtNoviRb into that entity, hands it back through the table's updateSelectedEntity and
 * closes. initGUI must have built the fields before onUpdate runs, and onUpdate must run before
 * Izmeni, since brojac is assigned nowhere else.
 */
package rs.evvinor.menu.brojacIzmena;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.entity.Brojacrj;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzButtonPanel;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextField;

public class BrojacIzmena extends PzDialogInsert {
	private PzPanelHeader pzPanelHeader;
	private PzNumericOnlyTextField txtNoviRb;
	private PzNumericOnlyTextField txtStariRb;
	private PzTextField txtRadnaJedinica;
	private PzTextField txtTipDokumenta;
	private PzButton btnNazad;
	private PzButton btnIzmeni;
	private PzButtonPanel pzButtonPanel;
	private JLabel lblNoviRb;
	private JLabel lblStariRb;
	private JLabel lblRadnaJedinica;
	private JLabel lblTipDokumenta;
	private PzPanel pzPanel;

	
	/**
	* Main method to display this JDialog
	*/
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				BrojacIzmena inst = new BrojacIzmena(frame);
				inst.setVisible(true);
			}
		});
	}
	
	/**
	 * Builds the layout directly.
	 */
	public BrojacIzmena(JFrame frame) {
		super(frame);
		initGUI();
	}
	/**
	 * Builds the layout directly.
	 */
	public BrojacIzmena(PzDialog parent){
		super(parent);
		initGUI();
	}
	/**
	 * Passes the edit flag, the table and the selected row to PzDialogInsert without calling
	 * initGUI here, so the fields exist only if something else builds them.
	 */
	public BrojacIzmena(PzDialog parent, boolean izmena, Object pt_dugme, Object pe_selektovanRed){
		super(parent, izmena, (PzTable)pt_dugme, pe_selektovanRed);
	}
	protected void initGUI() {
		try {
			setTitle("Izmena brojača");
			{
				pzPanelHeader = new PzPanelHeader();
				pzPanelHeader.setTitle("Izmena brojača");
				getContentPane().add(pzPanelHeader, BorderLayout.NORTH);
			}
			{
				pzPanel = new PzPanel();
				GridBagLayout pzPanelLayout = new GridBagLayout();
				// The form sits at the bottom under the header at the top, and the center region
				// stays empty.
				getContentPane().add(pzPanel, BorderLayout.SOUTH);
				// Five rows hold four label and field pairs, then the buttons; equal row weights
				// share any extra height evenly.
				pzPanelLayout.rowWeights = new double[] {0.1, 0.1, 0.1, 0.1, 0.1};
				pzPanelLayout.rowHeights = new int[] {7, 7, 7, 7, 7};
				// Extra width is split 1 to 9, so 100 spare pixels give about 10 to the label
				// column and 90 to the fields.
				pzPanelLayout.columnWeights = new double[] {0.1, 0.9};
				pzPanelLayout.columnWidths = new int[] {7, 7};
				pzPanel.setLayout(pzPanelLayout);
				pzPanel.setPreferredSize(new java.awt.Dimension(384, 185));
				{
					lblTipDokumenta = new JLabel();
					// Labels sit in column 0, left-aligned and indented 30 pixels.
					pzPanel.add(lblTipDokumenta, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
					lblTipDokumenta.setText("Tip dokumenta:");
				}
				{
					lblRadnaJedinica = new JLabel();
					pzPanel.add(lblRadnaJedinica, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
					lblRadnaJedinica.setText("Radna jedinica:");
				}
				{
					lblStariRb = new JLabel();
					pzPanel.add(lblStariRb, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
					lblStariRb.setText("Stari redni broj:");
				}
				{
					lblNoviRb = new JLabel();
					pzPanel.add(lblNoviRb, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
					lblNoviRb.setText("Novi redni broj:");
				}
				{
					pzButtonPanel = new PzButtonPanel();
					// Spans both columns (gridwidth 2) on the last row and fills that cell.
					pzPanel.add(pzButtonPanel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					{
						btnIzmeni = new PzButton();
						pzButtonPanel.add(btnIzmeni);
						btnIzmeni.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/menu/resource/img/check.png")));
						btnIzmeni.setText("Izmeni");
						btnIzmeni.setActionCommand("Izmeni");
						btnIzmeni.addActionListener(this);
					}
					{
						btnNazad = new PzButton();
						pzButtonPanel.add(btnNazad);
						btnNazad.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/menu/resource/img/x.png")));
						btnNazad.setText("Nazad");
						btnNazad.setActionCommand("Nazad");
						btnNazad.addActionListener(this);
					}
				}
				{
					txtTipDokumenta = new PzTextField();
					// Fields fill their column horizontally and keep a 5 pixel right margin.
					pzPanel.add(txtTipDokumenta, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
				}
				{
					txtRadnaJedinica = new PzTextField();
					pzPanel.add(txtRadnaJedinica, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
				}
				{
					txtStariRb = new PzNumericOnlyTextField();
					pzPanel.add(txtStariRb, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
				}
				{
					txtNoviRb = new PzNumericOnlyTextField();
					pzPanel.add(txtNoviRb, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
					// Under horizontal fill the layout takes the width from the column, so what
					// these calls fix in practice is the 24 pixel height.
					txtNoviRb.setSize(50, 24);
					txtNoviRb.setPreferredSize(new java.awt.Dimension(50, 24));
				}
			}
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Reads the command from the event itself, so the listener does not depend on the source's
		// type.
		String actionCommand = e.getActionCommand();
			if(actionCommand.equalsIgnoreCase("Nazad")){
				dispose();
				return;
			}
			// Writes the new number from getIntVal into the entity kept by onUpdate, then passes
			// that entity to the table's updateSelectedEntity.
			brojac.setRBroj(txtNoviRb.getIntVal());
			getTable().updateSelectedEntity(brojac, true);
			
			dispose();
	}
	@Override
	protected void onInsert() {
		
	}
	private Brojacrj brojac;
	@Override
	protected void onUpdate() {
		// Reads the entity selected in the table from getTable and keeps it for actionPerformed.
		brojac = (Brojacrj) getTable().getSelectedEntity();
		txtTipDokumenta.setVal(brojac.getId().getTip());
		txtRadnaJedinica.setVal(brojac.getRadnajedinica().getNaziv());
		txtStariRb.setVal(brojac.getRBroj());
		
		// The three copied values are disabled, so only the new number can be typed.
		txtTipDokumenta.setEnabled(false);
		txtRadnaJedinica.setEnabled(false);
		txtStariRb.setEnabled(false);
	}

	/**
	 * Ignores both the entity and the component it receives.
	 */
	@Override
	public void setEntity(PzEntity pe_entity, Component c_komponenta) {
		
	}
	/**
	 * Neither header hook changes anything, so the header keeps the title set in initGUI.
	 */
	@Override
	protected void setHeaderOnInsert() {
	}
	@Override
	protected void setHeaderOnUpdate() {
	}
	/**
	 * Returns an instance made by the Boolean constructor, which builds no components.
	 */
	public static Object getGUIBuilderInstance(){
		return new BrojacIzmena(Boolean.FALSE);
	}
	/**
	 * Leaves all fields null and builds no layout.
	 */
	public BrojacIzmena(Boolean initGUI){
		
	}
}
