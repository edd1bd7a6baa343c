package rs.evvinor.db;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;

import rs.evvinor.db.entity.Brojacrj;
import rs.evvinor.db.entity.BrojacrjPK;
import rs.evvinor.db.entity.Opstidokument;

/**
 * Archives documents: an archived document gets the next number of its type in its work unit
 * (the unit's counter, Brojacrj with arhiviran 1) and can no longer be changed.
 */
public class PzDokumentManager {

	private static PzDokumentManager instance = new PzDokumentManager();

	public static PzDokumentManager getInstance() {
		return instance;
	}

	/**
	 * Numbers and archives the document in the caller's transaction; a new document is persisted,
	 * an existing one merged.
	 */
	public void arhivirajDokument(Opstidokument dokument, boolean novi, Object unused, EntityManager em) {
		BrojacrjPK kljuc = new BrojacrjPK(dokument.getTip(), 1, dokument.getRadnajedinica().getId());
		Brojacrj brojac = em.find(Brojacrj.class, kljuc, LockModeType.PESSIMISTIC_WRITE);
		if (brojac == null) {
			brojac = new Brojacrj(kljuc);
			em.persist(brojac);
		}
		int broj = Integer.parseInt(brojac.getRBroj()) + 1;
		brojac.setRBroj(broj);
		// Written at once: the locked read of the next document in this transaction reads the
		// counter from the database again.
		em.flush();
		dokument.setOznDokumenta(dokument.getRadnajedinica().getId().getOznRj() + "-" + PzEntityUtil.strZero(String.valueOf(broj), 5));
		dokument.setArhiviran(1);
		if (novi) {
			em.persist(dokument);
		} else {
			em.merge(dokument);
		}
	}
}
