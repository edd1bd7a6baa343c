/*
 * Maps a currency keyed by oznValuta, with a name and a country; all three fields can be set.
 * toString returns the code alone, so any list that renders the entity by toString shows just the
 * code.
 */
package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import rs.evvinor.db.PzEntity;

@Entity
public class Valuta implements PzEntity {

	/**
	 * The key has no generated value, so the code must be set before persisting.
	 */
	@Id
	private String oznValuta;
	private String naziv;
	private String zemlja;

	public String getOznValuta() {
		return oznValuta;
	}

	public void setOznValuta(String oznValuta) {
		this.oznValuta = oznValuta;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getZemlja() {
		return zemlja;
	}

	public void setZemlja(String zemlja) {
		this.zemlja = zemlja;
	}

	public String[] getColumnNames() {
		return new String[] { "Oznaka", "Naziv", "Zemlja" };
	}

	public Object[] getValues() {
		return new Object[] { oznValuta, naziv, zemlja };
	}

	/**
	 * The code, as the currency lists (combo boxes) show it.
	 */
	@Override
	public String toString() {
		// Returns null for a currency whose code has not been set yet.
		return oznValuta;
	}
}
