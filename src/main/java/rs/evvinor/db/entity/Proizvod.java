package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import rs.evvinor.db.PzEntity;

/**
 * A product code: articles and services share the codes of this table.
 */
@Entity
public class Proizvod implements PzEntity {

	@Id
	private String sfrProizvod;

	public Proizvod() {
	}

	public Proizvod(String sfrProizvod) {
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
