/*
 * Tests the tariff-group list, the review of rate-change records and the service list, working
 * through their forms and direct SQL. The helpers tarifa and artikal insert rows straight into the
 * tables so that a test starts with groups, articles and stock in place. In the rate-change test,
 * lowering a group's rate rewrites the sale prices of the articles linked to it and archives a
 * record. The review test inserts such a record by hand and then finds it by date. The service
 * test checks that a service holds either a price or norm hours, never both.
 */
package rs.evvinor.sifarnici.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rs.evvinor.PzTest.cekaj;
import static rs.evvinor.PzTest.cekajIzvestaj;
import static rs.evvinor.PzTest.cekajPolje;
import static rs.evvinor.PzTest.izaberi;
import static rs.evvinor.PzTest.izvrsi;
import static rs.evvinor.PzTest.klik;
import static rs.evvinor.PzTest.odgovori;
import static rs.evvinor.PzTest.otvori;
import static rs.evvinor.PzTest.polje;
import static rs.evvinor.PzTest.popuni;
import static rs.evvinor.PzTest.pritisni;
import static rs.evvinor.PzTest.sacekaj;
import static rs.evvinor.PzTest.sql;
import static rs.evvinor.PzTest.unesi;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.junit.Test;

import rs.evvinor.sifarnici.gui.stopePoreza.Dodavanje;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzRadioGroup;
import rs.evvinor.swing.PzTable;
import rs.evvinor.util.PzDateUtility;

/**
 * Tariff groups with the rate change, the review of the rate-change records, and the services.
 */
public class TarifeTest {

	/**
	 * INSERT IGNORE lets several groups share one kind without a duplicate-key error on Vrstatg.
	 * The kind's code is also used as its name, and sfrTarGr is always '1'.
	 */
	private static void tarifa(String oznaka, String vrsta, double stopa) {
		izvrsi("INSERT IGNORE INTO Vrstatg (oznVrstaTG, naziv) VALUES ('" + vrsta + "', '" + vrsta + "')");
		izvrsi("INSERT INTO Tarifnagrupa (oznTarGr, oznVrstaTG, sfrTarGr, stopa) VALUES ('" + oznaka + "', '" + vrsta + "', '1', " + stopa + ")");
	}

	/**
	 * Creates an article in unit KOM, links it to a tariff group and gives it stock in branch '1'
	 * of unit rj at the given sale price.
	 */
	private static void artikal(String sifra, String naziv, String tarifa, String rj, double kolicina, double cena) {
		izvrsi("INSERT INTO Artikal (sfrProizvod, naziv, jedMere) VALUES ('" + sifra + "', '" + naziv + "', 'KOM')");
		izvrsi("INSERT INTO ArtikalTarifnagrupa (sfrProizvod, oznTarGr) VALUES ('" + sifra + "', '" + tarifa + "')");
		izvrsi("INSERT INTO Stanje (sfrProizvod, oznOgranak, oznRj, kolicina, prodCena) VALUES ('" + sifra + "', '1', '" + rj + "', " + kolicina + ", " + cena + ")");
	}

	@Test
	public void tarifeIPromenaStope() throws Exception {
		PzDialog dialog = otvori("Šifarnik tarifnih grupa", PzDialogStopePoreza.class);
		// The kind radio is left at its default, which is stored as PDV (see the next asserts).
		Dodavanje forma = unesi(dialog, "Dodavanje", Dodavanje.class, "insert", "oznaka", "P20", "sifra", "2", "stopaPDV", "20", "grupaPDV", "A", "kontoZemlja", "2700");
		// The second group is filled in by hand because its kind and naknada have to be set on the
		// form before insert.
		klik(dialog, "Dodavanje");
		forma = cekaj(Dodavanje.class);
		((PzRadioGroup<String>) polje(forma, "radioGroupVrsta")).setSelectedValue("Akciza");
		((JCheckBox) polje(forma, "naknada")).setSelected(true);
		popuni(forma, "oznaka", "A10", "sifra", "3", "stopaPDV", "10");
		klik(forma, "insert");
		sacekaj();
		assertEquals("PDV", sql("SELECT oznVrstaTG FROM Tarifnagrupa WHERE oznTarGr = 'P20'"));
		// Choosing "Akciza" in the radio group is stored as the code AKC.
		assertEquals("AKC", sql("SELECT oznVrstaTG FROM Tarifnagrupa WHERE oznTarGr = 'A10'"));
		assertEquals("2700", sql("SELECT kontoZemlja FROM Tarifnagrupa WHERE oznTarGr = 'P20'"));
		assertEquals(1, ((Number) sql("SELECT naknada FROM Tarifnagrupa WHERE oznTarGr = 'A10'")).intValue());

		// A refused duplicate leaves no row behind: the next group adds one row.
		PzTable table = (PzTable) polje(dialog, "table");
		int redova = table.getRowCount();
		// P20 already exists, so the insert is refused. odgovori dismisses the message and the
		// still-open form is then closed.
		forma = unesi(dialog, "Dodavanje", Dodavanje.class, "insert", "oznaka", "P20", "sifra", "5", "stopaPDV", "10", "grupaPDV", "B");
		odgovori("OK");
		forma.dispose();
		unesi(dialog, "Dodavanje", Dodavanje.class, "insert", "oznaka", "P05", "sifra", "6", "stopaPDV", "5", "grupaPDV", "C");
		assertEquals(redova + 1, table.getRowCount());

		// Unit 7 holds T1 (10 at 120) and T2 (4 at 60), both in group P20, which is selected next
		// by its code "2".
		izvrsi("INSERT INTO Radnajedinica (oznOgranak, oznRj, naziv, gTip) VALUES ('1', '7', 'Prodavnica 7', 'E')");
		artikal("T1", "Ulje", "P20", "7", 10, 120);
		artikal("T2", "Filter", "P20", "7", 4, 60);
		izaberi((PzTable) polje(dialog, "table"), "2");
		klik(dialog, "Izmena");
		forma = cekaj(Dodavanje.class);
		// Lowers P20 from 20 to 10. The first "Da" confirms the change and the second answers the
		// question about keeping the price difference.
		popuni(forma, "stopaPDV", "10");
		klik(forma, "update");
		odgovori("Da");
		assertEquals("Da li želite da zadržite razliku u ceni?", odgovori("Da"));
		cekajIzvestaj("7-00001").dispose();
		// The price without tax is kept and tax is added at the new rate: 120/1.2*1.1 = 110 and
		// 60/1.2*1.1 = 55.
		assertEquals(110.0, ((Number) sql("SELECT prodCena FROM Stanje WHERE sfrProizvod = 'T1'")).doubleValue(), 0.001);
		assertEquals(55.0, ((Number) sql("SELECT prodCena FROM Stanje WHERE sfrProizvod = 'T2'")).doubleValue(), 0.001);
		assertEquals(10.0, ((Number) sql("SELECT stopa FROM Tarifnagrupa WHERE oznTarGr = 'P20'")).doubleValue(), 0.001);
		assertEquals("2700", sql("SELECT kontoZemlja FROM Tarifnagrupa WHERE oznTarGr = 'P20'"));
		// The archived record totals 10*110 + 4*55 = 1100 + 220 = 1320, with one line for each of
		// the two articles.
		assertEquals(1320.0, ((Number) sql("SELECT iznosSaPorezom FROM Opstidokument WHERE tip = 'PROMENA_STOPE' AND arhiviran = 1 AND oznRj = '7'")).doubleValue(), 0.001);
		assertEquals(2L, ((Number) sql("SELECT COUNT(*) FROM Artikalopstidokument a, Opstidokument d WHERE a.idDok = d.idDok AND d.oznDokumenta = '7-00001'")).longValue());
		dialog.dispose();
	}

	@Test
	public void pregledZapisnikaOPromeniStope() throws Exception {
		izvrsi("INSERT INTO Radnajedinica (oznOgranak, oznRj, naziv, gTip) VALUES ('1', '8', 'Prodavnica 8', 'E')");
		tarifa("P8", "PDV", 20);
		artikal("Z1", "Sijalica", "P8", "8", 2, 100);
		// The record is dated CURRENT_DATE, so a search over 2020 misses it and a search over
		// today finds it.
		izvrsi("INSERT INTO Opstidokument (idDok, tip, podTip, datum, oznDokumenta, arhiviran, iznosBezPoreza, iznosSaPorezom, oznOgranak, oznRj) "
				+ "VALUES (900, 'PROMENA_STOPE', 'POREZ', CURRENT_DATE, '8-00001', 1, 166.67, 181.82, '1', '8')");
		izvrsi("INSERT INTO Artikalopstidokument (idDok, sfrProizvod, kolicina, cenaBezPoreza, cenaSaPorezom) VALUES (900, 'Z1', 2, 166.67, 181.82)");
		PzDialogZapisnikPromeneStopePregled dialog = otvori("Pregled zapisnika o promeni tarifne stope", PzDialogZapisnikPromeneStopePregled.class);
		popuni(dialog, "tfPocetniDatum", "01.01.2020", "dfKrajnjiDatum", "31.12.2020");
		klik(dialog, "potvrdi");
		// An empty search shows this message instead of filling the table.
		assertEquals("Nema podataka za prikazivanje", odgovori("OK"));
		String danas = PzDateUtility.formatDate(PzDateUtility.getCurrentDate());
		popuni(dialog, "tfPocetniDatum", danas, "dfKrajnjiDatum", danas);
		klik(dialog, "potvrdi");
		sacekaj();
		PzTable tabela = (PzTable) polje(dialog, "tabela");
		// The first column of the result table holds the document number.
		assertEquals("8-00001", tabela.getValueAt(0, 0));
		// "slika" opens the report for the selected record, titled with its number. "priprema"
		// opens the report for the whole list.
		klik(dialog, "slika");
		cekajIzvestaj("8-00001").dispose();
		klik(dialog, "priprema");
		cekajIzvestaj("PREGLED ZAPISNIKA O PROMENI TARIFNE STOPE").dispose();
		// A later search that finds nothing empties the table.
		popuni(dialog, "tfPocetniDatum", "01.01.2020", "dfKrajnjiDatum", "31.12.2020");
		klik(dialog, "potvrdi");
		assertEquals("Nema podataka za prikazivanje", odgovori("OK"));
		sacekaj();
		assertEquals(0, tabela.getRowCount());
		dialog.dispose();
	}

	@Test
	public void uslugeSaCenomIliNormaSatima() throws Exception {
		tarifa("P9", "PDV", 20);
		PzDialog dialog = otvori("Šifarnik usluga", PzDialogUsluge.class);
		Class<rs.evvinor.sifarnici.gui.usluge.Dodavanje> forma = rs.evvinor.sifarnici.gui.usluge.Dodavanje.class;
		klik(dialog, "Dodavanje");
		rs.evvinor.sifarnici.gui.usluge.Dodavanje f = cekaj(forma);
		// U12 gets only a price and U13 gets only norm hours. Both are allowed.
		popuni(f, "rSifra", "U12", "naziv", "Zamena ulja", "tGrupa", "P9", "cena", "1500");
		klik(f, "insert");
		sacekaj();
		klik(dialog, "Dodavanje");
		f = cekaj(forma);
		popuni(f, "rSifra", "U13", "naziv", "Servis kočnica", "tGrupa", "P9", "brNormaSati", "2");
		klik(f, "insert");
		sacekaj();
		assertEquals(1500.0, ((Number) sql("SELECT cena FROM Usluga WHERE sfrProizvod = 'U12'")).doubleValue(), 0.001);
		assertEquals(2.0, ((Number) sql("SELECT brNormaSati FROM Usluga WHERE sfrProizvod = 'U13'")).doubleValue(), 0.001);
		// A service is also stored as an article in goods group U and as a product.
		assertEquals("U", sql("SELECT oznRobGr FROM Artikal WHERE sfrProizvod = 'U13'"));
		assertEquals("U13", sql("SELECT sfrProizvod FROM Proizvod WHERE sfrProizvod = 'U13'"));

		klik(dialog, "Dodavanje");
		f = cekaj(forma);
		// U14 fills in both price and norm hours, which is refused. The form stays open and no row
		// is written.
		popuni(f, "rSifra", "U14", "naziv", "Dupla", "tGrupa", "P9", "cena", "100", "brNormaSati", "1");
		klik(f, "insert");
		assertEquals("Šifra može imati popunjenu ili cenu ili norma sate.", odgovori("OK"));
		sacekaj();
		assertTrue(f.isShowing());
		assertNull(sql("SELECT naziv FROM Usluga WHERE sfrProizvod = 'U14'"));
		f.dispose();
		// The same pair is refused on an edit.
		izaberi((PzTable) polje(dialog, "table"), "U12");
		klik(dialog, "Izmena");
		f = cekaj(forma);
		// Adding norm hours to U12, which already has a price, is refused the same way, and its
		// stored hours stay 0.
		popuni(f, "brNormaSati", "1");
		klik(f, "update");
		assertEquals("Šifra može imati popunjenu ili cenu ili norma sate.", odgovori("OK"));
		sacekaj();
		assertEquals(0.0, ((Number) sql("SELECT brNormaSati FROM Usluga WHERE sfrProizvod = 'U12'")).doubleValue(), 0.001);
		f.dispose();
		dialog.dispose();

		// The services' "U" filter stays theirs: another form's tariff lookup lists every group.
		PzDialogIzmeneNaArtiklu izmene = otvori("Izmena tarife na artiklima", PzDialogIzmeneNaArtiklu.class);
		klik(izmene, "dodaj");
		// Pressing "izbor" on the new-tariff field opens the tariff-group list, and its table is
		// searched for P9 in column 1.
		pritisni((JComponent) polje(cekaj(rs.evvinor.sifarnici.gui.izmeneNaArtiklu.Dodavanje.class), "tfNovaTarifa"), "izbor");
		PzTable tarife = (PzTable) cekajPolje(cekaj(PzDialogStopePoreza.class), "table");
		boolean p9 = false;
		for (int i = 0; i < tarife.getRowCount(); i++) {
			p9 |= "P9".equals(tarife.getValueAt(i, 1));
		}
		assertTrue(p9);
		izmene.dispose();
	}
}
