package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import rs.evvinor.db.PzEntity;

/**
 * The kind of a tariff group: PDV (value added tax) or AKC (excise).
 */
@Entity
public class Vrstatg implements PzEntity {

	@Id
	private String oznVrstaTG;
	private String naziv;

	public Vrstatg() {
	}

	public Vrstatg(String oznVrstaTG, String naziv) {
		this.oznVrstaTG = oznVrstaTG;
		this.naziv = naziv;
	}

	public String getOznVrstaTG() {
		return oznVrstaTG;
	}

	public String[] getColumnNames() {
		return new String[] { "Oznaka", "Naziv" };
	}

	public Object[] getValues() {
		return new Object[] { oznVrstaTG, naziv };
	}
}
