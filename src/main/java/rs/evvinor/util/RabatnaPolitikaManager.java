package rs.evvinor.util;

import java.math.BigDecimal;
import java.util.List;

import javax.persistence.EntityManager;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.PzDokument;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.RabatnaPolitika;
import rs.evvinor.db.entity.Stanjeartikal;

/**
 * The discount rules (RabatnaPolitika) of a partner that hold for an article: those for the
 * article, for its goods group and those for neither (all the partner's articles). The invoicing
 * module keeps one for the partner of the current document (runtime store "RPM_TEKUCI_KOMITENT",
 * the document under "TRENUTNI_DOKUMENT").
 */
public class RabatnaPolitikaManager {

	public List<RabatnaPolitika> getRabatnePolitike(Stanjeartikal stanje, Komitent komitent) {
		EntityManager em = PzEntityManager.getEm();
		try {
			return em.createQuery("SELECT r FROM RabatnaPolitika r LEFT JOIN r.artikal a LEFT JOIN r.robnagrupa g WHERE r.komitent = :komitent"
					+ " AND (a.sfrProizvod = :sifra OR g.oznRobGr = :grupa OR (a IS NULL AND g IS NULL)) ORDER BY r.idRabatnaPolitika", RabatnaPolitika.class)
					.setParameter("komitent", komitent).setParameter("sifra", stanje.getId().getSfrProizvod())
					.setParameter("grupa", stanje.getOznRobGr()).getResultList();
		} finally {
			em.close();
		}
	}

	/**
	 * Gives the stock row the discount of the current document's partner: the sum of the rules
	 * that hold for it.
	 */
	public void primeniRabat(Stanjeartikal stanje) throws RabatnaPolitikaException {
		PzDokument dokument = (PzDokument) PzApplication.getApplication().getSession().getRuntimeStore().get("TRENUTNI_DOKUMENT");
		if (stanje == null || dokument == null || dokument.getKomitent() == null) {
			return;
		}
		double procenat = 0;
		for (RabatnaPolitika rp : getRabatnePolitike(stanje, dokument.getKomitent())) {
			procenat += rp.getProcenat();
		}
		if (procenat > 100) {
			throw new RabatnaPolitikaException("Ukupan rabat za komitenta je veći od 100%.");
		}
		stanje.setRabat(BigDecimal.valueOf(procenat / 100));
	}

	public static class RabatnaPolitikaException extends Exception {

		public RabatnaPolitikaException(String poruka) {
			super(poruka);
		}
	}
}
