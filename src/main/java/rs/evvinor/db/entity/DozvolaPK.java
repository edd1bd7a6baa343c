/*
 * Key of three strings, a user name, a permission type and an option, that is compared field by
 * field and hashed from all three joined with bars.
 */
package rs.evvinor.db.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class DozvolaPK implements Serializable {

	private String pzusername;
	private String tip;
	private String opcija;

	public String getPzusername() {
		return pzusername;
	}

	public String getTip() {
		return tip;
	}

	public String getOpcija() {
		return opcija;
	}

	public boolean equals(Object o) {
		// A null argument fails this test, so equals returns false for it.
		if (!(o instanceof DozvolaPK)) {
			return false;
		}
		DozvolaPK pk = (DozvolaPK) o;
		// All three fields of this key must be set, or the comparison throws NullPointerException.
		return pzusername.equals(pk.pzusername) && tip.equals(pk.tip) && opcija.equals(pk.opcija);
	}

	public int hashCode() {
		return (pzusername + "|" + tip + "|" + opcija).hashCode();
	}
}
