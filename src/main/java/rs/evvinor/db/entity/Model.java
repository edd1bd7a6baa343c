/*
 * Maps a model with its code as the key and a name; after construction both can only be read, and
 * the row shows code and name.
 */
package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import rs.evvinor.db.PzEntity;

@Entity
public class Model implements PzEntity {

	@Id
	private String oznModel;
	private String naziv;

	public Model() {
	}

	public Model(String oznModel, String naziv) {
		this.oznModel = oznModel;
		this.naziv = naziv;
	}

	public String getOznModel() {
		return oznModel;
	}

	public String getNaziv() {
		return naziv;
	}

	public String[] getColumnNames() {
		return new String[] { "Oznaka", "Naziv" };
	}

	public Object[] getValues() {
		return new Object[] { oznModel, naziv };
	}
}
