/*
 * Composite key of an exchange rate: a calendar day and a currency code. equals and hashCode both
 * use the two fields, so two rates are the same row only when both match.
 */
package rs.evvinor.db.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Embeddable
public class KursPK implements Serializable {

	/**
	 * TemporalType.DATE keeps only the day, so a rate is found by date regardless of any time of
	 * day on the value set.
	 */
	@Temporal(TemporalType.DATE)
	private Date datum;
	private String oznValuta;

	public Date getDatum() {
		return datum;
	}

	public void setDatum(Date datum) {
		this.datum = datum;
	}

	public String getOznValuta() {
		return oznValuta;
	}

	public void setOznValuta(String oznValuta) {
		this.oznValuta = oznValuta;
	}

	/**
	 * Both fields must be set before this or hashCode is called, because each one is dereferenced.
	 */
	public boolean equals(Object o) {
		return o instanceof KursPK && datum.equals(((KursPK) o).datum) && oznValuta.equals(((KursPK) o).oznValuta);
	}

	public int hashCode() {
		return oznValuta.hashCode() + datum.hashCode();
	}
}
