/*
 * Key of a partner's code and a parameter id that equals another key when both strings match and
 * hashes both joined together.
 */
package rs.evvinor.db.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * The key of a partner's parameter: the partner and the parameter's id.
 */
@Embeddable
public class KomitentparameterPK implements Serializable {

	private String sfrKomitent;
	private String idParameter;

	public KomitentparameterPK() {
	}

	public KomitentparameterPK(String sfrKomitent, String idParameter) {
		this.sfrKomitent = sfrKomitent;
		this.idParameter = idParameter;
	}

	public String getSfrKomitent() {
		return sfrKomitent;
	}

	public String getIdParameter() {
		return idParameter;
	}

	/**
	 * Both fields of this key must be non-null, or an argument of the same type throws
	 * NullPointerException; null or another type gives false.
	 */
	public boolean equals(Object o) {
		return o instanceof KomitentparameterPK && sfrKomitent.equals(((KomitentparameterPK) o).sfrKomitent)
				&& idParameter.equals(((KomitentparameterPK) o).idParameter);
	}

	/**
	 * E.g. "K1" and "TEREN" hash as "K1|TEREN", so equal keys build the same string and the same
	 * hash.
	 */
	public int hashCode() {
		return (sfrKomitent + "|" + idParameter).hashCode();
	}
}
