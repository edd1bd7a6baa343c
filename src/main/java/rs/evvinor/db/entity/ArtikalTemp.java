package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import rs.evvinor.db.PzEntity;

/**
 * An article row by its code alone (a second mapping of table Artikal), to delete an article
 * without reading its relationships; the rows that hang on it go with it (ON DELETE CASCADE).
 */
@Entity
@Table(name = "Artikal")
public class ArtikalTemp implements PzEntity {

	@Id
	private String sfrProizvod;

	public ArtikalTemp() {
	}

	public ArtikalTemp(String sfrProizvod) {
		this.sfrProizvod = sfrProizvod;
	}

	public String getSfrProizvod() {
		return sfrProizvod;
	}

	public String[] getColumnNames() {
		return new String[] { "Šifra" };
	}

	public Object[] getValues() {
		return new Object[] { sfrProizvod };
	}
}
