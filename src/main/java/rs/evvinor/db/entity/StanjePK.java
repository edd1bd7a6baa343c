/*
 * Serves as the composite embedded key of Stanje: an article code plus the ogranak and rj codes
 * copied out of a Radnajedinica's own key. equals and hashCode both use all three fields, so two
 * keys with the same values count as the same row.
 */
package rs.evvinor.db.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * The key of a stock row: the article and the work unit.
 */
@Embeddable
public class StanjePK implements Serializable {

	private String sfrProizvod;
	private String oznOgranak;
	private String oznRj;

	public StanjePK() {
	}

	/**
	 * rj and its id must be non-null, or this throws NullPointerException.
	 */
	public StanjePK(String sfrProizvod, Radnajedinica rj) {
		this.sfrProizvod = sfrProizvod;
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
	 * All three fields of this key must be non-null; hashCode joins them with "|", so ("A1", "01",
	 * "02") hashes the string "A1|01|02".
	 */
	public boolean equals(Object o) {
		return o instanceof StanjePK && sfrProizvod.equals(((StanjePK) o).sfrProizvod) && oznOgranak.equals(((StanjePK) o).oznOgranak)
				&& oznRj.equals(((StanjePK) o).oznRj);
	}

	public int hashCode() {
		return (sfrProizvod + "|" + oznOgranak + "|" + oznRj).hashCode();
	}
}
