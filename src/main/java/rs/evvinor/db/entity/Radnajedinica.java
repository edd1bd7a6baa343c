/*
 * Maps a work unit, keyed by branch code and unit code, with name, type, address, place and other
 * settings. setTip keeps gTip, the type group, in step with the type, and the constructor goes
 * through setTip for that reason. A unit can refer to another unit and to its partner, and it
 * reads its branch through the branch part of its key.
 */
package rs.evvinor.db.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * A work unit (warehouse, shop...); gTip is its group, 'E' for retail.
 */
@Entity
public class Radnajedinica implements PzEntity {

	@EmbeddedId
	private RadnajedinicaPK id;
	private String naziv;
	/**
	 * Derived from tip by setTip, not set on its own.
	 */
	private String gTip;
	private String tip;
	private String adresa;
	private String mesto;
	private String grupaMagacina;
	private String nacinVodjenja;
	private String minusKolicine;
	@ManyToOne
	@JoinColumn(name = "sfrKomitent")
	private Komitent komitent;
	/**
	 * A link from one unit to another unit over the refOznOgranak and refOznRj columns; it may be
	 * null.
	 */
	@ManyToOne
	@JoinColumns({ @JoinColumn(name = "refOznOgranak", referencedColumnName = "oznOgranak"),
			@JoinColumn(name = "refOznRj", referencedColumnName = "oznRj") })
	private Radnajedinica refRadnajedinica;
	/**
	 * Read-only, because oznOgranak is written through the key; setOgranak does not change the
	 * stored branch.
	 */
	@ManyToOne
	@JoinColumn(name = "oznOgranak", insertable = false, updatable = false)
	private Ogranak ogranak;

	public Radnajedinica() {
	}

	public Radnajedinica(RadnajedinicaPK id, String adresa, String mesto, String naziv, String tip, String grupaMagacina) {
		this.id = id;
		this.adresa = adresa;
		this.mesto = mesto;
		this.naziv = naziv;
		this.grupaMagacina = grupaMagacina;
		// Going through setTip fills gTip as well: type "VR" gives group "V".
		setTip(tip);
	}

	public RadnajedinicaPK getId() {
		return id;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	/**
	 * The unit's code and name, as the unit is shown to the user.
	 */
	public String getPunNaziv() {
		// The code and a space come first, then the name: code "M1" with name "Magacin" gives "M1
		// Magacin"; without a key only the name remains, and with neither the result is "".
		return (id == null ? "" : id.getOznRj() + " ") + (naziv == null ? "" : naziv);
	}

	public String getgTip() {
		return gTip;
	}

	public String getTip() {
		return tip;
	}

	/**
	 * Sets the unit's type (V, VR, EL, T, S, SR...) and with it its group gTip, the type's first
	 * letter ('E' for the retail types).
	 */
	public void setTip(String tip) {
		this.tip = tip;
		// A null or empty type leaves gTip at its previous value.
		if (tip != null && tip.length() > 0) {
			this.gTip = tip.substring(0, 1);
		}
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

	public String getGrupaMagacina() {
		return grupaMagacina;
	}

	public void setGrupaMagacina(String grupaMagacina) {
		this.grupaMagacina = grupaMagacina;
	}

	public String getNacinVodjenja() {
		return nacinVodjenja;
	}

	public void setNacinVodjenja(String nacinVodjenja) {
		this.nacinVodjenja = nacinVodjenja;
	}

	public String getMinusKolicine() {
		return minusKolicine;
	}

	public void setMinusKolicine(String minusKolicine) {
		this.minusKolicine = minusKolicine;
	}

	public Komitent getKomitent() {
		return komitent;
	}

	public void setKomitent(Komitent komitent) {
		this.komitent = komitent;
	}

	public Radnajedinica getRefRadnajedinica() {
		return refRadnajedinica;
	}

	public void setRefRadnajedinica(Radnajedinica refRadnajedinica) {
		this.refRadnajedinica = refRadnajedinica;
	}

	public Ogranak getOgranak() {
		return ogranak;
	}

	public void setOgranak(Ogranak ogranak) {
		this.ogranak = ogranak;
	}

	public String[] getColumnNames() {
		return new String[] { "Oznaka", "Naziv", "Tip", "Mesto", "Adresa" };
	}

	public Object[] getValues() {
		// Shows the unit code without the branch code.
		return new Object[] { id == null ? null : id.getOznRj(), naziv, tip, mesto, adresa };
	}
}
