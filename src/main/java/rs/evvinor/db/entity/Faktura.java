/*
 * Persisted invoice header of a partner and a work unit, with an issue date, a due date, an
 * amount, a cancelled amount and the amount paid, plus int flags and two strings for who holds it
 * and its saved state. The database generates the id, and the other fields are read and written
 * through plain accessors. The table row adds the due date and the paid amount to the columns a
 * Dokument shows. It keeps no list of lines, unlike Kalkulacija.
 */
package rs.evvinor.db.entity;

import java.math.BigDecimal;
import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * An invoice or a delivery note (tip FAKTURA, OTPREMNICA, FAKTURA_SERVISA...) of the invoicing
 * module, with what is paid on it (uplata) and its due date (datValute). zauzeto names who holds
 * it open; fakturaBean is its saved state while in preparation.
 */
@Entity
public class Faktura implements PzEntity {

	/**
	 * Identity id: null until the row is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer idDok;
	private String tip;
	private Date datum;
	private String oznDokumenta;
	private Date datValute;
	private BigDecimal iznos;
	/**
	 * stornoIznos and uplata start at zero rather than null, so a new invoice can be summed or
	 * compared at once; iznos has no default and is null until set.
	 */
	private BigDecimal stornoIznos = BigDecimal.ZERO;
	private BigDecimal uplata = BigDecimal.ZERO;
	/**
	 * arhiviran, storno and zaOtpremnice are ints, so each starts at 0 when not set.
	 */
	private int arhiviran;
	private int storno;
	private int zaOtpremnice;
	private String zauzeto;
	/**
	 * Kept in a single string column; whoever writes it decides its format.
	 */
	private String fakturaBean;
	@ManyToOne
	@JoinColumn(name = "sfrKomitent")
	private Komitent komitent;
	@ManyToOne
	@JoinColumns({ @JoinColumn(name = "oznOgranak", referencedColumnName = "oznOgranak"),
			@JoinColumn(name = "oznRj", referencedColumnName = "oznRj") })
	private Radnajedinica radnajedinica;
	/**
	 * Link to a user stored in column userKraj; null when not set.
	 */
	@ManyToOne
	@JoinColumn(name = "userKraj")
	private Pzuser userKraj;

	public Faktura() {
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

	public int getZaOtpremnice() {
		return zaOtpremnice;
	}

	public void setZaOtpremnice(int zaOtpremnice) {
		this.zaOtpremnice = zaOtpremnice;
	}

	public String getZauzeto() {
		return zauzeto;
	}

	public void setZauzeto(String zauzeto) {
		this.zauzeto = zauzeto;
	}

	public String getFakturaBean() {
		return fakturaBean;
	}

	public void setFakturaBean(String fakturaBean) {
		this.fakturaBean = fakturaBean;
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

	public Pzuser getUserKraj() {
		return userKraj;
	}

	public void setUserKraj(Pzuser userKraj) {
		this.userKraj = userKraj;
	}

	public String[] getColumnNames() {
		return new String[] { "Dokument", "Tip", "Datum", "Valuta", "Komitent", "Iznos", "Uplaćeno" };
	}

	public Object[] getValues() {
		// Seven values in the order of getColumnNames; a missing partner shows as null instead of
		// throwing.
		return new Object[] { oznDokumenta, tip, datum, datValute, komitent == null ? null : komitent.getSfrKomitent(), iznos, uplata };
	}
}
