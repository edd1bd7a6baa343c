/*
 * Embedded key of an invoice line, compared by invoice id and article code so that JPA can match
 * lines by their key.
 */
package rs.evvinor.db.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * The key of an invoice line: the invoice and the article.
 */
@Embeddable
public class ArtikalfakturaPK implements Serializable {

	private int idDok;
	private String sfrProizvod;

	public ArtikalfakturaPK() {
	}

	public ArtikalfakturaPK(int idDok, String sfrProizvod) {
		this.idDok = idDok;
		this.sfrProizvod = sfrProizvod;
	}

	public int getIdDok() {
		return idDok;
	}

	public String getSfrProizvod() {
		return sfrProizvod;
	}

	public boolean equals(Object o) {
		return o instanceof ArtikalfakturaPK && idDok == ((ArtikalfakturaPK) o).idDok && sfrProizvod.equals(((ArtikalfakturaPK) o).sfrProizvod);
	}

	public int hashCode() {
		// The bar keeps apart pairs that would otherwise give the same text: 1 with "23" becomes
		// "1|23", and 12 with "3" becomes "12|3".
		return (idDok + "|" + sfrProizvod).hashCode();
	}
}
