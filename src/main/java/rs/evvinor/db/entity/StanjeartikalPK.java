/*
 * Serves as the composite embedded key of Stanjeartikal rows: an article code plus the ogranak and
 * rj codes copied from a Radnajedinica's key. It mirrors StanjePK field for field, so a Stanje
 * key's values can find the matching view row.
 */
package rs.evvinor.db.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * The key of a row of the stock view: the article and the work unit.
 */
@Embeddable
public class StanjeartikalPK implements Serializable {

	private String sfrProizvod;
	private String oznOgranak;
	private String oznRj;

	public StanjeartikalPK() {
	}

	/**
	 * rj and its id must be non-null, or this throws NullPointerException.
	 */
	public StanjeartikalPK(String sfrProizvod, Radnajedinica rj) {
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
	 * All three fields on this side must be non-null; order matters only inside each field, and
	 * hashCode hashes the "|"-joined string of the same three values.
	 */
	public boolean equals(Object o) {
		return o instanceof StanjeartikalPK && sfrProizvod.equals(((StanjeartikalPK) o).sfrProizvod)
				&& oznOgranak.equals(((StanjeartikalPK) o).oznOgranak) && oznRj.equals(((StanjeartikalPK) o).oznRj);
	}

	public int hashCode() {
		return (sfrProizvod + "|" + oznOgranak + "|" + oznRj).hashCode();
	}
}
