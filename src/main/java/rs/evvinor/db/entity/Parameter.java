/*
 * Maps one named setting, keyed by its name, with its value as a string; the row shows the name
 * and the value.
 */
package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import rs.evvinor.db.PzEntity;

@Entity
public class Parameter implements PzEntity {

	@Id
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String[] getColumnNames() {
		return new String[] { "Naziv", "Vrednost" };
	}

	public Object[] getValues() {
		return new Object[] { name, value };
	}
}
