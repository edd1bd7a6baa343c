/*
 * Persisted lookup row that pairs an integer code with a name, shown in a table as those two
 * columns in that order.
 */
package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import rs.evvinor.db.PzEntity;

@Entity
public class Brzaposta implements PzEntity {

	/**
	 * The code is not generated, so the caller must set it before persisting.
	 */
	@Id
	private Integer oznBP;
	private String naziv;

	public Brzaposta() {
	}

	public Brzaposta(Integer oznBP, String naziv) {
		this.oznBP = oznBP;
		this.naziv = naziv;
	}

	public Integer getOznBP() {
		return oznBP;
	}

	public String getNaziv() {
		return naziv;
	}

	public String[] getColumnNames() {
		return new String[] { "Oznaka", "Naziv" };
	}

	public Object[] getValues() {
		return new Object[] { oznBP, naziv };
	}
}
