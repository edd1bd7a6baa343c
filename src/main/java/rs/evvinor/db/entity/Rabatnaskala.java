/*
 * Maps a discount percentage for a goods group or an article, either for one partner or, with no
 * partner, for all. The zakljucan flag marks a locked entry, and the row shows the codes of the
 * linked objects, the percentage and the lock as "DA" or "NE".
 */
package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * A discount (procenat, in %) for a goods group or an article, for one partner or for all
 * (komitent null); a locked (zakljucan) discount is not changed by other discounts.
 */
@Entity
public class Rabatnaskala implements PzEntity {

	/**
	 * Not generated, so setOznRabatnaSkala must be called before the entry is persisted.
	 */
	@Id
	private Integer oznRabatnaSkala;
	/**
	 * A boxed Double, so the percentage can stay null.
	 */
	private Double procenat;
	/**
	 * New entries start unlocked, since the constructor does not set this flag.
	 */
	private boolean zakljucan;
	@ManyToOne
	@JoinColumn(name = "oznRobGr")
	private Robnagrupa robnagrupa;
	@ManyToOne
	@JoinColumn(name = "sfrKomitent")
	private Komitent komitent;
	@ManyToOne
	@JoinColumn(name = "sfrProizvod")
	private Artikal artikal;

	public Rabatnaskala() {
	}

	/**
	 * Sets only the group, partner, article and percentage; any of the three links may be null.
	 */
	public Rabatnaskala(Robnagrupa robnagrupa, Komitent komitent, Artikal artikal, Double procenat) {
		this.robnagrupa = robnagrupa;
		this.komitent = komitent;
		this.artikal = artikal;
		this.procenat = procenat;
	}

	public Integer getOznRabatnaSkala() {
		return oznRabatnaSkala;
	}

	public void setOznRabatnaSkala(Integer oznRabatnaSkala) {
		this.oznRabatnaSkala = oznRabatnaSkala;
	}

	public Double getProcenat() {
		return procenat;
	}

	public void setProcenat(Double procenat) {
		this.procenat = procenat;
	}

	public boolean isZakljucan() {
		return zakljucan;
	}

	public void setZakljucan(boolean zakljucan) {
		this.zakljucan = zakljucan;
	}

	public Robnagrupa getRobnagrupa() {
		return robnagrupa;
	}

	public void setRobnagrupa(Robnagrupa robnagrupa) {
		this.robnagrupa = robnagrupa;
	}

	public Komitent getKomitent() {
		return komitent;
	}

	public void setKomitent(Komitent komitent) {
		this.komitent = komitent;
	}

	public Artikal getArtikal() {
		return artikal;
	}

	public void setArtikal(Artikal artikal) {
		this.artikal = artikal;
	}

	public String[] getColumnNames() {
		return new String[] { "Robna grupa", "Artikal", "Komitent", "% rabata", "Zaključan" };
	}

	public Object[] getValues() {
		// Each link is checked for null, so an entry for all partners shows an empty partner
		// column.
		return new Object[] { robnagrupa == null ? null : robnagrupa.getOznRobGr(), artikal == null ? null : artikal.getSfrProizvod(),
				komitent == null ? null : komitent.getSfrKomitent(), procenat, zakljucan ? "DA" : "NE" };
	}
}
