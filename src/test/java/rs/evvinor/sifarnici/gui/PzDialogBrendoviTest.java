/*
 * Exercises the brand catalogue dialog end to end: each test seeds the Brend table with SQL,
 * drives the dialog and its Brendovi entry form through the PzTest helpers, then checks both the
 * dialog's table and the database. The unesi helper opens and fills the form, and the caller
 * confirms it with the form's own command. The second test covers two checks. An empty name
 * together with an existing code marks both field indicators invalid. Saving a duplicate code
 * leaves the form open and the stored row unchanged.
 */
package rs.evvinor.sifarnici.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rs.evvinor.PzTest.cekaj;
import static rs.evvinor.PzTest.klik;
import static rs.evvinor.PzTest.odgovori;
import static rs.evvinor.PzTest.otvori;
import static rs.evvinor.PzTest.polje;
import static rs.evvinor.PzTest.sacekaj;
import static rs.evvinor.PzTest.sql;

import org.junit.Test;

import rs.evvinor.PzTest;
import rs.evvinor.sifarnici.gui.brend.Brendovi;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzIntegerField;
import rs.evvinor.swing.fields.PzTextField;

public class PzDialogBrendoviTest {

	/**
	 * Clicks the given dialog command, waits for the Brendovi form and fills it without
	 * confirming, so the caller decides which form command to click. A null oznaka leaves the code
	 * field as the form opened it, which the edit path uses.
	 */
	private Brendovi unesi(PzDialogBrendovi dialog, String komanda, Integer oznaka, String naziv) throws Exception {
		klik(dialog, komanda);
		Brendovi forma = cekaj(Brendovi.class);
		if (oznaka != null) {
			((PzIntegerField) polje(forma, "txtOznakaBrenda")).setVal(oznaka);
		}
		((PzTextField) polje(forma, "txtNazivBrenda")).setVal(naziv);
		return forma;
	}

	@Test
	public void brendoviSeDodajuMenjajuIBrisu() throws Exception {
		// The seeded row is what the table shows in row 0 once the dialog opens, with column 1
		// holding the name.
		PzTest.izvrsi("INSERT INTO Brend (oznBrend, naziv) VALUES (1, 'Bosch Rexroth')");
		PzDialogBrendovi dialog = otvori("Šifrarnik brendova", PzDialogBrendovi.class);
		PzTable table = (PzTable) polje(dialog, "table");
		assertEquals("Bosch Rexroth", table.getValueAt(0, 1));

		// Each confirmation is followed by sacekaj before the next step. After two adds the table
		// holds 3 rows: codes 1, 7 and 8.
		klik(unesi(dialog, "dodaj", 7, "Bosch"), "dodaj");
		sacekaj();
		klik(unesi(dialog, "dodaj", 8, "Makita"), "dodaj");
		sacekaj();
		assertEquals(3, table.getRowCount());
		assertEquals("Makita", sql("SELECT naziv FROM Brend WHERE oznBrend = 8"));

		// Row 1 holds code 7 at this point, as the assertions on row 1 and on oznBrend = 7 both
		// rely on.
		table.setRowSelectionInterval(1, 1);
		klik(unesi(dialog, "izmeni", null, "Bosch Power Tools"), "izmeni");
		sacekaj();
		assertEquals("Bosch Power Tools", table.getValueAt(1, 1));
		assertEquals("Bosch Power Tools", sql("SELECT naziv FROM Brend WHERE oznBrend = 7"));

		// Deletion acts on the row still selected from the edit, code 7, once the confirmation is
		// answered "Da". The count drops from 3 to 2.
		klik(dialog, "obrisi");
		odgovori("Da");
		sacekaj();
		assertEquals(2, table.getRowCount());
		assertNull(sql("SELECT naziv FROM Brend WHERE oznBrend = 7"));
		dialog.dispose();
	}

	@Test
	public void prazanNazivIPostojecaOznaka() throws Exception {
		// Code 20 already exists, so entering it again with an empty name fails both the code
		// check and the name check.
		PzTest.izvrsi("INSERT INTO Brend (oznBrend, naziv) VALUES (20, 'Hilti')");
		PzDialogBrendovi dialog = otvori("Šifrarnik brendova", PzDialogBrendovi.class);
		// Both indicators turn invalid while the form is only being filled, before any of its
		// commands is clicked.
		Brendovi forma = unesi(dialog, "dodaj", 20, "");
		sacekaj();
		assertEquals(PzFieldIndikator.STATE_INVALID, ((PzFieldIndikator) polje(forma, "indNazivBrenda")).getState());
		assertEquals(PzFieldIndikator.STATE_INVALID, ((PzFieldIndikator) polje(forma, "indOznakaBrenda")).getState());

		((PzTextField) polje(forma, "txtNazivBrenda")).setVal("Hilti 2");
		// With a valid name the save still meets the duplicate code. The message is answered, the
		// form keeps showing and the stored name stays 'Hilti'.
		klik(forma, "dodaj");
		assertEquals("Podatak sa ovom šifrom već postoji u bazi.", odgovori("OK"));
		sacekaj();
		assertTrue(forma.isShowing());
		assertEquals("Hilti", sql("SELECT naziv FROM Brend WHERE oznBrend = 20"));
		forma.dispose();
		dialog.dispose();
	}
}
