/*
 * Composite key of a project cost centre: a project code and a cost centre code. equals and
 * hashCode both use the two codes.
 */
package rs.evvinor.db.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class PrjmestotroskaPK implements Serializable {

	private String oznPrj;
	private String oznMTroska;

	public PrjmestotroskaPK() {
	}

	public PrjmestotroskaPK(String oznPrj, String oznMTroska) {
		this.oznPrj = oznPrj;
		this.oznMTroska = oznMTroska;
	}

	public String getOznPrj() {
		return oznPrj;
	}

	public String getOznMTroska() {
		return oznMTroska;
	}

	public boolean equals(Object o) {
		// Both codes must be non-null, as each one is dereferenced.
		return o instanceof PrjmestotroskaPK && oznPrj.equals(((PrjmestotroskaPK) o).oznPrj)
				&& oznMTroska.equals(((PrjmestotroskaPK) o).oznMTroska);
	}

	public int hashCode() {
		// Joins with "|" ("P1" and "MT2" give "P1|MT2"), so equal keys hash alike, as equals
		// requires.
		return (oznPrj + "|" + oznMTroska).hashCode();
	}
}
