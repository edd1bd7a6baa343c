/*
 * Maps a supplier's invoice: number, date, amount, the sum paid on it, an archive flag and the
 * supplier. The row shows number, date, supplier code, amount and the sum paid.
 */
package rs.evvinor.db.entity;

import java.math.BigDecimal;
import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * A supplier's invoice for services or costs (not goods), with what is paid on it (uplata).
 */
@Entity
public class RacunDobavljaca implements PzEntity {

	/**
	 * The database assigns the identity, so getIdDok returns null until the invoice is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer idDok;
	private Date datum;
	private String oznDokumenta;
	private BigDecimal iznos;
	/**
	 * Starts at zero, so a new invoice counts as unpaid until setUplata is called.
	 */
	private BigDecimal uplata = BigDecimal.ZERO;
	/**
	 * A primitive int, so a new invoice starts at 0 here.
	 */
	private int arhiviran;
	/**
	 * The supplier link writes sfrKomitent and may be null, which getValues shows as an empty
	 * supplier.
	 */
	@ManyToOne
	@JoinColumn(name = "sfrKomitent")
	private Komitent komitent;

	public RacunDobavljaca() {
	}

	public Integer getIdDok() {
		return idDok;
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

	public Komitent getKomitent() {
		return komitent;
	}

	public void setKomitent(Komitent komitent) {
		this.komitent = komitent;
	}

	public String[] getColumnNames() {
		return new String[] { "Dokument", "Datum", "Dobavljač", "Iznos", "Uplaćeno" };
	}

	public Object[] getValues() {
		// Amount and payment are shown as stored BigDecimal values.
		return new Object[] { oznDokumenta, datum, komitent == null ? null : komitent.getSfrKomitent(), iznos, uplata };
	}
}
