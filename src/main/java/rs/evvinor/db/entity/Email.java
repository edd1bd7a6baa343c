/*
 * Persisted e-mail address keyed by the address itself, with many-to-one links to its partner and
 * to its kind; the table row shows the address and the kind's name.
 */
package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * An e-mail address (lower case, the key) of a partner, with its kind.
 */
@Entity
public class Email implements PzEntity {

	/**
	 * The address is the key, so one address belongs to one partner only; it is not generated and
	 * must be set before saving.
	 */
	@Id
	private String adresa;
	/**
	 * Owning side of Komitent.emails: this field decides which partner is stored, so it must be
	 * set as well as adding the e-mail to the partner's list.
	 */
	@ManyToOne
	@JoinColumn(name = "sfrKomitent")
	private Komitent komitent;
	@ManyToOne
	@JoinColumn(name = "idTipEmaila")
	private Tipemaila tipEmaila;

	public Email() {
	}

	public String getAdresa() {
		return adresa;
	}

	public void setAdresa(String adresa) {
		this.adresa = adresa;
	}

	public Komitent getKomitent() {
		return komitent;
	}

	public void setKomitent(Komitent komitent) {
		this.komitent = komitent;
	}

	public Tipemaila getTipEmaila() {
		return tipEmaila;
	}

	public void setTipEmaila(Tipemaila tipEmaila) {
		this.tipEmaila = tipEmaila;
	}

	public String[] getColumnNames() {
		return new String[] { "Email adresa", "Tip" };
	}

	public Object[] getValues() {
		// An e-mail without a kind shows null in the second column.
		return new Object[] { adresa, tipEmaila == null ? null : tipEmaila.getNaziv() };
	}
}
