/*
 * Maps the shelf position of one article in one work unit: shelf, level and pallet. The key is
 * built from the article and the unit, and the two associations read the same key columns, so the
 * constructor sets the key and the objects together.
 */
package rs.evvinor.db.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * Where an article lies in a work unit: shelf (stalaža), level (nivo) and pallet (paleta).
 */
@Entity
public class Lokacija implements PzEntity {

	@EmbeddedId
	private LokacijaPK id;
	private String stalaza;
	private String nivo;
	private String paleta;
	/**
	 * Read-only, because sfrProizvod is written through the LokacijaPK key.
	 */
	@ManyToOne
	@JoinColumn(name = "sfrProizvod", insertable = false, updatable = false)
	private Artikal artikal;
	/**
	 * Both join columns also belong to the key, so this association is only read; the key decides
	 * which unit is stored.
	 */
	@ManyToOne
	@JoinColumns({ @JoinColumn(name = "oznOgranak", referencedColumnName = "oznOgranak", insertable = false, updatable = false),
			@JoinColumn(name = "oznRj", referencedColumnName = "oznRj", insertable = false, updatable = false) })
	private Radnajedinica radnajedinica;

	public Lokacija() {
	}

	/**
	 * Both arguments must be non-null and the unit must have its key, because LokacijaPK reads the
	 * article code and both parts of the unit key.
	 */
	public Lokacija(Artikal artikal, Radnajedinica radnajedinica) {
		this.id = new LokacijaPK(artikal, radnajedinica);
		this.artikal = artikal;
		this.radnajedinica = radnajedinica;
	}

	public LokacijaPK getId() {
		return id;
	}

	public String getStalaza() {
		return stalaza;
	}

	public void setStalaza(String stalaza) {
		this.stalaza = stalaza;
	}

	public String getNivo() {
		return nivo;
	}

	public void setNivo(String nivo) {
		this.nivo = nivo;
	}

	public String getPaleta() {
		return paleta;
	}

	public void setPaleta(String paleta) {
		this.paleta = paleta;
	}

	public Artikal getArtikal() {
		return artikal;
	}

	public Radnajedinica getRadnajedinica() {
		return radnajedinica;
	}

	public String[] getColumnNames() {
		// The row shows only the work unit's code, not its branch or the article, so a list is
		// expected to hold one article's locations.
		return new String[] { "Radna jedinica", "Stalaža", "Nivo", "Paleta" };
	}

	public Object[] getValues() {
		// A location made with the no-argument constructor has no key, and it then shows an empty
		// unit.
		return new Object[] { id == null ? null : id.getOznRj(), stalaza, nivo, paleta };
	}
}
