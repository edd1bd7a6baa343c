package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import rs.evvinor.db.PzEntity;

@Entity
public class Brend implements PzEntity {

	@Id
	private Integer oznBrend;
	private String naziv;
	private String tip;
	private short korDef;

	public String getOznBrend() {
		return oznBrend == null ? null : oznBrend.toString();
	}

	public void setOznBrend(Integer oznBrend) {
		this.oznBrend = oznBrend;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	/**
	 * Marks the row as a brand (the table can also hold other kinds of producers).
	 */
	public void setTip() {
		this.tip = "BREND";
	}

	/**
	 * Marks the brand as defined by the user.
	 */
	public void setKorDef() {
		this.korDef = 1;
	}

	public String[] getColumnNames() {
		return new String[] { "Oznaka", "Naziv" };
	}

	public Object[] getValues() {
		return new Object[] { oznBrend, naziv };
	}
}
