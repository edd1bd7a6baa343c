package rs.evvinor.db.commons;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Brojac;

/**
 * Gives out ids from the named counters (table Brojac), so that no two are alike.
 */
public class PzIdGen {

	/**
	 * Takes count ids of the counter in the caller's transaction and returns the first of them.
	 */
	public static PzId getNextId(String name, int count, EntityManager em) {
		Brojac brojac = em.find(Brojac.class, name, LockModeType.PESSIMISTIC_WRITE);
		if (brojac == null) {
			brojac = new Brojac(name);
			em.persist(brojac);
		}
		int prvi = brojac.getrBroj() + 1;
		brojac.setrBroj(brojac.getrBroj() + count);
		return new PzId(prvi);
	}

	/**
	 * Like getNextId(name, count, em), in a transaction of its own.
	 */
	public static PzId getNextId(String name, int count) {
		PzId[] id = new PzId[1];
		PzEntityManager.inTransaction(em -> id[0] = getNextId(name, count, em));
		return id[0];
	}
}
