/*
 * Serves as the composite embedded key of Zamena: the code of an article and the code of its
 * replacement. equals and hashCode use both fields, in order.
 */
package rs.evvinor.db.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * The key of a replacement: the article's code and its replacement's code.
 */
@Embeddable
public class ZamenaPK implements Serializable {

	private String artikal;
	private String zamena;

	public ZamenaPK() {
	}

	public ZamenaPK(String artikal, String zamena) {
		this.artikal = artikal;
		this.zamena = zamena;
	}

	public String getArtikal() {
		return artikal;
	}

	public String getZamena() {
		return zamena;
	}

	/**
	 * Order-sensitive: ("A", "B") is not equal to ("B", "A"), so a replacement in each direction
	 * is a separate key. Both fields must be non-null on this side.
	 */
	public boolean equals(Object o) {
		return o instanceof ZamenaPK && artikal.equals(((ZamenaPK) o).artikal) && zamena.equals(((ZamenaPK) o).zamena);
	}

	public int hashCode() {
		return (artikal + "|" + zamena).hashCode();
	}
}
