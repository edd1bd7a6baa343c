/*
 * Maps a document line keyed by document id and article code, with read-only links to its Dokument
 * and Artikal taken from the same key columns. Its getDokument makes it a PzArtikalDokument.
 */
package rs.evvinor.db.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzArtikalDokument;

/**
 * A line of a document: an article going out (vrsta 'I') or coming in ('U'), its quantity, price
 * and discount (procRabata, in %).
 */
@Entity
public class Artikaldokument implements PzArtikalDokument {

	@EmbeddedId
	private ArtikaldokumentPK id;
	private String vrsta;
	private double kolicina;
	private double cena;
	private double procRabata;
	/**
	 * The key columns idDok and sfrProizvod are written only through the embedded id (insertable
	 * and updatable are false), so a new line needs setId. The dokument and artikal fields are
	 * read-only views of the same columns and have no setters.
	 */
	@ManyToOne
	@JoinColumn(name = "idDok", insertable = false, updatable = false)
	private Dokument dokument;
	@ManyToOne
	@JoinColumn(name = "sfrProizvod", insertable = false, updatable = false)
	private Artikal artikal;

	public Artikaldokument() {
	}

	public ArtikaldokumentPK getId() {
		return id;
	}

	public void setId(ArtikaldokumentPK id) {
		this.id = id;
	}

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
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

	public double getProcRabata() {
		return procRabata;
	}

	public void setProcRabata(double procRabata) {
		this.procRabata = procRabata;
	}

	public Dokument getDokument() {
		return dokument;
	}

	public Artikal getArtikal() {
		return artikal;
	}

	public String[] getColumnNames() {
		return new String[] { "Šifra", "Količina", "Cena", "% rabata" };
	}

	public Object[] getValues() {
		// The table shows the article code from the key, or null before an id is set.
		return new Object[] { id == null ? null : id.getSfrProizvod(), kolicina, cena, procRabata };
	}
}
