package rs.evvinor.db.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

import rs.evvinor.db.PzEntity;

/**
 * A permission of a user: tip "TREE" with a tree entry (class name + "[parameter]") as opcija, or
 * tip "RJ" with a work unit.
 */
@Entity
public class Dozvola implements PzEntity {

	@EmbeddedId
	private DozvolaPK id;

	public DozvolaPK getId() {
		return id;
	}

	public String[] getColumnNames() {
		return new String[] { "Tip", "Opcija" };
	}

	public Object[] getValues() {
		return new Object[] { id.getTip(), id.getOpcija() };
	}
}
