/*
 * Maps an article row and its links. The many-to-one links go to goods group, model, producer,
 * supplier, consignment work unit and packaging. The many-to-many links hold tariff groups,
 * pictures and replacements, and a one-to-one Proizvod row shares the article's key.
 * getTarifnaGrupa picks a tariff group by kind from the list, and equals and hashCode go by the
 * code alone. getValues turns the links into their codes for a table row.
 */
package rs.evvinor.db.entity;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;

import rs.evvinor.db.PzEntity;

/**
 * An article: its goods group and its tariff groups (the PDV one, and an excise one when it has
 * one).
 */
@Entity
public class Artikal implements PzEntity {

	/**
	 * The article code is the key; it is also the key of the Proizvod row (PrimaryKeyJoinColumn)
	 * and the join column in the ArtikalTarifnagrupa, ArtikalSlika and Zamena tables.
	 */
	@Id
	private String sfrProizvod;
	private String naziv;
	private String jedMere;
	/**
	 * Owning many-to-one links: the article row itself holds oznRobGr, oznModel, sfrProizvodjac,
	 * sfrDobavljac and oznAmbalaza, and producer and supplier both point to Komitent rows.
	 */
	@ManyToOne
	@JoinColumn(name = "oznRobGr")
	private Robnagrupa robnagrupa;
	/**
	 * Owning side of the ArtikalTarifnagrupa link with no cascade, so saving the article writes
	 * only the join rows, never the tariff groups themselves.
	 */
	@ManyToMany
	@JoinTable(name = "ArtikalTarifnagrupa", joinColumns = @JoinColumn(name = "sfrProizvod"), inverseJoinColumns = @JoinColumn(name = "oznTarGr"))
	private List<Tarifnagrupa> tarifnagrupas = new ArrayList<Tarifnagrupa>();
	private String sfrSort;
	private String bliziOpis;
	private String opis;
	private String barKod;
	private String dobSifra;
	private String prSifra;
	private String tip;
	/**
	 * The measures and prices start at 0.0, so a new article saved without setting them stores
	 * zeros rather than nulls.
	 */
	private Double standPak = 0.0;
	private Double stokMin = 0.0;
	private Double stokMax = 0.0;
	private Double procKala = 0.0;
	private Double cenaPlanska = 0.0;
	private Double cenaBazna = 0.0;
	private Double cenaPoeni = 0.0;
	private Double tezina = 0.0;
	private Double duzina = 0.0;
	private Double sirina = 0.0;
	private Double visina = 0.0;
	private Double fi = 0.0;
	private Date datDodavanja;
	/**
	 * Persisting the article also persists its Proizvod, and removing the article removes it.
	 * Merge is not cascaded, so changes to the Proizvod are not carried by
	 * PzEntityManager.update(artikal), which merges.
	 */
	@OneToOne(cascade = { CascadeType.PERSIST, CascadeType.REMOVE })
	@PrimaryKeyJoinColumn
	private Proizvod proizvod;
	@ManyToOne
	@JoinColumn(name = "oznModel")
	private Model model;
	@ManyToOne
	@JoinColumn(name = "sfrProizvodjac")
	private Komitent proizvodjac;
	@ManyToOne
	@JoinColumn(name = "sfrDobavljac")
	private Komitent dobavljac;
	/**
	 * The consignment work unit is found by two columns, oznOgranak and oznRj, which together
	 * match the composite key of Radnajedinica.
	 */
	@ManyToOne
	@JoinColumns({ @JoinColumn(name = "oznOgranak", referencedColumnName = "oznOgranak"),
			@JoinColumn(name = "oznRj", referencedColumnName = "oznRj") })
	private Radnajedinica konsignacija;
	@ManyToOne
	@JoinColumn(name = "oznAmbalaza")
	private Ambalaza ambalaza;
	/**
	 * Inverse sides (mappedBy artikal): Stanje, Lokacija and OEBroj own these links, so adding to
	 * these lists alone writes nothing; the link is set on the other entity.
	 */
	@OneToMany(mappedBy = "artikal")
	private List<Stanje> stanjes = new ArrayList<Stanje>();
	@OneToMany(mappedBy = "artikal")
	private List<Lokacija> lokacijas = new ArrayList<Lokacija>();
	@OneToMany(mappedBy = "artikal")
	private List<OEBroj> oebrojs = new ArrayList<OEBroj>();
	// New pictures are saved through the article (PzEntityManager.update(artikal) is a merge).
	@ManyToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	@JoinTable(name = "ArtikalSlika", joinColumns = @JoinColumn(name = "sfrProizvod"), inverseJoinColumns = @JoinColumn(name = "fileName"))
	private List<Slika> slikas = new ArrayList<Slika>();
	// The replacements: rows (artikal, zamena) of table Zamena; artikals is the other direction.
	@ManyToMany
	@JoinTable(name = "Zamena", joinColumns = @JoinColumn(name = "artikal"), inverseJoinColumns = @JoinColumn(name = "zamena"))
	private List<Artikal> zamenas = new ArrayList<Artikal>();
	/**
	 * Inverse of zamenas: it holds the articles that list this one as their replacement, and a
	 * change is saved only when made on their zamenas.
	 */
	@ManyToMany(mappedBy = "zamenas")
	private List<Artikal> artikals = new ArrayList<Artikal>();

	public Artikal() {
	}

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
		// Goes through the tariff groups in list order and returns the first whose kind matches,
		// skipping groups with no kind; with groups [PDV, AKC], "AKC" gives the second, and with
		// only a PDV group it gives null.
		for (Tarifnagrupa t : tarifnagrupas) {
			if (t.getVrstatg() != null && t.getVrstatg().getOznVrstaTG().equals(vrsta)) {
				return t;
			}
		}
		return null;
	}

	public String getSfrSort() {
		return sfrSort;
	}

	public void setSfrSort(String sfrSort) {
		this.sfrSort = sfrSort;
	}

	public String getBliziOpis() {
		return bliziOpis;
	}

	public void setBliziOpis(String bliziOpis) {
		this.bliziOpis = bliziOpis;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getBarKod() {
		return barKod;
	}

	public void setBarKod(String barKod) {
		this.barKod = barKod;
	}

	public String getDobSifra() {
		return dobSifra;
	}

	public void setDobSifra(String dobSifra) {
		this.dobSifra = dobSifra;
	}

	public String getPrSifra() {
		return prSifra;
	}

	public void setPrSifra(String prSifra) {
		this.prSifra = prSifra;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public Double getStandPak() {
		return standPak;
	}

	public void setStandPak(Double standPak) {
		this.standPak = standPak;
	}

	public Double getStokMin() {
		return stokMin;
	}

	public void setStokMin(Double stokMin) {
		this.stokMin = stokMin;
	}

	public Double getStokMax() {
		return stokMax;
	}

	public void setStokMax(Double stokMax) {
		this.stokMax = stokMax;
	}

	public Double getProcKala() {
		return procKala;
	}

	public void setProcKala(Double procKala) {
		this.procKala = procKala;
	}

	public Double getCenaPlanska() {
		return cenaPlanska;
	}

	public void setCenaPlanska(Double cenaPlanska) {
		this.cenaPlanska = cenaPlanska;
	}

	public Double getCenaBazna() {
		return cenaBazna;
	}

	public void setCenaBazna(Double cenaBazna) {
		this.cenaBazna = cenaBazna;
	}

	public Double getCenaPoeni() {
		return cenaPoeni;
	}

	public void setCenaPoeni(Double cenaPoeni) {
		this.cenaPoeni = cenaPoeni;
	}

	public Double getTezina() {
		return tezina;
	}

	public void setTezina(Double tezina) {
		this.tezina = tezina;
	}

	public Double getDuzina() {
		return duzina;
	}

	public void setDuzina(Double duzina) {
		this.duzina = duzina;
	}

	public Double getSirina() {
		return sirina;
	}

	public void setSirina(Double sirina) {
		this.sirina = sirina;
	}

	public Double getVisina() {
		return visina;
	}

	public void setVisina(Double visina) {
		this.visina = visina;
	}

	public Double getFi() {
		return fi;
	}

	public void setFi(Double fi) {
		this.fi = fi;
	}

	public Date getDatDodavanja() {
		return datDodavanja;
	}

	public void setDatDodavanja(Date datDodavanja) {
		this.datDodavanja = datDodavanja;
	}

	public Proizvod getProizvod() {
		return proizvod;
	}

	public void setProizvod(Proizvod proizvod) {
		this.proizvod = proizvod;
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public Komitent getProizvodjac() {
		return proizvodjac;
	}

	public void setProizvodjac(Komitent proizvodjac) {
		this.proizvodjac = proizvodjac;
	}

	public Komitent getDobavljac() {
		return dobavljac;
	}

	public void setDobavljac(Komitent dobavljac) {
		this.dobavljac = dobavljac;
	}

	public Radnajedinica getKonsignacija() {
		return konsignacija;
	}

	public void setKonsignacija(Radnajedinica konsignacija) {
		this.konsignacija = konsignacija;
	}

	public Ambalaza getAmbalaza() {
		return ambalaza;
	}

	public void setAmbalaza(Ambalaza ambalaza) {
		this.ambalaza = ambalaza;
	}

	public List<Stanje> getStanjes() {
		return stanjes;
	}

	public void setStanjes(List<Stanje> stanjes) {
		this.stanjes = stanjes;
	}

	public List<Lokacija> getLokacijas() {
		return lokacijas;
	}

	public void setLokacijas(List<Lokacija> lokacijas) {
		this.lokacijas = lokacijas;
	}

	public List<OEBroj> getOebrojs() {
		return oebrojs;
	}

	public void setOebrojs(List<OEBroj> oebrojs) {
		this.oebrojs = oebrojs;
	}

	public List<Slika> getSlikas() {
		return slikas;
	}

	public void setSlikas(List<Slika> slikas) {
		this.slikas = slikas;
	}

	public List<Artikal> getZamenas() {
		return zamenas;
	}

	public void setZamenas(List<Artikal> zamenas) {
		this.zamenas = zamenas;
	}

	public List<Artikal> getArtikals() {
		return artikals;
	}

	public void setArtikals(List<Artikal> artikals) {
		this.artikals = artikals;
	}

	/**
	 * Articles are equal when their codes are: the lists of replacements hold copies read by other
	 * EntityManagers, and the code removes an article from them by equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Two articles that both have no code yet are unequal unless they are the same object.
		return o instanceof Artikal && sfrProizvod != null && sfrProizvod.equals(((Artikal) o).sfrProizvod);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: the hash comes from the code only, so the code must not change
		// while the article sits in a hash set or map.
		return sfrProizvod == null ? 0 : sfrProizvod.hashCode();
	}

	public String[] getColumnNames() {
		return new String[] { "Šifra", "Naziv", "JM", "Kat. broj", "Bar kod", "Robna grupa", "Model", "Proizvođač", "Dobavljač" };
	}

	public Object[] getValues() {
		// Linked entities are shown by their codes, and a missing link gives null in its column;
		// the nine values follow the nine headers of getColumnNames in order.
		return new Object[] { sfrProizvod, naziv, jedMere, dobSifra, barKod, robnagrupa == null ? null : robnagrupa.getOznRobGr(),
				model == null ? null : model.getOznModel(), proizvodjac == null ? null : proizvodjac.getSfrKomitent(),
				dobavljac == null ? null : dobavljac.getSfrKomitent() };
	}
}
