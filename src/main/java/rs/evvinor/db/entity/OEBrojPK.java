package rs.evvinor.db.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * The key of an OE (original equipment) number of an article: the number, its maker (a brand's
 * code) and the article.
 */
@Embeddable
public class OEBrojPK implements Serializable {

	private String oem;
	private String proizvodjac;
	private String sfrProizvod;

	public OEBrojPK() {
	}

	public OEBrojPK(String oem, String proizvodjac, String sfrProizvod) {
		this.oem = oem;
		this.proizvodjac = proizvodjac;
		this.sfrProizvod = sfrProizvod;
	}

	public String getOem() {
		return oem;
	}

	public String getProizvodjac() {
		return proizvodjac;
	}

	public String getSfrProizvod() {
		return sfrProizvod;
	}

	public boolean equals(Object o) {
		return o instanceof OEBrojPK && oem.equals(((OEBrojPK) o).oem) && proizvodjac.equals(((OEBrojPK) o).proizvodjac)
				&& sfrProizvod.equals(((OEBrojPK) o).sfrProizvod);
	}

	public int hashCode() {
		return (oem + "|" + proizvodjac + "|" + sfrProizvod).hashCode();
	}
}
