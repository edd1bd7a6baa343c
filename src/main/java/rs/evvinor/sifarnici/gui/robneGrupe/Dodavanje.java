/*
 * Form dialog that builds a Robnagrupa from a code field and a name field and hands it to the
 * PzTreeRobneGrupe stored in the session under "tree". The onInsert and onUpdate hooks put the
 * confirm button into "insert" or "update" mode. onUpdate also copies the tree's selected node
 * into the fields and locks the code field and the radio buttons. When the button fires,
 * actionPerformed either inserts the new entity as a child node or replaces the selected node,
 * then closes the dialog. When the top-level option is chosen, the tree selection is cleared
 * before the insert. Any exception raised along the way goes to PzMysqlExceptionHandler.
 */
package rs.evvinor.sifarnici.gui.robneGrupe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.entity.Robnagrupa;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzButtonPanel;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.custom.PzTreeRobneGrupe;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzTextField;

public class Dodavanje extends PzDialogInsert {
	private static final long serialVersionUID = -3362895422040638148L;
	private PzPanel panel;
	private JRadioButton rbtnPodgrupa;
	private JRadioButton rbtnOsnovna;
	private PzButtonPanel grpIzbor;
	private PzFieldIndikator indNaziv;
	private PzFieldIndikator indSifra;
	private PzTextField naziv;
	private PzTextField		sifra;
	private PzButton		btnOK;
	private JPanel pnlButtons;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private PzPanelHeader header;

	/**
	* Main method to display this JDialog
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
	
	/**
	 * Unlike the two constructors that take a PzDialog, this one calls initGUI directly.
	 */
	public Dodavanje(JFrame frame) {
		super(frame);
		initGUI();
	}

	public Dodavanje(PzDialog dialog) {
		super(dialog);
	}

	/**
	 * data1 is cast to PzTable before it is passed up, so any other non-null type fails here with
	 * a ClassCastException.
	 */
	public Dodavanje(PzDialog dialog, boolean izmena, Object data1, Object data2) {
		super(dialog, izmena, (PzTable)data1, data2);
	}
	
	/**
	 * The header reads getHeaderTitle and getHeaderIcon only once, here, so setHeaderOnInsert or
	 * setHeaderOnUpdate must already have set them for the header to show the right title and
	 * icon.
	 */
	protected void initGUI() {
		try {
			this.setResizable(false);
			this.setPreferredSize(new Dimension(502, 286));
			{
				panel = new PzPanel();
				panel.setTransferFocusOnEnter(true);
				GridBagLayout panelLayout = new GridBagLayout();
				this.getContentPane().add(panel, BorderLayout.CENTER);
				panel.setPreferredSize(new java.awt.Dimension(472, 495));
				// Row 0 (15 px) and column 0 (30 px) hold no component and act as top and left
				// margins; only the last row and column take extra space.
				panelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.1};
				panelLayout.rowHeights = new int[] {15, 25, 25, 68, 20};
				panelLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
				panelLayout.columnWidths = new int[] {30, 120, 72, 87, 90, 7};
				panel.setLayout(panelLayout);
				{
					header = new PzPanelHeader(getHeaderTitle());
					header.setIcon(getHeaderIcon());
					header.setTitle(getHeaderTitle());
					this.getContentPane().add(header, BorderLayout.NORTH);
				}
				{
					pnlButtons = new JPanel();
					this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
					{
						btnOK = new PzButton();
						pnlButtons.add(btnOK);
						btnOK.setText("Potvrdi");
						btnOK.setBounds(94, 9, 133, 30);
						btnOK.setFont(new java.awt.Font("Tahoma",1,12));
						btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png"))); // NOI18N
						btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
						// The dialog handles the click itself; the command it sees is set later by
						// onInsert or onUpdate.
						btnOK.addActionListener(this);
					}
				}
				{
					jLabel1 = new JLabel();
					panel.add(jLabel1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel1.setText("Oznaka robne grupe");
				}
				{
					jLabel2 = new JLabel();
					panel.add(jLabel2, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel2.setText("Naziv robne grupe");
				}
				{
					sifra = new PzTextField();
					sifra.setToUpperCase(true);
					panel.add(sifra, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					sifra.setFont(new Font("Tahoma", Font.PLAIN, 14));
					// The code holds at most 8 characters; in edit mode onUpdate disables this
					// field, so an existing code is never changed from this dialog.
					sifra.setMaxLength(8);
					sifra.setPKField(Robnagrupa.class, null);
				}
				{
					naziv = new PzTextField();
					naziv.setFont(new Font("Tahoma", Font.PLAIN,14));
					// The name spans grid columns 2 to 4, which is why its indicator sits in
					// column 5 while the code's indicator sits in column 3.
					panel.add(naziv, new GridBagConstraints(2, 2, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					naziv.setMaxLength(30);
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
				{
					grpIzbor = new PzButtonPanel();
					GridBagLayout jPanel4Layout = new GridBagLayout();
					panel.add(grpIzbor, new GridBagConstraints(2, 3, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
					grpIzbor.setBorder(BorderFactory.createTitledBorder("Tip robne grupe"));
					jPanel4Layout.rowWeights = new double[] {0.1, 0.1};
					jPanel4Layout.rowHeights = new int[] {7, 7};
					jPanel4Layout.columnWeights = new double[] {0.1};
					jPanel4Layout.columnWidths = new int[] {7};
					grpIzbor.setLayout(jPanel4Layout);
					{
						rbtnOsnovna = new JRadioButton();
						// Osnovna sits in row 1, below Podgrupa in row 0 of the titled panel.
						grpIzbor.add(rbtnOsnovna, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						rbtnOsnovna.setText("Osnovna robna grupa");
					}
					{
						rbtnPodgrupa = new JRadioButton();
						grpIzbor.add(rbtnPodgrupa, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
						rbtnPodgrupa.setText("Podgrupa postoje\u0107e grupe");
					}
				}
			}
			// Indicators are attached only after both the fields and the indicators have been
			// created.
			naziv.setStateIndikator(indNaziv);
			sifra.setStateIndikator(indSifra);
			// pack lays out the children, then setSize fixes the window at 502x286 and overrides
			// the packed size; the dialog cannot be resized.
			pack();
			setSize(502,286);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Commands are compared ignoring case; "odustajanje" only closes the dialog, and because it
	 * matches neither later branch, nothing else runs.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			String actionCommand = e.getActionCommand();
			if (actionCommand.equalsIgnoreCase("odustajanje")) {
				dispose();
			}
			if(actionCommand.equalsIgnoreCase("insert")) {
				Robnagrupa rgr=new Robnagrupa();
				rgr.setOznRobGr(sifra.getVal());
				rgr.setNaziv(naziv.getVal());
				// With Osnovna chosen, the tree selection is cleared first, so insertChildNode
				// runs with no selected path; otherwise it runs with the current selection.
				if(rbtnOsnovna.isSelected()) {
					((PzTreeRobneGrupe) getSession().getParameter("tree")).setSelectionPath(null);
				}
				((PzTreeRobneGrupe)getSession().getParameter("tree")).insertChildNode(rgr);
				dispose();
				
			} else if(actionCommand.equalsIgnoreCase("update")) {
				// The code field is disabled in update mode, so sifra still holds the code loaded
				// in onUpdate, and the selected node is replaced by that code with the edited
				// name.
				Robnagrupa rgr=new Robnagrupa();
				rgr.setOznRobGr(sifra.getVal());
				rgr.setNaziv(naziv.getVal());				
				((PzTreeRobneGrupe)getSession().getParameter("tree")).updateSelectedNode(rgr);				
				dispose();
			}
		} catch (Exception e1) {
			PzMysqlExceptionHandler.handle(this, e1);
		}
	}

		/**
		 * Built with the empty constructor below, so the returned instance has no widgets.
		 */
		public static Object getGUIBuilderInstance() {
		return new Dodavanje(false);
	}
	
	/**
	 * Leaves every field null; in the shown code only getGUIBuilderInstance uses it.
	 */
	public Dodavanje(Boolean initGUI) {
		
	}
	
	/**
	 * Insert mode: the confirm button sends "insert", and the radio buttons are preset from the
	 * tree selection.
	 */
	@Override
	protected void onInsert() {
		btnOK.setActionCommand("insert");
		selectButton();
	}

	/**
	 * Edit mode expects the tree's last selected path component to be a Robnagrupa. Its code and
	 * name fill the fields, and updateAllFieldsState runs after the values are set so the
	 * indicators reflect them.
	 */
	@Override
	protected void onUpdate() {
		
		btnOK.setActionCommand("update");
		Robnagrupa rgr=(Robnagrupa)((PzTreeRobneGrupe)getSession().getParameter("tree")).getLastSelectedPathComponent();
		sifra.setVal(rgr.getOznRobGr());
		naziv.setVal(rgr.getNaziv());
		sifra.setEnabled(false);
		panel.updateAllFieldsState();		
		rbtnOsnovna.setEnabled(false);
		rbtnPodgrupa.setEnabled(false);
		
	}

	/**
	 * Does nothing; this dialog builds its Robnagrupa from the fields in actionPerformed.
	 */
	@Override
	public void setEntity(PzEntity entity, Component component) {
		
	}

	@Override
	protected void setHeaderOnInsert() {
		setHeaderTitle("Dodavanje nove robne grupe");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/cube_green_new.png")));
	}

	@Override
	protected void setHeaderOnUpdate() {
		setHeaderTitle("Izmena na robnoj grupi");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/cube_green_edit.png")));
	}
	
	/**
	 * With nothing selected in the tree, only Osnovna can apply, so it is selected and Podgrupa is
	 * disabled. With a selection, Podgrupa is preselected and Osnovna stays enabled, so the user
	 * can still choose a top-level group.
	 */
	private void selectButton() {
		
		if(((PzTreeRobneGrupe)getSession().getParameter("tree")).getSelectionPath()==null) {
			rbtnOsnovna.setSelected(true);
			rbtnPodgrupa.setEnabled(false);
		} else {
			rbtnPodgrupa.setSelected(true);
		}
		
	}
}
