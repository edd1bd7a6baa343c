package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import rs.evvinor.db.PzEntity;

@Entity
public class Komitent implements PzEntity {

	@Id
	private String sfrKomitent;
	private String naziv;

	public String getSfrKomitent() {
		return sfrKomitent;
	}

	public String getNaziv() {
		return naziv;
	}

	public String[] getColumnNames() {
		return new String[] { "Šifra", "Naziv" };
	}

	public Object[] getValues() {
		return new Object[] { sfrKomitent, naziv };
	}
}
