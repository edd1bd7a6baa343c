/*
 * Shows and edits either the locations or the single terrain of one komitent. Which one depends on
 * the "parameter" value the caller leaves in the session, together with the komitent and an
 * optional "arhiva" flag. The constructor reads those values, builds the toolbar and table, then
 * loads the matching Komitentparameter rows. The buttons go through actionPerformed, which writes
 * session values before opening the add or edit dialog, or deletes the selected row and reloads
 * the table. In archive mode the toolbar is disabled and the dialog acts as a picker: Enter stores
 * the chosen value in the session and closes the dialog.
 */
package rs.evvinor.sifarnici.gui.komintenti;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityFilter;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Komitentparameter;
import rs.evvinor.sifarnici.gui.komintenti.lokacijaKomitenta.DodavanjeLokacije;
import rs.evvinor.sifarnici.gui.komintenti.lokacijaKomitenta.DodavanjeTerena;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.util.PzSwingUtility;

public class PzDialogLokacije extends PzDialog {

	/**
	 * *************************** KONSTANTE ****************************
	 */
	private static final String LOKACIJA = "lokacija";
	private static final String TEREN = "teren";
	/**
	 * *************************** CLAN***************************
	 */
	private PzPanel mainPanel;
	private JToolBar toolbar;
	private PzToolBarIcon icnDodavanje;
	private PzToolBarIcon icnIzmena;
	private PzToolBarIcon icnBrisanje;
	private PzTable tblLokacije;
	private JScrollPane scrollPane;
	private Komitent komitent;
	/**
	 * When true, editing is disabled and Enter on a row returns its value through the session
	 * instead of doing nothing.
	 */
	private boolean arhivaStampa = false;
	private String parameter = "";

	/**
	 * ***************************** KONSTRUKTOR ****************************
	 */
	public PzDialogLokacije(PzDialog dialog) {
		super(dialog);
		// Both komitent and parameter must already be in the session, because initGUI uses them
		// for the title, icons and column header.
		komitent = (Komitent) getSession().getParameter("komitent");
		parameter = (String) getSession().getParameter("parameter");
		// The archive flag is optional; if it is absent the dialog stays in normal editing mode.
		if (getSession().getParameter("arhiva") != null) {
			arhivaStampa = (Boolean) getSession().getParameter("arhiva");
		}
		initGUI();
		// Runs after initGUI because the three icons only exist once it has built them.
		if (arhivaStampa) {
			icnDodavanje.setEnabled(false);
			icnIzmena.setEnabled(false);
			icnBrisanje.setEnabled(false);
		}
		// Loaded last, since the query needs komitent and parameter and the table must already be
		// created.
		initializeTable();
	}

	/**
	 * ******************************** INICIJALIZACIJA TABELE*******************
	 */
	public void initializeTable() {
		EntityManager em = PzEntityManager.getEm();
		Query q = null;
		String upit = "";
		// Only "lokacija" selects the location query, which uses LIKE so any idParameter
		// containing LOKACIJA matches. Every other value, "teren" included, selects rows whose
		// idParameter is exactly TEREN.
		if (parameter.equals(LOKACIJA)) {
			upit = "SELECT p FROM Komitentparameter p where p.id.sfrKomitent = :sfrKomitent and p.id.idParameter LIKE '%LOKACIJA%' ";
		} else {
			upit = "SELECT p FROM Komitentparameter p where p.id.sfrKomitent = :sfrKomitent and p.id.idParameter = 'TEREN' ";
		}
		q = em.createQuery(upit);
		q.setParameter("sfrKomitent", komitent.getSfrKomitent());
		Vector<PzEntity> data = (Vector) q.getResultList();
		tblLokacije.setData(data, Komitentparameter.class);
		// Closing the manager detaches the loaded rows, so later changes to them go through a new
		// manager in actionPerformed.
		em.close();
	}

	/**
	 * ******************************** INICIJALIZACIJA EKRANA *****************
	 */
	private void initGUI() {
		try {
			BorderLayout bLayout = new BorderLayout();
			this.setLayout(bLayout);
			// Only "teren" gets the terrain title and earth icons here; any other value gets the
			// location text and signpost icons.
			if (parameter.equals(TEREN)) {
				this.setTitle("Definisanje terena za komitenta [" + komitent.getSfrKomitent() + "] " + komitent.getNaziv());
			} else {
				this.setTitle("Lokacije komitenta [" + komitent.getSfrKomitent() + "] " + komitent.getNaziv());
			}
			{
				mainPanel = new PzPanel();
				getContentPane().add(mainPanel, BorderLayout.CENTER);
				GridBagLayout mainPanelLayout = new GridBagLayout();
				mainPanel.setPaintGradient(true);
				// The grid is four by four. Row 0 has zero weight, so the toolbar keeps its
				// natural height and the extra space goes to the table rows below.
				mainPanelLayout.rowWeights = new double[] { 0.0, 0.1, 0.1, 0.1 };
				mainPanelLayout.rowHeights = new int[] { 7, 7, 7, 7 };
				mainPanelLayout.columnWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
				mainPanelLayout.columnWidths = new int[] { 7, 7, 7, 7 };
				mainPanel.setLayout(mainPanelLayout);
				{
					toolbar = new JToolBar();
					mainPanel.add(toolbar, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					FlowLayout toolbarLayout = new FlowLayout();
					toolbar.setLayout(toolbarLayout);
					toolbarLayout.setAlignment(FlowLayout.LEFT);
					toolbarLayout.setHgap(10);
					toolbar.setOpaque(false);
					{
						icnDodavanje = new PzToolBarIcon();
						toolbar.add(icnDodavanje);
						if (parameter.equals(TEREN)) {
							icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/earth_location_add.png")));
						} else {
							icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/signpost_new.png")));
						}
						icnDodavanje.setText("Dodavanje|(ins)");
						icnDodavanje.setActionCommand("Dodavanje");
						icnDodavanje.addActionListener(this);
						icnDodavanje.setShortcut("INSERT");
					}
					{
						icnIzmena = new PzToolBarIcon();
						toolbar.add(icnIzmena);
						if (parameter.equals(TEREN)) {
							icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/earth_location_edit.png")));
						} else {
							icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/signpost_edit.png")));
						}
						icnIzmena.setText("Izmena|(F3)");
						icnIzmena.setActionCommand("Izmena");
						icnIzmena.addActionListener(this);
						icnIzmena.setShortcut("F3");
					}
					{
						icnBrisanje = new PzToolBarIcon();
						toolbar.add(icnBrisanje);
						if (parameter.equals(TEREN)) {
							icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/earth_location_delete.png")));
						} else {
							icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/signpost_delete.png")));
						}
						icnBrisanje.setText("Brisanje| (del)");
						icnBrisanje.setActionCommand("brisanje");
						icnBrisanje.addActionListener(this);
						icnBrisanje.setShortcut("DELETE");
					}
				}
				{
					scrollPane = new JScrollPane();
					// The table fills rows 1 to 3 across all four columns, with a 7-pixel margin
					// on every side but the top.
					mainPanel.add(scrollPane, new GridBagConstraints(0, 1, 4, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 7, 7, 7), 0, 0));
					{
						tblLokacije = new PzTable();
						scrollPane.setViewportView(tblLokacije);
						// Enter ignores an empty selection and does nothing outside archive mode.
						// In archive mode it puts the selected row's value in the session under
						// "lokacija" and closes, so the caller can read the choice.
						tblLokacije.setEnterAction(new AbstractAction() {
							private static final long serialVersionUID = 1L;

							@Override
							public void actionPerformed(ActionEvent e) {
								if (tblLokacije.getSelectedRow() == -1) {
									return;
								} else if (arhivaStampa) {
									getSession().putParameter(LOKACIJA, ((Komitentparameter) tblLokacije.getSelectedEntity()).getValue());
									dispose();
								}
							}
						});
						// Each row is shown in a single column holding the parameter value; the
						// header text follows the same teren/lokacija choice as the title.
						tblLokacije.setFilter(new PzEntityFilter() {

							@Override
							public Object[] getValues(PzEntity entity) {
								Komitentparameter pKom = (Komitentparameter) entity;
								return new Object[] { pKom.getValue() };
							}

							@Override
							public String[] getColumnNames() {
								String naziv = "";
								if (parameter.equals(TEREN)) {
									naziv = "Naziv terena";
								} else {
									naziv = "Naziv lokacije";
								}
								return new String[] { naziv };
							}
						});
					}
				}
			}
			pack();
			// The fixed size applied after pack decides the final dialog size.
			this.setSize(553, 411);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ****************************** HANDLER****************************************
	 */
	public void actionPerformed(ActionEvent e) {
		PzButton button = (PzButton) e.getSource();
		String actionCommand = button.getActionCommand();
		try {
			// The current mode is written back to the session so the child dialogs know whether
			// they handle a location or a terrain.
			getSession().putParameter("parameter", parameter);
			if (actionCommand.equals("Dodavanje")) {
				getSession().putParameter("kom", komitent);
				getSession().putParameter("update", false);
				if (parameter.equals(TEREN)) {
					// komitent moze imati samo jedan teren
					if (tblLokacije.getRowCount() != 0) {
						PzSwingUtility.showInformationMessage(this, "Za komitenta je već definisan teren. Unos nije moguć!");
						return;
					} else {
						showDialog(DodavanjeTerena.class);
					}
				} else {
					showDialog(DodavanjeLokacije.class);
				}
			} else if (actionCommand.equals("Izmena")) {
				// Edit does nothing on an empty table. Otherwise it passes the selected row with
				// update=true, and it always opens the location dialog, in terrain mode as well.
				if (tblLokacije.getRowCount() == 0) {
					return;
				} else {
					getSession().putParameter("update", true);
					getSession().putParameter("lokacija", tblLokacije.getSelectedEntity());
					showDialog(DodavanjeLokacije.class);
				}
			} else if (actionCommand.equals("brisanje")) {
				if (tblLokacije.getRowCount() != 0) {
					// A new manager is used because the rows held by the table were detached when
					// initializeTable closed its own manager.
					EntityManager em = PzEntityManagerFactory.getInstance().createEm();
					try {
					// The komitent is reloaded as a managed instance, so that removing from its
					// parameter collection and merging reach the database.
					komitent = em.find(Komitent.class, komitent.getSfrKomitent());
					Komitentparameter komP = (Komitentparameter) tblLokacije.getSelectedEntity();
					komitent.getKomitentparameters().remove(komP);
					em.getTransaction().begin();
					tblLokacije.removeSelectedEntity(true, true);
					em.merge(komitent);
					em.getTransaction().commit();
					} finally {
						// If anything threw before commit, the open transaction is rolled back;
						// the manager is closed in both cases.
						if (em.getTransaction().isActive()) {
							em.getTransaction().rollback();
						}
						em.close();
					}
					// Re-queries the database so the table shows what was actually stored after
					// the delete.
					initializeTable();
				} else {
					return;
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void thisWindowClosing(WindowEvent evt) {
		super.thisWindowClosing(evt);
		// Clears the archive flag once the superclass has handled the close.
		arhivaStampa = false;
	}

}
