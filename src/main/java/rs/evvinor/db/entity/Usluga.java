/*
 * Maps a service keyed by sfrProizvod, with norm hours, a price, a name and a tariff group. It
 * shares its key with a Proizvod row through a one-to-one link. getTarifnaGrupa returns the tariff
 * group only when that group's kind matches the kind asked for.
 */
package rs.evvinor.db.entity;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;

import rs.evvinor.db.PzEntity;

/**
 * A service ("U" and up to five digits): priced either by a price or by norm hours.
 */
@Entity
public class Usluga implements PzEntity {

	/**
	 * Has no setter; set it through the constructor. The linked Proizvod uses the same value as
	 * its key.
	 */
	@Id
	private String sfrProizvod;
	/**
	 * Double, not double, so a service priced only by cena can leave this null, and the reverse
	 * for cena.
	 */
	private Double brNormaSati;
	private Double cena;
	private String naziv;
	@ManyToOne
	@JoinColumn(name = "oznTarGr")
	private Tarifnagrupa tarifnagrupa;
	/**
	 * Joined on the shared primary key, and persisting a new Usluga also persists the Proizvod
	 * passed in with it.
	 */
	@OneToOne(cascade = CascadeType.PERSIST)
	@PrimaryKeyJoinColumn
	private Proizvod proizvod;

	public Usluga() {
	}

	/**
	 * Takes primitives, so after this constructor both brNormaSati and cena are non-null, even
	 * when one is 0.
	 */
	public Usluga(String sfrProizvod, double brNormaSati, double cena, String naziv, Tarifnagrupa tarifnagrupa, Proizvod proizvod) {
		this.sfrProizvod = sfrProizvod;
		this.brNormaSati = brNormaSati;
		this.cena = cena;
		this.naziv = naziv;
		this.tarifnagrupa = tarifnagrupa;
		this.proizvod = proizvod;
	}

	public String getSfrProizvod() {
		return sfrProizvod;
	}

	public Double getBrNormaSati() {
		return brNormaSati;
	}

	public void setBrNormaSati(Double brNormaSati) {
		this.brNormaSati = brNormaSati;
	}

	public Double getCena() {
		return cena;
	}

	public void setCena(Double cena) {
		this.cena = cena;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	/**
	 * The service's tariff group when it is of the given kind (PDV or AKC), else null.
	 */
	public Tarifnagrupa getTarifnaGrupa(String vrsta) {
		// Returns the group only when its kind code equals vrsta. For a group of kind "PDV",
		// asking for "PDV" gives the group, and asking for "AKC" gives null. A missing group or
		// kind also gives null; a kind whose code is null throws NullPointerException.
		return tarifnagrupa != null && tarifnagrupa.getVrstatg() != null && tarifnagrupa.getVrstatg().getOznVrstaTG().equals(vrsta) ? tarifnagrupa : null;
	}

	public String[] getColumnNames() {
		return new String[] { "Šifra", "Naziv", "Cena", "Norma sati", "Tarifna grupa" };
	}

	public Object[] getValues() {
		// The tariff column shows only the group's oznTarGr, or null when no group is linked.
		return new Object[] { sfrProizvod, naziv, cena, brNormaSati, tarifnagrupa == null ? null : tarifnagrupa.getOznTarGr() };
	}
}
