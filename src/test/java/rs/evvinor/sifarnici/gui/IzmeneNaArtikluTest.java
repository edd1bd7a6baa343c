/*
 * Runs the batch tariff change end to end over seeded data: tariffs Q20 and Q10, work unit 61,
 * three articles in Q20, and stock in unit 61 for IZ1 and IZ2 only. Rows are added either through
 * the lookup dialogs (dodaj) or by typing codes. One row is edited and one removed before
 * archiving. The checks then read the tariff links, the stock price and the archived PROMENA_STOPE
 * documents straight from the database.
 */
package rs.evvinor.sifarnici.gui;

import static org.junit.Assert.assertEquals;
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

import javax.swing.JComponent;

import org.junit.Test;

import rs.evvinor.sifarnici.gui.izmeneNaArtiklu.Dodavanje;
import rs.evvinor.swing.PzTable;

/**
 * The batch tariff change: two articles moved from Q20 to Q10, archived with their documents.
 */
public class IzmeneNaArtikluTest {

	/**
	 * Adds a row by picking both values in lookup dialogs. The code field's izbor opens the
	 * catalogue, where the code is searched and its row confirmed with pzEnter. The new-tariff
	 * field's izbor opens the tariff list, where the row found by "Q" is confirmed; Q is the
	 * sfrTarGr seeded for Q10.
	 */
	private static void dodaj(PzDialogIzmeneNaArtiklu dialog, String sifra) throws Exception {
		klik(dialog, "dodaj");
		Dodavanje forma = cekaj(Dodavanje.class);
		pritisni((JComponent) polje(forma, "tfSifra"), "izbor");
		PzDialogArtikliExtended artikli = cekaj(PzDialogArtikliExtended.class);
		popuni(artikli, "tfSifra", sifra);
		klik(artikli, "trazi");
		PzTable tabela = (PzTable) polje(artikli, "tblTabela");
		izaberi(tabela, sifra);
		pritisni(tabela, "pzEnter");
		sacekaj();
		pritisni((JComponent) polje(forma, "tfNovaTarifa"), "izbor");
		PzDialogStopePoreza tarife = cekaj(PzDialogStopePoreza.class);
		tabela = (PzTable) cekajPolje(tarife, "table");
		izaberi(tabela, "Q");
		pritisni(tabela, "pzEnter");
		sacekaj();
		klik(forma, "insert");
		sacekaj();
	}

	@Test
	public void dvaArtiklaSaQ20NaQ10() throws Exception {
		izvrsi("INSERT IGNORE INTO Vrstatg (oznVrstaTG, naziv) VALUES ('PDV', 'PDV')");
		izvrsi("INSERT INTO Tarifnagrupa (oznTarGr, oznVrstaTG, sfrTarGr, stopa) VALUES ('Q20', 'PDV', '1', 20), ('Q10', 'PDV', 'Q', 10)");
		izvrsi("INSERT INTO Radnajedinica (oznOgranak, oznRj, naziv, gTip) VALUES ('1', '61', 'Prodavnica 61', 'E')");
		izvrsi("INSERT INTO Artikal (sfrProizvod, naziv, jedMere) VALUES ('IZ1', 'Akumulator', 'KOM'), ('IZ2', 'Sijalica', 'KOM'), ('IZ3', 'Brisač', 'KOM')");
		izvrsi("INSERT INTO ArtikalTarifnagrupa (sfrProizvod, oznTarGr) VALUES ('IZ1', 'Q20'), ('IZ2', 'Q20'), ('IZ3', 'Q20')");
		izvrsi("INSERT INTO Stanje (sfrProizvod, oznOgranak, oznRj, kolicina, prodCena) VALUES ('IZ1', '1', '61', 10, 120), ('IZ2', '1', '61', 4, 60)");

		PzDialogIzmeneNaArtiklu dialog = otvori("Izmena tarife na artiklima", PzDialogIzmeneNaArtiklu.class);
		dodaj(dialog, "IZ1");
		// The second article and its new tariff are typed: leaving the fields fills the rest.
		klik(dialog, "dodaj");
		Dodavanje forma = cekaj(Dodavanje.class);
		// IZ2 is first given Q20, its current tariff, so the F3 edit below has something to
		// change.
		popuni(forma, "tfSifra", "IZ2", "tfNovaTarifa", "Q20");
		klik(forma, "insert");
		sacekaj();
		// A row is mended with F3 and one added by mistake is removed.
		PzTable tabela = (PzTable) polje(dialog, "tabela");
		izaberi(tabela, "IZ2");
		klik(dialog, "izmena");
		forma = cekaj(Dodavanje.class);
		popuni(forma, "tfNovaTarifa", "Q10");
		klik(forma, "update");
		sacekaj();
		klik(dialog, "dodaj");
		forma = cekaj(Dodavanje.class);
		popuni(forma, "tfSifra", "IZ3", "tfNovaTarifa", "Q10");
		klik(forma, "insert");
		sacekaj();
		izaberi(tabela, "IZ3");
		klik(dialog, "brisi");
		odgovori("Da");
		assertEquals(2, tabela.getRowCount());
		// Row 1 is IZ2: it keeps Q20 and 20 as its old tariff and rate, while its new rate shows
		// 10 after the edit.
		assertEquals("Q20", tabela.getValueAt(1, 2));
		assertEquals(20.0, ((Number) tabela.getValueAt(1, 3)).doubleValue(), 0.001);
		assertEquals(10.0, ((Number) tabela.getValueAt(1, 5)).doubleValue(), 0.001);
		klik(dialog, "arhiva");
		assertEquals("Da li želite da zadržite razliku u ceni?", odgovori("Da"));
		cekajIzvestaj("61-00001").dispose();
		cekajIzvestaj("61-00002").dispose();
		assertEquals(2L, ((Number) sql("SELECT COUNT(*) FROM ArtikalTarifnagrupa WHERE oznTarGr = 'Q10' AND sfrProizvod IN ('IZ1', 'IZ2')")).longValue());
		// IZ3 was removed from the list before archiving, so it stays the only article in Q20.
		assertEquals("IZ3", sql("SELECT sfrProizvod FROM ArtikalTarifnagrupa WHERE oznTarGr = 'Q20'"));
		// With the price-difference question answered Da, IZ1's price follows the rate: 120 with
		// 20% is 100 without tax, and 100 with 10% is 110.
		assertEquals(110.0, ((Number) sql("SELECT prodCena FROM Stanje WHERE sfrProizvod = 'IZ1'")).doubleValue(), 0.001);
		assertEquals(2L, ((Number) sql("SELECT COUNT(*) FROM Opstidokument WHERE tip = 'PROMENA_STOPE' AND arhiviran = 1 AND oznRj = '61'")).longValue());
	}
}
