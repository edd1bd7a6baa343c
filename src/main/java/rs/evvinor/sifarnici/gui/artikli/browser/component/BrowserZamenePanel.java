/*
 * Lists substitute items for whatever the result table selects. For an Artikal the substitutes
 * come straight from the entity. For a stock row, a background query loads the stock rows of
 * linked products while a busy painter locks the view, and the result is shown with the main
 * table's visible columns and widths. Only the most recently started query may fill the table.
 */
package rs.evvinor.sifarnici.gui.artikli.browser.component;

import java.awt.BorderLayout;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;

import org.jdesktop.jxlayer.JXLayer;

import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.swing.PzBusyPainterUI;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.renderers.StanjeRenderer;

/**
 * Tabela sa zamenama za artikle
 */
public class BrowserZamenePanel extends BrowserComponent {

	private static final long serialVersionUID = 6005674853559487678L;
	public static final String ID = "PANEL_ZAMENE";

	private JScrollPane scp;
	private PzTable table;
	private JXLayer<JScrollPane> layer;
	private PzBusyPainterUI layerUi;
	/**
	 * Latest worker started by updateData; done compares itself with it so that results from older
	 * workers are dropped.
	 */
	private SwingWorker<List<Stanjeartikal>, Object> currentWorker;

	public BrowserZamenePanel() {
		initGUI();
		setComponentLocation(new Location(0, 2, 1, 1));
	}

	private void initGUI() {
		setLayout(new BorderLayout(0, 0));

		scp = new JScrollPane();
		layerUi = new PzBusyPainterUI();
		layer = new JXLayer<JScrollPane>(scp, layerUi);
		add(layer);

		table = new PzTable();
		table.setId("TABLE_ZAMENE");
		scp.setViewportView(table);
	}

	@Override
	public void updateData(Artikal artikal, Object parentComponent) {
		if (artikal == null)
			return;

		table.setData(artikal.getZamenas(), Artikal.class);
	}

	@Override
	public void updateData(final Stanjeartikal stanjeArtikal, Object parentComponent) {
		// parentComponent must be the BrowserTablePanel that sent the update, because its table
		// supplies the column layout when the query finishes.
		if (stanjeArtikal == null)    
			return;
		layerUi.setLocked(true);
		final BrowserTablePanel tblPanel = (BrowserTablePanel) parentComponent;
		SwingWorker<List<Stanjeartikal>, Object> worker = new SwingWorker<List<Stanjeartikal>, Object>() {

			@Override
			protected List<Stanjeartikal> doInBackground() throws Exception {
				// Matches are limited to the same unit and branch, and the link is followed both
				// ways. For example, with a Zamena linking A to substitute B, selecting A lists
				// B's stock and selecting B lists A's.
				String query = "SELECT s FROM Stanjeartikal s WHERE s.id.oznRj=:oznRj AND s.id.oznOgranak=:oznOgranak AND (s.id.sfrProizvod IN (SELECT z1.id.zamena FROM Zamena z1 WHERE z1.id.artikal=:sifra) OR s.id.sfrProizvod IN (SELECT z2.id.artikal FROM Zamena z2 WHERE z2.id.zamena=:sifra))";
				// A new EntityManager is created for each query and closed in finally, even when
				// the query fails.
				final EntityManager em = PzEntityManagerFactory.getInstance().createEm();
				try {
					Query q = em.createQuery(query);
					q.setParameter("sifra", stanjeArtikal.getId().getSfrProizvod());
					q.setParameter("oznRj", stanjeArtikal.getId().getOznRj());
					q.setParameter("oznOgranak", stanjeArtikal.getId().getOznOgranak());
					List<Stanjeartikal> res = (List<Stanjeartikal>) q.getResultList();
					return res;
				} finally {
					em.close();
				}
			}

			@Override
			protected void done() {
				// done runs on the event thread. A result from an older worker is dropped without
				// unlocking, because the latest worker unlocks the view when it finishes.
				if (this != currentWorker)
					return;
				try {
					// get() rethrows a failure of the background query, and the handler reports
					// it; finally unlocks the view in every case. Column 0 gets a 20-pixel stock
					// renderer, newly created for each result.
					table.setData(get(), Stanjeartikal.class);
					table.getColumn(0).setMinWidth(20);
					table.getColumn(0).setMaxWidth(20);
					table.getColumn(0).setPreferredWidth(20);
					table.getColumn(0).setCellRenderer(new StanjeRenderer());
					table.setVisibleColumns(tblPanel.getTable().getVisibleColumns());
					table.setColumnWidths(tblPanel.getTable().getColumnWidths());
				} catch (Exception e) {
					PzMysqlExceptionHandler.handle(BrowserZamenePanel.this, e);
				} finally {
					layerUi.setLocked(false);
				}
			}
		};
		// Assigned before execute, on the calling thread, so this worker's done can recognize
		// itself as current.
		currentWorker = worker;
		worker.execute();
	}

	@Override
	public void focusGained() {

	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getTitle() {
		return "Zamene";
	}

	@Override
	public boolean isCloseable() {
		return true;
	}

	@Override
	public PzToolBarIcon getSwitchIcon() {
		PzToolBarIcon icnZamena = new PzToolBarIcon();
		icnZamena.setText("Zamene|za artikle|(ALT+F5)");
		icnZamena.addActionListener(createSwitchActionListener());
		icnZamena.setActionCommand("zamena");
		icnZamena.setShortcut("alt+f5");
		icnZamena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_replace.png")));
		return icnZamena;
	}

}
