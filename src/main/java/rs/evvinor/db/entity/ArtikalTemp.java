package rs.evvinor.db.entity;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import rs.evvinor.db.PzEntity;

/**
 * An article row by its code (a second mapping of table Artikal), to delete an article without
 * reading its relationships; the rows that hang on it go with it (ON DELETE CASCADE), and so does
 * its product code (Proizvod), which is then free for a new article.
 */
@Entity
@Table(name = "Artikal")
public class ArtikalTemp implements PzEntity {

	@Id
	private String sfrProizvod;
	@OneToOne(cascade = CascadeType.REMOVE)
	@PrimaryKeyJoinColumn
	private Proizvod proizvod;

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
