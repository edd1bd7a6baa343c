package rs.evvinor.db.entity;

import java.io.Serializable;

/**
 * The key of a sub-group within a goods group: the group and the sub-group's code.
 */
public class RobnapodgrupaPK implements Serializable {

	private String oznRobGr;
	private String sifra;

	public RobnapodgrupaPK(String oznRobGr, String sifra) {
		this.oznRobGr = oznRobGr;
		this.sifra = sifra;
	}
}
