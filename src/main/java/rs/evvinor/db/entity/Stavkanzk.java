/*
 * Maps a ledger line keyed by StavkanzkPK, with debit and credit amounts as BigDecimal and a
 * sfrKnjizenja code. It has no getters or setters, so outside JPA its fields are visible only
 * through getValues.
 */
package rs.evvinor.db.entity;

import java.math.BigDecimal;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * A line of the general ledger (written by the accounting module; read here).
 */
@Entity
public class Stavkanzk implements PzEntity {

	@EmbeddedId
	private StavkanzkPK id;
	private BigDecimal duguje;
	private BigDecimal potrazuje;
	private String sfrKnjizenja;
	/**
	 * Joined on two columns because Radnajedinica has a composite key; these join columns are not
	 * marked read-only, unlike those in Stanje.
	 */
	@ManyToOne
	@JoinColumns({ @JoinColumn(name = "oznOgranak", referencedColumnName = "oznOgranak"),
			@JoinColumn(name = "oznRj", referencedColumnName = "oznRj") })
	private Radnajedinica radnajedinica;

	public String[] getColumnNames() {
		return new String[] { "Duguje", "Potražuje" };
	}

	public Object[] getValues() {
		return new Object[] { duguje, potrazuje };
	}
}
