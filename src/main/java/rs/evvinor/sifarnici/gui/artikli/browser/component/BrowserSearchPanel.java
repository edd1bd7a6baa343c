package rs.evvinor.sifarnici.gui.artikli.browser.component;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.sifarnici.gui.artikli.browser.BrowserUtil;
import rs.evvinor.sifarnici.gui.artikli.browser.tools.BrowserQueryAction;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzTextField;

/**
 * The browser's search: code (its beginning), name (each of its words) and producer search the
 * stock of the work unit (Traži or Enter in a field; F4 goes to the producer). The results go to
 * the table panel, with the first row selected, and their number to the status bar. The panel
 * reads in the background with an EntityManager of its own, held while the browser is open; a
 * search asked for while one runs is dropped.
 */
public class BrowserSearchPanel extends BrowserComponent {

	private static final long serialVersionUID = 1L;

	public static final String ID = "PANEL_SEARCH";

	private PzTextField txtSifra;
	private PzTextField txtNaziv;
	private PzTextField txtProizvodjac;
	private BrowserTablePanel pnlTable;
	private Radnajedinica rj;
	private JLabel lblBrPogodaka;
	private EntityManager em;
	private boolean tableRestored;

	public BrowserSearchPanel() {
		initGUI();
		setComponentLocation(new Location(0, 0, 2, 1));
	}

	private void initGUI() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
		ActionListener trazi = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				searchInStanjeartikal();
			}
		};
		txtSifra = polje("Šifra", 8, trazi);
		txtNaziv = polje("Naziv", 20, trazi);
		add(BrowserUtil.createJLabel());
		txtProizvodjac = BrowserUtil.createPzTextField();
		txtProizvodjac.setColumns(12);
		txtProizvodjac.addActionListener(trazi);
		add(txtProizvodjac);
		PzButton btnTrazi = new PzButton("Traži");
		btnTrazi.setActionCommand("trazi");
		btnTrazi.addActionListener(trazi);
		add(btnTrazi);
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "proizvodjac");
		getActionMap().put("proizvodjac", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				txtProizvodjac.requestFocusInWindow();
			}
		});
	}

	private PzTextField polje(String naziv, int kolone, ActionListener trazi) {
		add(new JLabel(naziv));
		PzTextField polje = BrowserUtil.createPzTextField();
		polje.setColumns(kolone);
		polje.addActionListener(trazi);
		add(polje);
		return polje;
	}

	public void setTablePanel(BrowserTablePanel pnlTable) {
		this.pnlTable = pnlTable;
	}

	public void setRadnajedinica(Radnajedinica rj) {
		this.rj = rj;
	}

	public void setLabelBrPogodaka(JLabel lblBrPogodaka) {
		this.lblBrPogodaka = lblBrPogodaka;
	}

	public void createEm() {
		em = PzEntityManagerFactory.getInstance().createEm();
	}

	public void closeEm() {
		em.close();
	}

	/**
	 * Keeps the widths the user gave the results' columns; the first results shown after the
	 * program starts get them back.
	 */
	public void saveQuery() {
		pnlTable.saveTableState();
	}

	/**
	 * Searches the work unit's stock by what the fields hold (all of it when they are empty).
	 */
	public void searchInStanjeartikal() {
		if (pnlTable.isLocked()) {
			return;
		}
		StringBuilder upit = new StringBuilder("SELECT a FROM Stanjeartikal a WHERE a.id.oznRj = :oznRj AND a.id.oznOgranak = :oznOgranak");
		if (!txtSifra.getText().trim().isEmpty()) {
			upit.append(" AND LOWER(a.id.sfrProizvod) LIKE :sifra");
		}
		String[] reci = txtNaziv.getText().trim().toLowerCase().split("\\s+");
		for (int i = 0; i < reci.length; i++) {
			if (!reci[i].isEmpty()) {
				upit.append(" AND LOWER(a.naziv) LIKE :naziv").append(i);
			}
		}
		if (!txtProizvodjac.getText().trim().isEmpty()) {
			upit.append(" AND LOWER(a.nazivProizvodjac) LIKE :proizvodjac");
		}
		Query q = em.createQuery(upit.append(" ORDER BY a.sfrSort").toString());
		q.setParameter("oznRj", rj.getId().getOznRj());
		q.setParameter("oznOgranak", rj.getId().getOznOgranak());
		if (!txtSifra.getText().trim().isEmpty()) {
			q.setParameter("sifra", txtSifra.getText().trim().toLowerCase() + "%");
		}
		for (int i = 0; i < reci.length; i++) {
			if (!reci[i].isEmpty()) {
				q.setParameter("naziv" + i, "%" + reci[i] + "%");
			}
		}
		if (!txtProizvodjac.getText().trim().isEmpty()) {
			q.setParameter("proizvodjac", "%" + txtProizvodjac.getText().trim().toLowerCase() + "%");
		}
		prikazi(q, null);
	}

	/**
	 * Shows the results of a ready JPQL query of Stanjeartikal, then runs the action.
	 */
	public void search(String query, Radnajedinica rj, BrowserQueryAction action) {
		if (pnlTable.isLocked()) {
			return;
		}
		setRadnajedinica(rj);
		prikazi(em.createQuery(query), action);
	}

	private void prikazi(final Query q, final BrowserQueryAction action) {
		if (pnlTable.isLocked()) {
			return;
		}
		pnlTable.setLocked(true);
		new SwingWorker<List<?>, Object>() {

			@Override
			protected List<?> doInBackground() throws Exception {
				em.clear();
				return q.getResultList();
			}

			@Override
			protected void done() {
				try {
					pnlTable.setLocked(false);
					List<?> rezultat = get();
					pnlTable.setData(Stanjeartikal.class, rezultat);
					if (!tableRestored) {
						tableRestored = true;
						((PzDialog) SwingUtilities.getRoot(BrowserSearchPanel.this)).restoreTable((PzTable) pnlTable.getTable());
					}
					lblBrPogodaka.setText("Broj pogodaka: " + rezultat.size());
					if (!rezultat.isEmpty()) {
						pnlTable.setSelectedRow(0);
						pnlTable.fireSelectionChanged();
					}
					if (action != null) {
						action.run();
					}
				} catch (Exception e) {
					PzMysqlExceptionHandler.handle(BrowserSearchPanel.this, e);
				}
			}
		}.execute();
	}

	@Override
	public void updateData(Artikal a, Object parentComponent) {
	}

	@Override
	public void updateData(Stanjeartikal a, Object parentComponent) {
	}

	@Override
	public void focusGained() {
		txtNaziv.requestFocusInWindow();
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getTitle() {
		return "Pretraga";
	}

	@Override
	public boolean isCloseable() {
		return false;
	}
}
