package rs.evvinor.swing;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.swing.util.PzSwingUtility;

/**
 * A table bound to an entity class: it reads its rows from the database, and adds, changes and
 * removes them there.
 */
public class PzTable extends PzManageableTable {

	/** The entity picked with Enter in a dialog opened to pick one (PzDialog.setCloseOnEnter). */
	public static PzEntity selectedEntity;

	private List<PzEntity> pendingInserts = new ArrayList<PzEntity>();
	private List<PzEntity> pendingRemoves = new ArrayList<PzEntity>();
	private PzEntity pendingUpdate;
	/** The EntityManager whose transaction the pending rows belong to. */
	private EntityManager pendingEm;
	private Map<PzDoubleField, Integer> expressionFields = new LinkedHashMap<PzDoubleField, Integer>();
	/** What Enter does besides picking (setEnterAction). */
	private AbstractAction enterAction;

	public PzTable() {
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "pzEnter");
		getActionMap().put("pzEnter", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				pick(PzTable.this, getSelectedEntity());
				if (enterAction != null && isShowing()) {
					enterAction.actionPerformed(e);
				}
			}
		});
	}

	/**
	 * Enter on the component's selected entity: in a dialog opened to pick one, the entity becomes
	 * selectedEntity and the dialog closes.
	 */
	public static void pick(Component component, PzEntity entity) {
		Window dialog = SwingUtilities.getWindowAncestor(component);
		if (dialog instanceof PzDialog && ((PzDialog) dialog).shouldCloseOnEnter() && entity != null) {
			selectedEntity = entity;
			dialog.dispose();
		}
	}

	/**
	 * Reads every row of the entity class.
	 */
	public PzTable(Class<?> entityClass) {
		this();
		EntityManager em = PzEntityManager.getEm();
		try {
			setData(em.createQuery("SELECT e FROM " + entityClass.getSimpleName() + " e").getResultList(), entityClass);
		} finally {
			em.close();
		}
	}

	/**
	 * A table of the given entities.
	 */
	public PzTable(List<?> entities, Class<?> entityClass) {
		this();
		setData(entities, entityClass);
	}

	/**
	 * Selects the next row (after the selected one, from the top again at the end) whose values
	 * contain, ignoring case, each value the probe entity has.
	 */
	public void search(PzEntity probe) {
		Object[] trazeno = probe.getValues();
		for (int i = 1; i <= getRowCount(); i++) {
			int row = (getSelectedRow() + i) % getRowCount();
			Object[] vrednosti = getEntity(convertRowIndexToModel(row)).getValues();
			boolean odgovara = true;
			for (int k = 0; k < trazeno.length; k++) {
				if (trazeno[k] != null && !trazeno[k].toString().isEmpty()) {
					odgovara &= vrednosti[k] != null && vrednosti[k].toString().toLowerCase().contains(trazeno[k].toString().toLowerCase());
				}
			}
			if (odgovara) {
				setRowSelectionInterval(row, row);
				scrollRowToVisible(row);
				return;
			}
		}
	}

	/**
	 * A table of the given model's rows (not of entities).
	 */
	public PzTable(TableModel model) {
		this();
		setModel(model);
	}

	/**
	 * Adds the entity as a new row and selects it; with persist it is stored in the database first.
	 */
	public boolean insert(PzEntity entity, boolean persist) {
		if (persist) {
			PzEntityManager.inTransaction(em -> em.persist(entity));
		}
		insertGUI(entity);
		return true;
	}

	public List<PzEntity> getAllEntities() {
		return data;
	}

	/**
	 * Persists the entity in the caller's transaction; the row appears with commitInsert, once the
	 * caller has committed.
	 */
	public void insert(PzEntity entity, EntityManager em) {
		pending(em);
		em.persist(entity);
		pendingInserts.add(entity);
	}

	/**
	 * Drops the rows left pending by another EntityManager's transaction: it never reached its
	 * commit (it was rolled back), so they are not in the database.
	 */
	private void pending(EntityManager em) {
		if (em != pendingEm) {
			pendingInserts.clear();
			pendingRemoves.clear();
			pendingUpdate = null;
			pendingEm = em;
		}
	}

	public void commitInsert() {
		for (PzEntity entity : pendingInserts) {
			insert(entity, false);
		}
		pendingInserts.clear();
	}

	/**
	 * Saves the entity in the caller's transaction; it takes the selected row's place with
	 * commitUpdate.
	 */
	public void updateSelectedEntity(PzEntity entity, EntityManager em) {
		pending(em);
		em.merge(entity);
		pendingUpdate = entity;
	}

	public void commitUpdate() {
		if (pendingUpdate != null) {
			updateSelectedEntity(pendingUpdate, false);
			pendingUpdate = null;
		}
	}

	/**
	 * Deletes the entity of the model's row in the caller's transaction, after asking when ask is
	 * set; the row goes with commitRemove.
	 */
	public void remove(int row, boolean ask, EntityManager em) {
		pending(em);
		if (ask && PzSwingUtility.daNeDijalog(SwingUtilities.getWindowAncestor(this),
				"Da li ste sigurni da želite da obrišete izabrani zapis?", "Brisanje", null, true) != JOptionPane.YES_OPTION) {
			return;
		}
		em.remove(em.merge(data.get(row)));
		pendingRemoves.add(data.get(row));
	}

	/**
	 * Deletes the selected row's entity in the caller's transaction, after asking when ask is set;
	 * the row goes with commitRemove.
	 */
	public void removeSelectedEntity(boolean ask, EntityManager em) {
		if (getSelectedRow() >= 0) {
			remove(convertRowIndexToModel(getSelectedRow()), ask, em);
		}
	}

	/**
	 * Puts the entity in the place of the row that holds an equal one.
	 */
	public void replaceEntity(PzEntity entity) {
		int row = data.indexOf(entity);
		if (row >= 0) {
			data.set(row, entity);
			tableModel.fireTableRowsUpdated(row, row);
		}
	}

	public void commitRemove() {
		data.removeAll(pendingRemoves);
		pendingRemoves.clear();
		tableModel.fireTableDataChanged();
	}

	/**
	 * The action of Enter on the table, besides picking the selected row; in a dialog opened to
	 * pick an entity, Enter picks it in place of the action.
	 */
	public void setEnterAction(AbstractAction action) {
		enterAction = action;
	}

	/**
	 * Closes the dialog that holds the table.
	 */
	public void closeDialog() {
		SwingUtilities.getWindowAncestor(this).dispose();
	}

	/**
	 * Removes the selected row, after asking when ask is set; with persist it is deleted from the
	 * database too. A failure is shown to the user. Returns whether the row was removed.
	 */
	public boolean removeSelectedEntity(boolean ask, boolean persist) {
		PzEntity entity = getSelectedEntity();
		if (entity == null) {
			return false;
		}
		if (ask && PzSwingUtility.daNeDijalog(SwingUtilities.getWindowAncestor(this),
				"Da li ste sigurni da želite da obrišete izabrani zapis?", "Brisanje", null, true) != JOptionPane.YES_OPTION) {
			return false;
		}
		if (persist) {
			try {
				PzEntityManager.inTransaction(em -> em.remove(em.merge(entity)));
			} catch (RuntimeException e) {
				PzMysqlExceptionHandler.handle(this, e);
				return false;
			}
		}
		int modelRow = data.indexOf(entity);
		data.remove(modelRow);
		tableModel.fireTableRowsDeleted(modelRow, modelRow);
		return true;
	}

	/**
	 * A read-only field with the sum of a column of the rows: "$1$" sums column 1 of the model.
	 * calculateFields fills it.
	 */
	public PzDoubleField createExpresionField(String izraz) {
		PzDoubleField polje = new PzDoubleField();
		polje.setEditable(false);
		expressionFields.put(polje, Integer.valueOf(izraz.replace("$", "")));
		return polje;
	}

	public void calculateFields() {
		for (Map.Entry<PzDoubleField, Integer> polje : expressionFields.entrySet()) {
			double zbir = 0;
			for (int red = 0; red < getModel().getRowCount(); red++) {
				zbir += ((Number) getModel().getValueAt(red, polje.getValue())).doubleValue();
			}
			polje.getKey().setVal(zbir);
		}
	}
}
