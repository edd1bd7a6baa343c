/*
 * Builds JPQL aggregate queries, returned as strings, that sum amounts for one partner (Komitent)
 * by its sfrKomitent. The Boolean kupac flag chooses the customer side (Faktura) or the supplier
 * side (Kalkulacija, RacunDobavljaca). getBigDecimalValue runs such a single-value query and turns
 * a null SUM into zero. The two getOstatakAvansa methods run their own queries and return a
 * computed advance balance. Document type codes come from TipDokumentConfig, and the two shared
 * WHERE fragments are fixed once when the class loads.
 */
package rs.evvinor.sifarnici.util;

import java.math.BigDecimal;
import java.sql.Date;

import javax.persistence.EntityManager;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Komitentparameter;
import rs.evvinor.globals.TipDokumentConfig;
import rs.evvinor.util.PzDateUtility;

public class KomitentPrometUtility {

	/**
	 * Shared WHERE fragments built in the static block; each starts and ends with a space so it
	 * can be spliced between other conditions without extra padding.
	 */
	private static String RACUN_KUPCA_USLOV;
	private static String RACUN_DOBAVLJACA_USLOV;

	static {
		// Each configured type code is wrapped in single quotes and joined with commas, giving a
		// list usable inside IN (...).
		String tipoviKupac = "'"+TipDokumentConfig.get().FAKTURA+"','"+TipDokumentConfig.get().FAKTURA_SERVISA+"','"+TipDokumentConfig.get().FAKTURA_USLUGA+"'";
		RACUN_KUPCA_USLOV = " f.arhiviran=1 and f.storno=0 and f.tip IN (" +tipoviKupac+ ") ";

		String podtipoviKalk = "'" + TipDokumentConfig.get().PODTIP_KALKULACIJA_OTPREMNICA
				+ ", '"
				+ "'" + TipDokumentConfig.get().PODTIP_KALKULACIJA_PRENOSNICA + "'";
		// The explicit IS NULL branch is needed because NOT IN evaluates to unknown for a null
		// podTip, which would otherwise drop calculations that have no subtype.
		RACUN_DOBAVLJACA_USLOV = " k.arhiviran=1 and k.storno=0 and (k.podTip NOT IN ('" + TipDokumentConfig.get().PODTIP_KALKULACIJA_OTPREMNICA
				+ "', "
				+ "'" + TipDokumentConfig.get().PODTIP_KALKULACIJA_PRENOSNICA + "')"
				+ " OR k.podTip IS NULL) ";
	}

	/**
	 * The query must select one BigDecimal value; a SUM over no matching rows yields null, which
	 * is returned as zero, and the entity manager is closed before returning.
	 */
	public static BigDecimal getBigDecimalValue(String upit) {
		EntityManager em = PzEntityManager.getEm();
		BigDecimal res = new BigDecimal(0);
		if (em.createQuery(upit).getSingleResult() != null) {
			res = (BigDecimal) (em.createQuery(upit).getSingleResult());
		}
		em.close();
		return res;
	}

	/**
	 * The supplier branch negates uplata, so supplier payments sum to a negative figure; for
	 * example, payments of 100 and 50 give -150.
	 */
	public static String getUplate(Komitent k, Boolean kupac) {
		String upit = "";

		if (kupac) {
			upit = "Select SUM(f.uplata) From Faktura f where f.arhiviran=1 and f.storno=0 and f.komitent.sfrKomitent="
					+ k.getSfrKomitent();
		} else {
			upit = "Select SUM(-k.uplata) From Kalkulacija k where k.arhiviran=1 and k.storno=0 and k.komitent.sfrKomitent="
					+ k.getSfrKomitent();
		}
		return upit;
	}

	/**
	 * Unlike the Faktura and Kalkulacija queries, this one filters only on arhiviran=1 and has no
	 * storno condition.
	 */
	public static String getUplateRacun(Komitent k) {
		String upit = "";
		upit = "Select SUM(r.uplata) From RacunDobavljaca r where r.arhiviran=1 and r.komitent.sfrKomitent="
				+ k.getSfrKomitent();

		return upit;
	}

	/**
	 * Sums the invoiced amount net of cancellations, restricted by the shared customer or supplier
	 * fragment.
	 */
	public static String getFakturisao(Komitent k, Boolean kupac) {
		String upit = "";
		if (kupac) {
			upit = "Select SUM(f.iznos-f.stornoIznos) From Faktura f where " + RACUN_KUPCA_USLOV +" and f.komitent.sfrKomitent='"
					+ k.getSfrKomitent()+"'";
		} else {
			upit = "Select SUM(k.iznos-k.stornoIznos) From Kalkulacija k where " + RACUN_DOBAVLJACA_USLOV
					+ " and k.komitent.sfrKomitent=" + k.getSfrKomitent();
		}
		return upit;
	}

	public static String getFakturisaoRacun(Komitent k) {
		String upit = "";
		upit = "Select SUM(r.iznos) From RacunDobavljaca r where r.arhiviran=1 and r.komitent.sfrKomitent="
				+ k.getSfrKomitent();

		return upit;
	}

	/**
	 * Matches the literal 'OTPREMNICA' rather than a TipDokumentConfig value; the supplier sum is
	 * negated, so iznos 300 with stornoIznos 100 contributes -200.
	 */
	public static String getOtpremnica(Komitent k, Boolean kupac) {
		String upit = "";
		if (kupac) {
			upit = "Select SUM(f.iznos-f.stornoIznos) From Faktura f where f.arhiviran=1 and f.storno=0 "
					+ "and f.tip='OTPREMNICA' and f.komitent.sfrKomitent=" + k.getSfrKomitent();
		} else {
			upit = "Select SUM(-(k.iznos-k.stornoIznos)) From Kalkulacija k where k.arhiviran=1 and k.storno=0 "
					+ "and k.podTip='OTPREMNICA' and k.komitent.sfrKomitent=" + k.getSfrKomitent();
		}
		return upit;
	}
	
	/**
	Upit za saldo avansa komitenta (kupca ili dobavljaca)
	*/
	public static String getAvansi(Komitent k, Boolean kupac) {
		String upit = "";

		if (kupac) {
			 // Customer advance balance: received advances add, while refunds and closings by
			 // advance subtract; received 1000, refunded 200 and closed 300 gives 500.
			 upit = "Select SUM(CASE "
					+ "\t\t\t\tWHEN u.tip = '"+TipDokumentConfig.get().UPLATA_PRIMLJEN_AVANS+"' THEN u.iznos "
					+ "\t\t\t\tWHEN u.tip = '"+TipDokumentConfig.get().UPLATA_PRIMLJEN_AVANS_POVRACAJ+"' THEN  -u.iznos "
					+ "\t\t\t\tWHEN u.tip = '"+TipDokumentConfig.get().ZATVARANJE_AVANSOM_KUPAC+"' THEN  -u.iznos "
					+ "\t\t\t\tELSE 0 "
					+ "\t\t\t END) "
					+ "FROM Dokument u WHERE (u.tip = '"+TipDokumentConfig.get().UPLATA_PRIMLJEN_AVANS+"' "
					+ "OR u.tip = '"+TipDokumentConfig.get().UPLATA_PRIMLJEN_AVANS_POVRACAJ+"' "
					+ "OR u.tip = '"+TipDokumentConfig.get().ZATVARANJE_AVANSOM_KUPAC+"')"
					+ " and u.komitent.sfrKomitent='"
					+ k.getSfrKomitent()+"' "
							+ "AND u.arhiviran = 1 ";
		} else {
			// The supplier signs are the reverse of the customer branch, so given 1000, refunded
			// 200 and closed 300 gives -500.
			upit = "Select SUM(CASE "
					+ "\t\t\t\tWHEN u.tip = '"+TipDokumentConfig.get().UPLATA_DAT_AVANS+"' THEN -u.iznos "
					+ "\t\t\t\tWHEN u.tip = '"+TipDokumentConfig.get().UPLATA_DAT_AVANS_POVRACAJ+"' THEN  u.iznos "
					+ "\t\t\t\tWHEN u.tip = '"+TipDokumentConfig.get().ZATVARANJE_AVANSOM_DOBAVLJAC+"' THEN  u.iznos "
					+ "\t\t\t\tELSE 0 "
					+ "\t\t\t END) "
					+ "FROM Dokument u WHERE (u.tip = '"+TipDokumentConfig.get().UPLATA_DAT_AVANS+"' "
					+ "OR u.tip = '"+TipDokumentConfig.get().UPLATA_DAT_AVANS_POVRACAJ+"' "
					+ "OR u.tip = '"+TipDokumentConfig.get().ZATVARANJE_AVANSOM_DOBAVLJAC+"')"
					+ " and u.komitent.sfrKomitent='"
					+ k.getSfrKomitent()+"' "
							+ "AND u.arhiviran = 1 ";
		}
		return upit;
	}

	/**
	Ostatak avansa kupca: primljeni avansi umanjeni za povracaje i zatvaranja
	*/
	public static BigDecimal getOstatakAvansaKupci(String sfrKomitent) throws Exception {
		// Runs three separate SUM queries on one entity manager and closes it only after the last
		// one; arhiviran != -1 admits every status except -1, a wider filter than the arhiviran =
		// 1 used by getAvansi.
		EntityManager em = PzEntityManager.getEm();
		String query = "SELECT SUM(a.iznos) FROM Dokument a WHERE a.tip = '"+TipDokumentConfig.get().UPLATA_PRIMLJEN_AVANS+"' "
				+ "AND a.komitent.sfrKomitent = :sfrKomitent "
				+ "AND a.arhiviran != -1";
		BigDecimal primljen = (BigDecimal)em.createQuery(query).setParameter("sfrKomitent", sfrKomitent).getSingleResult();
		// SUM returns null when the partner has no document of that type, so each partial sum
		// falls back to zero before the subtraction.
		if(primljen == null) primljen = new BigDecimal(0.0);
		
		query = "SELECT SUM(a.iznos) FROM Dokument a WHERE a.tip = '"+TipDokumentConfig.get().UPLATA_PRIMLJEN_AVANS_POVRACAJ+"' "
				+ "AND a.komitent.sfrKomitent = :sfrKomitent "
				+ "AND a.arhiviran != -1";
		BigDecimal povracaj = (BigDecimal)em.createQuery(query).setParameter("sfrKomitent", sfrKomitent).getSingleResult();
		if(povracaj == null) povracaj = new BigDecimal(0.0);
		
		query = "SELECT SUM(a.iznos) FROM Dokument a WHERE a.tip = '"+TipDokumentConfig.get().ZATVARANJE_AVANSOM_KUPAC+"' "
				+ "AND a.komitent.sfrKomitent = :sfrKomitent "
				+ "AND a.arhiviran != -1";
		BigDecimal zatvaranje = (BigDecimal)em.createQuery(query).setParameter("sfrKomitent", sfrKomitent).getSingleResult();
		if(zatvaranje == null) zatvaranje = new BigDecimal(0.0);
		em.close();
		
		// For example, received 1000, refunds 200 and closings 300 give 1000 - 200 - 300 = 500.
		BigDecimal rezultat = primljen.subtract(povracaj).subtract(zatvaranje);
		return rezultat;
	}
	
	/**
	 * Same three-step calculation as the customer version, using the given-advance types;
	 * outstanding advances come out positive here, the opposite sign of the supplier branch of
	 * getAvansi.
	 */
	public static BigDecimal getOstatakAvansaDobavljaci(String sfrKomitent) throws Exception {
		EntityManager em = PzEntityManager.getEm();
		String query = "SELECT SUM(a.iznos) FROM Dokument a WHERE a.tip = '"+TipDokumentConfig.get().UPLATA_DAT_AVANS+"' "
				+ "AND a.komitent.sfrKomitent = :sfrKomitent "
				+ "AND a.arhiviran != -1";
		BigDecimal primljen = (BigDecimal)em.createQuery(query).setParameter("sfrKomitent", sfrKomitent).getSingleResult();
		if(primljen == null) primljen = new BigDecimal(0.0);
		
		query = "SELECT SUM(a.iznos) FROM Dokument a WHERE a.tip = '"+TipDokumentConfig.get().UPLATA_DAT_AVANS_POVRACAJ+"' "
				+ "AND a.komitent.sfrKomitent = :sfrKomitent "
				+ "AND a.arhiviran != -1";
		BigDecimal povracaj = (BigDecimal)em.createQuery(query).setParameter("sfrKomitent", sfrKomitent).getSingleResult();
		if(povracaj == null) povracaj = new BigDecimal(0.0);
		
		query = "SELECT SUM(a.iznos) FROM Dokument a WHERE a.tip = '"+TipDokumentConfig.get().ZATVARANJE_AVANSOM_DOBAVLJAC+"' "
				+ "AND "
				+ "a.komitent.sfrKomitent = :sfrKomitent "
				+ "AND a.arhiviran != -1";
		BigDecimal zatvaranje = (BigDecimal)em.createQuery(query).setParameter("sfrKomitent", sfrKomitent).getSingleResult();
		if(zatvaranje == null) zatvaranje = new BigDecimal(0.0);
		em.close();
		
		// For example, given 800, refunds 100 and closings 200 give 500.
		BigDecimal rezultat = primljen.subtract(povracaj).subtract(zatvaranje);
		return rezultat;
	}

	/**
	 * Each document adds what is still unpaid, iznos - stornoIznos - uplata; iznos 1000,
	 * stornoIznos 100 and uplata 400 leave 500.
	 */
	public static String getUkupanDug(Komitent k, Boolean kupac) {
		String upit = "";
		if (kupac) {
			upit = "Select SUM(f.iznos-f.stornoIznos-f.uplata) From Faktura f where "
					+ RACUN_KUPCA_USLOV + "and f.komitent.sfrKomitent=" + k.getSfrKomitent();
		} else {
			upit = "Select SUM(k.iznos-k.stornoIznos-k.uplata) From Kalkulacija k where "
					+ RACUN_DOBAVLJACA_USLOV + " and k.komitent.sfrKomitent="
					+ k.getSfrKomitent();
		}
		return upit;
	}

	public static String getIznosVanValute(Komitent k, Boolean kupac) {
		String upit = "";
		// The server date is embedded as a quoted literal through Date.toString (yyyy-mm-dd); with
		// the strict less-than, documents due today are not yet counted.
		Date today=  PzDateUtility.getServerDate();
		
		if (kupac) {
			upit = "Select SUM(f.iznos-f.stornoIznos-f.uplata) From Faktura f where f.datValute < '"+today+"' and "
					+ RACUN_KUPCA_USLOV + " and f.komitent.sfrKomitent=" + k.getSfrKomitent();
		} else {
			upit = "Select SUM(k.iznos-k.stornoIznos-k.uplata) From Kalkulacija k where k.datValute < '"+today+"' and "
					+ RACUN_DOBAVLJACA_USLOV + " and k.komitent.sfrKomitent="
					+ k.getSfrKomitent();
		}
		return upit;
	}
	
	public static String getIznosVanTolerancije(Komitent k, Boolean kupac) {
		String upit = "";
		int tolerancija=0;
		// A missing TOLERANCIJA_PLACANJA parameter leaves the tolerance at 0, matching
		// getIznosVanValute; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		Komitentparameter kp = k.getKomitentparameter("TOLERANCIJA_PLACANJA");
		if(kp!=null)
			tolerancija= Integer.parseInt(kp.getValue());
		// The cutoff moves back by the tolerance, so with tolerance 5 only documents due before
		// that earlier cutoff are summed.
		Date today=  PzDateUtility.add(PzDateUtility.getServerDate(),-tolerancija);
		
		if (kupac) {
			upit = "Select SUM(f.iznos-f.stornoIznos-f.uplata) From Faktura f where f.datValute < '"+today+"' and "
					+ RACUN_KUPCA_USLOV + " and f.komitent.sfrKomitent=" + k.getSfrKomitent();
		} else {
			upit = "Select SUM(k.iznos-k.stornoIznos-k.uplata) From Kalkulacija k where k.datValute < '"+today+"' and "
					+ RACUN_DOBAVLJACA_USLOV + " and k.komitent.sfrKomitent="
					+ k.getSfrKomitent();
		}
		return upit;
	}
}
