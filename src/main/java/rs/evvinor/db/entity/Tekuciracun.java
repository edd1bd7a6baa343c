package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * A bank account ("kod-partija-kbr") of a partner.
 */
@Entity
public class Tekuciracun implements PzEntity {

	@Id
	private String brRacuna;
	private String banka;
	@ManyToOne
	@JoinColumn(name = "sfrKomitent")
	private Komitent komitent;

	public Tekuciracun() {
	}

	public Tekuciracun(String brRacuna, String banka, Komitent komitent) {
		this.brRacuna = brRacuna;
		this.banka = banka;
		this.komitent = komitent;
	}

	public String getBrRacuna() {
		return brRacuna;
	}

	public String getBanka() {
		return banka;
	}

	public void setBanka(String banka) {
		this.banka = banka;
	}

	public Komitent getKomitent() {
		return komitent;
	}

	public void setKomitent(Komitent komitent) {
		this.komitent = komitent;
	}

	public String[] getColumnNames() {
		return new String[] { "Broj računa", "Banka" };
	}

	public Object[] getValues() {
		return new Object[] { brRacuna, banka };
	}
}
