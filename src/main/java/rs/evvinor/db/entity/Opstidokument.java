/*
 * Maps a general document of a work unit, with a type and sub-type, date, number, totals with and
 * without tax, and its article lines. The lines point back to the document through their dokument
 * field, and saving the document cascades to them. getStavke and getArtikalopstidokuments hand out
 * the same list, and getValues gives the row shown in document lists.
 */
package rs.evvinor.db.entity;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import rs.evvinor.db.PzDokument;

/**
 * A general document of a work unit (e.g. a record of a tax-rate change, tip PROMENA_STOPE), with
 * its article lines. arhiviran is 1 once it is archived (PzDokumentManager).
 */
@Entity
public class Opstidokument implements PzDokument {

	/**
	 * The database assigns the identity, so it is null until the document is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer idDok;
	private String tip;
	private String podTip;
	private Date datum;
	private String oznDokumenta;
	/**
	 * Can be set here but not read; 0 is the value for a document that has not been archived.
	 */
	private int arhiviran;
	/**
	 * No setter here, so the value comes only from the database.
	 */
	private int storno;
	private BigDecimal iznosBezPoreza;
	private BigDecimal iznosSaPorezom;
	/**
	 * These join columns are insertable and updatable, so the unit set here decides the oznOgranak
	 * and oznRj stored with the document.
	 */
	@ManyToOne
	@JoinColumns({ @JoinColumn(name = "oznOgranak", referencedColumnName = "oznOgranak"),
			@JoinColumn(name = "oznRj", referencedColumnName = "oznRj") })
	private Radnajedinica radnajedinica;
	/**
	 * The line side owns the link through its dokument field, so a line added to this list is
	 * saved with the link only if its dokument is set too. CascadeType.ALL applies persist, merge
	 * and remove of the document to every line in the list.
	 */
	@OneToMany(mappedBy = "dokument", cascade = CascadeType.ALL)
	private List<Artikalopstidokument> artikalopstidokuments = new ArrayList<Artikalopstidokument>();

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getPodTip() {
		return podTip;
	}

	public void setPodTip(String podTip) {
		this.podTip = podTip;
	}

	public Date getDatum() {
		return datum;
	}

	public void setDatum(Date datum) {
		this.datum = datum;
	}

	public String getOznDokumenta() {
		return oznDokumenta;
	}

	public void setOznDokumenta(String oznDokumenta) {
		this.oznDokumenta = oznDokumenta;
	}

	public void setArhiviran(int arhiviran) {
		this.arhiviran = arhiviran;
	}

	public int getStorno() {
		return storno;
	}

	public BigDecimal getIznosBezPoreza() {
		return iznosBezPoreza;
	}

	public void setIznosBezPoreza(BigDecimal iznosBezPoreza) {
		this.iznosBezPoreza = iznosBezPoreza;
	}

	public BigDecimal getIznosSaPorezom() {
		return iznosSaPorezom;
	}

	public void setIznosSaPorezom(BigDecimal iznosSaPorezom) {
		this.iznosSaPorezom = iznosSaPorezom;
	}

	public Radnajedinica getRadnajedinica() {
		return radnajedinica;
	}

	public void setRadnajedinica(Radnajedinica radnajedinica) {
		this.radnajedinica = radnajedinica;
	}

	public List<Artikalopstidokument> getArtikalopstidokuments() {
		return artikalopstidokuments;
	}

	/**
	 * Returns the same list object as getArtikalopstidokuments, so a change through either
	 * accessor is seen through the other.
	 */
	public List<Artikalopstidokument> getStavke() {
		return artikalopstidokuments;
	}

	public void setArtikalopstidokuments(List<Artikalopstidokument> artikalopstidokuments) {
		this.artikalopstidokuments = artikalopstidokuments;
	}

	public String[] getColumnNames() {
		return new String[] { "Dokument", "Datum", "Radna jedinica", "Bez poreza", "Sa porezom" };
	}

	public Object[] getValues() {
		// Shows only the unit's code; a document without a unit shows null there.
		return new Object[] { oznDokumenta, datum, radnajedinica == null ? null : radnajedinica.getId().getOznRj(), iznosBezPoreza, iznosSaPorezom };
	}
}
