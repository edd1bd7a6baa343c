package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * A tariff (tax) group: its rate (a percentage, or the excise amount) and kind.
 */
@Entity
public class Tarifnagrupa implements PzEntity {

	@Id
	private String oznTarGr;
	@ManyToOne
	@JoinColumn(name = "oznVrstaTG")
	private Vrstatg vrstatg;
	private String grupaPDV;
	private short porezNaUsluge;
	private String sfrTarGr;
	private Double stopa;
	private String uplRacun;

	public Tarifnagrupa() {
	}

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

	public String[] getColumnNames() {
		return new String[] { "Šifra", "Oznaka", "Vrsta", "Stopa", "Uplatni račun" };
	}

	public Object[] getValues() {
		return new Object[] { sfrTarGr, oznTarGr, vrstatg == null ? null : vrstatg.getOznVrstaTG(), stopa, uplRacun };
	}
}
