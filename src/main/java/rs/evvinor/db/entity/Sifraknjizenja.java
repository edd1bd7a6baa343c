/*
 * Maps a JPA entity keyed by the string sfrSifKnjiz, with a naziv. It has no setters, so its
 * values come only from the two-argument constructor or from JPA filling the fields when it loads
 * a row.
 */
package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import rs.evvinor.db.PzEntity;

@Entity
public class Sifraknjizenja implements PzEntity {

	@Id
	private String sfrSifKnjiz;
	private String naziv;

	public Sifraknjizenja() {
	}

	public Sifraknjizenja(String sfrSifKnjiz, String naziv) {
		this.sfrSifKnjiz = sfrSifKnjiz;
		this.naziv = naziv;
	}

	public String getSfrSifKnjiz() {
		return sfrSifKnjiz;
	}

	public String getNaziv() {
		return naziv;
	}

	/**
	 * These labels and getValues must stay in the same order, index for index: the code first,
	 * then the name.
	 */
	public String[] getColumnNames() {
		return new String[] { "Šifra", "Naziv" };
	}

	public Object[] getValues() {
		return new Object[] { sfrSifKnjiz, naziv };
	}
}
