package rs.evvinor.db.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * The key of a journal line: its order (idNalog, -1 for the opening balance) and line number,
 * with the account and analytics it is booked to.
 */
@Embeddable
public class StavkanzkPK implements Serializable {

	private int idNalog;
	private int rbr;
	private String oznKonto;
	private String analitika;

	public boolean equals(Object o) {
		return o instanceof StavkanzkPK && idNalog == ((StavkanzkPK) o).idNalog && rbr == ((StavkanzkPK) o).rbr
				&& oznKonto.equals(((StavkanzkPK) o).oznKonto) && analitika.equals(((StavkanzkPK) o).analitika);
	}

	public int hashCode() {
		return idNalog * 31 + rbr;
	}
}
