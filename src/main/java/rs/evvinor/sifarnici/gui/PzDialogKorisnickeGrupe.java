/*
 * Lists customer groups (Komitentgrupa): either commercialist groups with tip KOMERC or groups
 * with no tip, depending on the parameter string given to the constructor. The dialog lets the
 * user add, edit, delete or view the contents of a group. The constructor stores the parameter
 * before initGUI, because the title and the column set depend on it; postInit then runs the query.
 * The database setting GRP_KOMITENT_VIDLJIVOST decides whether all groups are shown or only those
 * of the logged-in user. All four toolbar icons share one actionPerformed, which dispatches on the
 * action command and hands the table and parameter to the child dialogs through session
 * parameters.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityFilter;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.db.entity.Komitentgrupa;
import rs.evvinor.sifarnici.gui.grupeKomitenata.Dodavanje;
import rs.evvinor.sifarnici.gui.grupeKomitenata.SadrzajGrupe;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzStatusBar;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;

public class PzDialogKorisnickeGrupe extends PzDialog {

	/**
	 * The parameter value that selects commercialist mode: the KOMERC filter, the "Grupe
	 * komercijalista" title and the extra Provizija column. Any other value gives groups whose tip
	 * is null.
	 */
	private static final String GRUPA_KOMERCIJALISTA = "komercijalistiGrupa";

	private PzPanel pnlGlavni;

	private JToolBar toolbar;
	private PzToolBarIcon icnNovaGrupa;
	private PzToolBarIcon icnIzmenaGrupe;
	private PzToolBarIcon icnBrisanjeGrupe;
	private PzTable tblGrupe;
	private JScrollPane scrollPane;
	private PzToolBarIcon icnSadrzajGrupe;
	/**
	 * Fixed for the dialog's lifetime. It is read by initGUI, postInit, the table filter's column
	 * names and actionPerformed.
	 */
	private final String parameter;

	private PzStatusBar statusBar;
	private final JLabel jlStatusBar = new JLabel();
	private final JLabel brStavki = new JLabel();

	public PzDialogKorisnickeGrupe(JFrame frame, String parameter) {
		super(frame);
		// Must be assigned before initGUI, which reads it for the title and the filter.
		this.parameter = parameter;
		initGUI();
		postInit();
	}

	private void postInit() {

		// One EntityManager serves both the setting lookup and the group query. It is closed in
		// finally even when the query throws.
		EntityManager em = PzEntityManager.getEm();
		try {

		List<Komitentgrupa> data = null;

		// The logged-in user's name. It is bound into the query only in restricted mode.
		String user = PzApplication.getApplication().getSession()
				.getLoggedUser().getPzusername();
		String upit = "";
		// Records whether the query text contains :user, so the parameter is bound only then. JPA
		// rejects setting a parameter that the query does not declare.
		boolean samoKorisnik = false;
		// proverava status parametra GRP_KOMITENT_VIDLJIVOST
		if (PzParameter.getParameterValue("GRP_KOMITENT_VIDLJIVOST", "sve", em)
				.equals("sve")) {
			// Upit za izvlacenje podataka pri ucitavanju forme
			upit = "SELECT g FROM Komitentgrupa g Where %tip%";

		} else {
			// Ogranicava upit na grupe prijavljenog korisnika
			upit = "SELECT g FROM Komitentgrupa g Where %tip% and g.pzuser.pzusername = :user";
			samoKorisnik = true;

		}
		// Fills the %tip% placeholder. For example, komercijalistiGrupa with a restricted setting
		// gives "SELECT g FROM Komitentgrupa g Where g.tip = 'KOMERC' and g.pzuser.pzusername =
		// :user".
		if (parameter.equals(GRUPA_KOMERCIJALISTA)) {
			upit = upit.replace("%tip%", "g.tip = 'KOMERC'");
		} else {
			upit = upit.replace("%tip%", "g.tip is null ");
		}

		Query query = em.createQuery(upit);
		if (samoKorisnik) {
			query.setParameter("user", user);
		}
		data = query.getResultList();
		tblGrupe.setData(data, Komitentgrupa.class);
		// Shows the number of loaded groups; for example, a list of 3 groups shows "3".
		brStavki.setText(Integer.toString(data.size()));
		} finally {
			em.close();
		}
	}

	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			getContentPane().setLayout(thisLayout);
			if (parameter.equals(GRUPA_KOMERCIJALISTA)) {
				setTitle("Grupe komercijalista");
			} else
				setTitle("Korisničke grupe");

			pnlGlavni = new PzPanel();
			GridBagLayout pnlGlavniLayout = new GridBagLayout();
			pnlGlavni.setPaintGradient(true);
			pnlGlavni.setGradient(Color.BLUE, Color.WHITE,
					PzPanel.GRADIENT_SOUTH_NORTH);

			getContentPane().add(pnlGlavni, BorderLayout.CENTER);
			// Row 0 is 101 px high with weight 0 and holds the toolbar. Rows 1 to 3 share the
			// extra height and hold the table, which spans all four columns.
			pnlGlavniLayout.rowWeights = new double[] { 0.0, 0.1, 0.1, 0.1 };
			pnlGlavniLayout.rowHeights = new int[] { 101, 7, 7, 7 };
			pnlGlavniLayout.columnWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
			pnlGlavniLayout.columnWidths = new int[] { 7, 7, 7, 7 };
			pnlGlavni.setLayout(pnlGlavniLayout);
			{
				toolbar = new JToolBar();
				pnlGlavni.add(toolbar, new GridBagConstraints(0, 0, 4, 1, 0.0,
						0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				FlowLayout toolbarLayout = new FlowLayout();
				toolbarLayout.setAlignment(FlowLayout.LEFT);
				toolbarLayout.setHgap(10);
				toolbar.setLayout(toolbarLayout);
				toolbar.setOpaque(false);

				{
					icnNovaGrupa = new PzToolBarIcon();
					toolbar.add(icnNovaGrupa);
					icnNovaGrupa.setText("Dodavanje|(INS)");
					icnNovaGrupa
							.setIcon(new ImageIcon(
									getClass()
											.getClassLoader()
											.getResource(
													"rs/evvinor/sifarnici/resource/img/businessmen_new.png")));
					// The commands dodaj, izmena, brisi and sadrzaj are the strings
					// actionPerformed dispatches on, so a rename here needs the same change there.
					// All four icons register this dialog as their listener.
					icnNovaGrupa.setActionCommand("dodaj");
					icnNovaGrupa.addActionListener(this);
					icnNovaGrupa.setShortcut("INSERT");
				}
				{
					icnIzmenaGrupe = new PzToolBarIcon();
					toolbar.add(icnIzmenaGrupe);
					icnIzmenaGrupe.setText("Izmena|(F3)");
					icnIzmenaGrupe
							.setIcon(new ImageIcon(
									getClass()
											.getClassLoader()
											.getResource(
													"rs/evvinor/sifarnici/resource/img/businessmen_edit.png")));
					icnIzmenaGrupe.setActionCommand("izmena");
					icnIzmenaGrupe.addActionListener(this);
					icnIzmenaGrupe.setShortcut("f3");
				}
				{
					icnBrisanjeGrupe = new PzToolBarIcon();
					toolbar.add(icnBrisanjeGrupe);
					icnBrisanjeGrupe.setText("Brisanje|(DELETE)");
					icnBrisanjeGrupe
							.setIcon(new ImageIcon(
									getClass()
											.getClassLoader()
											.getResource(
													"rs/evvinor/sifarnici/resource/img/businessmen_delete.png")));
					icnBrisanjeGrupe.setActionCommand("brisi");
					icnBrisanjeGrupe.addActionListener(this);
					icnBrisanjeGrupe.setShortcut("DELETE");
				}
				{
					icnSadrzajGrupe = new PzToolBarIcon();
					toolbar.add(icnSadrzajGrupe);
					icnSadrzajGrupe.setText("Sadržaj|(F2)");
					icnSadrzajGrupe
							.setIcon(new ImageIcon(
									getClass()
											.getClassLoader()
											.getResource(
													"rs/evvinor/sifarnici/resource/img/businessmen_view.png")));
					icnSadrzajGrupe.setActionCommand("sadrzaj");
					icnSadrzajGrupe.addActionListener(this);
					icnSadrzajGrupe.setShortcut("f2");
				}
			}
			{
				scrollPane = new JScrollPane();
				// Placed at column 0, row 1, spanning 4 columns and 3 rows, with a 7 px inset on
				// the left, bottom and right.
				pnlGlavni.add(scrollPane, new GridBagConstraints(0, 1, 4, 3,
						0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH,
						new Insets(0, 7, 7, 7), 0, 0));
			}
			{
				tblGrupe = new PzTable();
				scrollPane.setViewportView(tblGrupe);
				tblGrupe.setFilter(new PzEntityFilter() {
					@Override
					public Object[] getValues(PzEntity entity) {
						// Row values depend on each group's own tip, while column names depend on
						// the dialog parameter. A KOMERC group yields four values (with
						// Provizija); any other group yields three.
						Komitentgrupa grupa = (Komitentgrupa) entity;

						if (grupa.getTip() != null
								&& grupa.getTip().equals("KOMERC")) {
							return new Object[] { grupa.getIdKomitentGrupa(),
									grupa.getNaziv(),
									grupa.getProvizija(),
									grupa.getPzuser().getPzusername() };
						} else
							return new Object[] { grupa.getIdKomitentGrupa(),
									grupa.getNaziv(),
									grupa.getPzuser().getPzusername() };
					}

					@Override
					public String[] getColumnNames() {

						if (parameter.equals(GRUPA_KOMERCIJALISTA))
							return new String[] { "Oznaka", "Naziv",
									"Provizija", "Korisnik" };
						else
							return new String[] { "Oznaka", "Naziv",
									"Korisnik" };

					}
				});

				tblGrupe.setEnterAction(new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Enter opens the contents dialog, as F2 does. With no selected row it
						// does nothing.
						if (tblGrupe.getSelectedRow() == -1) {
							return;
						}

						getSession().putParameter("grupa",
								tblGrupe.getSelectedEntity());
						showDialog(SadrzajGrupe.class);
					}
				});

			}

			statusBar = new PzStatusBar();
			getContentPane().add(statusBar, BorderLayout.SOUTH);
			statusBar.add(jlStatusBar);
			jlStatusBar.setText(" Broj grupa");
			statusBar.add(brStavki);
			brStavki.setFocusable(false);
			brStavki.setOpaque(false);

			setSize(537, 410);
			setMinimumSize(new Dimension(537, 410));
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Every source registered with this listener must be a PzButton, because this cast runs
		// for each event.
		PzButton button = (PzButton) e.getSource();
		String actionCommand = button.getActionCommand();

		// Opened for every command, although only the delete branch uses it; finally closes it.
		EntityManager em = PzEntityManager.getEm();
		try {
			// The table and parameter are stored for every command before any child dialog opens.
			getSession().putParameter("tabela", tblGrupe);
			getSession().putParameter("parameter", parameter);
			if (actionCommand.equals("dodaj")) {
				// update=false marks a new group. Edit stores true and, like delete and contents,
				// acts only when a row is selected.
				getSession().putParameter("update", false);
				showDialog(Dodavanje.class);
			} else if (actionCommand.equals("izmena")) {
				if (tblGrupe.getSelectedRow() != -1) {
					getSession().putParameter("update", true);
					showDialog(Dodavanje.class);
				}
			} else if (actionCommand.equals("brisi")) {
				if (tblGrupe.getSelectedRow() != -1) {
					// The delete runs in an explicit transaction on this EntityManager.
					// commitRemove on the table is reached only after the commit succeeds.
					em.getTransaction().begin();
					tblGrupe.removeSelectedEntity(true, em);
					em.getTransaction().commit();
					tblGrupe.commitRemove();
				}
			} else if (actionCommand.equals("sadrzaj")) {
				if (tblGrupe.getSelectedRow() != -1) {
					getSession().putParameter("grupa",
							tblGrupe.getSelectedEntity());
					showDialog(SadrzajGrupe.class);
				}
			}
		} catch (Exception e1) {
			// Rolls back only when a transaction is still active, for example when the delete or
			// commit throws. Errors from other branches go straight to the handler.
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			PzMysqlExceptionHandler.handle(this, e1);
		} finally {
			// Closed on every path, including after a rollback or a handled exception.
			em.close();
		}
	}

}
