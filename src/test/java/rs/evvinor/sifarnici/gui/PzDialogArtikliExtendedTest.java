/*
 * Covers the article catalogue and the windows it opens: adding, editing and deleting articles
 * with their checks, the stock inquiry, descriptions, shelf locations, images, substitutes and OEM
 * numbers. It also covers the advanced search, the older catalogue and the search settings. Each
 * test seeds its own rows with izvrsi, opens a window by its menu title and drives it through the
 * PzTest helpers. It then reads the outcome from the tables or straight from the database with
 * sql. sifarnici adds the tariff P18 and goods group FLT that new articles refer to, and artikal,
 * opisILokacija and trazi bundle steps that several tests share.
 */
package rs.evvinor.sifarnici.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rs.evvinor.PzTest.cekaj;
import static rs.evvinor.PzTest.cekajIzvestaj;
import static rs.evvinor.PzTest.izaberi;
import static rs.evvinor.PzTest.izaberiFajl;
import static rs.evvinor.PzTest.izvrsi;
import static rs.evvinor.PzTest.klik;
import static rs.evvinor.PzTest.kriterijum;
import static rs.evvinor.PzTest.odgovori;
import static rs.evvinor.PzTest.otvori;
import static rs.evvinor.PzTest.polje;
import static rs.evvinor.PzTest.poruka;
import static rs.evvinor.PzTest.popuni;
import static rs.evvinor.PzTest.pritisni;
import static rs.evvinor.PzTest.sacekaj;
import static rs.evvinor.PzTest.sql;
import static rs.evvinor.PzTest.unesi;

import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rs.evvinor.core.gui.pretraga.criteria.CriteriaComponent;
import rs.evvinor.sifarnici.gui.artikli.Cene;
import rs.evvinor.sifarnici.gui.artikli.DodavanjeExtended;
import rs.evvinor.sifarnici.gui.artikli.NaprednaPretraga;
import rs.evvinor.sifarnici.gui.artikli.Lokacije;
import rs.evvinor.sifarnici.gui.artikli.OEMBrojevi;
import rs.evvinor.sifarnici.gui.artikli.PodesavanjePretrage;
import rs.evvinor.sifarnici.gui.artikli.OEMBrojeviDodavanje;
import rs.evvinor.sifarnici.gui.artikli.Opis;
import rs.evvinor.sifarnici.gui.artikli.SlikePreview;
import rs.evvinor.sifarnici.gui.artikli.Zamene;
import rs.evvinor.sifarnici.gui.radneJedinice.IzborRj;
import rs.evvinor.sifarnici.gui.artikli.ZameneDodavanje;
import rs.evvinor.sifarnici.gui.artikli.Upit;
import rs.evvinor.swing.PzComboBox;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.fields.PzTextArea;
import rs.evvinor.swing.fields.PzTextField;

/**
 * The articles: the catalogue, its extras, the stock inquiry and the advanced search.
 */
public class PzDialogArtikliExtendedTest {

	/**
	 * INSERT IGNORE lets each test add these shared rows again without a duplicate-key failure.
	 */
	private static void sifarnici() {
		izvrsi("INSERT IGNORE INTO Vrstatg (oznVrstaTG, naziv) VALUES ('PDV', 'PDV')");
		izvrsi("INSERT IGNORE INTO Tarifnagrupa (oznTarGr, oznVrstaTG, sfrTarGr, stopa) VALUES ('P18', 'PDV', '1', 20)");
		izvrsi("INSERT IGNORE INTO Robnagrupa (oznRobGr, naziv) VALUES ('FLT', 'Filteri')");
	}

	/**
	 * Fills the add form with code, name and bar code, unit KOM, tariff P18 and group FLT, and
	 * returns it unsaved so the caller decides whether to insert.
	 */
	private DodavanjeExtended artikal(PzDialogArtikliExtended dialog, String sifra, String naziv, String barKod) throws Exception {
		klik(dialog, "insert");
		DodavanjeExtended forma = cekaj(DodavanjeExtended.class);
		sacekaj();
		popuni(forma, "txtSifraArtikla", sifra, "txtNazivArtikla", naziv, "txtBarKod", barKod, "txtJedinicaMere", "KOM", "txtTarifnaGrupa", "P18", "txtRobnaGrupa", "FLT");
		final PzTextField bar = (PzTextField) polje(forma, "txtBarKod");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Runs the bar code check as leaving the field would; it is posted with
				// invokeLater so a message it raises does not hold the test thread, and the caller
				// can answer that message with odgovori.
				bar.getInputVerifier().shouldYieldFocus(bar);
			}
		});
		sacekaj();
		return forma;
	}

	/** Writes the selected article's description (its command opisKomanda), then its shelf in a work unit. */
	private static void opisILokacija(PzDialog dialog, String opisKomanda, String lokacijeKomanda, String sifra, String rj) throws Exception {
		klik(dialog, opisKomanda);
		Opis opis = cekaj(Opis.class);
		((PzTextArea) polje(opis, "opis")).setText("Opis " + sifra);
		klik(opis, "Potvrdi");
		sacekaj();
		// The description is checked in the Artikal row right after Potvrdi, before the shelf is
		// set.
		assertEquals("Opis " + sifra, sql("SELECT opis FROM Artikal WHERE sfrProizvod = '" + sifra + "'"));
		klik(dialog, lokacijeKomanda);
		IzborRj izbor = cekaj(IzborRj.class);
		popuni(izbor, "numOznRj", rj);
		klik(izbor, "Dalje");
		Lokacije lokacija = cekaj(Lokacije.class);
		// The shelf is named A plus the unit code, so each unit's location can be told apart in
		// Lokacija.
		popuni(lokacija, "stalaza", "A" + rj, "nivo", "2", "paleta", "3");
		klik(lokacija, "dodaj");
		sacekaj();
		assertEquals("A" + rj, sql("SELECT stalaza FROM Lokacija WHERE sfrProizvod = '" + sifra + "'"));
	}

	/**
	 * Runs a name search; callers read the result from tblTabela.
	 */
	private static void trazi(PzDialogArtikliExtended dialog, String naziv) throws Exception {
		popuni(dialog, "tfNaziv", naziv);
		klik(dialog, "trazi");
		sacekaj();
	}

	@Test
	public void katalogArtikala() throws Exception {
		sifarnici();
		PzDialogArtikliExtended dialog = otvori("Šifarnik artikala", PzDialogArtikliExtended.class);
		// Each returned form is saved with insert; codes 1 and 2 get bar codes 8600001 and
		// 8600002.
		klik(artikal(dialog, "1", "Filter ulja Bosch", "8600001"), "insert");
		sacekaj();
		klik(artikal(dialog, "2", "Filter vazduha", "8600002"), "insert");
		sacekaj();
		assertEquals("FLT", sql("SELECT oznRobGr FROM Artikal WHERE sfrProizvod = '2'"));

		DodavanjeExtended dupli = artikal(dialog, "3", "Filter goriva", "8600001");
		// The third article reuses 8600001, so the bar code check refuses it and the form is
		// discarded unsaved.
		assertEquals("Greška! Bar kod koji ste uneli već postoji.", odgovori("OK"));
		dupli.dispose();

		// A goods group with subgroups is refused once, also when OK is clicked in the field (the
		// button leaves it, and its focus goes while the message shows); its subgroup is typed
		// whole. The article has no bar code, and is then edited.
		izvrsi("INSERT IGNORE INTO Robnagrupa (oznRobGr, naziv) VALUES ('01', 'Delovi')");
		// 0101 names 01 as its nadGrupa, which makes 01 a group with subgroups.
		izvrsi("INSERT IGNORE INTO Robnagrupa (oznRobGr, naziv, nadGrupa) VALUES ('0101', 'Filteri motora', '01')");
		DodavanjeExtended forma = artikal(dialog, "3", "Filter kabine", "");
		final PzTextField grupa = (PzTextField) polje(forma, "txtRobnaGrupa");
		SwingUtilities.invokeLater(() -> {
			grupa.dispatchEvent(new FocusEvent(grupa, FocusEvent.FOCUS_GAINED));
			grupa.setText("01");
			EventQueue.invokeLater(() -> grupa.dispatchEvent(new FocusEvent(grupa, FocusEvent.FOCUS_LOST)));
			grupa.leave();
		});
		assertEquals("Artiklu ne možete dodeliti robnu grupu koja ima podgrupe!", odgovori("OK"));
		// poruka() returning null shows that no second copy of the refusal is waiting.
		assertNull(poruka());
		popuni(forma, "txtRobnaGrupa", "0101");
		// Typing the full subgroup code fills its name into txtRGOpis.
		assertEquals("Filteri motora", ((PzTextField) polje(forma, "txtRGOpis")).getText());
		klik(forma, "insert");
		sacekaj();
		assertEquals("0101", sql("SELECT oznRobGr FROM Artikal WHERE sfrProizvod = '3'"));
		trazi(dialog, "filter kabine");
		izaberi((PzTable) polje(dialog, "tblTabela"), "3");
		// The default goods group is for new articles: the edit keeps the article's own.
		izvrsi("REPLACE INTO Parameter (name, value) VALUES ('DEFAULT_RG', 'FLT')");
		klik(dialog, "izmeni");
		forma = cekaj(DodavanjeExtended.class);
		popuni(forma, "txtNazivArtikla", "Filter kabine K&N");
		klik(forma, "update");
		sacekaj();
		izvrsi("DELETE FROM Parameter WHERE name = 'DEFAULT_RG'");
		// A successful update closes the form.
		assertFalse(forma.isShowing());
		assertEquals("Filter kabine K&N", sql("SELECT naziv FROM Artikal WHERE sfrProizvod = '3'"));
		assertEquals("0101", sql("SELECT oznRobGr FROM Artikal WHERE sfrProizvod = '3'"));

		// Delete asks first: Ne keeps the article; after Da its code can be given again.
		klik(dialog, "obrisi");
		odgovori("Ne");
		assertNotNull(sql("SELECT naziv FROM Artikal WHERE sfrProizvod = '3'"));
		klik(dialog, "obrisi");
		odgovori("Da");
		assertNull(sql("SELECT naziv FROM Artikal WHERE sfrProizvod = '3'"));
		klik(artikal(dialog, "3", "Filter klime", ""), "insert");
		sacekaj();
		assertEquals("Filter klime", sql("SELECT naziv FROM Artikal WHERE sfrProizvod = '3'"));

		trazi(dialog, "filter ulja");
		PzTable table = (PzTable) polje(dialog, "tblTabela");
		assertEquals(1, table.getRowCount());
		assertEquals("Filter ulja Bosch", table.getValueAt(0, 1));
		// An empty name gives a message instead of a result.
		trazi(dialog, "");
		assertEquals("Morate uneti kriterijum pretrage.", odgovori("OK"));

		izvrsi("INSERT IGNORE INTO Radnajedinica (oznOgranak, oznRj, naziv, gTip) VALUES ('1', '30', 'Magacin 30', 'M')");
		// Five pieces of article 1 in stock in unit 30 make the delete refuse with a message, and
		// the article stays.
		izvrsi("INSERT INTO Stanje (sfrProizvod, oznOgranak, oznRj, kolicina, prodCena) VALUES ('1', '1', '30', 5, 900)");
		trazi(dialog, "filter ulja");
		izaberi(table, "1");
		klik(dialog, "obrisi");
		assertTrue(odgovori("OK").startsWith("Artikal ima količinu"));
		assertNotNull(sql("SELECT naziv FROM Artikal WHERE sfrProizvod = '1'"));

		dialog.dispose();
	}

	@Test
	public void upitUStanje() throws Exception {
		sifarnici();
		izvrsi("INSERT IGNORE INTO Radnajedinica (oznOgranak, oznRj, naziv, gTip) VALUES ('1', '31', 'Magacin 31', 'M')");
		izvrsi("INSERT INTO Artikal (sfrProizvod, naziv, jedMere) VALUES ('U1', 'Uljni filter Mann', 'KOM')");
		// U1 has 5 in stock at 900; the last-entry date seeded here is shown in day.month.year
		// form in row 5 of the info table.
		izvrsi("INSERT INTO Stanje (sfrProizvod, oznOgranak, oznRj, kolicina, prodCena, datZadUlaza) VALUES ('U1', '1', '31', 5, 900, '2026-12-01')");
		izvrsi("INSERT INTO Dokument (idDok, tip, datum, oznDokumenta, arhiviran, oznOgranak, oznRj) VALUES (9001, 'FAKTURA', '2026-12-01', 'F-1', 1, '1', '31')");
		// The archived invoice F-1 sells 2 of U1 at 1000 with 10% off, so the sales table's net
		// price is 1000 less 100, that is 900.
		izvrsi("INSERT INTO Artikaldokument (idDok, sfrProizvod, kolicina, cena, procRabata) VALUES (9001, 'U1', 2, 1000, 10)");
		izvrsi("INSERT INTO Kalkulacija (idDok, tip, datum, oznDokumenta, arhiviran, oznOgranak, oznRj) VALUES (9002, 'KALKULACIJA', '2026-11-20', 'K-1', 1, '1', '31')");
		// The archived calculation K-1 is the one purchase row the inquiry lists.
		izvrsi("INSERT INTO Artikalkalkulacija (idDok, sfrProizvod, kolicina, fakturnaCena, nabavnaCena) VALUES (9002, 'U1', 7, 600, 600)");
		PzDialogArtikliExtended dialog = otvori("Šifarnik artikala", PzDialogArtikliExtended.class);
		trazi(dialog, "mann");
		izaberi((PzTable) polje(dialog, "tblTabela"), "U1");
		klik(dialog, "upit");
		Upit upit = cekaj(Upit.class);
		// U1 is selected in the stock table before its quantity and info rows are read.
		izaberi((PzTable) polje(upit, "tblStanje"), "U1");
		sacekaj();
		assertEquals(5.0, ((PzTable) polje(upit, "tblStanje")).getValueAt(0, 1));
		assertEquals("01.12.2026", ((PzTable) polje(upit, "tblStanjeInfo")).getStringAt(5, 1));
		PzTable prodaja = (PzTable) polje(upit, "tabelaIzvodIzProdaje");
		assertEquals(1, prodaja.getRowCount());
		assertEquals(900.0, (Double) prodaja.getValueAt(0, 6), 0.001);
		PzTable nabavka = (PzTable) polje(upit, "tableIzvodIzNabavke");
		assertEquals(1, nabavka.getRowCount());
		assertEquals("K-1", nabavka.getValueAt(0, 2));
		prodaja.setRowSelectionInterval(0, 0);
		// F2 on the selected sales row opens the report of its document F-1.
		pritisni(prodaja, "F2");
		cekajIzvestaj("F-1").dispose();
		upit.dispose();
		dialog.dispose();
	}

	/** Chooses the file in the program's file chooser. */
	@Test
	public void dodaciArtikla() throws Exception {
		sifarnici();
		izvrsi("INSERT INTO Artikal (sfrProizvod, naziv, jedMere) VALUES ('D1', 'Dihtung glave', 'KOM'), ('D2', 'Dihtung poklopca', 'KOM')");
		izvrsi("INSERT IGNORE INTO Radnajedinica (oznOgranak, oznRj, naziv, gTip) VALUES ('1', '32', 'Magacin 32', 'M'), ('1', '33', 'Magacin 33', 'M')");
		PzDialogArtikliExtended dialog = otvori("Šifarnik artikala", PzDialogArtikliExtended.class);
		trazi(dialog, "dihtung glave");
		PzTable table = (PzTable) polje(dialog, "tblTabela");
		izaberi(table, "D1");
		opisILokacija(dialog, "Opis", "lokacije", "D1", "32");

		klik(dialog, "slika");
		SlikePreview slike = cekaj(SlikePreview.class);
		klik(slike, "dodaj");
		// Before DIR_SLIKE is set here, adding an image is refused with a message about the
		// missing directory.
		assertTrue(odgovori("OK").startsWith("Nije podešen direktorijum sa slikama"));
		slike.dispose();
		File dir = new File("target/slike");
		dir.mkdirs();
		// The upsert sets DIR_SLIKE whether or not the row already exists.
		izvrsi("INSERT INTO Parameter (name, value) VALUES ('DIR_SLIKE', '" + dir.getAbsolutePath() + "') ON DUPLICATE KEY UPDATE value = VALUES(value)");
		File png = File.createTempFile("dihtung", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		klik(dialog, "slika");
		slike = cekaj(SlikePreview.class);
		klik(slike, "dodaj");
		izaberiFajl(png);
		sacekaj();
		// The chosen file ends up in the image directory under its own name, and ArtikalSlika
		// stores that name in lower case.
		assertTrue(new File(dir, png.getName()).exists());
		assertEquals(png.getName().toLowerCase(), sql("SELECT fileName FROM ArtikalSlika WHERE sfrProizvod = 'D1'"));
		slike.dispose();

		klik(dialog, "Zamena");
		Zamene zamene = cekaj(Zamene.class);
		unesi(zamene, "Dodavanje", ZameneDodavanje.class, "Dodaj", "txtSifraArt", "D2");
		// Adding a substitute writes a Zamena row with D1 as artikal and D2 as zamena.
		assertEquals("D2", sql("SELECT zamena FROM Zamena WHERE artikal = 'D1'"));
		zamene.dispose();
		// D2 lists D1 back: D1 shows it once, and its delete asks first, then removes both links.
		trazi(dialog, "dihtung poklopca");
		izaberi(table, "D2");
		klik(dialog, "Zamena");
		zamene = cekaj(Zamene.class);
		unesi(zamene, "Dodavanje", ZameneDodavanje.class, "Dodaj", "txtSifraArt", "D1");
		zamene.dispose();
		trazi(dialog, "dihtung glave");
		izaberi(table, "D1");
		klik(dialog, "Zamena");
		zamene = cekaj(Zamene.class);
		PzTable spisak = (PzTable) polje(zamene, "tblTableZamena");
		assertEquals(1, spisak.getRowCount());
		izaberi(spisak, "D2");
		klik(zamene, "Obrisi");
		odgovori("Ne");
		sacekaj();
		// Ne leaves both Zamena rows, and the Da below removes the pair at once.
		assertEquals(2L, sql("SELECT COUNT(*) FROM Zamena"));
		klik(zamene, "Obrisi");
		odgovori("Da");
		sacekaj();
		assertEquals(0L, sql("SELECT COUNT(*) FROM Zamena"));
		assertEquals(0, spisak.getRowCount());
		zamene.dispose();

		klik(dialog, "oem");
		OEMBrojevi oem = cekaj(OEMBrojevi.class);
		// The manufacturer is entered as 77 and the number with its spaces, as it is then stored
		// in oem.
		unesi(oem, "dodaj", OEMBrojeviDodavanje.class, "dodaj", "txtProizvodjac", "77", "txtOEM", "03C 115 561 H");
		assertEquals("03C 115 561 H", sql("SELECT oem FROM OEBroj WHERE sfrProizvod = 'D1'"));
		oem.dispose();
		// The OEM search strips and lower-cases what is typed as the stored number is stripped.
		popuni(dialog, "tfNaziv", "", "tfOemBroj", "03c115561h");
		klik(dialog, "trazi");
		sacekaj();
		assertEquals(1, table.getRowCount());
		// Column 0 holds the article code, so the single hit is D1.
		assertEquals("D1", table.getValueAt(0, 0));
		dialog.dispose();
	}

	@Test
	public void naprednaPretraga() throws Exception {
		izvrsi("INSERT INTO Artikal (sfrProizvod, naziv, jedMere) VALUES ('N1', 'Ulje motorno 5W30', 'L'), ('N2', 'Antifriz', 'L')");
		PzDialogArtikliExtended dialog = otvori("Šifarnik artikala", PzDialogArtikliExtended.class);
		klik(dialog, "napredna_pretraga");
		NaprednaPretraga pretraga = cekaj(NaprednaPretraga.class);
		kriterijum((CriteriaComponent) polje(pretraga, "criteriaOpsti"), 0, 1, 0, "ulje");
		klik(pretraga, "   Traži");
		sacekaj();
		PzTable table = (PzTable) polje(dialog, "tblTabela");
		izaberi(table, "N1");
		// Of N1 and N2 only N1's name holds ulje, so one row remains.
		assertEquals(1, table.getRowCount());
		dialog.dispose();
	}

	@Test
	public void stariKatalog() throws Exception {
		// S1 and S2 get Proizvod rows as well, which the delete at the end is checked against.
		izvrsi("INSERT INTO Proizvod (sfrProizvod) VALUES ('S1'), ('S2')");
		izvrsi("INSERT INTO Artikal (sfrProizvod, naziv, jedMere) VALUES ('S1', 'Svecica NGK', 'KOM'), ('S2', 'Filter vazduha K&N', 'KOM')");
		PzDialogArtikli dialog = otvori("Šifarnik robe (Artikala)", PzDialogArtikli.class);
		final PzTable table = (PzTable) polje(dialog, "table");
		// F8 from the table opens the name search (the table does not take the key for itself).
		SwingUtilities.invokeLater(() -> table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F8, KeyEvent.CHAR_UNDEFINED)));
		sacekaj();
		assertTrue(((JComponent) polje(dialog, "pnlPretraga")).isVisible());
		popuni(dialog, "naziv", "vazduha k&n");
		klik(dialog, "trazi");
		sacekaj();
		// The search leaves the matching S2 as the selected row.
		assertEquals("S2", table.getValueAt(table.getSelectedRow(), 0));
		izaberi(table, "S1");

		izvrsi("INSERT IGNORE INTO Radnajedinica (oznOgranak, oznRj, naziv, gTip) VALUES ('1', '34', 'Magacin 34', 'M')");
		// The older catalogue's commands are Opis and Lokacije, the latter with a capital letter.
		opisILokacija(dialog, "Opis", "Lokacije", "S1", "34");

		klik(dialog, "Cene");
		Cene cene = cekaj(Cene.class);
		// It takes input while the (modal) catalogue is open.
		assertTrue(cene.isModal());
		popuni(cene, "baznaCena", "450");
		klik(cene, "ok");
		sacekaj();
		// The base price typed in Cene is stored as cenaBazna.
		assertEquals(450.0, ((Number) sql("SELECT cenaBazna FROM Artikal WHERE sfrProizvod = 'S1'")).doubleValue(), 0.001);

		klik(dialog, "Izmena");
		DodavanjeExtended forma = cekaj(DodavanjeExtended.class);
		// Izmena in the older catalogue opens the extended add form, filled with the selected S1.
		assertEquals("Svecica NGK", ((PzTextField) polje(forma, "txtNazivArtikla")).getText());
		forma.dispose();

		// A deleted article frees its product code.
		izaberi(table, "S2");
		klik(dialog, "brisanje");
		odgovori("Da");
		assertNull(sql("SELECT sfrProizvod FROM Proizvod WHERE sfrProizvod = 'S2'"));
		dialog.dispose();
	}

	@Test
	public void podesavanjePretrage() throws Exception {
		PodesavanjePretrage podesavanje = otvori("Definisanje pretrage artikala", PodesavanjePretrage.class);
		final PzComboBox naziv = (PzComboBox) polje(podesavanje, "cbNaziv");
		// The last choice of cbNaziv is selected on the event thread, and invokeAndWait waits
		// until that is done.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				naziv.setSelectedIndex(naziv.getItemCount() - 1);
			}
		});
		klik(podesavanje, "potvrdi");
		sacekaj();
		// The name-search setting is stored as the chosen item's value, and the code-search
		// setting, left as it was, is written too as po_celoj_sifri.
		assertEquals(naziv.getSelectedChoice().getValue(), sql("SELECT value FROM Parameter WHERE name = 'PRETRAGA_PO_NAZIVU'"));
		assertEquals("po_celoj_sifri", sql("SELECT value FROM Parameter WHERE name = 'PRETRAGA_PO_SIFRI'"));
	}
}
