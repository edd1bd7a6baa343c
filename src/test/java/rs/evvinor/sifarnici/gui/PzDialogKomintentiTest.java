/*
 * Exercises the partner catalogue dialog and the windows opened from it, against the database and
 * a local HTTP stub of the NBS register. The tests open the catalogue through katalog, add
 * partners through the Dodavanje form, and search, delete, print and reopen with the selection
 * restored. They also attach accounts, e-mails, locations, regions, guarantees and a description,
 * then check turnover. Each UI step is followed by sacekaj or by answering the message it raises,
 * and the result is read back with sql. The NBS test covers import of a register company with its
 * account, an edit of its PIB, and account import for an existing partner.
 */
package rs.evvinor.sifarnici.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rs.evvinor.PzTest.cekaj;
import static rs.evvinor.PzTest.cekajPolje;
import static rs.evvinor.PzTest.cekajIzvestaj;
import static rs.evvinor.PzTest.izaberi;
import static rs.evvinor.PzTest.izaberiUPoruci;
import static rs.evvinor.PzTest.izvrsi;
import static rs.evvinor.PzTest.klik;
import static rs.evvinor.PzTest.odgovori;
import static rs.evvinor.PzTest.otvori;
import static rs.evvinor.PzTest.polje;
import static rs.evvinor.PzTest.popuni;
import static rs.evvinor.PzTest.poruka;
import static rs.evvinor.PzTest.pritisni;
import static rs.evvinor.PzTest.sacekaj;
import static rs.evvinor.PzTest.sql;
import static rs.evvinor.PzTest.unesi;

import java.io.File;

import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import nbs.NbsServer;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.sifarnici.gui.komintenti.Dodavanje;
import rs.evvinor.sifarnici.gui.komintenti.Garancije;
import rs.evvinor.sifarnici.gui.komintenti.OpisKomintenata;
import rs.evvinor.sifarnici.gui.komintenti.PretragaNBS;
import rs.evvinor.sifarnici.gui.komintenti.Promet;
import rs.evvinor.sifarnici.gui.komintenti.PzDialogKomitentiEmail;
import rs.evvinor.sifarnici.gui.komintenti.PzDialogLokacije;
import rs.evvinor.sifarnici.gui.komintenti.PzDialogTekuciRacuni;
import rs.evvinor.sifarnici.gui.komintenti.emailKomintenta.EmailDodavanje;
import rs.evvinor.sifarnici.gui.komintenti.lokacijaKomitenta.DodavanjeLokacije;
import rs.evvinor.sifarnici.gui.komintenti.lokacijaKomitenta.DodavanjeTerena;
import rs.evvinor.sifarnici.util.UpitUPodatke;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.swing.fields.PzTextAreaPanel;
import rs.evvinor.swing.fields.PzTextField;

/**
 * The partners: the catalogue, its extras and the NBS lookup.
 */
public class PzDialogKomintentiTest {

	/**
	 * Opens the add form from the catalogue and fills the code, name, a fixed address and postal
	 * code, the city, PIB and registration number, then clicks insert. The message that follows is
	 * left to the caller, which answers it with odgovori.
	 */
	private Dodavanje forma(PzDialogKomintenti dialog, String sifra, String naziv, String grad, String pib, String mb) throws Exception {
		klik(dialog, "Dodavanje");
		Dodavanje forma = cekaj(Dodavanje.class);
		popuni(forma, "sifra", sifra, "naziv", naziv, "adresa", "Glavna 5", "postanskiBr", "11000", "grad", grad, "oznakaPIB", pib, "maticni", mb);
		klik(forma, "insert");
		return forma;
	}

	/** Opens the catalogue and waits for its table (the buttons do nothing before it is loaded). */
	private PzDialogKomintenti katalog() throws Exception {
		PzDialogKomintenti dialog = otvori("Šifarnik komitenata", PzDialogKomintenti.class);
		cekajPolje(dialog, "table");
		return dialog;
	}

	/** The field is wide enough to show the text typed into it. */
	private static void citljivo(Object forma, String polje, String tekst) throws Exception {
		// Width is in pixels and is compared with the text's rendered width in the component's own
		// font. The field name serves as the assertion message, so a failure names the field.
		JComponent p = (JComponent) polje(forma, polje);
		assertTrue(polje, p.getWidth() >= p.getFontMetrics(p.getFont()).stringWidth(tekst));
	}

	/**
	 * Lists every partner, so rows inserted directly with SQL can then be selected by code with
	 * izaberi.
	 */
	private void sviKomitenti(PzDialogKomintenti dialog) throws Exception {
		klik(dialog, "svi");
		sacekaj();
	}

	@Test
	public void katalogKomitenata() throws Exception {
		// The proposed code is free: the interval's first code may be taken.
		izvrsi("REPLACE INTO Parameter (name, value) VALUES ('KOMITENT_INTERVAL', '5000-5999')");
		// With 5000 taken, the expected proposal in the 5000-5999 interval is 5001.
		izvrsi("INSERT INTO Komitent (sfrKomitent, naziv) VALUES ('5000', 'Prvi u intervalu')");
		// Cleared from the session's runtime store before the catalogue opens, so the proposal
		// does not rest on a value stored earlier in the session.
		PzApplication.getApplication().getSession().getRuntimeStore().remove("KOMITENT_ID");
		PzDialogKomintenti dialog = katalog();
		klik(dialog, "Dodavanje");
		Dodavanje predlog = cekaj(Dodavanje.class);
		assertEquals("5001", ((PzTextField) polje(predlog, "sifra")).getText());
		predlog.dispose();
		// The interval is removed before codes 100 to 103 are used outside it.
		izvrsi("DELETE FROM Parameter WHERE name = 'KOMITENT_INTERVAL'");
		// Inserted directly so that the search for "mil pet" later matches two partners, Milan
		// Petrović (100) and Petar Milić (103).
		izvrsi("INSERT INTO Komitent (sfrKomitent, naziv, grad) VALUES ('103', 'Petar Milić', 'Niš')");
		forma(dialog, "100", "Milan Petrović", "Beograd", "100200300", "20000001");
		assertEquals("Novi komitent je uspešno unet.", odgovori("OK"));
		forma(dialog, "101", "Energo d.o.o.", "Novi Sad", "100200301", "20000002");
		odgovori("OK");
		assertEquals("Novi Sad", sql("SELECT grad FROM Komitent WHERE sfrKomitent = '101'"));

		// The PIB 100200300 is already used by code 100. The warning is answered "Ne", so nothing
		// is saved under 102 and the form stays open.
		Dodavanje dupli = forma(dialog, "102", "Petrović i sinovi", "Beograd", "100200300", "20000003");
		assertTrue(odgovori("Ne").contains("Komitent sa ovim PIB-om već postoji"));
		sacekaj();
		assertTrue(dupli.isShowing());
		assertNull(sql("SELECT naziv FROM Komitent WHERE sfrKomitent = '102'"));
		dupli.dispose();

		// The words "mil pet" match codes 100 and 103, giving 2 rows and the hit label "2", with
		// Milan Petrović in row 0.
		popuni(dialog, "naziv", "mil pet");
		klik(dialog, "trazi");
		sacekaj();
		PzTable table = (PzTable) polje(dialog, "table");
		assertEquals(2, table.getRowCount());
		assertEquals("Milan Petrović", table.getValueAt(0, 1));
		assertEquals("2", ((JLabel) polje(dialog, "lblBrojPogodaka")).getText());
		// The first row of the search is selected: ALT+F11 opens its accounts.
		klik(dialog, "PzDialogTekuciRacuni");
		PzDialogTekuciRacuni racuni = cekaj(PzDialogTekuciRacuni.class);
		assertEquals("100", ((Komitent) polje(racuni, "komitent")).getSfrKomitent());
		racuni.dispose();
		// With the name cleared, PIB 100200301 matches only code 101.
		popuni(dialog, "naziv", "", "pib", "100200301");
		klik(dialog, "trazi");
		sacekaj();
		assertEquals(1, table.getRowCount());
		assertEquals("1", ((JLabel) polje(dialog, "lblBrojPogodaka")).getText());

		popuni(dialog, "pib", "");
		klik(dialog, "trazi");
		// With every criterion empty, the search shows a message instead of running.
		assertEquals("Morate uneti kriterijum pretrage.", odgovori("OK"));

		// Lists all partners so 101 can be selected, then deleted after the "Da" confirmation.
		sviKomitenti(dialog);
		izaberi(table, "101");
		klik(dialog, "Brisanje");
		odgovori("Da");
		sacekaj();
		assertNull(sql("SELECT naziv FROM Komitent WHERE sfrKomitent = '101'"));

		// Printing first asks for a choice in a message. Options 0 and 1 are both tried, and each
		// must produce a report titled ŠIFARNIK KOMITENATA.
		klik(dialog, "stampa");
		izaberiUPoruci(0);
		cekajIzvestaj("ŠIFARNIK KOMITENATA").dispose();
		klik(dialog, "stampa");
		izaberiUPoruci(1);
		cekajIzvestaj("ŠIFARNIK KOMITENATA").dispose();

		izaberi(table, "100");
		int red = table.getSelectedRow();
		// The window is closed with a WINDOW_CLOSING event rather than dispose. After reopening,
		// the same row index is selected and still holds code 100.
		dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		sacekaj();
		dialog = katalog();
		table = (PzTable) polje(dialog, "table");
		sacekaj();
		assertEquals(red, table.getSelectedRow());
		assertEquals("100", table.getValueAt(red, 0));
		dialog.dispose();
	}

	@Test
	public void dodaciKomitenta() throws Exception {
		izvrsi("INSERT INTO Komitent (sfrKomitent, naziv, grad, pib) VALUES ('110', 'Dodaci d.o.o.', 'Beograd', '110110110')");
		// Partner 110 has two archived, non-cancelled invoices: 1000 with 300 paid, and 500
		// unpaid. The turnover field checked at the end is expected to be (1000-300)+(500-0) =
		// 1200.
		izvrsi("INSERT INTO Faktura (tip, iznos, uplata, arhiviran, storno, sfrKomitent) VALUES ('FAKTURA', 1000, 300, 1, 0, '110'), ('FAKTURA', 500, 0, 1, 0, '110')");
		PzDialogKomintenti dialog = katalog();
		sviKomitenti(dialog);
		izaberi((PzTable) polje(dialog, "table"), "110");

		klik(dialog, "PzDialogTekuciRacuni");
		PzDialogTekuciRacuni racuni = cekaj(PzDialogTekuciRacuni.class);
		klik(racuni, "Dodavanje");
		// This is the account form's own Dodavanje, a different class from the partner form
		// imported above, so it is fully qualified.
		rs.evvinor.sifarnici.gui.komintenti.tekuciRacuniKomintenta.Dodavanje racun = cekaj(rs.evvinor.sifarnici.gui.komintenti.tekuciRacuniKomintenta.Dodavanje.class);
		popuni(racun, "kod", "160", "partija", "123456", "kbr", "78", "banka", "Banca Intesa");
		klik(racun, "insert");
		sacekaj();
		// The LIKE pattern allows any text between bank code 160 and partija 123456, so the check
		// does not depend on how the middle part is stored.
		assertEquals("110", sql("SELECT sfrKomitent FROM Tekuciracun WHERE brRacuna LIKE '160-%123456-78'"));
		racuni.dispose();

		klik(dialog, "PzDialogKomitentiEmail");
		PzDialogKomitentiEmail emailovi = cekaj(PzDialogKomitentiEmail.class);
		// The same address is added twice. The second attempt raises the duplicate message, which
		// is answered after the loop. Its form is still open, so it is found again with cekaj and
		// disposed, and only one row holds the address.
		for (int i = 0; i < 2; i++) {
			klik(emailovi, "Dodavanje");
			EmailDodavanje email = cekaj(EmailDodavanje.class);
			popuni(email, "txtEmail", "a@b.rs");
			klik(email, "dodaj");
			sacekaj();
		}
		assertTrue(odgovori("OK").contains("Ova email adresa je već uneta za komitenta"));
		assertEquals("110", sql("SELECT sfrKomitent FROM Email WHERE adresa = 'a@b.rs'"));
		cekaj(EmailDodavanje.class).dispose();
		emailovi.dispose();

		klik(dialog, "PzDialogLokacije");
		PzDialogLokacije lokacije = cekaj(PzDialogLokacije.class);
		// Opens the add form through "Dodavanje", fills tfLokacija and confirms with insert. The
		// location is saved as a Komitentparameter row whose id starts with LOKACIJA.
		unesi(lokacije, "Dodavanje", DodavanjeLokacije.class, "insert", "tfLokacija", "Skladište Zemun");
		assertEquals("Skladište Zemun", sql("SELECT value FROM Komitentparameter WHERE sfrKomitent = '110' AND idParameter LIKE 'LOKACIJA%'"));
		lokacije.dispose();

		// The "teren" command opens the same PzDialogLokacije class with the DodavanjeTerena form,
		// which saves under idParameter TEREN.
		klik(dialog, "teren");
		PzDialogLokacije tereni = cekaj(PzDialogLokacije.class);
		unesi(tereni, "Dodavanje", DodavanjeTerena.class, "insert", "tfLokacija", "Srem");
		assertEquals("Srem", sql("SELECT value FROM Komitentparameter WHERE sfrKomitent = '110' AND idParameter = 'TEREN'"));
		tereni.dispose();

		klik(dialog, "garancije");
		Garancije garancije = cekaj(Garancije.class);
		((JCheckBox) polje(garancije, "depoKarton")).setSelected(true);
		klik(garancije, "ok");
		sacekaj();
		assertEquals("DA", sql("SELECT value FROM Komitentparameter WHERE sfrKomitent = '110' AND idParameter = 'DEPO'"));

		klik(dialog, "OpisKomintenata");
		OpisKomintenata opis = cekaj(OpisKomintenata.class);
		((PzTextAreaPanel) polje(opis, "jTextArea1")).setVal("Plaća na vreme.");
		klik(opis, "Potvrdi");
		sacekaj();
		assertEquals("Plaća na vreme.", sql("SELECT opis FROM Komitent WHERE sfrKomitent = '110'"));

		klik(dialog, "upitUPodatke");
		// Only checks that the query window opens.
		cekaj(UpitUPodatke.class).dispose();

		klik(dialog, "Promet");
		Promet promet = cekaj(Promet.class);
		assertEquals(1200.0, ((PzDoubleField) polje(promet, "kupacUD")).getVal(), 0.001);
		promet.dispose();
		dialog.dispose();
	}

	@Test
	public void komitentIzRegistraNbs() throws Exception {
		// Starts a local stub server on port 18090 serving files from stubs/nbs, and nbs.url
		// points the lookup at it. The finally block stops the server even when an assertion
		// fails.
		HttpServer server = NbsServer.start(18090, new File("stubs/nbs"));
		System.setProperty("nbs.url", "http://127.0.0.1:18090");
		try {
			PzDialogKomintenti dialog = katalog();
			klik(dialog, "nbs");
			PretragaNBS pretraga = cekaj(PretragaNBS.class);
			citljivo(pretraga, "txtPib", "106512873");
			citljivo(pretraga, "txtMbr", "20123456");
			// A two-letter name is rejected before any search runs, since at least three letters
			// are required.
			popuni(pretraga, "txtNaziv", "ab");
			klik(pretraga, "trazi");
			assertEquals("Polje 'Naziv' mora sadržati najmanje 3 slova", odgovori("OK"));
			popuni(pretraga, "txtNaziv", "Energo", "txtGrad", "Novi Sad");
			klik(pretraga, "trazi");
			sacekaj();
			PzTable firme = (PzTable) polje(pretraga, "table");
			assertEquals(1, firme.getRowCount());
			assertEquals("Energo Sistem d.o.o.", firme.getValueAt(0, 0));
			firme.setRowSelectionInterval(0, 0);
			// Enter on the selected company opens the add form already filled with its data,
			// including the name.
			pritisni(firme, "pzEnter");
			Dodavanje forma = cekaj(Dodavanje.class);
			assertEquals("Energo Sistem d.o.o.", ((PzTextField) polje(forma, "naziv")).getText());
			citljivo(forma, "txtValuta", "EUR");
			popuni(forma, "sifra", "120");
			// Insert raises two messages, answered "Da" and then "OK". Afterwards both the PIB and
			// the account number served by the stub are stored for code 120.
			klik(forma, "insert");
			odgovori("Da");
			odgovori("OK");
			sacekaj();
			assertEquals("106512873", sql("SELECT pib FROM Komitent WHERE sfrKomitent = '120'"));
			assertEquals("120", sql("SELECT sfrKomitent FROM Tekuciracun WHERE brRacuna = '340-0000011004567-19'"));
			// An edit of its PIB saves without asking: its own registration number is no duplicate.
			sviKomitenti(dialog);
			izaberi((PzTable) polje(dialog, "table"), "120");
			klik(dialog, "Izmena");
			forma = cekaj(Dodavanje.class);
			popuni(forma, "oznakaPIB", "106512874");
			klik(forma, "update");
			sacekaj();
			// A null from poruka means no message was raised by the update.
			assertNull(poruka());
			assertEquals("106512874", sql("SELECT pib FROM Komitent WHERE sfrKomitent = '120'"));

			// Partner 121 is given a PIB directly. The accounts dialog's "nbs" command then adds
			// its accounts, and COUNT(*) comes back as a Long, hence 2L.
			izvrsi("INSERT INTO Komitent (sfrKomitent, naziv, grad, pib) VALUES ('121', 'Novosadska mlekara', 'Novi Sad', '100723452')");
			sviKomitenti(dialog);
			izaberi((PzTable) polje(dialog, "table"), "121");
			klik(dialog, "PzDialogTekuciRacuni");
			PzDialogTekuciRacuni racuni = cekaj(PzDialogTekuciRacuni.class);
			klik(racuni, "nbs");
			sacekaj();
			assertEquals(2L, sql("SELECT COUNT(*) FROM Tekuciracun WHERE sfrKomitent = '121'"));
			racuni.dispose();
			pretraga.dispose();
			dialog.dispose();
		} finally {
			server.stop(0);
		}
	}
}
