/*
 * Persisted purchase calculation header with a supplier, a work unit, dates, an amount, a
 * cancelled amount and the amount paid, and the list of its Artikalkalkulacija lines. The database
 * generates the id. The lines are linked by their own kalkulacija field, which owns the relation,
 * and the list here only reflects it. The table row has the same seven columns as an invoice, but
 * it names the partner column for the supplier.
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
 * A purchase calculation (goods received from a supplier into a work unit), with what is paid on
 * it (uplata) and its due date (datValute); podTip tells e.g. a delivery note (OTPREMNICA) or a
 * transfer (PRENOSNICA).
 */
@Entity
public class Kalkulacija implements PzDokument {

	/**
	 * Identity id: null until the row is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer idDok;
	private String tip;
	/**
	 * A second type next to tip, set and read as plain text; null when not set.
	 */
	private String podTip;
	private Date datum;
	private String oznDokumenta;
	private Date datValute;
	private BigDecimal iznos;
	/**
	 * stornoIznos and uplata start at zero rather than null, so a new calculation can be summed at
	 * once; iznos stays null until set.
	 */
	private BigDecimal stornoIznos = BigDecimal.ZERO;
	private BigDecimal uplata = BigDecimal.ZERO;
	/**
	 * arhiviran and storno are ints, so both start at 0 when not set.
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
	 * Inverse side mapped by the line's kalkulacija field: adding a line here alone stores no
	 * link. The list starts empty, not null.
	 */
	@OneToMany(mappedBy = "kalkulacija")
	private List<Artikalkalkulacija> artikalkalkulacijas = new ArrayList<Artikalkalkulacija>();

	public Kalkulacija() {
	}

	/**
	 * Returns the live list, so the caller's changes change this calculation's list.
	 */
	public List<Artikalkalkulacija> getStavke() {
		return artikalkalkulacijas;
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

	public Date getDatValute() {
		return datValute;
	}

	public void setDatValute(Date datValute) {
		this.datValute = datValute;
	}

	public BigDecimal getIznos() {
		return iznos;
	}

	public void setIznos(BigDecimal iznos) {
		this.iznos = iznos;
	}

	public BigDecimal getStornoIznos() {
		return stornoIznos;
	}

	public void setStornoIznos(BigDecimal stornoIznos) {
		this.stornoIznos = stornoIznos;
	}

	public BigDecimal getUplata() {
		return uplata;
	}

	public void setUplata(BigDecimal uplata) {
		this.uplata = uplata;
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
		return new String[] { "Dokument", "Tip", "Datum", "Valuta", "Dobavljač", "Iznos", "Uplaćeno" };
	}

	public Object[] getValues() {
		// Seven values in the order of getColumnNames; a calculation without a supplier shows null
		// in that column.
		return new Object[] { oznDokumenta, tip, datum, datValute, komitent == null ? null : komitent.getSfrKomitent(), iznos, uplata };
	}
}
