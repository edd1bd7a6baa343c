/*
 * Covers the partner-group dialogs: adding groups, adding members through a partner lookup, and
 * the rules that refuse a member. A plain group may not hold the same partner twice. A partner may
 * sit with only one salesperson, and a partner of the critical group may not join the black group.
 * Each refusal is read from the message the test answers with OK. Every member is added by
 * dodajClana through the lookup rather than by typing the code, and the helpers return forms so
 * the caller can dispose a refused form.
 */
package rs.evvinor.sifarnici.gui;

import static org.junit.Assert.assertEquals;
import static rs.evvinor.PzTest.cekaj;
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

import org.junit.BeforeClass;
import org.junit.Test;

import rs.evvinor.sifarnici.gui.grupeKomitenata.Dodavanje;
import rs.evvinor.sifarnici.gui.grupeKomitenata.DodavanjeClana;
import rs.evvinor.sifarnici.gui.grupeKomitenata.SadrzajGrupe;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.fields.PzTextField;

/**
 * The partner groups: user and salesperson groups with their members, the critical and black lists.
 */
public class PzDialogKorisnickeGrupeTest {

	/**
	 * Runs once before all the tests in the class, so every test shares these three partners.
	 */
	@BeforeClass
	public static void komitenti() {
		izvrsi("INSERT INTO Komitent (sfrKomitent, naziv, grad) VALUES ('700', 'Grupa jedan', 'Beograd'), ('701', 'Grupa dva', 'Niš'), ('702', 'Kritični kupac', 'Beograd')");
	}

	/** Adds a member through the form and its partner lookup; returns the form. */
	private DodavanjeClana dodajClana(SadrzajGrupe sadrzaj, String sfrKomitent) throws Exception {
		klik(sadrzaj, "dodaj");
		DodavanjeClana forma = cekaj(DodavanjeClana.class);
		pritisni((PzTextField) polje(forma, "tfSifraKomitenta"), "izbor");
		PzDialogKomintenti izbor = cekaj(PzDialogKomintenti.class);
		PzTable komitenti = (PzTable) cekajPolje(izbor, "table");
		// The svi button is pressed before the partner code is searched in the lookup table.
		klik(izbor, "svi");
		izaberi(komitenti, sfrKomitent);
		pritisni(komitenti, "pzEnter");
		sacekaj();
		// When insert is refused, the form stays open and a message waits. The caller must answer
		// it with odgovori and dispose the returned form.
		klik(forma, "insert");
		sacekaj();
		return forma;
	}

	/**
	 * Opens the add form and fills only the name; the caller sets any further field and presses
	 * insert itself.
	 */
	private Dodavanje novaGrupa(PzDialogKorisnickeGrupe dialog, String naziv) throws Exception {
		klik(dialog, "dodaj");
		Dodavanje forma = cekaj(Dodavanje.class);
		popuni(forma, "tfNaziv", naziv);
		return forma;
	}

	@Test
	public void korisnickaGrupa() throws Exception {
		PzDialogKorisnickeGrupe dialog = otvori("Korisničke grupe", PzDialogKorisnickeGrupe.class);
		klik(novaGrupa(dialog, "Veleprodaja"), "insert");
		sacekaj();
		// A group made under this title is expected to have no tip and to belong to admin. Its id
		// then selects the row and builds the count query.
		Object id = sql("SELECT idKomitentGrupa FROM Komitentgrupa WHERE naziv = 'Veleprodaja' AND tip IS NULL AND pzusername = 'admin'");
		PzTable grupe = (PzTable) polje(dialog, "tblGrupe");
		izaberi(grupe, id);
		klik(dialog, "sadrzaj");
		SadrzajGrupe sadrzaj = cekaj(SadrzajGrupe.class);
		dodajClana(sadrzaj, "700");
		dodajClana(sadrzaj, "701");
		// The count is checked both in KomitentGrupaLink and in the members table, so a save
		// without a refresh of the table fails.
		assertEquals(2L, ((Number) sql("SELECT COUNT(*) FROM KomitentGrupaLink WHERE idKomitentGrupa = " + id)).longValue());
		assertEquals(2, ((PzTable) polje(sadrzaj, "tblClanovi")).getRowCount());

		// Adding 700 a second time must be refused with the message below.
		DodavanjeClana forma = dodajClana(sadrzaj, "700");
		assertEquals("Komitent 700 se nalazi u grupi. Molim izaberite drugog komitenta.", odgovori("OK"));
		forma.dispose();
		sadrzaj.dispose();
		dialog.dispose();
	}

	@Test
	public void korisnikVidiSamoSvojeGrupe() throws Exception {
		izvrsi("INSERT INTO Pzuser (pzusername) VALUES ('drugi')");
		izvrsi("INSERT INTO Komitentgrupa (idKomitentGrupa, naziv, pzusername) VALUES (900, 'Tuđa grupa', 'drugi')");
		// REPLACE sets the value whether or not the Parameter row already exists. With svoje only
		// the groups of admin are listed, so the row count must match that query and group 900 of
		// user drugi stays hidden.
		izvrsi("REPLACE INTO Parameter (name, value) VALUES ('GRP_KOMITENT_VIDLJIVOST', 'svoje')");
		PzDialogKorisnickeGrupe dialog = otvori("Korisničke grupe", PzDialogKorisnickeGrupe.class);
		PzTable grupe = (PzTable) polje(dialog, "tblGrupe");
		assertEquals(((Number) sql("SELECT COUNT(*) FROM Komitentgrupa WHERE tip IS NULL AND pzusername = 'admin'")).intValue(), grupe.getRowCount());
		dialog.dispose();
		// The setting is put back to sve, and after that group 900 is expected to be selectable in
		// a freshly opened dialog.
		izvrsi("REPLACE INTO Parameter (name, value) VALUES ('GRP_KOMITENT_VIDLJIVOST', 'sve')");
		dialog = otvori("Korisničke grupe", PzDialogKorisnickeGrupe.class);
		izaberi((PzTable) polje(dialog, "tblGrupe"), 900);
		dialog.dispose();
	}

	/** Adds a salesperson group with a commission and opens its members. */
	private SadrzajGrupe komercijalista(PzDialogKorisnickeGrupe dialog, String naziv) throws Exception {
		Dodavanje forma = novaGrupa(dialog, naziv);
		popuni(forma, "dfProcenat", "2.5");
		klik(forma, "insert");
		sacekaj();
		// The name goes into the query as a literal, so it must not contain a quote.
		izaberi((PzTable) polje(dialog, "tblGrupe"), sql("SELECT idKomitentGrupa FROM Komitentgrupa WHERE naziv = '" + naziv + "'"));
		klik(dialog, "sadrzaj");
		return cekaj(SadrzajGrupe.class);
	}

	@Test
	public void grupaKomercijaliste() throws Exception {
		// Under this title, new groups get tip KOMERC and the dfProcenat value is stored as
		// provizija, 2.5 here.
		PzDialogKorisnickeGrupe dialog = otvori("Grupe komercijalista", PzDialogKorisnickeGrupe.class);
		SadrzajGrupe petar = komercijalista(dialog, "Petar Komercijalista");
		assertEquals(2.5, ((Number) sql("SELECT provizija FROM Komitentgrupa WHERE naziv = 'Petar Komercijalista' AND tip = 'KOMERC'")).doubleValue(), 0.001);
		dodajClana(petar, "701");
		petar.dispose();
		SadrzajGrupe jovan = komercijalista(dialog, "Jovan Komercijalista");
		// 701 already sits with the first salesperson, so the second one must refuse it and name
		// the first in the message.
		DodavanjeClana forma = dodajClana(jovan, "701");
		assertEquals("Komitent 701 se nalazi kod komrcijaliste: Petar Komercijalista. Molim izaberite drugog komitenta.", odgovori("OK"));
		forma.dispose();
		jovan.dispose();
		dialog.dispose();
	}

	@Test
	public void kriticnaICrnaGrupa() throws Exception {
		// The critical and black groups open directly as SadrzajGrupe under their titles, with no
		// group list first.
		SadrzajGrupe kriticna = otvori("Kritična grupa", SadrzajGrupe.class);
		dodajClana(kriticna, "702");
		assertEquals("702", sql("SELECT l.sfrKomitent FROM KomitentGrupaLink l JOIN Komitentgrupa g ON g.idKomitentGrupa = l.idKomitentGrupa WHERE g.tip = 'KRITICNA'"));
		kriticna.dispose();

		SadrzajGrupe crna = otvori("Crna grupa", SadrzajGrupe.class);
		// 702 joined the critical group in the step above, so the black group refuses it.
		DodavanjeClana forma = dodajClana(crna, "702");
		assertEquals("Komitent 702 se nalazi u kritičnoj grupi. Molim izaberite drugog komitenta.", odgovori("OK"));
		forma.dispose();
		crna.dispose();
	}
}
