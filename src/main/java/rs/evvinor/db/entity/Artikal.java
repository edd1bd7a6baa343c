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
 * An article: its goods group and its tariff groups (the PDV one, and an excise one when it has
 * one).
 */
@Entity
public class Artikal implements PzEntity {

	@Id
	private String sfrProizvod;
	private String naziv;
	private String jedMere;
	@ManyToOne
	@JoinColumn(name = "oznRobGr")
	private Robnagrupa robnagrupa;
	@ManyToMany
	@JoinTable(name = "ArtikalTarifnagrupa", joinColumns = @JoinColumn(name = "sfrProizvod"), inverseJoinColumns = @JoinColumn(name = "oznTarGr"))
	private List<Tarifnagrupa> tarifnagrupas = new ArrayList<Tarifnagrupa>();

	public String getSfrProizvod() {
		return sfrProizvod;
	}

	public void setSfrProizvod(String sfrProizvod) {
		this.sfrProizvod = sfrProizvod;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getJedMere() {
		return jedMere;
	}

	public void setJedMere(String jedMere) {
		this.jedMere = jedMere;
	}

	public Robnagrupa getRobnagrupa() {
		return robnagrupa;
	}

	public void setRobnagrupa(Robnagrupa robnagrupa) {
		this.robnagrupa = robnagrupa;
	}

	public List<Tarifnagrupa> getTarifnagrupas() {
		return tarifnagrupas;
	}

	public void setTarifnagrupas(List<Tarifnagrupa> tarifnagrupas) {
		this.tarifnagrupas = tarifnagrupas;
	}

	/**
	 * The article's tariff group of the given kind (PDV or AKC), or null.
	 */
	public Tarifnagrupa getTarifnaGrupa(String vrsta) {
		for (Tarifnagrupa t : tarifnagrupas) {
			if (t.getVrstatg().getOznVrstaTG().equals(vrsta)) {
				return t;
			}
		}
		return null;
	}

	public String[] getColumnNames() {
		return new String[] { "Šifra", "Naziv", "JM" };
	}

	public Object[] getValues() {
		return new Object[] { sfrProizvod, naziv, jedMere };
	}
}
