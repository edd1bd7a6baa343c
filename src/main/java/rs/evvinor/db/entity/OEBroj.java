package rs.evvinor.db.entity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * An OE (original equipment) number under which an article is also known; oemStripped is the
 * number without its non-word characters, for searching.
 */
@Entity
public class OEBroj implements PzEntity {

	@EmbeddedId
	private OEBrojPK id;
	private String oemStripped;
	@ManyToOne
	@JoinColumn(name = "sfrProizvod", insertable = false, updatable = false)
	private Artikal artikal;

	public OEBroj() {
	}

	public OEBrojPK getId() {
		return id;
	}

	public void setId(OEBrojPK id) {
		this.id = id;
	}

	public String getOemStripped() {
		return oemStripped;
	}

	public void setOemStripped(String oemStripped) {
		this.oemStripped = oemStripped;
	}

	public Artikal getArtikal() {
		return artikal;
	}

	public void setArtikal(Artikal artikal) {
		this.artikal = artikal;
	}

	public String[] getColumnNames() {
		return new String[] { "OE broj", "Proizvođač" };
	}

	public Object[] getValues() {
		return new Object[] { id == null ? null : id.getOem(), id == null ? null : id.getProizvodjac() };
	}
}
