/*
 * Persisted business partner keyed by its code, with address, tax and registration numbers, flags
 * held as shorts, money limits and a type. It owns three lists, for parameters, e-mails and bank
 * accounts, each mapped by a komitent field on the child, and saving the partner also persists or
 * merges those children. getKomitentparameter searches the parameter list by id, and the table row
 * shows code, name, address, city and PIB.
 */
package rs.evvinor.db.entity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;

import rs.evvinor.db.PzEntity;

/**
 * A business partner (customer or supplier). The own firm is one too (PzFirma).
 */
@Entity
public class Komitent implements PzEntity {

	/**
	 * The code is set by the caller and not generated, so it must be present before persisting;
	 * the keys of the partner's parameters repeat it.
	 */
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
	private String regBroj;
	// Only loaded (the partners' search names it in its fetch group).
	private String brojPDV;
	private String sifDelatnosti;
	private String brFaxa;
	private String kontakt;
	private String zemljaKomitenta;
	/**
	 * A new partner is domestic (1) unless set otherwise, while the other short flags start at 0.
	 */
	private short domaciKomitent = 1;
	private short srbija;
	private short obveznikPDV;
	private short povPravnoLice;
	/**
	 * The limits have no default and stay null until set.
	 */
	private BigDecimal novcaniLimit;
	private BigDecimal valutniLimit;
	/**
	 * An Integer, so it may be null when no type is set.
	 */
	private Integer tip;
	// The partner's parameters, e-mails and accounts are saved with it (PzTable.insert persists
	// it, PzEntityManager.update merges it); a parameter taken out of the list is deleted.
	@OneToMany(mappedBy = "komitent", cascade = { CascadeType.PERSIST, CascadeType.MERGE }, orphanRemoval = true)
	private List<Komitentparameter> komitentparameters = new ArrayList<Komitentparameter>();
	/**
	 * E-mails are persisted and merged with the partner, but without orphanRemoval one taken out
	 * of this list is not deleted and its row keeps its komitent link.
	 */
	@OneToMany(mappedBy = "komitent", cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	private List<Email> emails = new ArrayList<Email>();
	/**
	 * Accounts cascade the same way as e-mails: they are saved with the partner, but dropping one
	 * from the list does not delete it.
	 */
	@OneToMany(mappedBy = "komitent", cascade = { CascadeType.PERSIST, CascadeType.MERGE })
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

	public String getRegBroj() {
		return regBroj;
	}

	public void setRegBroj(String regBroj) {
		this.regBroj = regBroj;
	}

	public String getSifDelatnosti() {
		return sifDelatnosti;
	}

	public void setSifDelatnosti(String sifDelatnosti) {
		this.sifDelatnosti = sifDelatnosti;
	}

	public String getBrFaxa() {
		return brFaxa;
	}

	public void setBrFaxa(String brFaxa) {
		this.brFaxa = brFaxa;
	}

	public String getKontakt() {
		return kontakt;
	}

	public void setKontakt(String kontakt) {
		this.kontakt = kontakt;
	}

	public String getZemljaKomitenta() {
		return zemljaKomitenta;
	}

	public void setZemljaKomitenta(String zemljaKomitenta) {
		this.zemljaKomitenta = zemljaKomitenta;
	}

	public short getDomaciKomitent() {
		return domaciKomitent;
	}

	public void setDomaciKomitent(short domaciKomitent) {
		this.domaciKomitent = domaciKomitent;
	}

	public short getSrbija() {
		return srbija;
	}

	public void setSrbija(short srbija) {
		this.srbija = srbija;
	}

	public short getObveznikPDV() {
		return obveznikPDV;
	}

	public void setObveznikPDV(short obveznikPDV) {
		this.obveznikPDV = obveznikPDV;
	}

	public short getPovPravnoLice() {
		return povPravnoLice;
	}

	public void setPovPravnoLice(short povPravnoLice) {
		this.povPravnoLice = povPravnoLice;
	}

	public BigDecimal getNovcaniLimit() {
		return novcaniLimit;
	}

	public void setNovcaniLimit(BigDecimal novcaniLimit) {
		this.novcaniLimit = novcaniLimit;
	}

	public BigDecimal getValutniLimit() {
		return valutniLimit;
	}

	public void setValutniLimit(BigDecimal valutniLimit) {
		this.valutniLimit = valutniLimit;
	}

	public Integer getTip() {
		return tip;
	}

	public void setTip(Integer tip) {
		this.tip = tip;
	}

	public List<Komitentparameter> getKomitentparameters() {
		return komitentparameters;
	}

	/**
	 * Swaps the whole list; because orphanRemoval is set, parameters not in the new list count as
	 * removed.
	 */
	public void setKomitentparameters(List<Komitentparameter> komitentparameters) {
		this.komitentparameters = komitentparameters;
	}

	/**
	 * The partner's parameter with this id (e.g. FAKVAL, TEREN, TOLERANCIJA_PLACANJA), or null.
	 */
	public Komitentparameter getKomitentparameter(String idParameter) {
		// A null list gives null instead of throwing.
		if (komitentparameters != null) {
			for (Komitentparameter p : komitentparameters) {
				// Parameters without a key are skipped, and the first match wins, so with
				// duplicate ids the earlier parameter is returned. A null idParameter throws
				// NullPointerException once a keyed parameter is reached.
				if (p.getId() != null && idParameter.equals(p.getId().getIdParameter())) {
					return p;
				}
			}
		}
		return null;
	}

	public List<Email> getEmails() {
		return emails;
	}

	public void setEmails(List<Email> emails) {
		this.emails = emails;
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
		// Five values in the same order as getColumnNames.
		return new Object[] { sfrKomitent, naziv, adresa, grad, pib };
	}
}
