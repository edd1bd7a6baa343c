package rs.evvinor.db.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * The stock of an article in a work unit, with its sale price.
 */
@Entity
public class Stanje implements PzEntity {

	@EmbeddedId
	private StanjePK id;
	private double kolicina;
	private double prodCena;
	@ManyToOne
	@JoinColumn(name = "sfrProizvod", insertable = false, updatable = false)
	private Artikal artikal;
	@ManyToOne
	@JoinColumns({ @JoinColumn(name = "oznOgranak", referencedColumnName = "oznOgranak", insertable = false, updatable = false),
			@JoinColumn(name = "oznRj", referencedColumnName = "oznRj", insertable = false, updatable = false) })
	private Radnajedinica radnajedinica;

	public StanjePK getId() {
		return id;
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

	public Artikal getArtikal() {
		return artikal;
	}

	public Radnajedinica getRadnajedinica() {
		return radnajedinica;
	}

	public String[] getColumnNames() {
		return new String[] { "Šifra", "Količina", "Prodajna cena" };
	}

	public Object[] getValues() {
		return new Object[] { id.getSfrProizvod(), kolicina, prodCena };
	}
}
