package rs.evvinor.db.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

import rs.evvinor.db.PzEntity;

/**
 * A row of table Zamena: article zamena can replace article artikal (and the other way round).
 * The rows are written through Artikal.zamenas; this mapping is for the queries.
 */
@Entity
public class Zamena implements PzEntity {

	@EmbeddedId
	private ZamenaPK id;

	public Zamena() {
	}

	public Zamena(String artikal, String zamena) {
		this.id = new ZamenaPK(artikal, zamena);
	}

	public ZamenaPK getId() {
		return id;
	}

	public String[] getColumnNames() {
		return new String[] { "Artikal", "Zamena" };
	}

	public Object[] getValues() {
		return new Object[] { id == null ? null : id.getArtikal(), id == null ? null : id.getZamena() };
	}
}
