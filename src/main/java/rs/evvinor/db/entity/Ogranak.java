/*
 * Maps a branch keyed by its code, with name, address and place. The row shows code, name, place
 * and address, in that order.
 */
package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import rs.evvinor.db.PzEntity;

/**
 * A branch of the firm; its work units (Radnajedinica) have its code as the first part of their
 * key.
 */
@Entity
public class Ogranak implements PzEntity {

	@Id
	private String oznOgranak;
	private String naziv;
	private String adresa;
	private String mesto;

	public Ogranak() {
	}

	/**
	 * The parameters come in the order address, place, name, which differs from the column order,
	 * so callers must pass them by position with care.
	 */
	public Ogranak(String oznOgranak, String adresa, String mesto, String naziv) {
		this.oznOgranak = oznOgranak;
		this.adresa = adresa;
		this.mesto = mesto;
		this.naziv = naziv;
	}

	public String getOznOgranak() {
		return oznOgranak;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getAdresa() {
		return adresa;
	}

	public void setAdresa(String adresa) {
		this.adresa = adresa;
	}

	public String getMesto() {
		return mesto;
	}

	public void setMesto(String mesto) {
		this.mesto = mesto;
	}

	public String[] getColumnNames() {
		// The labels match the values of getValues one by one, so a change to one array must be
		// made in the other as well.
		return new String[] { "Oznaka", "Naziv", "Mesto", "Adresa" };
	}

	public Object[] getValues() {
		return new Object[] { oznOgranak, naziv, mesto, adresa };
	}
}
