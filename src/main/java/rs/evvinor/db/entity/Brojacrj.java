/*
 * Persisted counter per document type, archive flag and work unit, keyed by BrojacrjPK; the unit
 * columns serve both the key and a read-only link to Radnajedinica.
 */
package rs.evvinor.db.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * A work unit's counter of documents of one type: rBroj is the last number given out.
 */
@Entity
public class Brojacrj implements PzEntity {

	@EmbeddedId
	private BrojacrjPK id;
	private int rBroj;
	/**
	 * insertable and updatable are false because the key already writes oznOgranak and oznRj; this
	 * link only reads them, so the unit changes through the key, not through this field.
	 */
	@ManyToOne
	@JoinColumns({ @JoinColumn(name = "oznOgranak", referencedColumnName = "oznOgranak", insertable = false, updatable = false),
			@JoinColumn(name = "oznRj", referencedColumnName = "oznRj", insertable = false, updatable = false) })
	private Radnajedinica radnajedinica;

	public Brojacrj() {
	}

	public Brojacrj(BrojacrjPK id) {
		this.id = id;
	}

	public BrojacrjPK getId() {
		return id;
	}

	/**
	 * Returns the number as text, e.g. 7 as "7", while the setter takes an int.
	 */
	public String getRBroj() {
		return String.valueOf(rBroj);
	}

	public void setRBroj(int rBroj) {
		this.rBroj = rBroj;
	}

	public Radnajedinica getRadnajedinica() {
		return radnajedinica;
	}

	public String[] getColumnNames() {
		return new String[] { "Dokument", "Redni broj" };
	}

	public Object[] getValues() {
		// Needs the key to be set, as the one-argument constructor or a load does; with the
		// no-argument constructor alone id is null and this throws.
		return new Object[] { id.getTip(), rBroj };
	}
}
