/*
 * Composite key of a shelf location: article code, branch code and work unit code. It is filled
 * from an Artikal and a Radnajedinica, and equals and hashCode use all three parts.
 */
package rs.evvinor.db.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * The key of a shelf location: the article and the work unit.
 */
@Embeddable
public class LokacijaPK implements Serializable {

	private String sfrProizvod;
	private String oznOgranak;
	private String oznRj;

	public LokacijaPK() {
	}

	/**
	 * Copies the codes at construction time, so later changes to the article or unit objects do
	 * not reach the key.
	 */
	public LokacijaPK(Artikal artikal, Radnajedinica rj) {
		this.sfrProizvod = artikal.getSfrProizvod();
		this.oznOgranak = rj.getId().getOznOgranak();
		this.oznRj = rj.getId().getOznRj();
	}

	public String getSfrProizvod() {
		return sfrProizvod;
	}

	public String getOznOgranak() {
		return oznOgranak;
	}

	public String getOznRj() {
		return oznRj;
	}

	/**
	 * All three parts must be non-null, as each one is dereferenced.
	 */
	public boolean equals(Object o) {
		return o instanceof LokacijaPK && sfrProizvod.equals(((LokacijaPK) o).sfrProizvod) && oznOgranak.equals(((LokacijaPK) o).oznOgranak)
				&& oznRj.equals(((LokacijaPK) o).oznRj);
	}

	public int hashCode() {
		// Joins the parts with "|" (article "A1", branch "01", unit "M1" gives "A1|01|M1"), so
		// equal keys hash alike, as equals requires.
		return (sfrProizvod + "|" + oznOgranak + "|" + oznRj).hashCode();
	}
}
