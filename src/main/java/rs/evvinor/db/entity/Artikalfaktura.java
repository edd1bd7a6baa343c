package rs.evvinor.db.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * A line of an invoice or delivery note: the article, its quantity and price. While the document
 * is open the quantity is allocated in the work unit's stock.
 */
@Entity
public class Artikalfaktura implements PzEntity {

	@EmbeddedId
	private ArtikalfakturaPK id;
	private double kolicina;
	private double cena;
	@ManyToOne
	@JoinColumn(name = "idDok", insertable = false, updatable = false)
	private Faktura faktura;
	@ManyToOne
	@JoinColumn(name = "sfrProizvod", insertable = false, updatable = false)
	private Artikal artikal;

	public Artikalfaktura() {
	}

	public ArtikalfakturaPK getId() {
		return id;
	}

	public void setId(ArtikalfakturaPK id) {
		this.id = id;
	}

	public double getKolicina() {
		return kolicina;
	}

	public void setKolicina(double kolicina) {
		this.kolicina = kolicina;
	}

	public double getCena() {
		return cena;
	}

	public void setCena(double cena) {
		this.cena = cena;
	}

	public Faktura getFaktura() {
		return faktura;
	}

	public Artikal getArtikal() {
		return artikal;
	}

	public String[] getColumnNames() {
		return new String[] { "Šifra", "Količina", "Cena" };
	}

	public Object[] getValues() {
		return new Object[] { id == null ? null : id.getSfrProizvod(), kolicina, cena };
	}
}
