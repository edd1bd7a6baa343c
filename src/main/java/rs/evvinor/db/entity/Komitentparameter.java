package rs.evvinor.db.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * A named value of a partner (FAKVAL, TEREN, PAK, JBKJS, TOLERANCIJA_PLACANJA, LOKACIJA1...).
 */
@Entity
public class Komitentparameter implements PzEntity {

	@EmbeddedId
	private KomitentparameterPK id;
	private String value;
	@ManyToOne
	@JoinColumn(name = "sfrKomitent", insertable = false, updatable = false)
	private Komitent komitent;

	public Komitentparameter() {
	}

	public KomitentparameterPK getId() {
		return id;
	}

	public void setId(KomitentparameterPK id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Komitent getKomitent() {
		return komitent;
	}

	/**
	 * Parameters are equal when their keys are: the code removes a parameter read by one
	 * EntityManager from the list of a partner read by another.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		return o instanceof Komitentparameter && id != null && id.equals(((Komitentparameter) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	public String[] getColumnNames() {
		return new String[] { "Parametar", "Vrednost" };
	}

	public Object[] getValues() {
		return new Object[] { id == null ? null : id.getIdParameter(), value };
	}
}
