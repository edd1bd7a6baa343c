/*
 * Persisted line of a general document that links one article to one document and keeps a quantity
 * and two prices as doubles; the database generates the line id on insert. init sets both links at
 * once, the setters fill in the numbers, and getColumnNames and getValues give the same four
 * columns in matching order for a table row.
 */
package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzArtikalDokument;

/**
 * A line of a general document: an article, its quantity and its value before and after.
 */
@Entity
public class Artikalopstidokument implements PzArtikalDokument {

	/**
	 * Identity strategy: the id stays null until the row is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer idStavke;
	@ManyToOne
	@JoinColumn(name = "idDok")
	private Opstidokument dokument;
	@ManyToOne
	@JoinColumn(name = "sfrProizvod")
	private Artikal artikal;
	private double kolicina;
	private double cenaBezPoreza;
	private double cenaSaPorezom;

	/**
	 * Makes this the line of the article in the document.
	 */
	public Opstidokument getDokument() {
		return dokument;
	}

	/**
	 * Sets only the two links; quantity and prices keep their current values, which are 0 on a new
	 * line.
	 */
	public void init(Artikal artikal, Opstidokument dokument) {
		this.artikal = artikal;
		this.dokument = dokument;
	}

	public Artikal getArtikal() {
		return artikal;
	}

	public double getKolicina() {
		return kolicina;
	}

	public void setKolicina(double kolicina) {
		this.kolicina = kolicina;
	}

	public double getCenaBezPoreza() {
		return cenaBezPoreza;
	}

	public void setCenaBezPoreza(double cenaBezPoreza) {
		this.cenaBezPoreza = cenaBezPoreza;
	}

	public double getCenaSaPorezom() {
		return cenaSaPorezom;
	}

	public void setCenaSaPorezom(double cenaSaPorezom) {
		this.cenaSaPorezom = cenaSaPorezom;
	}

	/**
	 * Headers match getValues by position, so a change to one needs the same change to the other.
	 */
	public String[] getColumnNames() {
		return new String[] { "Šifra", "Količina", "Pre", "Posle" };
	}

	/**
	 * Reads the article's code, so the article must be set through init first or this throws
	 * NullPointerException.
	 */
	public Object[] getValues() {
		return new Object[] { artikal.getSfrProizvod(), kolicina, cenaBezPoreza, cenaSaPorezom };
	}
}
