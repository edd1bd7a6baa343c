/*
 * Packaging entity keyed by its code, with price, unit and name, shown in tables through
 * getColumnNames and getValues.
 */
package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import rs.evvinor.db.PzEntity;

@Entity
public class Ambalaza implements PzEntity {

	@Id
	private String oznAmbalaza;
	private Double cena;
	private String jedMere;
	private String naziv;

	public Ambalaza() {
	}

	public Ambalaza(String oznAmbalaza, Double cena, String jedMere, String naziv) {
		this.oznAmbalaza = oznAmbalaza;
		this.cena = cena;
		this.jedMere = jedMere;
		this.naziv = naziv;
	}

	public String getOznAmbalaza() {
		return oznAmbalaza;
	}

	public double getCena() {
		// A missing price reads as 0 here, while getValues passes the raw cena, so the table shows
		// null for it.
		return cena == null ? 0 : cena;
	}

	public String getJedMere() {
		return jedMere;
	}

	public String getNaziv() {
		return naziv;
	}

	public String[] getColumnNames() {
		return new String[] { "Šifra", "Naziv", "JM", "Cena" };
	}

	public Object[] getValues() {
		return new Object[] { oznAmbalaza, naziv, jedMere, cena };
	}
}
