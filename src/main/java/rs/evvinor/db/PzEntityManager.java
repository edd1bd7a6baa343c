package rs.evvinor.db;

import javax.persistence.EntityManager;

/**
 * Shortcuts to the database for the dialogs.
 */
public class PzEntityManager {

	/**
	 * A new EntityManager of the program's factory; the caller closes it.
	 */
	public static EntityManager getEm() {
		return PzEntityManagerFactory.getInstance().createEm();
	}

	/**
	 * Saves the entity (a new or a changed one) in a transaction of its own.
	 */
	public static void update(PzEntity entity) {
		EntityManager em = getEm();
		try {
			em.getTransaction().begin();
			em.merge(entity);
			em.getTransaction().commit();
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			em.close();
		}
	}
}
