package rs.evvinor.db.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * The key of an account: its six-digit code and the analytics ("" for the synthetic account).
 */
@Embeddable
public class KontoPK implements Serializable {

	private String oznKonto;
	private String analitika;

	public KontoPK() {
	}

	public KontoPK(String oznKonto, String analitika) {
		this.oznKonto = oznKonto;
		this.analitika = analitika;
	}

	public String getOznKonto() {
		return oznKonto;
	}

	public String getAnalitika() {
		return analitika;
	}

	public boolean equals(Object o) {
		return o instanceof KontoPK && oznKonto.equals(((KontoPK) o).oznKonto) && analitika.equals(((KontoPK) o).analitika);
	}

	public int hashCode() {
		return (oznKonto + "|" + analitika).hashCode();
	}
}
