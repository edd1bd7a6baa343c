/*
 * Composite key of a work unit: the branch code and the unit code. equals and hashCode use both
 * codes.
 */
package rs.evvinor.db.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * The key of a work unit: its branch (ogranak) and its code.
 */
@Embeddable
public class RadnajedinicaPK implements Serializable {

	private String oznOgranak;
	private String oznRj;

	public RadnajedinicaPK() {
	}

	public RadnajedinicaPK(String oznOgranak, String oznRj) {
		this.oznOgranak = oznOgranak;
		this.oznRj = oznRj;
	}

	public String getOznOgranak() {
		return oznOgranak;
	}

	public String getOznRj() {
		return oznRj;
	}

	public boolean equals(Object o) {
		// Both codes must be non-null, as each one is dereferenced.
		return o instanceof RadnajedinicaPK && oznOgranak.equals(((RadnajedinicaPK) o).oznOgranak) && oznRj.equals(((RadnajedinicaPK) o).oznRj);
	}

	public int hashCode() {
		// Joins with "|" (branch "01" and unit "M1" give "01|M1"), so equal keys hash alike, as
		// equals requires.
		return (oznOgranak + "|" + oznRj).hashCode();
	}
}
