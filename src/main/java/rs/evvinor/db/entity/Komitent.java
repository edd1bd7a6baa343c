package rs.evvinor.db.entity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;

import rs.evvinor.db.PzEntity;

/**
 * A business partner (customer or supplier). The own firm is one too (PzFirma).
 */
@Entity
public class Komitent implements PzEntity {

	@Id
	private String sfrKomitent;
	private String naziv;
	private String opis;
	private String adresa;
	private String postBroj;
	private String grad;
	private String telefoni;
	private String email;
	private String pib;
	private String matBroj;
	@OneToMany(mappedBy = "komitent")
	private List<Tekuciracun> tekuciracuns = new ArrayList<Tekuciracun>();

	public String getSfrKomitent() {
		return sfrKomitent;
	}

	public void setSfrKomitent(String sfrKomitent) {
		this.sfrKomitent = sfrKomitent;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getAdresa() {
		return adresa;
	}

	public void setAdresa(String adresa) {
		this.adresa = adresa;
	}

	public String getPostBroj() {
		return postBroj;
	}

	public void setPostBroj(String postBroj) {
		this.postBroj = postBroj;
	}

	public String getGrad() {
		return grad;
	}

	public void setGrad(String grad) {
		this.grad = grad;
	}

	public String getTelefoni() {
		return telefoni;
	}

	public void setTelefoni(String telefoni) {
		this.telefoni = telefoni;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPib() {
		return pib;
	}

	public void setPib(String pib) {
		this.pib = pib;
	}

	public String getMatBroj() {
		return matBroj;
	}

	public void setMatBroj(String matBroj) {
		this.matBroj = matBroj;
	}

	public List<Tekuciracun> getTekuciracuns() {
		return tekuciracuns;
	}

	public void setTekuciracuns(List<Tekuciracun> tekuciracuns) {
		this.tekuciracuns = tekuciracuns;
	}

	public String[] getColumnNames() {
		return new String[] { "Šifra", "Naziv", "Adresa", "Grad", "PIB" };
	}

	public Object[] getValues() {
		return new Object[] { sfrKomitent, naziv, adresa, grad, pib };
	}
}
