package rs.evvinor.db.entity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import rs.evvinor.db.PzEntity;

/**
 * A group of partners owned by a user: a plain user group (tip null), a salesman's group (KOMERC,
 * with his commission) or the single critical (KRITICNA) or black (CRNA) list.
 */
@Entity
public class Komitentgrupa implements PzEntity {

	@Id
	private Integer idKomitentGrupa;
	private String naziv;
	private String tip;
	private Double provizija;
	@ManyToOne
	@JoinColumn(name = "pzusername")
	private Pzuser pzuser;
	@ManyToMany
	@JoinTable(name = "KomitentGrupaLink", joinColumns = @JoinColumn(name = "idKomitentGrupa"), inverseJoinColumns = @JoinColumn(name = "sfrKomitent"))
	private List<Komitent> komitents = new ArrayList<Komitent>();

	public Komitentgrupa() {
	}

	public Integer getIdKomitentGrupa() {
		return idKomitentGrupa;
	}

	public void setIdKomitentGrupa(Integer idKomitentGrupa) {
		this.idKomitentGrupa = idKomitentGrupa;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public Double getProvizija() {
		return provizija;
	}

	public void setProvizija(Double provizija) {
		this.provizija = provizija;
	}

	public Pzuser getPzuser() {
		return pzuser;
	}

	public void setPzuser(Pzuser pzuser) {
		this.pzuser = pzuser;
	}

	public List<Komitent> getKomitents() {
		return komitents;
	}

	public void setKomitents(List<Komitent> komitents) {
		this.komitents = komitents;
	}

	/**
	 * The member with this code, or null when the partner is not in the group.
	 */
	public Komitent getKomitent(String sfrKomitent) {
		if (komitents != null) {
			for (Komitent k : komitents) {
				if (k.getSfrKomitent().equals(sfrKomitent)) {
					return k;
				}
			}
		}
		return null;
	}

	public String[] getColumnNames() {
		return new String[] { "Oznaka", "Naziv", "Korisnik" };
	}

	public Object[] getValues() {
		return new Object[] { idKomitentGrupa, naziv, pzuser == null ? null : pzuser.getPzusername() };
	}
}
