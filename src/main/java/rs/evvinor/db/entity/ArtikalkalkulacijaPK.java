/*
 * Key of two parts, a document id and an article code, that equals another key only when both
 * parts match and hashes both parts together.
 */
package rs.evvinor.db.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * The key of a calculation line: the calculation and the article.
 */
@Embeddable
public class ArtikalkalkulacijaPK implements Serializable {

	private int idDok;
	private String sfrProizvod;

	public ArtikalkalkulacijaPK() {
	}

	public ArtikalkalkulacijaPK(int idDok, String sfrProizvod) {
		this.idDok = idDok;
		this.sfrProizvod = sfrProizvod;
	}

	public int getIdDok() {
		return idDok;
	}

	public String getSfrProizvod() {
		return sfrProizvod;
	}

	/**
	 * The other key's type is checked first, so null or another type gives false; a null
	 * sfrProizvod on this key throws NullPointerException once the ids match.
	 */
	public boolean equals(Object o) {
		return o instanceof ArtikalkalkulacijaPK && idDok == ((ArtikalkalkulacijaPK) o).idDok
				&& sfrProizvod.equals(((ArtikalkalkulacijaPK) o).sfrProizvod);
	}

	/**
	 * Joins both parts with a bar, e.g. 12 and "A7" hash as "12|A7", so keys equal under equals
	 * get the same hash.
	 */
	public int hashCode() {
		return (idDok + "|" + sfrProizvod).hashCode();
	}
}
