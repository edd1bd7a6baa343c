/*
 * Maps a stock row keyed by StanjePK (article code plus ogranak and rj codes), holding quantities,
 * prices, running totals and last movement dates. The artikal and radnajedinica links reuse the
 * key's own columns and are marked not insertable or updatable. They are therefore read from the
 * key, and changing which article or unit a row belongs to means changing id, not the links. Only
 * id, prodCena and cenaNaPS have setters; the other amounts reach this object only when JPA loads
 * the row.
 */
package rs.evvinor.db.entity;

import java.util.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import rs.evvinor.db.PzEntity;

/**
 * The stock of an article in a work unit, with its sale price.
 */
@Entity
public class Stanje implements PzEntity {

	/**
	 * The key must be set before persisting; getValues falls back to nulls for the code and rj
	 * columns while it is absent.
	 */
	@EmbeddedId
	private StanjePK id;
	private double kolicina;
	private double prodCena;
	private double alocKolicina;
	private double kolPop;
	/**
	 * Kept as a Double, unlike most amounts here, so it can be null when the column holds no
	 * value; callers of getCenaNaPS must allow for null.
	 */
	private Double cenaNaPS;
	private double zadNabCena;
	/**
	 * A Double that may be null, while zadNabCena is a primitive that reads as 0 when unset.
	 */
	private Double prosNabCena;
	private double kumUlaza;
	private double kumIzlaza;
	@Temporal(TemporalType.DATE)
	private Date datZadUlaza;
	@Temporal(TemporalType.DATE)
	private Date datZadIzlaza;
	/**
	 * Joined on the sfrProizvod column that StanjePK already maps, so JPA must not write it twice;
	 * hence read-only.
	 */
	@ManyToOne
	@JoinColumn(name = "sfrProizvod", insertable = false, updatable = false)
	private Artikal artikal;
	/**
	 * Two join columns, because Radnajedinica has a composite key of oznOgranak and oznRj, both
	 * also held in StanjePK.
	 */
	@ManyToOne
	@JoinColumns({ @JoinColumn(name = "oznOgranak", referencedColumnName = "oznOgranak", insertable = false, updatable = false),
			@JoinColumn(name = "oznRj", referencedColumnName = "oznRj", insertable = false, updatable = false) })
	private Radnajedinica radnajedinica;

	public Stanje() {
	}

	public StanjePK getId() {
		return id;
	}

	public void setId(StanjePK id) {
		this.id = id;
	}

	public double getKolicina() {
		return kolicina;
	}

	public double getProdCena() {
		return prodCena;
	}

	public void setProdCena(double prodCena) {
		this.prodCena = prodCena;
	}

	public double getAlocKolicina() {
		return alocKolicina;
	}

	public double getKolPop() {
		return kolPop;
	}

	public Double getCenaNaPS() {
		return cenaNaPS;
	}

	public void setCenaNaPS(Double cenaNaPS) {
		this.cenaNaPS = cenaNaPS;
	}

	public double getZadNabCena() {
		return zadNabCena;
	}

	public Double getProsNabCena() {
		return prosNabCena;
	}

	public double getKumUlaza() {
		return kumUlaza;
	}

	public double getKumIzlaza() {
		return kumIzlaza;
	}

	public Date getDatZadUlaza() {
		return datZadUlaza;
	}

	public Date getDatZadIzlaza() {
		return datZadIzlaza;
	}

	public Artikal getArtikal() {
		return artikal;
	}

	public Radnajedinica getRadnajedinica() {
		return radnajedinica;
	}

	public String[] getColumnNames() {
		return new String[] { "Šifra", "Količina", "Prodajna cena", "RJ", "Alocirano", "Zad. nabavna" };
	}

	public Object[] getValues() {
		// The code and the rj value come from the key rather than from the links, so they show
		// even if the links are not loaded.
		return new Object[] { id == null ? null : id.getSfrProizvod(), kolicina, prodCena, id == null ? null : id.getOznRj(), alocKolicina, zadNabCena };
	}
}
