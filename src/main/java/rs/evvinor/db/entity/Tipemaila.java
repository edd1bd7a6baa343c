/*
 * Maps an e-mail kind keyed by the int idTipEmaila, with a name and an int predefinisan flag. All
 * three fields have setters, and getValues shows the id and name in the order getColumnNames
 * labels them.
 */
package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import rs.evvinor.db.PzEntity;

/**
 * A kind of e-mail address (1: "POSLOVNI EMAIL"); predefinisan is 1 for the kinds the program
 * brings.
 */
@Entity
public class Tipemaila implements PzEntity {

	/**
	 * A primitive int key with no generated value: the caller must set it, and an unset key is 0.
	 */
	@Id
	private int idTipEmaila;
	private String naziv;
	/**
	 * Kept as an int, not a boolean, so comparisons against it must use the stored numbers.
	 */
	private int predefinisan;

	public Tipemaila() {
	}

	public int getIdTipEmaila() {
		return idTipEmaila;
	}

	public void setIdTipEmaila(int idTipEmaila) {
		this.idTipEmaila = idTipEmaila;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public int getPredefinisan() {
		return predefinisan;
	}

	public void setPredefinisan(int predefinisan) {
		this.predefinisan = predefinisan;
	}

	public String[] getColumnNames() {
		return new String[] { "Oznaka", "Naziv" };
	}

	public Object[] getValues() {
		return new Object[] { idTipEmaila, naziv };
	}
}
