/*
 * Hosts the main search-result table and passes its selection on to other browser panels. setData
 * builds the table lazily on its first call, wiring Enter to close the dialog with the chosen
 * entity and adding a selection listener that only raises the wait flag. Selection changes reach
 * subscribers through a 400 ms Swing timer started by activateTimer. The timer debounces rapid row
 * movement before fireSelectionChanged reloads the selected stock row, applies the current
 * client's discounts and calls updateData on each visible subscriber. setRadnajedinica must be
 * called before the first setData, because the table id is built from its type.
 */
package rs.evvinor.sifarnici.gui.artikli.browser.component;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.jxlayer.JXLayer;

import rs.evvinor.core.PzApplication;
import rs.evvinor.core.format.PzFormatFactory;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.swing.PzBusyPainterUI;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzManageableTable;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.renderers.PzDoubleCellRenderer;
import rs.evvinor.swing.renderers.StanjeRenderer;
import rs.evvinor.util.RabatnaPolitikaManager;

public class BrowserTablePanel extends BrowserComponent {

	private static final long serialVersionUID = -7978490052216939819L;

	public static final String ID = "TABLE_PANEL";

	private JScrollPane scp;
	private PzTable pzTable;
	private PzManageableTable table;
	private PzPanel content;
	private PzBusyPainterUI layerUI;
	private JXLayer<JScrollPane> layer;
	private Vector<BrowserComponent> subscribers;
	private Radnajedinica rj;
	/**
	 * Row last notified to subscribers, or -1 after activateTimer, so the next tick treats any
	 * selected row as new.
	 */
	private int selrow;
	// set on every selection change; the timer then skips one tick before notifying subscribers
	boolean wait = false;

	private Timer timer;

	private final StanjeRenderer stanjeRenderer = new StanjeRenderer();

	public BrowserTablePanel() {
		initGUI();
		setComponentLocation(new Location(0, 1, 1, 1));
	}

	private void initGUI() {
		setLayout(new BorderLayout());

		content = new PzPanel();
		this.add(content, BorderLayout.CENTER);
		content.setLayout(new BorderLayout(0, 0));

		scp = new JScrollPane();
		layerUI = new PzBusyPainterUI();
		layer = new JXLayer<JScrollPane>(scp, layerUI);
		content.add(layer);
	}

	public PzManageableTable getTable() {
		return table;
	}

	/**
	 * On the first call the table is created and its id becomes PZ_TABLE. followed by the unit's
	 * type, so rj must already be set. Later calls only replace the data. Each call then
	 * reinstalls the quantity renderers and the column-0 renderer, because the loaded class
	 * decides which columns exist.
	 */
	public void setData(Class<?> entityClass, @SuppressWarnings("rawtypes") List data) {
		if (pzTable == null) {

			pzTable = new PzTable();
			pzTable.getActionMap().put("ENTER", new AbstractAction() {

				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent e) {
					// The root window must be a PzDialog, and it closes only when it allows
					// closing on Enter. The selection is left in the static PzTable.selectedEntity
					// for the code that opened the dialog.
					if (((PzDialog) SwingUtilities.getRoot(BrowserTablePanel.this)).shouldCloseOnEnter()) {
						PzTable.selectedEntity = (PzEntity) getSelectedEntity();
						pzTable.closeDialog();
					}
				}
			});

			pzTable.getSelectionModel().addListSelectionListener(
					getSelectionListener());
			// The same object is kept under two types: pzTable for PzTable calls, and table for
			// the PzManageableTable view that the rest of this class and other panels use.
			table = (PzManageableTable) pzTable;

			pzTable.setId("PZ_TABLE." + rj.getTip());
			scp.setViewportView(pzTable);

		}

		pzTable.setData(data, entityClass);

		pzTable.getColumnByName("<html>Rasp. Količina<br/>(Magacin)</html>").setCellRenderer(new PzDoubleCellRenderer(PzFormatFactory.getKolicinaFormat()));
		pzTable.getColumnByName("<html>Aloc. Količina<br/>(Magacin)</html>").setCellRenderer(new PzDoubleCellRenderer(PzFormatFactory.getKolicinaFormat()));
		System.out.println(pzTable.getColumnName(5));
		adjustColumn0();
		
		requestFocus();
	}

	/**
	 * The state is saved under the root window's class name, the table id and .xml. For example,
	 * root class a.B and id PZ_TABLE.M give a.B.PZ_TABLE.M.xml, so each window and unit type keeps
	 * its own layout. Nothing is saved before setData has created the table.
	 */
	public void saveTableState() {
		try {
			if (getTable() != null) {
				PzApplication
						.getApplication()
						.getSession()
						.getSessionStorage()
						.save(getTable(),
								SwingUtilities.getRoot(this).getClass()
										.getName()
										+ "."
										+ getTable().getId()
										+ ".xml");
			}
		} catch (IOException e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	/**
	 * Recording the row in selrow makes the timer treat it as already notified, so a selection
	 * made in code does not trigger subscriber updates. A row of -1 is ignored and changes
	 * nothing.
	 */
	public void setSelectedRow(int row) {
		if (row == -1)
			return;
		if (table != null)
			table.setRowSelectionInterval(row, row);
		selrow = row;
	}

	@Override
	public void updateData(Artikal artikal, Object parentComponent) {

	}

	@Override
	public void updateData(Stanjeartikal stanjeArtikal, Object parentComponent) {

	}

	@Override
	public void focusGained() {
	}

	/**
	 * Locking hides the table and switches the busy painter on; before the first setData only the
	 * painter changes.
	 */
	public void setLocked(boolean locked) {
		if (pzTable != null) {
			pzTable.setVisible(!locked);
		}
		if (layerUI != null) {
			layerUI.setLocked(locked);
		}
	}

	public boolean isLocked() {
		return layerUI.isLocked();
	}

	@Override
	public void requestFocus() {
		super.requestFocus();

		// Focus is handed to the inner table later on the event thread, so the request lands after
		// current event processing, such as the work done by setData.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				if (pzTable != null)
					pzTable.requestFocus();
			}
		});
	}

	public void addSubscriber(BrowserComponent component) {
		if (subscribers == null)
			subscribers = new Vector<BrowserComponent>();
		subscribers.add(component);
	}

	private ListSelectionListener getSelectionListener() {
		return new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				wait = true;
			}

		};
	}

	/**
	 * Nothing happens while the browser window is hidden or before the first setData. A selected
	 * stock row is re-read from the database by id and written back into the table, so subscribers
	 * and the discount manager work on current values. When nothing is selected, stanjeArtikal
	 * stays null and subscribers receive null.
	 */
	public void fireSelectionChanged() {

		if (!getBrowser().isVisible())
			return;

		if (table == null)
			return;
		Artikal artikal = null;

		Stanjeartikal stanjeArtikal = null;
		if (table.getSelectedEntity() instanceof Artikal) {
			artikal = (Artikal) table.getSelectedEntity();
		} else {
			stanjeArtikal = (Stanjeartikal) table.getSelectedEntity();
			if (stanjeArtikal != null) {
				stanjeArtikal = (Stanjeartikal) PzEntityManager.findEntity(
						Stanjeartikal.class, stanjeArtikal.getId());
				table.updateSelectedEntity(stanjeArtikal, false);
			}
			// Discounts are applied only when a manager for the current client is in the runtime
			// store. If applying them fails, the error is reported and subscribers are still
			// notified.
			RabatnaPolitikaManager rpm = (RabatnaPolitikaManager) PzApplication
					.getApplication().getSession().getRuntimeStore()
					.get("RPM_TEKUCI_KOMITENT");
			if (rpm != null)
				try {
					rpm.primeniRabat(stanjeArtikal);
				} catch (Exception e) {
					PzMysqlExceptionHandler.handle(this, e);
				}
		}

		// addSubscriber must have run at least once, since it creates the list. Hidden subscribers
		// are skipped and get fresh data only on a later change. The entity type, checked again
		// here, decides which updateData overload each subscriber receives.
		for (BrowserComponent subscriber : subscribers) {
			if (subscriber.isVisible()) {
				if (table.getSelectedEntity() instanceof Artikal) {
					subscriber.updateData(artikal, this);
				} else {
					subscriber.updateData(stanjeArtikal, this);
				}
			}
		}
	}

	public Object getSelectedEntity() {
		return table != null ? (table.getSelectedEntity()) : null;
	}

	public void setRadnajedinica(Radnajedinica rj) {
		this.rj = rj;
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getTitle() {
		return "Rezultati pretrage";
	}

	@Override
	public boolean isCloseable() {
		return false;
	}

	public void activateTimer() {
		selrow = -1;
		if (timer != null)
			timer.restart();
		else {
			timer = new Timer(400, new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent arg0) {
					// Worked trace: a selection change at 0 ms sets wait. The 400 ms tick sees a
					// new row, finds wait set and only clears it; the 800 ms tick fires and
					// records the row. Moving again before each tick keeps wait set, so nothing
					// fires until the selection rests for a full tick. An unchanged row returns
					// before wait is cleared.
					if (table != null && table.getRowCount() > 0) {
						if (table.getSelectedRow() == selrow) {
							return;
						}
						if (!wait) {
							fireSelectionChanged();
							selrow = table.getSelectedRow();

						}
						wait = false;
					}
				}
			});
		}
		timer.start();
	}

	/**
	 * Valid only after activateTimer, which creates the timer lazily.
	 */
	public void deactivateTimer() {
		if (timer.isRunning())
			timer.stop();
	}

	/**
	 * The shared stanjeRenderer is compared by identity, so column 0 is narrowed to 20 pixels and
	 * given the renderer once rather than on every setData. This happens only while model column 0
	 * is shown in the view.
	 */
	private void adjustColumn0() {
		if (table.convertColumnIndexToView(0) != -1 && table.getColumn(0).getCellRenderer() != stanjeRenderer) {
			table.getColumn(0).setMinWidth(20);
			table.getColumn(0).setMaxWidth(20);
			table.getColumn(0).setPreferredWidth(20);
			table.getColumn(0).setCellRenderer(stanjeRenderer);
		}
	}

}
