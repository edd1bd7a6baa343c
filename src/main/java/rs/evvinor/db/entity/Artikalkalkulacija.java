/*
 * Maps a line of a Kalkulacija keyed by calculation id and article code. It serves as a table row
 * through getValues. Through getIzvodValues it is also a row of the article's purchase history,
 * carrying the calculation's date, work unit, number and supplier.
 */
package rs.evvinor.db.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzArtikalDokument;

/**
 * A line of a purchase calculation: the article, its quantity, the supplier's invoice price, the
 * discount (in %) and the resulting purchase price.
 */
@Entity
public class Artikalkalkulacija implements PzArtikalDokument {

	@EmbeddedId
	private ArtikalkalkulacijaPK id;
	private double kolicina;
	private double fakturnaCena;
	private double procRabata;
	/**
	 * Stored as given; nothing in this class derives it from fakturnaCena and procRabata.
	 */
	private double nabavnaCena;
	/**
	 * idDok and sfrProizvod are written only through the embedded id; kalkulacija and artikal read
	 * the same columns and have no setters.
	 */
	@ManyToOne
	@JoinColumn(name = "idDok", insertable = false, updatable = false)
	private Kalkulacija kalkulacija;
	@ManyToOne
	@JoinColumn(name = "sfrProizvod", insertable = false, updatable = false)
	private Artikal artikal;

	public Artikalkalkulacija() {
	}

	public ArtikalkalkulacijaPK getId() {
		return id;
	}

	public void setId(ArtikalkalkulacijaPK id) {
		this.id = id;
	}

	public double getKolicina() {
		return kolicina;
	}

	public void setKolicina(double kolicina) {
		this.kolicina = kolicina;
	}

	public double getFakturnaCena() {
		return fakturnaCena;
	}

	public void setFakturnaCena(double fakturnaCena) {
		this.fakturnaCena = fakturnaCena;
	}

	public double getProcRabata() {
		return procRabata;
	}

	public void setProcRabata(double procRabata) {
		this.procRabata = procRabata;
	}

	public double getNabavnaCena() {
		return nabavnaCena;
	}

	public void setNabavnaCena(double nabavnaCena) {
		this.nabavnaCena = nabavnaCena;
	}

	public Kalkulacija getKalkulacija() {
		return kalkulacija;
	}

	/**
	 * Returns the same object as getKalkulacija, under the PzArtikalDokument name with the
	 * narrower return type Kalkulacija.
	 */
	public Kalkulacija getDokument() {
		return kalkulacija;
	}

	public Artikal getArtikal() {
		return artikal;
	}

	/**
	 * The line as a row of the article's purchase history: date, work unit, document, quantity,
	 * invoice price, discount, purchase price, supplier's code and name.
	 */
	public Object[] getIzvodValues() {
		// Without a calculation, every document field of the row is null; without a supplier, the
		// supplier's code and name are empty strings rather than null.
		Komitent dobavljac = kalkulacija == null ? null : kalkulacija.getKomitent();
		return new Object[] { kalkulacija == null ? null : kalkulacija.getDatum(),
				kalkulacija == null || kalkulacija.getRadnajedinica() == null ? null : kalkulacija.getRadnajedinica().getNaziv(),
				kalkulacija == null ? null : kalkulacija.getOznDokumenta(), kolicina, fakturnaCena, procRabata, nabavnaCena,
				dobavljac == null ? "" : dobavljac.getSfrKomitent(), dobavljac == null ? "" : dobavljac.getNaziv() };
	}

	public String[] getColumnNames() {
		return new String[] { "Šifra", "Količina", "Fakturna cena", "% rabata", "Nabavna cena" };
	}

	public Object[] getValues() {
		return new Object[] { id == null ? null : id.getSfrProizvod(), kolicina, fakturnaCena, procRabata, nabavnaCena };
	}
}
