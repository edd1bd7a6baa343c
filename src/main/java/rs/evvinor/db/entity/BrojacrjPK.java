package rs.evvinor.db.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * The key of a work unit's document counter: the document type, whether it counts archived
 * documents (1) and the unit.
 */
@Embeddable
public class BrojacrjPK implements Serializable {

	private String tip;
	private int arhiviran;
	private String oznOgranak;
	private String oznRj;

	public BrojacrjPK() {
	}

	public BrojacrjPK(String tip, int arhiviran, RadnajedinicaPK rj) {
		this.tip = tip;
		this.arhiviran = arhiviran;
		this.oznOgranak = rj.getOznOgranak();
		this.oznRj = rj.getOznRj();
	}

	public String getTip() {
		return tip;
	}

	public boolean equals(Object o) {
		return o instanceof BrojacrjPK && tip.equals(((BrojacrjPK) o).tip) && arhiviran == ((BrojacrjPK) o).arhiviran
				&& oznOgranak.equals(((BrojacrjPK) o).oznOgranak) && oznRj.equals(((BrojacrjPK) o).oznRj);
	}

	public int hashCode() {
		return (tip + "|" + arhiviran + "|" + oznOgranak + "|" + oznRj).hashCode();
	}
}
