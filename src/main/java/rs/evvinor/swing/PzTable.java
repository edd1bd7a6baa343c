package rs.evvinor.swing;

import java.awt.event.KeyEvent;

import javax.persistence.EntityManager;
import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.util.PzSwingUtility;

/**
 * A table bound to an entity class: it reads its rows from the database, and adds, changes and
 * removes them there.
 */
public class PzTable extends PzManageableTable {

	public PzTable() {
	}

	/**
	 * Reads every row of the entity class.
	 */
	public PzTable(Class<?> entityClass) {
		EntityManager em = PzEntityManager.getEm();
		try {
			setData(em.createQuery("SELECT e FROM " + entityClass.getSimpleName() + " e").getResultList(), entityClass);
		} finally {
			em.close();
		}
	}

	/**
	 * Adds the entity as a new row and selects it; with persist it is stored in the database first.
	 */
	public boolean insert(PzEntity entity, boolean persist) {
		if (persist) {
			PzEntityManager.inTransaction(em -> em.persist(entity));
		}
		data.add(entity);
		tableModel.fireTableRowsInserted(data.size() - 1, data.size() - 1);
		int row = convertRowIndexToView(data.size() - 1);
		setRowSelectionInterval(row, row);
		scrollRowToVisible(row);
		return true;
	}

	/**
	 * The action of Enter on the table (picking the selected row).
	 */
	public void setEnterAction(AbstractAction action) {
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "pzEnter");
		getActionMap().put("pzEnter", action);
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
}
