/*
 * Builds JPQL queries that sum duguje and potrazuje of Stavkanzk rows for one konto, optionally
 * narrowed to its analitika. getPocetno takes rows with idNalog -1 and getTekuci takes all other
 * rows. createQuery runs one of them, and getBigDecimalValue reads one column of the result.
 */
package rs.evvinor.sifarnici.util;

import java.math.BigDecimal;

import javax.persistence.EntityManager;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Konto;

public class KontniPlanUtility {

	/**
	 * The single result is cast to Object[], so upit must select two or more expressions, as the
	 * queries below do (index 0 duguje, 1 potrazuje).
	 */
	public static Object[] createQuery(String upit) {
		EntityManager em = PzEntityManager.getEm();
		return (Object[]) em.createQuery(upit).getSingleResult();
	}

	public static BigDecimal getBigDecimalValue(Object[] rez, int i) {
		return (BigDecimal) rez[i];
	}

	public static String getPocetno(Konto konto) {
		String oznKonto = konto.getId().getOznKonto();
		String analitika = konto.getId().getAnalitika();
		String upit = "Select SUM(nzk.duguje),SUM(nzk.potrazuje) From Stavkanzk nzk where nzk.id.oznKonto ='" + oznKonto
				+ "' %analitika% and nzk.id.idNalog = -1 ";


		// An empty analitika turns the placeholder into a space, so rows for every analitika of
		// the konto are summed.
		upit = upit.replace("%analitika%", analitika.equals("") ? " " : "and nzk.id.analitika ='" + analitika + "'");
		return upit;
	}

	public static String getTekuci(Konto konto) {
		String oznKonto = konto.getId().getOznKonto();
		String analitika = konto.getId().getAnalitika();
		String upit = "Select SUM(nzk.duguje),SUM(nzk.potrazuje) From Stavkanzk nzk where nzk.id.oznKonto ='" + oznKonto
				+ "' %analitika% and nzk.id.idNalog != -1 ";


		upit = upit.replace("%analitika%", analitika.equals("") ? " " : "and nzk.id.analitika ='" + analitika + "'");
		return upit;
	}
}
