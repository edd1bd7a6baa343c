/*
 * Maps an account of the chart of accounts, keyed by a KontoPK made of the account code and its
 * analytics, with a name and an analysis type. getColumnNames and getValues give the labels and
 * values of one table row, position by position.
 */
package rs.evvinor.db.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

import rs.evvinor.db.PzEntity;

/**
 * An account of the chart of accounts; tipAnalitike (TipAnalitika) tells how it is analysed.
 */
@Entity
public class Konto implements PzEntity {

	@EmbeddedId
	private KontoPK id;
	private String naziv;
	private String tipAnalitike;

	public Konto() {
	}

	/**
	 * Builds the composite key from the code and analytics, so a new account needs no separate
	 * setId call before it is stored.
	 */
	public Konto(String oznKonto, String analitika, String tipAnalitike, String naziv) {
		this.id = new KontoPK(oznKonto, analitika);
		this.tipAnalitike = tipAnalitike;
		this.naziv = naziv;
	}

	public KontoPK getId() {
		return id;
	}

	public void setId(KontoPK id) {
		this.id = id;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getTipAnalitike() {
		return tipAnalitike;
	}

	public void setTipAnalitike(String tipAnalitike) {
		this.tipAnalitike = tipAnalitike;
	}

	public String[] getColumnNames() {
		return new String[] { "Konto", "Analitika", "Naziv", "Tip analitike" };
	}

	public Object[] getValues() {
		// The values follow the order of getColumnNames, with the two key parts first.
		return new Object[] { id.getOznKonto(), id.getAnalitika(), naziv, tipAnalitike };
	}
}
