/*
 * Edits the payment guarantees for the customer taken from the session. Each of the seven form
 * fields maps to one Komitentparameter row, keyed by the customer code plus a fixed parameter
 * name. postInit looks up each row, fills the matching widget and keeps the loaded entity in a
 * field. On confirm, actionPerformed uses one transaction to write every field back: it merges
 * into rows that were found and persists new rows where none existed, then commits and closes.
 * initGUI must run before postInit, because postInit writes into widgets that initGUI creates.
 */
package rs.evvinor.sifarnici.gui.komintenti;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.persistence.EntityManager;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Komitentparameter;
import rs.evvinor.db.entity.KomitentparameterPK;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextAreaPanel;
import rs.evvinor.swing.fields.PzTextField;

public class Garancije extends PzDialog {

	private static final long serialVersionUID = -3362895422040638148L;
	/**
	 * Parameter names used as the second half of KomitentparameterPK. Together with the customer
	 * code, each one picks out exactly one stored row.
	 */
	private static String MENICA = "MENICA";
	private static String VREDNOST_MENICE = "VREDNOST_M";
	private static String OVLASCENJE = "OVLASCENJE";
	private static String UGOVOR_SA_BANKOM = "UGOVOR";
	private static String BROJ_UGOVORA_O_PRODAJI = "BROJ_UGOVORA";
	private static String DEPO_KARTON = "DEPO";
	private static String NAPOMENA = "GARANCIJA_NAPOMENA";
	private PzPanel panel;
	private PzTextAreaPanel areaNapomena;
	private JLabel lblKupac;
	private PzTextField tfKupac;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private PzButton btnOK;
	private JPanel pnlButtons;
	private PzNumericOnlyTextField menica;
	private PzNumericOnlyTextField ovlascenje;
	private PzTextField ugovor;
	private PzTextField brojUgovora;
	private PzDoubleField vrednost;
	private JCheckBox depoKarton;
	private PzPanelHeader header;
	private Komitent komitent;
	/**
	 * Rows loaded by postInit, one for each parameter name. A null here means no row was found,
	 * and actionPerformed then persists a new row instead of merging.
	 */
	private Komitentparameter pM = null;
	private Komitentparameter pV = null;
	private Komitentparameter pO = null;
	private Komitentparameter pU = null;
	private Komitentparameter pB = null;
	private Komitentparameter pD = null;
	private Komitentparameter pN = null;

	/**
	 * Standalone launch on the event thread with a bare frame. This path uses the JFrame
	 * constructor, so no customer is read from the session and postInit is not called.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();				
				Garancije inst = new Garancije(frame);
				inst.setVisible(true);
			}
		});
	}

	public Garancije(JFrame frame) {
		super(frame);
		initGUI();
	}
	
	public Garancije(PzDialog dialog){
		super(dialog);
		// The customer is read from the session before initGUI, so the read-only customer field
		// can already show its code and name while the widgets are built.
		komitent = (Komitent) getSession().getParameter("komitent");
		initGUI();
		// Must follow initGUI, since it sets values on widgets that initGUI creates.
		postInit();
	}

	private void postInit() {		
		// Each lookup is by primary key (customer code, parameter name). A missing row leaves the
		// widget at its default and the field null.
		pM = PzEntityManager.getEm().find(Komitentparameter.class, 
				new KomitentparameterPK(komitent.getSfrKomitent(), MENICA));
		if(pM != null)
			menica.setVal(pM.getValue());
		pV = PzEntityManager.getEm().find(Komitentparameter.class, 
				new KomitentparameterPK(komitent.getSfrKomitent(), VREDNOST_MENICE));
		// Values are stored as text, so this one is parsed into a Double, for example "1500.5"
		// becomes 1500.5.
		if(pV != null)
			vrednost.setVal(new Double(pV.getValue()));
		pO = PzEntityManager.getEm().find(Komitentparameter.class, 
				new KomitentparameterPK(komitent.getSfrKomitent(), OVLASCENJE));
		if(pO != null)
			ovlascenje.setVal(pO.getValue());
		pU = PzEntityManager.getEm().find(Komitentparameter.class, 
				new KomitentparameterPK(komitent.getSfrKomitent(), UGOVOR_SA_BANKOM));
		if(pU != null)
			ugovor.setVal(pU.getValue());
		pB = PzEntityManager.getEm().find(Komitentparameter.class, 
				new KomitentparameterPK(komitent.getSfrKomitent(), BROJ_UGOVORA_O_PRODAJI));
		if(pB != null)
			brojUgovora.setVal(pB.getValue());
		pD = PzEntityManager.getEm().find(Komitentparameter.class, 
				new KomitentparameterPK(komitent.getSfrKomitent(), DEPO_KARTON));
		// The box is ticked only when the stored value is exactly "DA". "NE", or any other text,
		// leaves it unticked.
		if(pD != null && pD.getValue().equals("DA"))
			depoKarton.setSelected(true);
		pN = PzEntityManager.getEm().find(Komitentparameter.class, 
				new KomitentparameterPK(komitent.getSfrKomitent(), NAPOMENA));
		if (pN != null)
			areaNapomena.setVal(pN.getValue());
	}

	/**
	 * Intentionally empty. This dialog takes its customer from the session, not from an entity
	 * passed in.
	 */
	@Override
	public void setEntity(PzEntity entity, Component component) {
		
	}

	private void initGUI() {
		try{
			{
				//set dialog not resizable
				setResizable(false);
			}
			{
				panel = new PzPanel();
				panel.setTransferFocusOnEnter(true);
				GridBagLayout panelLayout = new GridBagLayout();
				getContentPane().add(panel, BorderLayout.CENTER);
				// Nine rows. Only the last has weight, so it takes extra height. Row 6 is 73
				// pixels high to fit the note area.
				panelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
				panelLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 73, 25, 20};
				// Only column 0 has weight, so extra width goes to the left margin and the labels
				// and fields keep their fixed widths.
				panelLayout.columnWeights = new double[] {0.1, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
				panelLayout.columnWidths = new int[] {20, 242, 72, 175, 0, 120, 8, 7};
				panel.setLayout(panelLayout);
			}
			{
				pnlButtons = new JPanel();
				getContentPane().add(pnlButtons, BorderLayout.SOUTH);
				pnlButtons.setPreferredSize(new java.awt.Dimension(444, 55));
				{
					btnOK = new PzButton();
					pnlButtons.add(btnOK);
					btnOK.setText("Potvrdi");
					btnOK.setBounds(58, 9, 133, 30);
					btnOK.setFont(new java.awt.Font("Tahoma",1,12));
					btnOK.setIcon(new ImageIcon(getClass()
								.getClassLoader()
								.getResource(
										"rs/evvinor/sifarnici/resource/img/check.png")));
					btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
					// The "ok" command is the only one actionPerformed reacts to.
					btnOK.setActionCommand("ok");
					btnOK.addActionListener(this);
				}
			}
			{
				jLabel2 = new JLabel();
				// Labels sit in column 1, right-aligned, with 5 pixels of space before the field
				// in column 2 of the same row.
				panel.add(jLabel2, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel2.setText("Menica");
			}
			{
				jLabel3 = new JLabel();
				panel.add(jLabel3, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel3.setText("Vrednost menice");
			}
			{
				jLabel4 = new JLabel();
				panel.add(jLabel4, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel4.setText("Ovlascenje");
			}
			{
				jLabel5 = new JLabel();
				panel.add(jLabel5, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel5.setText("Ugovor o pristupanju duga");
			}
			{
				jLabel6 = new JLabel();
				panel.add(jLabel6, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel6.setText("Ugovor o prodaji");
			}
			{
				menica = new PzNumericOnlyTextField();
				panel.add(menica, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 0));
				menica.setFont(new java.awt.Font("Tahoma",0,14));
				// At most three characters.
				menica.setMaxLength(3);
			}
			{
				vrednost = new PzDoubleField();
				
				// The value field spans columns 2 and 3, while the two numeric-only fields span
				// only column 2.
				panel.add(vrednost, new GridBagConstraints(2, 2, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 0));	
				vrednost.setFont(new java.awt.Font("Tahoma",0,14));
				vrednost.setLimit(12, 2);
			}
			{
				ovlascenje = new PzNumericOnlyTextField();
				panel.add(ovlascenje, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 0));
				ovlascenje.setFont(new java.awt.Font("Tahoma",0,14));
				ovlascenje.setMaxLength(3);
			}
			{
				ugovor = new PzTextField();
				panel.add(ugovor, new GridBagConstraints(2, 4, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 0));
				ugovor.setFont(new java.awt.Font("Tahoma",0,14));
				ugovor.setMaxLength(50);				
			}
			{
				brojUgovora = new PzTextField();				
				panel.add(brojUgovora, new GridBagConstraints(2, 5, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 0));				
				brojUgovora.setFont(new java.awt.Font("Tahoma",0,14));
				brojUgovora.setMaxLength(30);
			}
			{
				depoKarton = new JCheckBox();
				panel.add(depoKarton, new GridBagConstraints(2, 7, 2, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				depoKarton.setText("Ostavljen depo karton");
				depoKarton.setFont(new java.awt.Font("Tahoma",0,12));
			}
			{
				lblKupac = new JLabel();
				panel.add(lblKupac, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				lblKupac.setText("Kupac");
			}
			{
				tfKupac = new PzTextField();
				panel.add(tfKupac, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 0));
				// Shown as "[ code ] name". This is skipped when no customer was loaded, as in the
				// JFrame constructor path.
				if (komitent != null)
					tfKupac.setVal("[ " + komitent.getSfrKomitent() + " ] " + komitent.getNaziv());
				// Display only: not focusable and disabled, so it is never edited or saved.
				tfKupac.setFocusable(false);
				tfKupac.setEnabled(false);
				tfKupac.setFont(new java.awt.Font("Tahoma",1,11));
			}
			{
				areaNapomena = new PzTextAreaPanel();
				// The note area sits in row 6, the 73-pixel row, and spans two columns.
				panel.add(areaNapomena, new GridBagConstraints(2, 6, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				areaNapomena.setBorder(BorderFactory.createTitledBorder("Napomena"));				
			}
			{
				header = new PzPanelHeader();
				{
					ImageIcon headerIcon = new ImageIcon(getClass()
							.getClassLoader()
							.getResource(
									"rs/evvinor/sifarnici/resource/img/building_new.png"));
					header.setIcon(headerIcon);
				}
				{
					header.setTitle("Garancije placanja kupca");
				}
				// The header goes in the NORTH region, the button panel in SOUTH and the form in
				// CENTER of the content pane.
				getContentPane().add(header, BorderLayout.NORTH);
			}
			this.setSize(476, 425);
		} catch(Exception e){
			// Any exception while building the form goes to the shared handler instead of leaving
			// the constructor.
			PzMysqlExceptionHandler.handle(this, e);
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		
		String actionCommand = e.getActionCommand();
		EntityManager em = PzEntityManager.getEm();
		// Any other command does nothing.
		if(actionCommand.equalsIgnoreCase("ok")){
			try{
				// A single transaction covers all seven parameters, so a failure on any one of
				// them rolls back the whole save.
				em.getTransaction().begin();
				// Each parameter follows the same pattern: if no row was found at load time, a new
				// row with the composite key is persisted; otherwise the loaded row is updated and
				// merged.
				if(pM == null){
					Komitentparameter p = new Komitentparameter();
					p.setId(new KomitentparameterPK(komitent.getSfrKomitent(), MENICA));
					p.setValue(menica.getVal());
					em.persist(p);
				}
				else{					
					pM.setValue(menica.getVal());
					em.merge(pM);
				}
				if(pV == null){
					Komitentparameter p = new Komitentparameter();
					p.setId(new KomitentparameterPK(komitent.getSfrKomitent(), VREDNOST_MENICE));
					// Stored as the Double's text form, for example 1500.5 becomes "1500.5".
					// postInit parses it back with new Double.
					p.setValue(vrednost.getVal().toString());
					em.persist(p);
				}
				else{					
					pV.setValue(vrednost.getVal().toString());
					em.merge(pV);
				}
				if(pO == null){
					Komitentparameter p = new Komitentparameter();
					p.setId(new KomitentparameterPK(komitent.getSfrKomitent(), OVLASCENJE));
					p.setValue(ovlascenje.getVal());
					em.persist(p);
				}
				else{
					pO.setValue(ovlascenje.getVal());
					em.merge(pO);
				}
				if(pU == null){
					Komitentparameter p = new Komitentparameter();
					p.setId(new KomitentparameterPK(komitent.getSfrKomitent(), UGOVOR_SA_BANKOM));
					p.setValue(ugovor.getVal());
					em.persist(p);
				}
				else{
					pU.setValue(ugovor.getVal());
					em.merge(pU);
				}
				if(pB == null){
					Komitentparameter p = new Komitentparameter();
					p.setId(new KomitentparameterPK(komitent.getSfrKomitent(), BROJ_UGOVORA_O_PRODAJI));
					p.setValue(brojUgovora.getVal());
					em.persist(p);
				}
				else{
					pB.setValue(brojUgovora.getVal());
					em.merge(pB);
				}
				if(pN == null){
					Komitentparameter p = new Komitentparameter();
					p.setId(new KomitentparameterPK(komitent.getSfrKomitent(), NAPOMENA));
					p.setValue(areaNapomena.getVal());
					em.persist(p);
				}
				else{
					pN.setValue(areaNapomena.getVal());
					em.merge(pN);
				}
				// The checkbox is saved as "DA" or "NE", the same strings postInit compares
				// against when loading.
				if(pD == null){
					Komitentparameter p = new Komitentparameter();
					p.setId(new KomitentparameterPK(komitent.getSfrKomitent(), DEPO_KARTON));
					if(depoKarton.isSelected())
						p.setValue("DA");
					else
						p.setValue("NE");
					em.persist(p);
				}
				else{
					if(depoKarton.isSelected())
						pD.setValue("DA");
					else
						pD.setValue("NE");
					em.merge(pD);
				}
				// Persist and merge calls become permanent only here.
				em.getTransaction().commit();
				// Closes only after a successful commit. On failure the dialog stays open with the
				// user's input.
				dispose();						
			} catch(Exception e2){
				// Rolls back only if the transaction is still active, since a failure during
				// commit may already have ended it.
				if(em.getTransaction().isActive())
					em.getTransaction().rollback();
				PzMysqlExceptionHandler.handle(this, e2);
			} finally{
				// The entity manager is closed on both the success and the failure path.
				em.close();
			}
		}
	}
	

}
