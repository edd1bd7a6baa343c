/*
 * A dialog that adds a booking code (Sifraknjizenja), made of a numeric code and a name, or edits
 * one. onInsert or onUpdate fills the fields and sets the confirm button's action command, and
 * actionPerformed dispatches on that command to the table's insert or updateSelectedEntity. Both
 * paths build a fresh Sifraknjizenja from the two field values, and then the dialog closes. No
 * exception handling surrounds the table calls, so a failure propagates out of the listener.
 */
package rs.evvinor.sifarnici.gui.sifraKnjizenja;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.entity.Sifraknjizenja;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextField;

public class Dodavanje extends PzDialogInsert{

	private static final long serialVersionUID = -3362895422040638148L;
	private PzPanel panel;
	private PzFieldIndikator indNaziv;
	private PzFieldIndikator indSifra;
	private PzTextField naziv;
	private PzNumericOnlyTextField sifra;
	private PzButton btnOK;
	private JPanel pnlButtons;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private PzPanelHeader header;
	
	/**
	* Auto-generated main method to display this JDialog
	*/
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				Dodavanje inst = new Dodavanje(frame);
				inst.setVisible(true);
			}
		});
	}
	
	public Dodavanje(JFrame frame) {
		super(frame);
		initGUI();
	}
	
	/**
	 * The two-argument constructors both call initGUI directly.
	 */
	public Dodavanje(PzDialog dialog) {
		super(dialog);
		initGUI();
	}
	/**
	 * The four-argument constructor passes the mode, table and data to the superclass and does not
	 * call initGUI itself.
	 */
	public Dodavanje(PzDialog dialog,boolean izmena,Object table,Object data) {
		super(dialog,izmena,(PzTable)table,data);
	}
	
	@SuppressWarnings("unused")
	protected void initGUI() {
		try {
			
	        this.setResizable(false);
	        {
	            panel = new PzPanel();
	            panel.setTransferFocusOnEnter(true);
	            GridBagLayout panelLayout = new GridBagLayout();
	            getContentPane().add(panel, BorderLayout.CENTER);
	            panel.setPreferredSize(new java.awt.Dimension(485, 101));
	            // The grid has four rows and six columns. Only the last row has weight, and
	            // because every column weight is zero, GridBagLayout centres the columns
	            // horizontally in any extra width.
	            panelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.1};
	            panelLayout.rowHeights = new int[] {15, 25, 25, 20};
	            panelLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
	            panelLayout.columnWidths = new int[] {40, 103, 69, 97, 79, 39};
	            panel.setLayout(panelLayout);
	        }
	        {
	        	// The header is built empty and then given the icon and title current when initGUI
	        	// runs.
	        	header = new PzPanelHeader();
	        	header.setIcon(getHeaderIcon());
	        	header.setTitle(getHeaderTitle());
	            getContentPane().add(header,BorderLayout.NORTH);
	        }
	        {
	            pnlButtons = new JPanel();
	            getContentPane().add(pnlButtons, BorderLayout.SOUTH);
	            pnlButtons.setPreferredSize(new java.awt.Dimension(486, 55));
	            {
	                btnOK = new PzButton();
	                pnlButtons.add(btnOK);
	                btnOK.setText("Potvrdi");
	                btnOK.setBounds(58, 9, 133, 30);
	                btnOK.setFont(new java.awt.Font("Tahoma",1,12));
	                btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
		    				  "rs/evvinor/sifarnici/resource/img/check.png")));
	                btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
	                btnOK.addActionListener(this);
	            }
	        }
	        {
	            jLabel1 = new JLabel();
	            panel.add(jLabel1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
	            jLabel1.setText("Šifra");
	        }
	        {
	            jLabel2 = new JLabel();
	            panel.add(jLabel2, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
	            jLabel2.setText("Naziv knjiženja");
	        }
	        {
	            sifra = new PzNumericOnlyTextField();
	            panel.add(sifra, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 1, 0), 0, 0));
	            sifra.setFont(new java.awt.Font("Tahoma",0,14));
	            // The code field takes digits only, at most 5 of them.
	            sifra.setMaxLength(5);
	            sifra.setSize(40, 24);
	            // Marks this field as the primary-key field for the Sifraknjizenja class.
	            sifra.setPKField(Sifraknjizenja.class, null);
	        }
	        {
	            naziv = new PzTextField();
	            naziv.setFont(new java.awt.Font("Tahoma",0,14));
	            panel.add(naziv, new GridBagConstraints(2, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                naziv.setMaxLength(30);
	            naziv.setSize(40, 24);
	            naziv.setVerifyInput(true);
	        }
	        {
	        	indSifra = new PzFieldIndikator();
	        	panel.add(indSifra, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
	        }
	        {
	        	indNaziv = new PzFieldIndikator();
	        	panel.add(indNaziv, new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
	        }
	        sifra.setStateIndikator(indSifra);
	        naziv.setStateIndikator(indNaziv);
            // The size is set after all components have been added, so it overrides the panel's
            // preferred size.
            this.setSize(492, 264);
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// "odustajanje" disposes the dialog. Because the checks below are separate if statements,
		// the final dispose also runs.
		String actionCommand = e.getActionCommand();
		if(actionCommand.equalsIgnoreCase("odustajanje")){
			this.dispose();
		}
		if(actionCommand.equalsIgnoreCase("insert")){
			// The code and name are taken as the fields hold them.
			getTable().insert(new Sifraknjizenja(sifra.getVal(), naziv.getVal()), true);
		}if(actionCommand.equalsIgnoreCase("update")){
			// Replaces the selected row with a new object. The code field was disabled in
			// onUpdate, so it still carries the selected entity's code and only the name differs.
			getTable().updateSelectedEntity(new Sifraknjizenja(sifra.getVal(), naziv.getVal()), true);
		}
		// Closes the dialog after any command, including one that matches none of the branches.
		this.dispose();
	}
	public static Object getGUIBuilderInstance(){
		// Returns an instance made through the Boolean constructor, which builds no components.
		return new Dodavanje(false);
	}
	
	public Dodavanje(Boolean p){
		
	}

	@Override
	protected void onInsert() {
		btnOK.setActionCommand("insert");
	}

	@Override
	protected void onUpdate() {
		// Reads the selected row before the fields are filled. With no selection, a null result
		// fails on getSfrSifKnjiz.
		Sifraknjizenja sk = (Sifraknjizenja)getTable().getSelectedEntity();
		sifra.setEnabled(false);
		sifra.setVal(sk.getSfrSifKnjiz());
		naziv.setVal(sk.getNaziv());
		btnOK.setActionCommand("update");
		// Refreshes the field indicators after the programmatic setVal calls.
		panel.updateAllFieldsState();
		
	}

	@Override
	protected void setHeaderOnInsert() {
		// Supplies the title and icon that initGUI puts into the header.
		setHeaderTitle("Dodavanje nove šifre knjiženja");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource(
				  "rs/evvinor/sifarnici/resource/img/book_blue_new.png")));
	}

	@Override
	protected void setHeaderOnUpdate() {
		setHeaderTitle("Izmena šifre knjiženja");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource(
				  "rs/evvinor/sifarnici/resource/img/book_blue_edit.png")));
	}

	@Override
	public void setEntity(PzEntity entity, Component component) {
		
	}

}
