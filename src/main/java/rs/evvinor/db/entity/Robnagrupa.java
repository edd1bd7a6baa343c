package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import rs.evvinor.db.PzEntity;

@Entity
public class Robnagrupa implements PzEntity {

	@Id
	private String oznRobGr;
	private String naziv;

	public String getOznRobGr() {
		return oznRobGr;
	}

	public String getNaziv() {
		return naziv;
	}

	public String[] getColumnNames() {
		return new String[] { "Oznaka", "Naziv" };
	}

	public Object[] getValues() {
		return new Object[] { oznRobGr, naziv };
	}
}
