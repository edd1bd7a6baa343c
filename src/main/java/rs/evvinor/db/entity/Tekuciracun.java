/*
 * Maps a bank account keyed by its number, with a bank name and two links to Komitent. Either link
 * can mark the owner: komitent for a partner's account, firma for the firm's own. Both links are
 * plain settable fields.
 */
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

	/**
	 * The account number is the key and has no setter; set it through the constructor before
	 * persisting.
	 */
	@Id
	private String brRacuna;
	private String banka;
	/**
	 * Stored in the sfrKomitent column.
	 */
	@ManyToOne
	@JoinColumn(name = "sfrKomitent")
	private Komitent komitent;
	/**
	 * A second link to the same Komitent type, stored in the sfrFirma column.
	 */
	@ManyToOne
	@JoinColumn(name = "sfrFirma")
	private Komitent firma;

	public Tekuciracun() {
	}

	/**
	 * Leaves firma null, so this constructor suits a partner's account; for the firm's own
	 * account, set firma afterwards.
	 */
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

	/**
	 * The own firm when the account is one of the firm's (then komitent is null).
	 */
	public Komitent getFirma() {
		return firma;
	}

	public void setFirma(Komitent firma) {
		this.firma = firma;
	}

	public String[] getColumnNames() {
		return new String[] { "Broj računa", "Banka" };
	}

	public Object[] getValues() {
		return new Object[] { brRacuna, banka };
	}
}
