package rs.evvinor.swing;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;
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
			EntityManager em = PzEntityManager.getEm();
			try {
				em.getTransaction().begin();
				em.persist(entity);
				em.getTransaction().commit();
			} finally {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
				em.close();
			}
		}
		data.add(entity);
		tableModel.fireTableRowsInserted(data.size() - 1, data.size() - 1);
		int row = convertRowIndexToView(data.size() - 1);
		setRowSelectionInterval(row, row);
		scrollRowToVisible(row);
		return true;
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
		if (ask && PzSwingUtility.daNeDijalog(SwingUtilities.getWindowAncestor(this), "Brisanje",
				"Da li ste sigurni da želite da obrišete izabrani zapis?", null, false) != JOptionPane.YES_OPTION) {
			return false;
		}
		if (persist) {
			EntityManager em = PzEntityManager.getEm();
			try {
				em.getTransaction().begin();
				em.remove(em.merge(entity));
				em.getTransaction().commit();
			} catch (RuntimeException e) {
				PzMysqlExceptionHandler.handle(this, e);
				return false;
			} finally {
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
				em.close();
			}
		}
		int modelRow = data.indexOf(entity);
		data.remove(modelRow);
		tableModel.fireTableRowsDeleted(modelRow, modelRow);
		return true;
	}
}
