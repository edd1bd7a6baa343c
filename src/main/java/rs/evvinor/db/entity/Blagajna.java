/*
 * Persisted cash register keyed by its own code, with a description and a many-to-one link to an
 * account that is joined over two columns. Its table row shows the code, the description and the
 * account's oznKonto.
 */
package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * A cash register, with the account it is booked to.
 */
@Entity
public class Blagajna implements PzEntity {

	@Id
	private String oznBlagajna;
	private String opis;
	/**
	 * The account's key spans oznKonto and analitika, so both join columns are needed to point at
	 * one account.
	 */
	@ManyToOne
	@JoinColumns({ @JoinColumn(name = "oznKonto", referencedColumnName = "oznKonto"),
			@JoinColumn(name = "analitika", referencedColumnName = "analitika") })
	private Konto konto;

	public Blagajna() {
	}

	public Blagajna(String oznBlagajna, String opis, Konto konto) {
		this.oznBlagajna = oznBlagajna;
		this.opis = opis;
		this.konto = konto;
	}

	public String getOznBlagajna() {
		return oznBlagajna;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public Konto getKonto() {
		return konto;
	}

	public void setKonto(Konto konto) {
		this.konto = konto;
	}

	public String[] getColumnNames() {
		return new String[] { "Šifra", "Opis", "Konto" };
	}

	public Object[] getValues() {
		// A register without an account shows null in the last column instead of failing; only the
		// oznKonto part of the account key is shown, not analitika.
		return new Object[] { oznBlagajna, opis, konto == null ? null : konto.getId().getOznKonto() };
	}
}
