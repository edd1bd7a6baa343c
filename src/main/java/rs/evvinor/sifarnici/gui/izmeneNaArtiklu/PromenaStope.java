/*
 * Holds one tariff-change row: article code and name, the old tariff mark and rate, and the new
 * mark and rate. getValues and getColumnNames list them in the same six positions, so the value at
 * index i is shown under the name at index i.
 */
package rs.evvinor.sifarnici.gui.izmeneNaArtiklu;

import java.math.BigDecimal;

import rs.evvinor.db.PzEntity;

public class PromenaStope implements PzEntity {

	String			sifra;
	String			naziv;
	String			staraTarifa;
	BigDecimal		staraStopa;
	String			novaTarifa;
	BigDecimal		novaStopa;
	
	public String getSifra() {
		return sifra;
	}
	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
	public String getNaziv() {
		return naziv;
	}
	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}
	public String getStaraTarifa() {
		return staraTarifa;
	}
	public void setStaraTarifa(String staraTarifa) {
		this.staraTarifa = staraTarifa;
	}
	public BigDecimal getStaraStopa() {
		return staraStopa;
	}
	public void setStaraStopa(BigDecimal staraStopa) {
		this.staraStopa = staraStopa;
	}
	public String getNovaTarifa() {
		return novaTarifa;
	}
	public void setNovaTarifa(String novaTarifa) {
		this.novaTarifa = novaTarifa;
	}
	public BigDecimal getNovaStopa() {
		return novaStopa;
	}
	public void setNovaStopa(BigDecimal novaStopa) {
		this.novaStopa = novaStopa;
	}
	
	

	@Override
	public Object[] getValues() {
		// Returns a new array on each call. A new field must be added both here and in
		// getColumnNames, at the same position.
		return new Object[]{sifra, naziv, staraTarifa, staraStopa, novaTarifa, novaStopa};
	}

	@Override
	public String[] getColumnNames() {
		return new String []{"Šifra", "Naziv", "Stara Tgr", "Stara stopa", "Nova Tgr", "Nova stopa"};
	}

}
