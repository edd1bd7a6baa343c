/*
 * Embedded key of a document line; equals and hashCode compare the document id and the article
 * code, so JPA can match lines by key.
 */
package rs.evvinor.db.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * The key of a document line: the document and the article.
 */
@Embeddable
public class ArtikaldokumentPK implements Serializable {

	private int idDok;
	private String sfrProizvod;

	public ArtikaldokumentPK() {
	}

	public ArtikaldokumentPK(int idDok, String sfrProizvod) {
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
		return o instanceof ArtikaldokumentPK && idDok == ((ArtikaldokumentPK) o).idDok && sfrProizvod.equals(((ArtikaldokumentPK) o).sfrProizvod);
	}

	public int hashCode() {
		// Hashes both parts joined by a bar: document 12 with article "A7" hashes as the text
		// "12|A7".
		return (idDok + "|" + sfrProizvod).hashCode();
	}
}
