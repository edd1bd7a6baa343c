package rs.evvinor.webservice.client.nbs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Kurs;
import rs.evvinor.db.entity.KursPK;
import rs.evvinor.db.entity.Tekuciracun;
import rs.evvinor.db.entity.Valuta;

/**
 * Client of the National Bank of Serbia web services: the company register, the
 * account-holder register and the exchange-rate list. The base URL is the setting nbs.url;
 * answers are UTF-8 text, one record a line, fields separated by TAB.
 */
public class NBS {

	private static final int TIMEOUT = 5000;

	/** Companies from the register; any argument may be null. A naziv in double quotes is an exact phrase. */
	public static List<Komitent> getKomitenti(Integer maticniBroj, Integer pib, String naziv, String grad) throws NBSException {
		return komitenti("/komitenti", broj(maticniBroj, 8), broj(pib, 9), naziv, grad, false);
	}

	/** Companies from the account-holder register, with their accounts. */
	public static List<Komitent> getKomitentRacun(Integer maticniBroj, String pib, String naziv, String grad) throws NBSException {
		return komitenti("/racuni", broj(maticniBroj, 8), pib, naziv, grad, true);
	}

	/** The accounts of a company, by its PIB or, failing that, its matični broj. */
	public static List<Tekuciracun> getTekuciRacuni(Komitent komitent) throws NBSException {
		String pib = komitent.getPib();
		boolean bezPib = pib == null || pib.trim().isEmpty() || pib.trim().equals("0");
		List<Tekuciracun> racuni = new ArrayList<Tekuciracun>();
		for (String[] red : get("/tekuciracuni", "pib", bezPib ? null : pib.trim(), "mb", bezPib ? komitent.getMatBroj() : null)) {
			racuni.add(new Tekuciracun(polje(red, 0), polje(red, 1), komitent));
		}
		return racuni;
	}

	/** All currencies. */
	public static List<Valuta> getValute() throws NBSException {
		List<Valuta> valute = new ArrayList<Valuta>();
		for (String[] red : get("/valute")) {
			Valuta valuta = new Valuta();
			valuta.setOznValuta(polje(red, 0));
			valuta.setNaziv(polje(red, 1));
			valuta.setZemlja(polje(red, 2));
			valute.add(valuta);
		}
		return valute;
	}

	/** The middle rates of one currency for each date from od to do, inclusive. */
	public static List<Kurs> getKurs(java.sql.Date od, java.sql.Date doDana, Valuta valuta) throws NBSException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		List<Kurs> kursevi = new ArrayList<Kurs>();
		for (String[] red : get("/kurs", "od", format.format(od), "do", format.format(doDana), "valuta", valuta.getOznValuta())) {
			try {
				KursPK id = new KursPK();
				id.setDatum(java.sql.Date.valueOf(polje(red, 0)));
				id.setOznValuta(polje(red, 1));
				Kurs kurs = new Kurs();
				kurs.setId(id);
				kurs.setJedinica(Integer.valueOf(polje(red, 2)));
				kurs.setSrednji(new BigDecimal(polje(red, 3)));
				kurs.setValuta(valuta);
				kursevi.add(kurs);
			} catch (IllegalArgumentException e) {
				throw new NBSException("Neispravan odgovor Narodne banke Srbije: " + String.join("\t", red), e);
			}
		}
		return kursevi;
	}

	private static List<Komitent> komitenti(String putanja, String mb, String pib, String naziv, String grad, boolean saRacunima) throws NBSException {
		if (naziv != null) {
			naziv = naziv.trim();
			if (naziv.length() >= 2 && naziv.startsWith("\"") && naziv.endsWith("\"")) {
				naziv = naziv.substring(1, naziv.length() - 1).trim();
			}
		}
		List<Komitent> komitenti = new ArrayList<Komitent>();
		for (String[] red : get(putanja, "mb", mb, "pib", pib, "naziv", naziv, "grad", grad)) {
			Komitent komitent = new Komitent();
			komitent.setSrbija((short) 1);
			komitent.setSfrKomitent("NBS");
			komitent.setMatBroj(polje(red, 0));
			komitent.setPib(polje(red, 1));
			komitent.setNaziv(polje(red, 2));
			komitent.setOpis(polje(red, 3));
			komitent.setAdresa(polje(red, 4));
			komitent.setPostBroj(polje(red, 5));
			komitent.setGrad(polje(red, 6));
			komitent.setTelefoni(polje(red, 7));
			komitent.setEmail(polje(red, 8));
			if (saRacunima) {
				for (String racun : polje(red, 9).split(";")) {
					if (!racun.trim().isEmpty()) {
						String[] delovi = racun.split("\\|", 2);
						komitent.getTekuciracuns().add(new Tekuciracun(delovi[0].trim(), delovi.length > 1 ? delovi[1].trim() : "", komitent));
					}
				}
			}
			komitenti.add(komitent);
		}
		return komitenti;
	}

	/** A register number with its leading zeros (matični broj has 8 digits, PIB 9); none for null or 0 (an empty field). */
	private static String broj(Integer broj, int cifara) {
		return broj == null || broj == 0 ? null : String.format("%0" + cifara + "d", broj);
	}

	private static String polje(String[] red, int i) {
		return i < red.length ? red[i] : "";
	}

	/** GETs base URL + path with the given name/value pairs (null values left out) and splits the answer into lines of fields. */
	private static List<String[]> get(String putanja, String... parametri) throws NBSException {
		String baza = PzApplication.getSetting("nbs.url");
		if (baza == null || baza.trim().isEmpty()) {
			throw new NBSException("Adresa servisa Narodne banke Srbije (nbs.url) nije podešena.");
		}
		StringBuilder url = new StringBuilder(baza.trim().replaceAll("/+$", "")).append(putanja);
		char sep = '?';
		for (int i = 0; i + 1 < parametri.length; i += 2) {
			if (parametri[i + 1] != null) {
				url.append(sep).append(parametri[i]).append('=').append(URLEncoder.encode(parametri[i + 1], StandardCharsets.UTF_8));
				sep = '&';
			}
		}
		HttpURLConnection veza = null;
		try {
			veza = (HttpURLConnection) new URL(url.toString()).openConnection();
			veza.setConnectTimeout(TIMEOUT);
			veza.setReadTimeout(TIMEOUT);
			int status = veza.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new NBSException("Servis Narodne banke Srbije nije dostupan: HTTP " + status + " " + veza.getResponseMessage());
			}
			List<String[]> redovi = new ArrayList<String[]>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(veza.getInputStream(), StandardCharsets.UTF_8))) {
				for (String linija = in.readLine(); linija != null; linija = in.readLine()) {
					if (!linija.trim().isEmpty() && !linija.startsWith("#")) {
						redovi.add(linija.split("\t", -1));
					}
				}
			}
			return redovi;
		} catch (IOException e) {
			throw new NBSException("Servis Narodne banke Srbije nije dostupan: " + e, e);
		} finally {
			if (veza != null) {
				veza.disconnect();
			}
		}
	}
}
