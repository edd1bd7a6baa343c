/*
 * Swing dialog for opening a new account (Konto) or editing an existing one: a six-digit code, a
 * name and one of five analytic types chosen by radio buttons. The base dialog calls onInsert or
 * onUpdate, which set the OK button's action command, and actionPerformed dispatches on that
 * command to insert into or update the owning table. Before the edit branch calls azurirajStavke,
 * it saves the edited account in kkk, and onUpdate has already saved the previous analytic type in
 * old. azurirajStavke then rewrites the analytic field of existing ledger postings in one JPA
 * transaction, so that they match the new type.
 */
package rs.evvinor.sifarnici.gui.kontniPlan;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.apache.commons.beanutils.BeanUtils;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.PzEntityUtil;
import rs.evvinor.db.entity.Konto;
import rs.evvinor.db.entity.KontoPK;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.db.entity.RadnajedinicaPK;
import rs.evvinor.globals.TipAnalitika;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.event.PzEntityChecker;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextField;
import rs.evvinor.swing.util.PzSwingUtility;

/**
 * Insert and edit dialog for accounts, built on the project's PzDialogInsert base.
 */
public class Dodavanje extends PzDialogInsert {

	private static final long serialVersionUID = -3362895422040638148L;
	private PzPanel panel;
	private PzFieldIndikator indNaziv;
	private PzFieldIndikator indOznaka;
	private ButtonGroup buttonGroupAnalitika;
	private PzNumericOnlyTextField oznaka;
	private PzTextField naziv;
	private PzButton btnOK;
	private JPanel pnlButtons;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private PzPanelHeader header;
	private JRadioButton vrsta1;
	private JRadioButton vrsta2;
	private JRadioButton vrsta3;
	private JRadioButton vrsta4;
	private JRadioButton vrsta5;

	
	/**
	 * Opens the dialog by itself on the event dispatch thread, with a new empty JFrame as owner.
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
	 * Lets the superclass set up the dialog first, so that initGUI can add components to its
	 * content pane.
	 */
	public Dodavanje(JFrame frame) {
		super(frame);
		initGUI();		
	}
	
	public Dodavanje(PzDialog dialog) {
		super(dialog);
		initGUI();
	}
	
	/**
	 * data1 must be a PzTable, otherwise the cast throws ClassCastException.
	 */
	public Dodavanje(PzDialog dialog, boolean izmena, Object data1, Object data2) {
		super(dialog, izmena, (PzTable) data1, data2);
	}
	
	protected void initGUI() {
		try {
			setResizable(false);
			{
				panel = new PzPanel();
				panel.setTransferFocusOnEnter(true);
				GridBagLayout panelLayout = new GridBagLayout();
				getContentPane().add(panel, BorderLayout.CENTER);
				panel.setPreferredSize(new java.awt.Dimension(498, 184));
				// Seven fixed rows of 25 px: the code, the name and the five analytic radio
				// buttons.
				panelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
				panelLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25};
				panelLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
				panelLayout.columnWidths = new int[] {100, 72, 44, 49, 90, 25};
				panel.setLayout(panelLayout);
				{
					jLabel1 = new JLabel();
					panel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel1.setText("Oznaka konta");
				}
				{
					jLabel2 = new JLabel();
					panel.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel2.setText("Naziv konta");
				}
				{
					oznaka = new PzNumericOnlyTextField();
					panel.add(oznaka, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					oznaka.setFont(new Font("Tahoma", 0, 14));
					// Six characters is also the exact length that checkOznaka requires before
					// saving.
					oznaka.setMaxLength(6);
					oznaka.setSize(80, 24);
					oznaka.setPKField(Konto.class, null);
					// The field's duplicate-key check looks up the account with the typed code and
					// an empty analytic part. Lookup errors are reported against the field and
					// treated as not found.
					oznaka.setEntityChecker(new PzEntityChecker() {
						public PzEntity getEntity() {
							try {
								return PzEntityManager.find(Konto.class, new KontoPK(oznaka.getVal(), ""));
							} catch (Exception e) {
								PzMysqlExceptionHandler.handle(oznaka, e);
								return null;
							}
						}						
					});
				}
				{
					naziv = new PzTextField();
					panel.add(naziv, new GridBagConstraints(1, 1, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					naziv.setFont(new Font("Tahoma", 0, 14));
					naziv.setSize(80, 24);
					naziv.setVerifyInput(true);
				}
				{
					// Each radio button carries a TipAnalitika constant as its action command.
					// PzSwingUtility.getSelectedValue reads that command back as the stored
					// analytic type.
					buttonGroupAnalitika = new ButtonGroup();
					vrsta1 = new JRadioButton("Bez analitike");
					vrsta1.setActionCommand(TipAnalitika.ANALITIKA_BEZ_ANALITIKE);
					vrsta2 = new JRadioButton("TipAnalitika: POREZ");
					vrsta2.setActionCommand(TipAnalitika.ANALITIKA_POREZ);
					vrsta3 = new JRadioButton("TipAnalitika: RADNE JEDINICE");
					vrsta3.setActionCommand(TipAnalitika.ANALITIKA_RJ);
					vrsta4 = new JRadioButton("TipAnalitika: KOMITENTI");
					vrsta4.setActionCommand(TipAnalitika.ANALITIKA_KOMINTENTI);
					vrsta5 = new JRadioButton("SLOBODNA analitika");
					vrsta5.setActionCommand(TipAnalitika.ANALITIKA_SLOBODNA);
					
					buttonGroupAnalitika.add(vrsta1);
					buttonGroupAnalitika.add(vrsta2);
					buttonGroupAnalitika.add(vrsta3);
					buttonGroupAnalitika.add(vrsta4);
					buttonGroupAnalitika.add(vrsta5);
					
					panel.add(vrsta1, new GridBagConstraints(1, 2, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					panel.add(vrsta2, new GridBagConstraints(1, 3, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					panel.add(vrsta3, new GridBagConstraints(1, 4, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					panel.add(vrsta4, new GridBagConstraints(1, 5, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					panel.add(vrsta5, new GridBagConstraints(1, 6, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					
				}

				{
					indOznaka = new PzFieldIndikator();
					panel.add(indOznaka, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				}

				{
					indNaziv = new PzFieldIndikator();
					panel.add(indNaziv, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				}
			}
			{
				header = new PzPanelHeader();
				header.setIcon(getHeaderIcon());
				header.setTitle(getHeaderTitle());
				getContentPane().add(header, BorderLayout.NORTH);
			}
			{
				pnlButtons = new JPanel();
				getContentPane().add(pnlButtons, BorderLayout.SOUTH);
				pnlButtons.setPreferredSize(new java.awt.Dimension(494, 55));
				{
					btnOK = new PzButton();
					pnlButtons.add(btnOK);
					btnOK.setText("Potvrdi");
					btnOK.setBounds(91, 12, 133, 30);
					btnOK.setFont(new java.awt.Font("Tahoma",1,12));
					btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
					btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
					btnOK.addActionListener(this);
				}
			}
			
			// The indicators are attached only here, once both the fields and the indicators
			// exist.
			oznaka.setStateIndikator(indOznaka);
			naziv.setStateIndikator(indNaziv);
			setSize(600, 400);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The command comes from btnOK, which onInsert or onUpdate sets to insert or update.
		String actionCommand = e.getActionCommand();
		
		if (actionCommand.equalsIgnoreCase("odustajanje")) {
			dispose();
		}else if(actionCommand.equals("insert")) { 
			if(checkOznaka()) {
				// A new account always gets an empty analytic part, so it is the synthetic account
				// above any analytics.
				Konto konto = new Konto(oznaka.getText(), "", PzSwingUtility.getSelectedValue(buttonGroupAnalitika), naziv.getVal());
				getTable().insert(konto,true);
				dispose();
			}
		} else if (actionCommand.equals("update")) {	
			if(checkOznaka()) {
				Konto konto = (Konto) getTable().getSelectedEntity();
				konto.setNaziv(naziv.getVal());
				konto.setTipAnalitike(PzSwingUtility.getSelectedValue(buttonGroupAnalitika));
				getTable().updateSelectedEntity(konto, true);
				// Stored because azurirajStavke clones this entity when it creates analytic
				// sub-accounts.
				kkk = konto;
				this.azurirajStavke(PzSwingUtility.getSelectedValue(buttonGroupAnalitika));
				
				dispose();
			}
		}
	}
	
	/**
	 * The last account saved through the update path. azurirajStavke uses it as the template for
	 * new analytic accounts.
	 */
	private Konto kkk;
	
	/**
	 * The analytic type the account had when the dialog opened for editing, set in onUpdate.
	 */
	private String old;
	
	
	/**
	 * Brings existing ledger postings for this account in line with the newly selected analytic
	 * type. It uses its own EntityManager, which is closed in finally whatever the outcome. Types
	 * other than R and the empty value leave the postings untouched.
	 */
	private void azurirajStavke(String selectedValue) {
		EntityManager em = PzEntityManagerFactory.getInstance().createEm();
		try {
			if ("R".equals(selectedValue)) {  // radna jedinica 
				// The postings must all carry a work unit before they can be split. If any row has
				// no oznRj and an empty analytic, the method stops with a message before a
				// transaction is opened.
				Long cnt = (Long)em.createNativeQuery("SELECT COUNT(*) from stavkanzk WHERE oznKonto=?1 and oznRj is null and analitika=''").setParameter(1, oznaka.getVal()).getSingleResult();
				if (!cnt.equals(Long.valueOf(0))) {
					PzSwingUtility.showErrorMessage(this, "Na trazenom kontu u glavnoj knjizi postoje knjizenja izvan analitike \n i zbog toga azuriranje glavne knjige ne moze biti uradjeno. \n Nazovite podrsku za detalje. ");
					return;
				}
				em.getTransaction().begin();
				// Collects each distinct work unit that appears on postings of this account that
				// still have no analytic.
				Query q = em.createQuery("SELECT DISTINCT s.radnajedinica.id.oznRj FROM Stavkanzk s WHERE s.id.analitika='' and s.id.oznKonto=:oznKonto");
				q.setParameter("oznKonto", oznaka.getVal());
				List<String> oznRjs = (List<String>)q.getResultList();
				
				for (String oznRj:oznRjs) {
					Radnajedinica rj = (Radnajedinica)em.find(Radnajedinica.class, new RadnajedinicaPK("1", oznRj));
					// The analytic code joins strZero(oznRj, 3) with the work unit's gTip, giving
					// one code per work unit.
					String anl = PzEntityUtil.strZero(oznRj, 3) + rj.getgTip();
					Konto k = (Konto)em.find(Konto.class, new KontoPK(oznaka.getVal(), anl));
					// Creates the analytic sub-account only if it is missing. It copies kkk's
					// properties and sets an empty analytic type on the copy.
					if (k==null) {
						Konto ktmp = (Konto)BeanUtils.cloneBean(kkk);
						ktmp.setId(new KontoPK(kkk.getId().getOznKonto(), anl));
						ktmp.setTipAnalitike("");
						em.persist(ktmp);					
					}
					// Moves that work unit's postings from the empty analytic to the derived code.
					em.createNativeQuery("UPDATE Stavkanzk set analitika = ?1 WHERE oznKonto=?2 and oznRj=?3 and analitika=''")
							.setParameter(1, anl).setParameter(2, oznaka.getVal()).setParameter(3, oznRj).executeUpdate();
				}
				// A single commit covers every created account and every updated posting. An
				// exception anywhere rolls back all of them.
				em.getTransaction().commit();
			} else if ("".equals(selectedValue)) {   /// ostala vrsta analitike ne mozeva
				em.getTransaction().begin();
				// The confirmation applies only when the account previously used work-unit
				// analytics.
				if (old.equals("R")) {
					Long cnt = (Long)em.createNativeQuery("SELECT COUNT (*) FROM Stavkanzk WHERE oznkonto=?1 AND analitika!='' and sfrKnjizenja='1'").setParameter(1, oznaka.getVal()).getSingleResult();
					if (!cnt.equals(Long.valueOf(0))) {
						int res = PzSwingUtility.daNeDijalog(this, "U glavnog knjizi postoje stavke knjizene van analitike.\n Da li zelite da azurirate glavnu knjigu?", "Upozorenje", null, true);
						// Any answer other than 0 commits the still-empty transaction and returns,
						// leaving the postings unchanged.
						if (res != 0) {
							em.getTransaction().commit();
							return;						
						}
					}
				}
				// Clears the analytic on every posting of the account, whatever its previous
				// value.
				em.createNativeQuery("UPDATE Stavkanzk set analitika = '' WHERE oznKonto=?1").setParameter(1, oznaka.getVal()).executeUpdate();
				em.getTransaction().commit();
			}
		}catch(Exception e) {
			// Rolls back only if a transaction was actually begun, because the count check above
			// can fail before begin.
			if (em.getTransaction().isActive()) em.getTransaction().rollback();
			PzMysqlExceptionHandler.handle(e);
		}finally {
			em.close();
		}
	}

	/**
	 * Returns true only for a code of exactly six characters. For example, 1234 shows the error,
	 * moves focus back to the code field and returns false, while 123456 returns true with no
	 * message.
	 */
	private boolean checkOznaka() {
		if(oznaka.getText().length()!=6) {
			PzSwingUtility.showErrorMessage(this, "Oznaka konta mora sadržati tačno 6 cifara");
			oznaka.requestFocusInWindow();
		}
		if(oznaka.getText().length()==6) return true;
		return false;
	}

	/**
	 * RAD SA WINDOWSBUILDEROM
	 */
	public static Object getGUIBuilderInstance() {
		// The design-tool entry point builds the dialog through the empty constructor, so no
		// components exist.
		return new Dodavanje(false);
	}
	
	/**
	 * Leaves every component null. Only the design-tool path above uses it.
	 */
	public Dodavanje(Boolean initGUI) {
		// mora prazan da bude..
	}
	/**
	 * /RAD SA WINDOWSBUILDEROM
	 */

	
	
	@Override
	protected void onInsert() {
		// Makes Bez analitike the default type for new accounts.
		btnOK.setActionCommand("insert");
		vrsta1.setSelected(true);
	}

	@Override
	protected void onUpdate() {
		btnOK.setActionCommand("update");
		// The code is the account's key, so it stays read-only while editing.
		oznaka.setEnabled(false);
		Konto konto = (Konto) getTable().getSelectedEntity();
		oznaka.setVal(konto.getId().getOznKonto());
		naziv.setVal(konto.getNaziv());
		PzSwingUtility.setSelectedValue(konto.getTipAnalitike(), this.buttonGroupAnalitika);
		// Refreshes the field indicators after the values were set from code rather than typed.
		panel.updateAllFieldsState();
		// Recorded for azurirajStavke's check when switching back to no analytics.
		old = konto.getTipAnalitike();
		
	}

	/**
	 * No-op: this dialog takes its data from the table's selected entity instead.
	 */
	@Override
	public void setEntity(PzEntity entity, Component section) {
	}

	@Override
	protected void setHeaderOnInsert() {
		// Header title and icon for the insert mode.
		setHeaderTitle("Otvaranje novog konta");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/row_new.png")));
	}

	@Override
	protected void setHeaderOnUpdate() {
		// Header title and icon for the edit mode.
		setHeaderTitle("Izmena konta");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/row_edit.png")));
	}

}
