package rs.evvinor.sifarnici.gui.artikli.browser.tools;

import java.util.List;

import javax.persistence.EntityManager;

import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.db.entity.Stanjeartikal;

/**
 * Pomocna klasa za pozicioniranje na odredjeno polje u US Browser-u
 */
public class QueryTool {
	public static final String POZICIONIRNJE_NAZIV = "naziv";
	public static final String POZICIONIRANJE_SIFRA = "sfrSort";
	/**
	 * Dobavlja direktivu za sql query na osnovu sifre artikla na koji se
	 * pozicionira
	 * 
	 * @param sifra Sifra artikla na koji se pozicionira
	 * @param entityClass Klasa entity-ja koji se pretrazuje (Artikal ili
	 *        Stanjeartikal)
	 * @param rj Radna jedinica za koju se formira query
	 * @param polje po kom polju se pozicionira
	 * 
	 * @return String sa direktivom za JPA query
	 */
	public static String getPozicijaQuery(String sifra,
	                                      Class<?> entityClass,
	                                      Radnajedinica rj,
	                                      String polje) throws Exception {
		EntityManager em = PzEntityManagerFactory.getInstance().createEm();

		// Name ordering breaks ties with bliziOpis. Any other polje value sorts by sfrSort.
		String order = polje.equals(POZICIONIRNJE_NAZIV) ? " ORDER BY naziv, bliziOpis"
		        : "ORDER BY sfrSort";
		
		// sifre artikala u opsegu od 50 redova oko trazene sifre
		String nativeQuery = "SELECT b.sfrProizvod FROM "
		        + "(SELECT ROW_NUMBER() OVER (:order) AS row, sfrProizvod FROM Artikal ) b "
		        + "WHERE b.row >= (SELECT row FROM (SELECT ROW_NUMBER() OVER (:order) AS row, sfrProizvod FROM Artikal ) a "
		        + "WHERE a.sfrProizvod=?1) - 50 AND b.row <="
		        + "(SELECT row FROM (SELECT ROW_NUMBER() OVER (:order) AS row, sfrProizvod FROM Artikal ) a "
		        + "WHERE a.sfrProizvod=?1) + 50";

		// Column names and ORDER BY clauses cannot be bound parameters, so they are inserted as
		// text. Only sifra is bound, as ?1.
		List<String> sifre;
		try {
			sifre = em.createNativeQuery(nativeQuery
			        .replace(":order", order))
			        .setParameter(1, sifra)
			        .getResultList();
		} finally {
			// The EntityManager is only needed to read the list of codes. Everything after this point
			// just builds text.
			em.close();
		}

		String strSifre = "";

		for (int i = 0; i < sifre.size(); i++) {
			// Each code is quoted and its single quotes are doubled. For example, the codes A1 and
			// B'2 become 'A1','B''2'.
			strSifre += (i == 0 ? "" : ",") + "'" + sifre.get(i).toString().replace("'", "''") + "'";
		}

		strSifre = "(" + (sifre.isEmpty() ? "'" + String.valueOf(sifra).replace("'", "''") + "'" : strSifre) + ")";

		String jpqlQuery;

		// Stanjeartikal rows are limited to the unit's oznRj and oznOgranak. rj is only read on
		// this path.
		if (entityClass.equals(Stanjeartikal.class)) {
			jpqlQuery = "SELECT a FROM Stanjeartikal a " + "WHERE a.id.sfrProizvod IN "
			        + strSifre + "AND a.id.oznRj = '" + String.valueOf(rj.getId().getOznRj()).replace("'", "''")
			        + "' AND a.id.oznOgranak = '" + String.valueOf(rj.getId().getOznOgranak()).replace("'", "''") + "'";
		} else {
			jpqlQuery = "SELECT a FROM Artikal a " + "WHERE a.sfrProizvod IN "
			        + strSifre;
		}

		return jpqlQuery + (polje.equals(POZICIONIRNJE_NAZIV) ? " ORDER BY a.naziv, a.bliziOpis" : "ORDER BY a.sfrSort");

	}
}
