package rs.evvinor.db.entity;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.eclipse.persistence.annotations.ReadOnly;

import rs.evvinor.db.PzEntity;

/**
 * The stock of an article in a work unit together with the article's data and the names of its
 * goods group, supplier, producer and model, its shelf location and its general discount: a row
 * of the view Stanjeartikal (read only).
 */
@Entity
@ReadOnly
public class Stanjeartikal implements PzEntity {

	/**
	 * The code of the article last handled, for the article browser to find again (set by the
	 * document modules).
	 */
	public static String last;

	@EmbeddedId
	private StanjeartikalPK id;
	// The key's article code once more, for the queries that join the view on sfrProizvod.
	@Column(name = "sfrProizvod", insertable = false, updatable = false)
	private String sfrProizvod;
	private String naziv;
	private String bliziOpis;
	private String opis;
	private String katBroj;
	private String dobSifra;
	private String prSifra;
	private String barKod;
	private String jedMere;
	private String tip;
	private String sfrSort;
	private String oznRobGr;
	private String nazivRobGr;
	private String sfrDobavljac;
	private String nazivDobavljac;
	private String sfrProizvodjac;
	private String nazivProizvodjac;
	private String oznModel;
	private String nazivModela;
	private String tipRj;
	private double kolicina;
	private double alocKolicina;
	private double kolPop;
	private Double cenaNaPS;
	private double prodCena;
	private double zadNabCena;
	private Double prosNabCena;
	private double kumUlaza;
	private double kumIzlaza;
	@Temporal(TemporalType.DATE)
	private Date datZadUlaza;
	@Temporal(TemporalType.DATE)
	private Date datZadIzlaza;
	private Double cenaPoeni;
	private BigDecimal rabat;
	private String stalaza;
	private String nivo;
	private String paleta;
	private Double tezina;
	private Double duzina;
	private Double sirina;
	private Double visina;
	private Double fi;
	private Double stokMin;
	private Double stokMax;

	public Stanjeartikal() {
	}

	public StanjeartikalPK getId() {
		return id;
	}

	public String getSfrProizvod() {
		return sfrProizvod;
	}

	public String getNaziv() {
		return naziv;
	}

	public String getBliziOpis() {
		return bliziOpis;
	}

	public String getOpis() {
		return opis;
	}

	public String getKatBroj() {
		return katBroj;
	}

	public String getDobSifra() {
		return dobSifra;
	}

	public String getPrSifra() {
		return prSifra;
	}

	public String getBarKod() {
		return barKod;
	}

	public String getJedMere() {
		return jedMere;
	}

	public String getTip() {
		return tip;
	}

	public String getSfrSort() {
		return sfrSort;
	}

	public String getOznRobGr() {
		return oznRobGr;
	}

	public String getNazivRobGr() {
		return nazivRobGr;
	}

	public String getSfrDobavljac() {
		return sfrDobavljac;
	}

	public String getNazivDobavljac() {
		return nazivDobavljac;
	}

	public String getSfrProizvodjac() {
		return sfrProizvodjac;
	}

	public String getNazivProizvodjac() {
		return nazivProizvodjac;
	}

	public String getOznModel() {
		return oznModel;
	}

	public String getNazivModela() {
		return nazivModela;
	}

	public String getTipRj() {
		return tipRj;
	}

	public double getKolicina() {
		return kolicina;
	}

	public double getAlocKolicina() {
		return alocKolicina;
	}

	/**
	 * The quantity that can be sold: the stock less what open invoices have allocated.
	 */
	public double getRaspolozivaKolicina() {
		return kolicina - alocKolicina;
	}

	public double getKolPop() {
		return kolPop;
	}

	public Double getCenaNaPS() {
		return cenaNaPS;
	}

	public double getProdCena() {
		return prodCena;
	}

	public double getZadNabCena() {
		return zadNabCena;
	}

	public Double getProsNabCena() {
		return prosNabCena;
	}

	public double getKumUlaza() {
		return kumUlaza;
	}

	public double getKumIzlaza() {
		return kumIzlaza;
	}

	public Date getDatZadUlaza() {
		return datZadUlaza;
	}

	public Date getDatZadIzlaza() {
		return datZadIzlaza;
	}

	public double getCenaPoeni() {
		return cenaPoeni == null ? 0 : cenaPoeni;
	}

	/**
	 * The general discount of the article (or of its goods group) as a fraction: 0.1 for 10%.
	 */
	public BigDecimal getRabat() {
		return rabat == null ? BigDecimal.ZERO : rabat;
	}

	public void setRabat(BigDecimal rabat) {
		this.rabat = rabat;
	}

	public String getStalaza() {
		return stalaza;
	}

	public String getNivo() {
		return nivo;
	}

	public String getPaleta() {
		return paleta;
	}

	public double getTezina() {
		return tezina == null ? 0 : tezina;
	}

	public double getDuzina() {
		return duzina == null ? 0 : duzina;
	}

	public double getSirina() {
		return sirina == null ? 0 : sirina;
	}

	public double getVisina() {
		return visina == null ? 0 : visina;
	}

	public double getFi() {
		return fi == null ? 0 : fi;
	}

	public double getStokMin() {
		return stokMin == null ? 0 : stokMin;
	}

	public double getStokMax() {
		return stokMax == null ? 0 : stokMax;
	}

	/**
	 * The first column is the quantity that can be sold, shown as a coloured mark (StanjeRenderer).
	 */
	public String[] getColumnNames() {
		return new String[] { "S", "Šifra", "Naziv", "Bliži opis", "Kat. broj", "<html>Rasp. Količina<br/>(Magacin)</html>",
				"<html>Aloc. Količina<br/>(Magacin)</html>", "JM", "Prodajna cena", "Proizvođač", "Model", "Robna grupa" };
	}

	public Object[] getValues() {
		return new Object[] { getRaspolozivaKolicina(), id == null ? null : id.getSfrProizvod(), naziv, bliziOpis, katBroj, getRaspolozivaKolicina(),
				alocKolicina, jedMere, prodCena, nazivProizvodjac, nazivModela, oznRobGr };
	}
}
