package rs.evvinor.sifarnici.gui.artikli.browser.tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.db.entity.Stanjeartikal;

/**
 * Pomocna klasa za pozicioniranje na odredjeno polje u US Browser-u
 */
public class QueryTool1 {
	public static final String POZICIONIRNJE_NAZIV = "naziv";
	public static final String POZICIONIRANJE_SIFRA = "sfrProizvod";
	public static final String POZICIONIRANJE_KAT_BROJ = "dobSifra";
	public static final String POZICIONIRANJE_PR_SIFRA = "prSifra";

	/**
	 * This field is shared by all callers. The value "po_pocetku" selects prefix search; any other
	 * value selects the 50-row window around a matching record.
	 */
	public static String PRETRAGA = "";

	/**
	 * Maps each positioning field to its JPQL ORDER BY expression. A nazPolja outside these four
	 * keys makes sort.get return null, and the method then throws a NullPointerException.
	 */
	private static Map<String, String> sort = new HashMap<String, String>();
	static {
		sort.put(POZICIONIRANJE_SIFRA, "a.sfrSort");
		sort.put(POZICIONIRANJE_KAT_BROJ, "a.dobSifra");
		sort.put(POZICIONIRANJE_PR_SIFRA, "a.prSifra");
		sort.put(POZICIONIRNJE_NAZIV, "a.naziv, a.bliziOpis");
	}

	/**
	 * Dobavlja direktivu za sql query na osnovu vrednosti polja na koju se
	 * pozicionira
	 * 
	 * @param nazPolja
	 *            po kom polju se pozicionira
	 * @param vrednost
	 *            vrednost polja na koju se pozicionira
	 * @param entityClass
	 *            Klasa entity-ja koji se pretrazuje (Artikal ili Stanjeartikal)
	 * @param rj
	 *            Radna jedinica za koju se formira query
	 * @return String sa direktivom za JPA query
	 */
	public static String getPosQuery(String nazPolja,
	                                 String vrednost,
	                                 Class<?> entityClass,
	                                 Radnajedinica rj) throws Exception {
		// Removes the "a." alias for the native query. For example, "a.naziv, a.bliziOpis" becomes
		// "naziv, bliziOpis".
		String order = sort.get(nazPolja).replace("a.", "");

		if (PRETRAGA.equals("po_pocetku")) { // trazimo zapise koji pocinju unetom vrednoscu
			String jpqlQuery;

			if (entityClass.equals(Stanjeartikal.class)) {
				jpqlQuery = "SELECT a FROM Stanjeartikal a "
				        + "WHERE LOWER(a.:nazPolja) LIKE ':vrednost' "
				        + " AND a.id.oznRj = '" + String.valueOf(rj.getId().getOznRj()).replace("'", "''")
				        + "' AND a.id.oznOgranak = '" + String.valueOf(rj.getId().getOznOgranak()).replace("'", "''")
				        + "' ";
				// The value is lowercased, its quotes are doubled and "%" is appended, so Ab'c
				// becomes LIKE 'ab''c%'. For Stanjeartikal, sfrProizvod lives in the composite id,
				// so it needs the "id." prefix.
				jpqlQuery = jpqlQuery.replace(":vrednost", vrednost.toLowerCase().replace("'", "''") + "%")
				        .replace(":nazPolja", nazPolja
				                .equals(POZICIONIRANJE_SIFRA) ? "id."
				                + nazPolja : nazPolja);
			} else {
				jpqlQuery = "SELECT a FROM Artikal a " + "WHERE LOWER(a.:nazPolja) LIKE ':vrednost' ";
				jpqlQuery = jpqlQuery.replace(":vrednost", vrednost.toLowerCase().replace("'", "''") + "%")
				        .replace(":nazPolja", nazPolja);
			}
			return jpqlQuery + "ORDER BY " + sort.get(nazPolja);
		} else {
			// sifre artikala u opsegu od 50 redova oko zapisa sa trazenom vrednoscu
			String nativeQuery = "SELECT b.sfrProizvod FROM (SELECT ROW_NUMBER() OVER "
			        + "(ORDER BY :order) AS row, sfrProizvod FROM Artikal ) b, (SELECT ROW_NUMBER() OVER "
			        + "(ORDER BY :order) AS row, :nazPolja FROM Artikal ) a WHERE b.row >= a.row - 50 AND "
			        + "b.row <= a.row + 50 AND LOWER(a.:nazPolja) = LOWER(?1)";
			EntityManager em = PzEntityManagerFactory.getInstance().createEm();
			List<String> sifre;
			try {
				sifre = em
				        .createNativeQuery(
				                nativeQuery
				                        .replace(":nazPolja", nazPolja)
				                        .replace(":order", order))
				        .setParameter(1, vrednost.trim())
				        .getResultList();
			} finally {
				em.close();
			}

			String strSifre = "";

			for (int i = 0; i < sifre.size(); i++) {
				strSifre += (i == 0 ? "" : ",") + "'" + sifre.get(i).toString().replace("'", "''")
				        + "'";
			}
			// When nothing matches, the method returns an empty string instead of a query, and
			// callers must check for it.
			if (strSifre.equals("")) {
				return "";
			}
			strSifre = "(" + strSifre + ")";

			String jpqlQuery;

			if (entityClass.equals(Stanjeartikal.class)) {
				jpqlQuery = "SELECT a FROM Stanjeartikal a "
				        + "WHERE a.id.sfrProizvod IN " + strSifre
				        + " AND a.id.oznRj = '" + String.valueOf(rj.getId().getOznRj()).replace("'", "''")
				        + "' AND a.id.oznOgranak = '" + String.valueOf(rj.getId().getOznOgranak()).replace("'", "''")
				        + "' ";
			} else {
				jpqlQuery = "SELECT a FROM Artikal a "
				        + "WHERE a.sfrProizvod IN " + strSifre;
			}

			// The JPQL ordering keeps the "a." alias, which matches the alias used in both queries
			// above.
			return jpqlQuery + "ORDER BY " + sort.get(nazPolja);
		}
	}
}
