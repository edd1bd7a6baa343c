/*
 * Tests the work-unit register and the document counters of a unit. The local unesi opens the add
 * or edit form, sets the unit type when one is given, fills the fields and confirms with OK. The
 * checks then read Radnajedinica to see which columns the form derives from the type, and how a
 * referenced unit is picked and kept. The counter test drives the menu item of the main workbench,
 * then the unit-choice dialog in front of the counters, then the counter edit form.
 */
package rs.evvinor.sifarnici.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rs.evvinor.PzTest.cekaj;
import static rs.evvinor.PzTest.cekajDa;
import static rs.evvinor.PzTest.cekajDijalog;
import static rs.evvinor.PzTest.izaberi;
import static rs.evvinor.PzTest.izvrsi;
import static rs.evvinor.PzTest.klik;
import static rs.evvinor.PzTest.odgovori;
import static rs.evvinor.PzTest.otvori;
import static rs.evvinor.PzTest.polje;
import static rs.evvinor.PzTest.popuni;
import static rs.evvinor.PzTest.pritisni;
import static rs.evvinor.PzTest.prozor;
import static rs.evvinor.PzTest.sacekaj;
import static rs.evvinor.PzTest.sql;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rs.evvinor.PzTest;
import rs.evvinor.menu.PzDialogBrojac;
import rs.evvinor.menu.brojacIzmena.BrojacIzmena;
import rs.evvinor.sifarnici.gui.radneJedinice.DodavanjeRj;
import rs.evvinor.swing.PzChoice;
import rs.evvinor.swing.PzRadioGroup;
import rs.evvinor.swing.PzTable;

/**
 * Work units and the document counters of a unit.
 */
public class PzDialogRJTest {

	/**
	 * Shadows PzTest.unesi, which is not imported here. tip must match a value of the rgrTipRj
	 * choices; every matching index is selected in turn, and with no match the form keeps its
	 * default type. A null tip leaves the type as it is, which the edits rely on.
	 */
	private void unesi(PzDialogRJ dialog, String komanda, String tip, String... polja) throws Exception {
		klik(dialog, komanda);
		DodavanjeRj forma = cekaj(DodavanjeRj.class);
		if (tip != null) {
			PzRadioGroup<PzChoice> tipovi = (PzRadioGroup<PzChoice>) polje(forma, "rgrTipRj");
			for (int i = 0; i < tipovi.getValues().size(); i++) {
				if (tipovi.getValues().get(i).getValue().equals(tip)) {
					tipovi.setSelectedIndex(i);
				}
			}
			// Average purchase prices: a choice of the wholesale units only.
			klik(forma, "Po prosečnim nabavnim cenama");
		}
		popuni(forma, polja);
		klik(forma, "OK");
		sacekaj();
	}

	@Test
	public void radneJedinice() throws Exception {
		final PzDialogRJ dialog = otvori("Šifarnik radnih jedinica", PzDialogRJ.class);
		unesi(dialog, "dodavanje", "EL", "numOznRj", "15", "txtNaziv", "Prodavnica Centar", "txtMesto", "Beograd", "txtAdresa", "Knez Mihailova 1", "tfSort", "1");
		unesi(dialog, "dodavanje", "V", "numOznRj", "16", "txtNaziv", "Magacin", "txtMesto", "Beograd", "txtAdresa", "Industrijska 5", "tfSort", "2");
		// The type EL yields gTip E and nacinVodjenja PRODAJNA. The wholesale type V, given the
		// same click on average purchase prices, yields PRNC.
		assertEquals("EL", sql("SELECT tip FROM Radnajedinica WHERE oznOgranak = '1' AND oznRj = '15'"));
		assertEquals("E", sql("SELECT gTip FROM Radnajedinica WHERE oznRj = '15'"));
		assertEquals("PRODAJNA", sql("SELECT nacinVodjenja FROM Radnajedinica WHERE oznRj = '15'"));
		assertEquals("PRNC", sql("SELECT nacinVodjenja FROM Radnajedinica WHERE oznRj = '16'"));
		PzTable table = (PzTable) polje(dialog, "table");
		izaberi(table, "16");
		unesi(dialog, "izmena", null, "txtNaziv", "Glavni magacin");
		assertEquals("Glavni magacin", sql("SELECT naziv FROM Radnajedinica WHERE oznRj = '16'"));

		// The unit it refers to is picked from this list, with Enter.
		izaberi(table, "16");
		klik(dialog, "izmena");
		DodavanjeRj forma = cekaj(DodavanjeRj.class);
		pritisni((JComponent) polje(forma, "txtRefRj"), "izbor");
		// A second PzDialogRJ opens as the lookup, so the wait filters out the register dialog
		// itself.
		PzDialogRJ izbor = cekajDa("Nema izbora", () -> prozor(PzDialogRJ.class, w -> w != dialog));
		PzTable jedinice = (PzTable) polje(izbor, "table");
		izaberi(jedinice, "15");
		pritisni(jedinice, "pzEnter");
		sacekaj();
		klik(forma, "OK");
		sacekaj();
		assertEquals("15", sql("SELECT refOznRj FROM Radnajedinica WHERE oznRj = '16'"));
		// An edit that does not pick the unit again keeps it.
		izaberi(table, "16");
		unesi(dialog, "izmena", null, "txtNaziv", "Centralni magacin");
		assertEquals("15", sql("SELECT refOznRj FROM Radnajedinica WHERE oznRj = '16'"));
		izaberi(table, "16");
		klik(dialog, "brisanje");
		odgovori("Da");
		sacekaj();
		assertNull(sql("SELECT naziv FROM Radnajedinica WHERE oznRj = '16'"));
		dialog.dispose();
	}

	private void otvoriBrojace() throws Exception {
		// Item 0 of the sifarnici menu must be the counter editor, so the text check fails early
		// if the menu order changes.
		final JMenuItem stavka = PzTest.start().getWorkbench().getWorkbenchMenuBar().getMenuById("sifarnici").getItem(0);
		assertEquals("Izmena brojača", stavka.getText());
		// The click runs later on the event thread and this method returns at once, so the test
		// thread can go on to wait for the dialog the click opens.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				stavka.doClick();
			}
		});
	}

	@Test
	public void brojaciRadneJedinice() throws Exception {
		// Units 51 and 52 both have a FAKTURA counter, so the check after the edit shows that the
		// change stays within unit 51.
		izvrsi("INSERT INTO Radnajedinica (oznOgranak, oznRj, naziv, tip, gTip, grupaMagacina) VALUES ('1', '51', 'Prodavnica 51', 'EL', 'E', '0051'), ('1', '52', 'Magacin 52', 'V', 'V', '0052')");
		izvrsi("INSERT INTO Brojacrj (tip, arhiviran, oznOgranak, oznRj, rBroj) VALUES ('FAKTURA', 1, '1', '51', 17), ('KALKULACIJA', 1, '1', '51', 4), ('FAKTURA', 1, '1', '52', 9)");

		otvoriBrojace();
		JDialog izbor = cekajDijalog("Izbor radne jedinice");
		// 99 is not among the allowed unit codes and must be refused before 51 is tried in the
		// same dialog.
		popuni(izbor, "numOznRj", "99");
		klik(izbor, "Dalje");
		assertTrue(odgovori("OK").startsWith("Oznaka radne jedinice nije pronadjena medju dozvoljenim oznakama."));
		popuni(izbor, "numOznRj", "51");
		klik(izbor, "Dalje");
		PzDialogBrojac brojaci = cekaj(PzDialogBrojac.class);
		PzTable table = (PzTable) polje(brojaci, "pzTable");
		// Unit 51 has two counters, FAKTURA and KALKULACIJA.
		assertEquals(2, table.getRowCount());
		izaberi(table, "FAKTURA");
		klik(brojaci, "Izmeni");
		BrojacIzmena izmena = cekaj(BrojacIzmena.class);
		popuni(izmena, "txtNoviRb", "100");
		klik(izmena, "Izmeni");
		sacekaj();
		assertEquals(100, ((Number) sql("SELECT rBroj FROM Brojacrj WHERE tip = 'FAKTURA' AND oznRj = '51'")).intValue());
		assertEquals(9, ((Number) sql("SELECT rBroj FROM Brojacrj WHERE tip = 'FAKTURA' AND oznRj = '52'")).intValue());
		brojaci.dispose();

		otvoriBrojace();
		izbor = cekajDijalog("Izbor radne jedinice");
		// Closing the unit choice instead of pressing Dalje must open no counter dialog.
		izbor.dispose();
		sacekaj();
		assertNull(prozor(PzDialogBrojac.class, w -> true));
	}
}
