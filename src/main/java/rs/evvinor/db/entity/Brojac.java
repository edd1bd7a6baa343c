/*
 * Persisted counter keyed by its type name that holds one int, which the caller reads and writes
 * back; nothing here increments it.
 */
package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import rs.evvinor.db.PzEntity;

/**
 * A named counter: rBroj is the last number given out.
 */
@Entity
public class Brojac implements PzEntity {

	@Id
	private String tip;
	/**
	 * An int field defaults to 0, so a counter built with only its type starts at 0.
	 */
	private int rBroj;

	public Brojac() {
	}

	public Brojac(String tip) {
		this.tip = tip;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public int getrBroj() {
		return rBroj;
	}

	public void setrBroj(int rBroj) {
		this.rBroj = rBroj;
	}

	public String[] getColumnNames() {
		return new String[] { "Brojač", "Redni broj" };
	}

	public Object[] getValues() {
		return new Object[] { tip, rBroj };
	}
}
