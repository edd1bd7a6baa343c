/*
 * Persisted document header of a work unit and a partner, with a date, a label, an amount and
 * archive and cancel flags; the database generates its id. Its lines are the Artikaldokument rows
 * whose dokument field points here, and this list is the inverse side, so the line's own field
 * decides the stored link. getColumnNames and getValues give a five-column table row in matching
 * order.
 */
package rs.evvinor.db.entity;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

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
 * A document of the document modules (sales, payments, advances...), of a work unit and a partner;
 * arhiviran is 1 once archived, 0 while in preparation and -1 when cancelled.
 */
@Entity
public class Dokument implements PzDokument {

	/**
	 * Null until insert, when the identity column fills it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer idDok;
	private String tip;
	private Date datum;
	private String oznDokumenta;
	/**
	 * BigDecimal keeps the amount exact in decimal; it has no default and stays null until set.
	 */
	private BigDecimal iznos;
	/**
	 * An int field starts at 0, so a new document starts in preparation.
	 */
	private int arhiviran;
	private int storno;
	@ManyToOne
	@JoinColumn(name = "sfrKomitent")
	private Komitent komitent;
	@ManyToOne
	@JoinColumns({ @JoinColumn(name = "oznOgranak", referencedColumnName = "oznOgranak"),
			@JoinColumn(name = "oznRj", referencedColumnName = "oznRj") })
	private Radnajedinica radnajedinica;
	/**
	 * mappedBy makes this the inverse side: adding a line to this list alone stores nothing,
	 * because the line's dokument field must point here. The list starts empty, not null.
	 */
	@OneToMany(mappedBy = "dokument")
	private List<Artikaldokument> artikaldokuments = new ArrayList<Artikaldokument>();

	public Dokument() {
	}

	/**
	 * Returns the live list, so the caller's changes change this document's list.
	 */
	public List<Artikaldokument> getStavke() {
		return artikaldokuments;
	}

	public Integer getIdDok() {
		return idDok;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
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

	public BigDecimal getIznos() {
		return iznos;
	}

	public void setIznos(BigDecimal iznos) {
		this.iznos = iznos;
	}

	public int getArhiviran() {
		return arhiviran;
	}

	public void setArhiviran(int arhiviran) {
		this.arhiviran = arhiviran;
	}

	public int getStorno() {
		return storno;
	}

	public void setStorno(int storno) {
		this.storno = storno;
	}

	public Komitent getKomitent() {
		return komitent;
	}

	public void setKomitent(Komitent komitent) {
		this.komitent = komitent;
	}

	public Radnajedinica getRadnajedinica() {
		return radnajedinica;
	}

	public void setRadnajedinica(Radnajedinica radnajedinica) {
		this.radnajedinica = radnajedinica;
	}

	public String[] getColumnNames() {
		return new String[] { "Dokument", "Tip", "Datum", "Komitent", "Iznos" };
	}

	public Object[] getValues() {
		// A document without a partner shows null in the partner column instead of failing.
		return new Object[] { oznDokumenta, tip, datum, komitent == null ? null : komitent.getSfrKomitent(), iznos };
	}
}
