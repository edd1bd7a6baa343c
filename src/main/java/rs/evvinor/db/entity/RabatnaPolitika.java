/*
 * Maps a discount rule: a description and a percentage that can be tied to a partner, a goods
 * group and an article. Each of the three links may be null, and the row shows only the
 * description and the percentage.
 */
package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * A discount rule of the invoicing module (read through its RabatnaPolitikaManager): a described
 * percentage for a partner, a goods group or an article (each optional).
 */
@Entity
public class RabatnaPolitika implements PzEntity {

	/**
	 * The database assigns the identity, so it is null until the rule is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer idRabatnaPolitika;
	private String opis;
	/**
	 * A primitive double, so a rule with no percentage set reads 0.
	 */
	private double procenat;
	/**
	 * Each of the three links writes its own column and may be left null.
	 */
	@ManyToOne
	@JoinColumn(name = "sfrKomitent")
	private Komitent komitent;
	@ManyToOne
	@JoinColumn(name = "oznRobGr")
	private Robnagrupa robnagrupa;
	@ManyToOne
	@JoinColumn(name = "sfrProizvod")
	private Artikal artikal;

	public RabatnaPolitika() {
	}

	public Integer getIdRabatnaPolitika() {
		return idRabatnaPolitika;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public double getProcenat() {
		return procenat;
	}

	public void setProcenat(double procenat) {
		this.procenat = procenat;
	}

	public Komitent getKomitent() {
		return komitent;
	}

	public void setKomitent(Komitent komitent) {
		this.komitent = komitent;
	}

	public Robnagrupa getRobnagrupa() {
		return robnagrupa;
	}

	public void setRobnagrupa(Robnagrupa robnagrupa) {
		this.robnagrupa = robnagrupa;
	}

	public Artikal getArtikal() {
		return artikal;
	}

	public void setArtikal(Artikal artikal) {
		this.artikal = artikal;
	}

	public String[] getColumnNames() {
		// Partner, group and article are not shown, so rules are told apart in a list only by
		// their description.
		return new String[] { "Opis", "% rabata" };
	}

	public Object[] getValues() {
		return new Object[] { opis, procenat };
	}
}
