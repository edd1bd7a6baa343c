/*
 * Edits the free-text description of the customer taken from the session, using the PzDialogInsert
 * lifecycle. initGUI builds a label, a text area and a confirm button, and takes the header title
 * and icon from the superclass. onInsert loads the session customer into the text area and label.
 * On "ok", actionPerformed re-reads the customer by its code, sets the description in a
 * transaction, commits and closes. The "odustajanje" command only closes.
 */
package rs.evvinor.sifarnici.gui.komintenti;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.persistence.EntityManager;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzTextAreaPanel;

public class OpisKomintenata extends PzDialogInsert {
	private static final long serialVersionUID = -3362895422040638148L;
	private PzPanel panel;
	private PzButton btnOK;
	private PzTextAreaPanel jTextArea1;
	private JScrollPane jScrollPane1;
	private JPanel pnlButtons;
	private JLabel lblSifraNaziv;
	private PzPanelHeader header;
	private Komitent komitent;

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();				
				OpisKomintenata inst = new OpisKomintenata(frame);
				inst.setVisible(true);
			}
		});
	}

	public OpisKomintenata() {
		initGUI();
	}
	
	public OpisKomintenata(JFrame frame) {
		super(frame);
		initGUI();
	}
	
	public OpisKomintenata(PzDialog dialog) {
		super(dialog);
	}
	
    /**
     * The table argument is cast to PzTable, so any other type fails here.
     */
    public OpisKomintenata(PzDialog anchor, boolean update, Object table, Object entity) {
        super(anchor, update, (PzTable) table, entity);
    }

	/**
	 * Any exception during construction is only printed, so the dialog can open partly built.
	 */
	protected void initGUI() {
		try{
			{
				panel = new PzPanel();
				panel.setBorder(new EmptyBorder(10, 10, 10, 10));
				panel.setTransferFocusOnEnter(true);
				GridBagLayout panelLayout = new GridBagLayout();
				getContentPane().add(panel, BorderLayout.CENTER);
				panel.setPreferredSize(new java.awt.Dimension(527, 265));
				// Only row 2, the description area, has weight, so it takes all extra height. Only
				// column 1 widens.
				panelLayout.rowWeights = new double[] {0.0, 0.0, 1.0};
				panelLayout.rowHeights = new int[] {11, 23, 142};
				panelLayout.columnWeights = new double[] {0.0, 1.0, 0.0};
				panelLayout.columnWidths = new int[] {44, 232, 104};
				panel.setLayout(panelLayout);
			}
			{
				lblSifraNaziv = new JLabel();
				// The label spans all three columns of row 0 and is filled in by onInsert.
				panel.add(lblSifraNaziv, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
				// The text area is added through the lazy getter, so onInsert and this layout code
				// get the same instance.
				panel.add(getJTextArea1(), new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				lblSifraNaziv.setText("Sifra i naziv");
				lblSifraNaziv.setFont(new java.awt.Font("Tahoma",1,14));
			}
			{
				header = new PzPanelHeader();
				// The header uses the title and icon held by the superclass, not fixed text.
				header.setIcon(getHeaderIcon());
				header.setTitle(getHeaderTitle());
				getContentPane().add(header, BorderLayout.NORTH);
			}
			{
				pnlButtons = new JPanel();
				getContentPane().add(pnlButtons, BorderLayout.SOUTH);
				pnlButtons.setPreferredSize(new java.awt.Dimension(435, 54));
				{
					btnOK = new PzButton();
					pnlButtons.add(btnOK);
					btnOK.setText("Potvrdi");
					btnOK.setBounds(48, 9, 133, 30);
					btnOK.setFont(new java.awt.Font("Tahoma",1,12));
					btnOK.setIcon(new ImageIcon(getClass()
								.getClassLoader()
								.getResource(
										"rs/evvinor/sifarnici/resource/img/check.png")));
					btnOK.setActionCommand("ok");
					btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
					btnOK.addActionListener(this);
				}
			}
			this.setSize(441, 362);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		
		String actionCommand = e.getActionCommand();
		EntityManager em = PzEntityManager.getEm();
		try {
			// "odustajanje" is matched ignoring case, while "ok" must match exactly.
			if (actionCommand.equalsIgnoreCase("odustajanje")){
				dispose();
			}
			else if(actionCommand.equals("ok")) {
				em.getTransaction().begin();
				// The customer is fetched again by its code inside the transaction, so only the
				// description is changed on the stored row.
				Komitent kom = em.find(Komitent.class, komitent.getSfrKomitent());
				kom.setOpis(jTextArea1.getVal());
				em.merge(kom);												
				em.getTransaction().commit();						
				// Closes only after a successful commit. On failure the handler reports the error
				// and the dialog stays open.
				this.dispose();
			}
		} catch(Exception ex) {
			PzMysqlExceptionHandler.handle(this, ex);
		} finally{
			em.close();
		}
	}

	/**
	 * Returns an instance built with the no-op Boolean constructor, which skips initGUI.
	 */
	public static Object getGUIBuilderInstance() {
		return new OpisKomintenata(false);
	}
	
	public OpisKomintenata(Boolean initGUI) {
	}	

	@Override
	protected void onUpdate() {
		// not used
	}

	@Override
	public void setEntity(PzEntity entity, Component component) {
		// not needed
	}
	
	/**
	 * Created lazily, so initGUI and onInsert share one instance whichever of them runs first.
	 */
	private PzTextAreaPanel getJTextArea1() {		
		if(jTextArea1 == null) {
			jTextArea1 = new PzTextAreaPanel();			
			jTextArea1.setPreferredSize(new java.awt.Dimension(378, 114));
		}
		return jTextArea1;
	}	

	@Override
	protected void onInsert() {
		// Needs a "komitent" session parameter, and lblSifraNaziv must already exist because it is
		// set below.
		komitent = (Komitent) getSession().getParameter("komitent");
		getJTextArea1().setVal(komitent.getOpis());
		// Shows the customer code, two spaces, then the name, replacing the "Sifra i naziv"
		// placeholder.
		lblSifraNaziv.setText(komitent.getSfrKomitent() + "  " + komitent.getNaziv());
	}

	@Override
	protected void setHeaderOnInsert() {
		//header text
		setHeaderTitle("Opis uz komitenta");
		//header icon
		setHeaderIcon(new ImageIcon(getClass()
				.getClassLoader()
				.getResource(
						"rs/evvinor/sifarnici/resource/img/businessman_text.png")));
	}
	
	protected void setHeaderOnUpdate() {
		
	}

}
