package rs.evvinor.db.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

import rs.evvinor.db.PzEntity;

/**
 * A work unit (warehouse, shop...); gTip is its group, 'E' for retail.
 */
@Entity
public class Radnajedinica implements PzEntity {

	@EmbeddedId
	private RadnajedinicaPK id;
	private String naziv;
	private String gTip;

	public RadnajedinicaPK getId() {
		return id;
	}

	public String getNaziv() {
		return naziv;
	}

	public String getgTip() {
		return gTip;
	}

	public String[] getColumnNames() {
		return new String[] { "Oznaka", "Naziv" };
	}

	public Object[] getValues() {
		return new Object[] { id.getOznRj(), naziv };
	}
}
