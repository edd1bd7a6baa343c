/*
 * Maps a tariff group keyed by oznTarGr, with its kind (a Vrstatg), a rate, two short-valued
 * fields, a payment account and seven konto codes. Services and other entities reach it through a
 * many-to-one link. getStopa turns a missing rate into 0, while getValues shows the raw, possibly
 * null, rate.
 */
package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * A tariff (tax) group: its rate (a percentage, or the excise amount) and kind, and the konto codes
 * it is booked to.
 */
@Entity
public class Tarifnagrupa implements PzEntity {

	/**
	 * Has no setter; it is set only by the full constructor or when JPA loads the row.
	 */
	@Id
	private String oznTarGr;
	/**
	 * Loaded through the oznVrstaTG column; Usluga.getTarifnaGrupa compares this kind's code to
	 * pick PDV or AKC groups.
	 */
	@ManyToOne
	@JoinColumn(name = "oznVrstaTG")
	private Vrstatg vrstatg;
	private String grupaPDV;
	/**
	 * Stored as a short rather than a boolean; any meaning of its values lies with the code that
	 * reads it.
	 */
	private short porezNaUsluge;
	/**
	 * A separate code beside the key oznTarGr; getValues shows it in the first column, ahead of
	 * the key.
	 */
	private String sfrTarGr;
	/**
	 * A Double so that a missing rate stays null in the entity; getStopa reads it as 0.
	 */
	private Double stopa;
	private String uplRacun;
	/**
	 * These seven konto codes are left null by the constructor and must be set one by one through
	 * their setters.
	 */
	private String kontoZemlja;
	private String kontoInostr;
	private String kontoProdaje;
	private String kontoDatihAvansa;
	private String kontoPrimAvansa;
	private String kontoZaSebe;
	private String kontoMaloprodaja;
	/**
	 * Like porezNaUsluge, a short; the constructor leaves it at 0.
	 */
	private short naknada;

	public Tarifnagrupa() {
	}

	/**
	 * Sets every field except naknada, which stays 0, and the seven konto fields, which stay null.
	 */
	public Tarifnagrupa(String oznTarGr, Vrstatg vrstatg, String grupaPDV, short porezNaUsluge, String sfrTarGr, Double stopa, String uplRacun) {
		this.oznTarGr = oznTarGr;
		this.vrstatg = vrstatg;
		this.grupaPDV = grupaPDV;
		this.porezNaUsluge = porezNaUsluge;
		this.sfrTarGr = sfrTarGr;
		this.stopa = stopa;
		this.uplRacun = uplRacun;
	}

	public String getOznTarGr() {
		return oznTarGr;
	}

	public Vrstatg getVrstatg() {
		return vrstatg;
	}

	public void setVrstatg(Vrstatg vrstatg) {
		this.vrstatg = vrstatg;
	}

	public String getGrupaPDV() {
		return grupaPDV;
	}

	public void setGrupaPDV(String grupaPDV) {
		this.grupaPDV = grupaPDV;
	}

	public short getPorezNaUsluge() {
		return porezNaUsluge;
	}

	public void setPorezNaUsluge(short porezNaUsluge) {
		this.porezNaUsluge = porezNaUsluge;
	}

	public String getSfrTarGr() {
		return sfrTarGr;
	}

	public void setSfrTarGr(String sfrTarGr) {
		this.sfrTarGr = sfrTarGr;
	}

	/**
	 * Unboxes the rate with a null guard: a null rate returns 0.0, so callers cannot tell "no
	 * rate" from a rate of zero.
	 */
	public double getStopa() {
		return stopa == null ? 0 : stopa;
	}

	public void setStopa(Double stopa) {
		this.stopa = stopa;
	}

	public String getUplRacun() {
		return uplRacun;
	}

	public void setUplRacun(String uplRacun) {
		this.uplRacun = uplRacun;
	}

	public String getKontoZemlja() {
		return kontoZemlja;
	}

	public void setKontoZemlja(String kontoZemlja) {
		this.kontoZemlja = kontoZemlja;
	}

	public String getKontoInostr() {
		return kontoInostr;
	}

	public void setKontoInostr(String kontoInostr) {
		this.kontoInostr = kontoInostr;
	}

	public String getKontoProdaje() {
		return kontoProdaje;
	}

	public void setKontoProdaje(String kontoProdaje) {
		this.kontoProdaje = kontoProdaje;
	}

	public String getKontoDatihAvansa() {
		return kontoDatihAvansa;
	}

	public void setKontoDatihAvansa(String kontoDatihAvansa) {
		this.kontoDatihAvansa = kontoDatihAvansa;
	}

	public String getKontoPrimAvansa() {
		return kontoPrimAvansa;
	}

	public void setKontoPrimAvansa(String kontoPrimAvansa) {
		this.kontoPrimAvansa = kontoPrimAvansa;
	}

	public String getKontoZaSebe() {
		return kontoZaSebe;
	}

	public void setKontoZaSebe(String kontoZaSebe) {
		this.kontoZaSebe = kontoZaSebe;
	}

	public String getKontoMaloprodaja() {
		return kontoMaloprodaja;
	}

	public void setKontoMaloprodaja(String kontoMaloprodaja) {
		this.kontoMaloprodaja = kontoMaloprodaja;
	}

	public short getNaknada() {
		return naknada;
	}

	public void setNaknada(short naknada) {
		this.naknada = naknada;
	}

	public String[] getColumnNames() {
		return new String[] { "Šifra", "Oznaka", "Vrsta", "Stopa", "Uplatni račun" };
	}

	/**
	 * Passes stopa as stored, so a missing rate appears as null here, not 0. The kind column shows
	 * vrstatg's code, or null when no kind is linked.
	 */
	public Object[] getValues() {
		return new Object[] { sfrTarGr, oznTarGr, vrstatg == null ? null : vrstatg.getOznVrstaTG(), stopa, uplRacun };
	}
}
