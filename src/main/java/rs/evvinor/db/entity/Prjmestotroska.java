/*
 * Maps a cost centre of a project, keyed by the pair of project code and cost centre code, with a
 * name. The constructor builds the key, and the row shows both codes and the name.
 */
package rs.evvinor.db.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

import rs.evvinor.db.PzEntity;

/**
 * A cost centre (mesto troška) of a project (PRJ): the key is the pair.
 */
@Entity
public class Prjmestotroska implements PzEntity {

	@EmbeddedId
	private PrjmestotroskaPK id;
	private String naziv;

	public Prjmestotroska() {
	}

	public Prjmestotroska(String oznPrj, String oznMTroska, String naziv) {
		this.id = new PrjmestotroskaPK(oznPrj, oznMTroska);
		this.naziv = naziv;
	}

	public PrjmestotroskaPK getId() {
		return id;
	}

	public String getNaziv() {
		return naziv;
	}

	public String[] getColumnNames() {
		return new String[] { "PRJ", "Mesto troška", "Naziv" };
	}

	public Object[] getValues() {
		// Reads the key parts directly, so this needs an entity that has its key set.
		return new Object[] { id.getOznPrj(), id.getOznMTroska(), naziv };
	}
}
