/*
 * Maps a JPA entity keyed by the string oznAnalitika, with a naziv; both can be set.
 * getColumnNames and getValues hand the two values, in matching order, to whatever displays
 * PzEntity rows.
 */
package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import rs.evvinor.db.PzEntity;

/**
 * A free analytics (a group the user defines) of the accounts.
 */
@Entity
public class Slobodnaanalitika implements PzEntity {

	/**
	 * The key has no generated value, so oznAnalitika must be set before the entity is persisted.
	 */
	@Id
	private String oznAnalitika;
	private String naziv;

	public String getOznAnalitika() {
		return oznAnalitika;
	}

	public void setOznAnalitika(String oznAnalitika) {
		this.oznAnalitika = oznAnalitika;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String[] getColumnNames() {
		return new String[] { "Oznaka", "Naziv" };
	}

	public Object[] getValues() {
		return new Object[] { oznAnalitika, naziv };
	}
}
