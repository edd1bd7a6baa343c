package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import rs.evvinor.db.PzEntity;

/**
 * A rule-based group of articles or partners (tip ARTIKLI or KOMITENTI): uslov holds its condition
 * as the XML of rs.evvinor.core.gui.pretraga.criteria.Condition.
 */
@Entity
public class KondGrupa implements PzEntity {

	@Id
	private Integer idKondGrupa;
	private String naziv;
	private String uslov;
	private String tip;

	public Integer getIdKondGrupa() {
		return idKondGrupa;
	}

	public void setIdKondGrupa(Integer idKondGrupa) {
		this.idKondGrupa = idKondGrupa;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getUslov() {
		return uslov;
	}

	public void setUslov(String uslov) {
		this.uslov = uslov;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String[] getColumnNames() {
		return new String[] { "Šifra", "Naziv grupe" };
	}

	public Object[] getValues() {
		return new Object[] { idKondGrupa, naziv };
	}
}
