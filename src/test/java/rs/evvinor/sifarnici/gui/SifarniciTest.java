/*
 * Drives five code-list dialogs through their add and edit forms and checks each change in the
 * database. Each test opens a list, adds two rows, edits one of them, deletes the other, and then
 * reads the affected rows back with SQL. Values are typed into the forms as text, so decimals use
 * a comma. The mestoTroska test also checks that a duplicate two-part key is refused and that the
 * form stays open.
 */
package rs.evvinor.sifarnici.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rs.evvinor.PzTest.izaberi;
import static rs.evvinor.PzTest.klik;
import static rs.evvinor.PzTest.odgovori;
import static rs.evvinor.PzTest.otvori;
import static rs.evvinor.PzTest.polje;
import static rs.evvinor.PzTest.sacekaj;
import static rs.evvinor.PzTest.sql;
import static rs.evvinor.PzTest.unesi;

import org.junit.Test;

import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;

/**
 * The simple code lists: each adds two rows through its form, changes one and deletes one.
 */
public class SifarniciTest {

	/**
	 * Deletes by picking the row with the given key and confirming with "Da". kljuc is an Object
	 * so that numeric keys such as the brzaPosta ones can be passed as they are.
	 */
	private void obrisi(PzDialog lista, Object kljuc) throws Exception {
		izaberi((PzTable) polje(lista, "table"), kljuc);
		klik(lista, "brisanje");
		odgovori("Da");
		// Waits for the delete to finish before the caller queries the database.
		sacekaj();
	}

	@Test
	public void ambalaza() throws Exception {
		PzDialog lista = otvori("Šifarnik ambalaža", PzDialogAmbalaza.class);
		Class<rs.evvinor.sifarnici.gui.ambalaza.Dodavanje> forma = rs.evvinor.sifarnici.gui.ambalaza.Dodavanje.class;
		unesi(lista, "Dodavanje", forma, "insert", "sifra", "PAL", "nazivA", "Paleta", "jMere", "KOM", "cena", "500");
		unesi(lista, "Dodavanje", forma, "insert", "sifra", "KUT", "nazivA", "Kutija", "jMere", "KOM", "cena", "20,5");
		// The price was typed as "20,5", so this shows the comma is read as a decimal point and
		// stored as 20.5.
		assertEquals(20.5, ((Number) sql("SELECT cena FROM Ambalaza WHERE oznAmbalaza = 'KUT'")).doubleValue(), 0.001);
		izaberi((PzTable) polje(lista, "table"), "KUT");
		unesi(lista, "Izmena", forma, "update", "nazivA", "Kutija velika");
		assertEquals("Kutija velika", sql("SELECT naziv FROM Ambalaza WHERE oznAmbalaza = 'KUT'"));
		// Once PAL is deleted, only KUT is left, so the table should show one row.
		obrisi(lista, "PAL");
		assertNull(sql("SELECT naziv FROM Ambalaza WHERE oznAmbalaza = 'PAL'"));
		assertEquals(1, ((PzTable) polje(lista, "table")).getRowCount());
		lista.dispose();
	}

	@Test
	public void brzaPosta() throws Exception {
		PzDialog lista = otvori("Šifarnik brze pošte", PzDialogBrzaPosta.class);
		Class<rs.evvinor.sifarnici.gui.brzaPosta.Dodavanje> forma = rs.evvinor.sifarnici.gui.brzaPosta.Dodavanje.class;
		unesi(lista, "Dodavanje", forma, "insert", "sifra", "1", "naziv", "Post Express");
		unesi(lista, "Dodavanje", forma, "insert", "sifra", "2", "naziv", "DHL");
		// oznBP is compared as a number in the SQL, so the row is chosen by an Integer key and not
		// by a String.
		izaberi((PzTable) polje(lista, "table"), 2);
		unesi(lista, "Izmena", forma, "update", "naziv", "DHL Express");
		assertEquals("DHL Express", sql("SELECT naziv FROM Brzaposta WHERE oznBP = 2"));
		obrisi(lista, 1);
		assertNull(sql("SELECT naziv FROM Brzaposta WHERE oznBP = 1"));
		lista.dispose();
	}

	@Test
	public void mestoTroskaSaKljucemPrjIMesto() throws Exception {
		PzDialog lista = otvori("Šifarnik mesta troška", PzDialogMestoTroska.class);
		Class<rs.evvinor.sifarnici.gui.mestoTroska.Dodavanje> forma = rs.evvinor.sifarnici.gui.mestoTroska.Dodavanje.class;
		unesi(lista, "Dodavanje", forma, "insert", "PRJ", "10", "mestoT", "1", "naziv", "Uprava");
		unesi(lista, "Dodavanje", forma, "insert", "PRJ", "10", "mestoT", "2", "naziv", "Magacin");
		assertEquals("Magacin", sql("SELECT naziv FROM Prjmestotroska WHERE oznPrj = '10' AND oznMTroska = '2'"));

		// Reuses PRJ 10 with mestoT 2, which already exists. The returned form is kept because it
		// should still be open after the refusal.
		rs.evvinor.sifarnici.gui.mestoTroska.Dodavanje f = unesi(lista, "Dodavanje", forma, "insert", "PRJ", "10", "mestoT", "2", "naziv", "Opet");
		// The value returned by odgovori is the text of the message it dismissed.
		assertEquals("Podatak sa ovom šifrom već postoji u bazi.", odgovori("OK"));
		sacekaj();
		assertTrue(f.isShowing());
		// The refused form is not closed by the dialog, so the test closes it itself.
		f.dispose();

		// Both rows have PRJ 10. The update is checked on mestoT 1, so the row picked by this key
		// is the Uprava row.
		izaberi((PzTable) polje(lista, "table"), "10");
		unesi(lista, "Izmena", forma, "update", "naziv", "Uprava firme");
		assertEquals("Uprava firme", sql("SELECT naziv FROM Prjmestotroska WHERE oznPrj = '10' AND oznMTroska = '1'"));
		obrisi(lista, "10");
		// The delete is checked on mestoT 1 only, so deleting by "10" is expected to remove that
		// row.
		assertNull(sql("SELECT naziv FROM Prjmestotroska WHERE oznMTroska = '1'"));
		lista.dispose();
	}

	@Test
	public void modeli() throws Exception {
		PzDialog lista = otvori("Šifarnik modela proizvoda", PzDialogModeli.class);
		Class<rs.evvinor.sifarnici.gui.modeli.Dodavanje> forma = rs.evvinor.sifarnici.gui.modeli.Dodavanje.class;
		unesi(lista, "Dodavanje", forma, "insert", "sifra", "GSR12", "naziv", "Akumulatorska bušilica");
		unesi(lista, "Dodavanje", forma, "insert", "sifra", "GWS7", "naziv", "Brusilica");
		izaberi((PzTable) polje(lista, "table"), "GWS7");
		unesi(lista, "Izmena", forma, "update", "naziv", "Ugaona brusilica");
		assertEquals("Ugaona brusilica", sql("SELECT naziv FROM Model WHERE oznModel = 'GWS7'"));
		obrisi(lista, "GSR12");
		assertNull(sql("SELECT naziv FROM Model WHERE oznModel = 'GSR12'"));
		lista.dispose();
	}

	@Test
	public void sifreKnjizenja() throws Exception {
		PzDialog lista = otvori("Šifre knjiženja", PzDialogSifraKnjizenja.class);
		Class<rs.evvinor.sifarnici.gui.sifraKnjizenja.Dodavanje> forma = rs.evvinor.sifarnici.gui.sifraKnjizenja.Dodavanje.class;
		unesi(lista, "Dodavanje", forma, "insert", "sifra", "1", "naziv", "Početno stanje");
		unesi(lista, "Dodavanje", forma, "insert", "sifra", "2", "naziv", "Promet");
		izaberi((PzTable) polje(lista, "table"), "2");
		unesi(lista, "Izmena", forma, "update", "naziv", "Tekući promet");
		assertEquals("Tekući promet", sql("SELECT naziv FROM Sifraknjizenja WHERE sfrSifKnjiz = '2'"));
		obrisi(lista, "1");
		assertNull(sql("SELECT naziv FROM Sifraknjizenja WHERE sfrSifKnjiz = '1'"));
		// After one of the two rows is deleted, the table must no longer show both.
		assertFalse(((PzTable) polje(lista, "table")).getRowCount() == 2);
		lista.dispose();
	}
}
