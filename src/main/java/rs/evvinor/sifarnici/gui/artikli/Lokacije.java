/*
 * Edits one article's stored location within one work unit: stalaza, nivo and paleta. Before the
 * dialog opens, shouldBeShown gets a work unit from PzDialogRJ.getRJ, reads the article from the
 * session parameter "artikal", and loads that pair's first Lokacija into the fields. The confirm
 * button then calls actionPerformed, which reuses the loaded Lokacija or creates one, copies the
 * field values in and persists it. The fields rj and l carry state between the two methods, so
 * shouldBeShown must run first.
 */
package rs.evvinor.sifarnici.gui.artikli;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Lokacija;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.sifarnici.gui.PzDialogRJ;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzTextField;

public class Lokacije extends PzDialog {
	private PzPanelHeader header;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private PzTextField nivo;
	private PzTextField paleta;
	private PzButton btnOK;
	private javax.swing.JPanel pnlButtons;
	private JLabel jLabel5;
	private PzTextField stalaza;
	private JPanel pnlContent;
	private PzTextField txtArtikal;
	private javax.swing.JPanel panel;
	/**
	* Auto-generated main method to display this PzDialog
	* box.
	*/
	public static void main(final String[] args) {
		// Builds and shows the dialog on the Swing event thread, with a bare JFrame as owner.
		SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		JFrame frame = new JFrame();
		Lokacije inst = new Lokacije(frame);
		inst.setVisible(true);
		}
		});
	}
	
	/**
	 * Both the JFrame and PzDialog constructors build the full component tree; the Boolean
	 * constructor below does not.
	 */
	public Lokacije(JFrame frame) {
		super(frame);
		initGUI();
	}
	
	public Lokacije(PzDialog dialog) {
		super(dialog);
		initGUI();
	}
	
	private void initGUI() {
		try {
			panel = new javax.swing.JPanel();
			java.awt.BorderLayout panelLayout = new java.awt.BorderLayout();
			panel.setLayout(panelLayout);
			getContentPane().add(panel, java.awt.BorderLayout.CENTER);
			pnlButtons = new javax.swing.JPanel();
			getContentPane().add(pnlButtons, java.awt.BorderLayout.SOUTH);
			// Fixes the button strip in SOUTH at 55 px high, leaving the rest of the height to the
			// header and content.
			pnlButtons.setPreferredSize(new java.awt.Dimension(410, 55));
			btnOK = new PzButton();
			pnlButtons.add(btnOK);
			btnOK.setText("Potvrdi");
			btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
			btnOK.setFont(new java.awt.Font("Tahoma",1,12));
			btnOK.setBounds(34, 1, 133, 30);
			btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
			btnOK.addActionListener(this);
			// actionPerformed never reads this command, so any action event delivered to this
			// dialog saves the location.
			btnOK.setActionCommand("dodaj");
			header = new PzPanelHeader();
			header.setTitle("Lokacije artikla");
			header.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/signpost.png")));
			panel.add(header, BorderLayout.NORTH);
			pnlContent = new JPanel();
			GridBagLayout pnlContentLayout = new GridBagLayout();
			panel.add(pnlContent, BorderLayout.CENTER);
			pnlContent.setLayout(pnlContentLayout);
			// The grid has 5 rows and 7 columns. Even columns 0, 2, 4 and 6 carry weight 0.1 and
			// share extra width, while odd columns keep their minimum widths. Labels sit in
			// columns 0, 2 and 4, fields in 1, 3 and 5, and rows 2 and 4 stay empty as 25 px
			// spacers.
			pnlContentLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0};
			pnlContentLayout.rowHeights = new int[] {25, 25, 25, 25, 25};
			pnlContentLayout.columnWeights = new double[] {0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1};
			pnlContentLayout.columnWidths = new int[] {7, 28, 7, 28, 7, 30, 20};
			{
				jLabel1 = new JLabel();
				pnlContent.add(jLabel1, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 5), 0, 0));
				jLabel1.setText("Stalaža:");
			}
			{
				jLabel2 = new JLabel();
				pnlContent.add(jLabel2, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 5), 0, 0));
				jLabel2.setText("Nivo:");
			}
			{
				jLabel3 = new JLabel();
				pnlContent.add(jLabel3, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 5), 0, 0));
				jLabel3.setText("Paleta:");
			}
			{
				jLabel4 = new JLabel();
				pnlContent.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 10), 0, 0));
				jLabel4.setText("Artikal:");
			}
			{
				jLabel5 = new JLabel();
				pnlContent.add(jLabel5, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 10), 0, 0));
				jLabel5.setText("Magacin:");
			}
			{
				stalaza = new PzTextField();
				pnlContent.add(stalaza, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				// Upper-case mode is set here for stalaza and nivo, and for paleta further down.
				stalaza.setToUpperCase(true);
				
			}
			{
				nivo = new PzTextField();
				pnlContent.add(nivo, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				nivo.setToUpperCase(true);
			}
			{
				paleta = new PzTextField();
				pnlContent.add(paleta, new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				// gridwidth 5 stretches the read-only text across columns 1 to 5, under the
				// three-field row's full width.
				pnlContent.add(getTxtMagacin(), new GridBagConstraints(1, 1, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				pnlContent.add(getTxtArtikal(), new GridBagConstraints(1, 0, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			paleta.setToUpperCase(true);
			this.setSize(426, 294);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Set by shouldBeShown. l stays null when no stored location matched, which tells
	 * actionPerformed to create one.
	 */
	private Radnajedinica rj;
	private Lokacija l;
	
	
	public void actionPerformed(ActionEvent e) {
		try {
				Artikal artikal = (Artikal)getSession().getParameter("artikal");
				if(l==null){
					// Only a new Lokacija takes the article and work unit. A loaded one keeps the
					// pair it was queried with.
					l = new Lokacija(artikal, rj);
				}
				l.setNivo(nivo.getVal());
				l.setStalaza(stalaza.getVal());
				l.setPaleta(paleta.getVal());
				// The add runs on every save, including when l came from the query rather than
				// being new.
				artikal.getLokacijas().add(l);
				// dispose follows the persist, so a failing update leaves the dialog open with its
				// values, and the handler reports the error.
				PzEntityManager.update(l);
				dispose();
		} catch (Exception e1) {
			PzMysqlExceptionHandler.handle(this, e1);
		}
	}
	
	
	
	public static Object getGUIBuilderInstance(){
		return new Lokacije(Boolean.FALSE);
	}
	
	/**
	 * Creates the dialog with no components at all, so its fields stay null.
	 */
	public Lokacije(Boolean b){
		
	}
	

	public boolean shouldBeShown() {
		// Without a work unit the method returns false and touches no fields.
		rj = PzDialogRJ.getRJ(this);
		if(rj!=null){
			// Shows the unit code and name joined by one space, e.g. code "01" and name "A" give
			// "01 A".
			txtMagacin.setVal(rj.getId().getOznRj() +" "+ rj.getNaziv());
			Artikal artikal = (Artikal) getSession().getParameter("artikal");
			String upit = "SELECT l FROM Lokacija l WHERE l.artikal=:artikal AND l.radnajedinica=:rj";
			EntityManager em = PzEntityManager.getEm();
			txtArtikal.setVal(artikal.getSfrProizvod()+" "+artikal.getNaziv());
			Query q = em.createQuery(upit);
			q.setParameter("artikal", artikal);
			q.setParameter("rj", rj);
			// The cast needs the JPA provider to return a Vector from getResultList.
			Vector result = (Vector) q.getResultList();
			// When several locations match the same article and unit, only the first returned is
			// edited.
			l = (Lokacija)(result.size() > 0 ? result.get(0): null);
			if(l!=null){
				nivo.setVal(l.getNivo());
				paleta.setVal(l.getPaleta());
				stalaza.setVal(l.getStalaza());
			}
			// Closing the manager detaches l, so the later save goes through
			// PzEntityManager.update rather than this manager.
			em.close();
			return true;
		}else{
			return false;
		}
		
	}
	private PzTextField txtMagacin;
	/**
	 * Created lazily on its single call from initGUI. It is read-only, borderless and not
	 * focusable, so it only displays the unit text set in shouldBeShown.
	 */
	private PzTextField getTxtMagacin() {
		if(txtMagacin == null) {
			txtMagacin = new PzTextField();
			txtMagacin.setEditable(false);
			txtMagacin.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			txtMagacin.setSelectedTextColor(new java.awt.Color(0,0,160));
			txtMagacin.setFocusable(false);
			txtMagacin.setForeground(new java.awt.Color(0,0,255));
		}
		return txtMagacin;
	}
	
	private PzTextField getTxtArtikal() {
		if(txtArtikal == null) {
			txtArtikal = new PzTextField();
			txtArtikal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			txtArtikal.setEditable(false);
			txtArtikal.setFont(new java.awt.Font("Tahoma",0,14));
			txtArtikal.setSelectedTextColor(new java.awt.Color(0,0,255));
			txtArtikal.setForeground(new java.awt.Color(0,0,255));
			txtArtikal.setFocusable(false);
		}
		return txtArtikal;
	}
	
}
