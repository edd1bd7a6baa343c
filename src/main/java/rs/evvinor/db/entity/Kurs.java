/*
 * Maps the middle rate of one currency on one date, keyed by KursPK. The rate applies to jedinica
 * units of the currency, and the linked Valuta is read through the currency code in the key.
 */
package rs.evvinor.db.entity;

import java.math.BigDecimal;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * The middle exchange rate of a currency on a date, for jedinica units of the currency.
 */
@Entity
public class Kurs implements PzEntity {

	@EmbeddedId
	private KursPK id;
	private BigDecimal srednji;
	/**
	 * Defaults to 1, so a rate is for a single unit unless another unit count is set.
	 */
	private Integer jedinica = 1;
	/**
	 * This mapping is read-only on the oznValuta column, because the key already writes that
	 * column; changing valuta does not change the stored currency.
	 */
	@ManyToOne
	@JoinColumn(name = "oznValuta", insertable = false, updatable = false)
	private Valuta valuta;

	public KursPK getId() {
		return id;
	}

	public void setId(KursPK id) {
		this.id = id;
	}

	/**
	 * A missing rate reads as 0, and the BigDecimal is narrowed to double, which may drop
	 * precision.
	 */
	public double getSrednji() {
		return srednji == null ? 0 : srednji.doubleValue();
	}

	public void setSrednji(BigDecimal srednji) {
		this.srednji = srednji;
	}

	public Integer getJedinica() {
		return jedinica;
	}

	public void setJedinica(Integer jedinica) {
		this.jedinica = jedinica;
	}

	public Valuta getValuta() {
		return valuta;
	}

	public void setValuta(Valuta valuta) {
		this.valuta = valuta;
	}

	public String[] getColumnNames() {
		return new String[] { "Datum", "Valuta", "Jedinica", "Srednji kurs" };
	}

	public Object[] getValues() {
		// Shows the stored BigDecimal as it is, so an unset rate shows as null here rather than
		// the 0 from getSrednji.
		return new Object[] { id.getDatum(), id.getOznValuta(), jedinica, srednji };
	}
}
