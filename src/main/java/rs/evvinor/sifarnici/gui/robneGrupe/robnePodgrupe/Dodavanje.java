/*
 * A dialog that adds a goods subgroup under a parent Robnagrupa, or renames one. onInsert or
 * onUpdate sets the confirm button's action command to "insert" or "update", and actionPerformed
 * branches on that command. Insert builds a new Robnagrupa whose parent is the group returned by
 * getData2, passes it to the table and then saves the parent through PzEntityManager. Update
 * renames the entity selected in the table. An exception thrown before the final dispose goes to
 * PzMysqlExceptionHandler, and the dialog then stays open.
 */
package rs.evvinor.sifarnici.gui.robneGrupe.robnePodgrupe;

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
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Robnagrupa;
import rs.evvinor.db.entity.RobnapodgrupaPK;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzTextField;

public class Dodavanje extends PzDialogInsert{

	private static final long serialVersionUID = -3362895422040638148L;
	private PzPanel panel;
	private PzFieldIndikator indNaziv;
	private PzFieldIndikator indSifra;
	private PzTextField naziv;
	private PzTextField sifra;
	private PzButton btnOK;
	private JPanel pnlButtons;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private PzPanelHeader header;
	/**
	 * Parent group, taken from the data argument of the four-argument constructor.
	 */
	private Robnagrupa rg;
	
	/**
	* Auto-generated main method to display this JDialog
	*/
	public static void main(String[] args) {
		// Builds the dialog on the Swing event thread with a bare JFrame as owner, so the layout
		// can be shown on its own.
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
	 * The data argument is cast to Robnagrupa here, so any other type throws ClassCastException at
	 * construction. Unlike the JFrame constructor, this one does not call initGUI itself.
	 */
	public Dodavanje(PzDialog dialog,boolean izmena,Object table,Object data) {
		super(dialog,izmena,(PzTable)table,data);
		this.rg = (Robnagrupa) data;
	}
	
	@SuppressWarnings("unused")
	protected void initGUI() {
		try {
			
            this.setResizable(false);
            this.setSize(496, 239);
            {
                panel = new PzPanel();
                panel.setTransferFocusOnEnter(true);
                GridBagLayout panelLayout = new GridBagLayout();
                getContentPane().add(panel, BorderLayout.CENTER);
                panel.setPreferredSize(new java.awt.Dimension(472, 495));
                // The grid has five rows and six columns. Only the last row and the last column
                // have weight 0.1, so all extra space goes there and the labels and fields stay
                // packed toward the top left.
                panelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.1};
                panelLayout.rowHeights = new int[] {15, 25, 25, 23, 20};
                panelLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
                panelLayout.columnWidths = new int[] {59, 115, 69, 77, 103, 7};
                panel.setLayout(panelLayout);
            }
            {
                // The header uses whatever title and icon are set when initGUI runs;
                // setHeaderOnInsert and setHeaderOnUpdate are what set them.
                header = new PzPanelHeader(getHeaderTitle());
                header.setIcon(getHeaderIcon());
                getContentPane().add(header, BorderLayout.NORTH);
                header.setPreferredSize(new java.awt.Dimension(433, 61));
            }
            {
                pnlButtons = new JPanel();
                getContentPane().add(pnlButtons, BorderLayout.SOUTH);
                pnlButtons.setPreferredSize(new java.awt.Dimension(490, 55));
                {
                    btnOK = new PzButton();
                    pnlButtons.add(btnOK);
                    btnOK.setText("Potvrdi");
                    btnOK.setBounds(94, 9, 133, 30);
                    btnOK.setFont(new java.awt.Font("Tahoma",1,12));
                    btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
	    				  "rs/evvinor/sifarnici/resource/img/check.png")));
                    btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
                    // The dialog is its own listener, and the command set by onInsert or onUpdate
                    // picks the branch in actionPerformed.
                    btnOK.addActionListener(this);
                }
            }
            {
                jLabel1 = new JLabel();
                panel.add(jLabel1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
                jLabel1.setText("Sifra podgrupe");
            }
            {
                jLabel2 = new JLabel();
                panel.add(jLabel2, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
                jLabel2.setText("Naziv podgrupe");
            }
            {
                sifra = new PzTextField();
                panel.add(sifra, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                sifra.setFont(new java.awt.Font("Tahoma",0,14));
                // The subgroup code is limited to 3 characters.
                sifra.setMaxLength(3);
            }
            {
                naziv = new PzTextField();
                naziv.setFont(new java.awt.Font("Tahoma",0,14));
                panel.add(naziv, new GridBagConstraints(2, 2, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                naziv.setMaxLength(30);
                // Only the name field has input verification switched on.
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
            // Each field is linked to the indicator beside it, so updateAllFieldsState in onUpdate
            // can refresh both indicators.
            naziv.setStateIndikator(indNaziv);
            sifra.setStateIndikator(indSifra);
            
		} catch (Exception e) {
			// Layout errors are printed and swallowed, so construction still finishes with
			// whatever components were added.
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			String actionCommand = e.getActionCommand();
			if(actionCommand.equalsIgnoreCase("odustajanje")){
				this.dispose();
			}
			// This runs before the command is checked, so the update path also fetches and casts
			// the group, although it never uses it.
			Robnagrupa rgr = (Robnagrupa)getData2();
			if(actionCommand.equalsIgnoreCase("insert")){
				new RobnapodgrupaPK(rgr.getOznRobGr(), sifra.getVal());
				// The subgroup is a group of its own under rgr; the table stores it and shows it.
				Robnagrupa podgrupa = new Robnagrupa();
				podgrupa.setOznRobGr(sifra.getVal());
				podgrupa.setNaziv(naziv.getVal());
				podgrupa.setNadGrupa(rgr);
				getTable().insert(podgrupa, true);
				// The parent is saved after the table insert, so a failure in the insert skips
				// this save.
				PzEntityManager.update(rgr);
				
			}else if (actionCommand.equalsIgnoreCase("update")){
				// The subgroup selected in the table gets the new name.
				Robnagrupa podgrupa = (Robnagrupa)getTable().getSelectedEntity();
				podgrupa.setNaziv(naziv.getVal());
				// The same selected object is changed in place and then passed back to the table.
				getTable().updateSelectedEntity(podgrupa, true);
			}
			// Reached only when nothing above threw; otherwise the handler reports the error and
			// the dialog stays open for another try.
			this.dispose();
		} catch (Exception e1) {
			PzMysqlExceptionHandler.handle(this, e1);
		}
	}
	public static Object getGUIBuilderInstance(){
		// Uses the Boolean constructor, which builds no components.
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
		btnOK.setActionCommand("update");
		// Copies the selected subgroup into the fields. The code field is disabled because the
		// update branch changes only the name.
		Robnagrupa podgrupa = (Robnagrupa)getTable().getSelectedEntity();
		sifra.setVal(podgrupa.getOznRobGr());
		naziv.setVal(podgrupa.getNaziv());
		sifra.setEnabled(false);
		// Refreshes the indicators after the values were set programmatically.
		panel.updateAllFieldsState();
		
	}

	/**
	 * Left empty: entities reach this dialog through the table and getData2, not through this
	 * method.
	 */
	@Override
	public void setEntity(PzEntity entity, Component component) {
		
	}

	@Override
	protected void setHeaderOnInsert() {
		// Read back in initGUI through getHeaderTitle and getHeaderIcon.
		setHeaderTitle("Dodavanje nove podgrupe");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource(
					  "rs/evvinor/sifarnici/resource/img/cube_blue_new.png")));
		
	}

	@Override
	protected void setHeaderOnUpdate() {
		setHeaderTitle("Izmena na robnoj podgrupi");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource(
					  "rs/evvinor/sifarnici/resource/img/cube_blue_edit.png")));
		
	}

}
