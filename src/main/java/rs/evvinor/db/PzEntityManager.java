package rs.evvinor.db;

import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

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
	 * The entity with this key, or null.
	 */
	public static <T> T find(Class<T> entityClass, Object key) {
		EntityManager em = getEm();
		try {
			return em.find(entityClass, key);
		} finally {
			em.close();
		}
	}

	/**
	 * The entity with this key, or null (for keys that are key classes, e.g. LokacijaPK).
	 */
	public static <T> T findEntity(Class<T> entityClass, Object key) {
		return find(entityClass, key);
	}

	/**
	 * Deletes the entity with this key, in a transaction of its own.
	 */
	public static void delete(Class<?> entityClass, String key) {
		inTransaction(em -> em.remove(em.find(entityClass, key)));
	}

	/**
	 * The entity with this key, read through the caller's EntityManager.
	 */
	public static <T> T find(Class<T> entityClass, String key, EntityManager em) {
		return em.find(entityClass, key);
	}

	/**
	 * The results of a JPQL query, as a Vector.
	 */
	public static Vector select(String query) {
		return new Vector(getList(query));
	}

	/**
	 * The results of a JPQL query.
	 */
	public static <T> List<T> getList(String query) {
		EntityManager em = getEm();
		try {
			return em.createQuery(query).getResultList();
		} finally {
			em.close();
		}
	}

	/**
	 * Every entity of the class.
	 */
	public static <T> List<T> selectAll(Class<T> entityClass) {
		return getList("SELECT e FROM " + entityClass.getSimpleName() + " e");
	}

	/**
	 * Saves the entity in the caller's transaction.
	 */
	public static void update(PzEntity entity, EntityManager em) {
		em.merge(entity);
	}

	/**
	 * Saves the entity (a new or a changed one) in a transaction of its own.
	 */
	public static void update(PzEntity entity) {
		inTransaction(em -> em.merge(entity));
	}

	/**
	 * Does the work in a transaction of a new EntityManager: committed when it ends normally,
	 * rolled back when it throws.
	 */
	public static void inTransaction(Consumer<EntityManager> work) {
		EntityManager em = getEm();
		try {
			em.getTransaction().begin();
			work.accept(em);
			em.getTransaction().commit();
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			em.close();
		}
	}
}
