/*
 * Tests the exchange-rate list in two ways. Currencies and rates are fetched from a local stub of
 * the National Bank of Serbia service, and a rate is entered, edited and deleted by hand. Both
 * tests clear Kurs and Valuta first, so the counts below depend only on what the test adds.
 * izaberiValutu and preuzmiKurs carry the shared steps: choosing a currency in a generic dialog,
 * and downloading rates for a period.
 */
package rs.evvinor.sifarnici.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rs.evvinor.PzTest.cekaj;
import static rs.evvinor.PzTest.cekajDijalog;
import static rs.evvinor.PzTest.izaberi;
import static rs.evvinor.PzTest.izvrsi;
import static rs.evvinor.PzTest.klik;
import static rs.evvinor.PzTest.odgovori;
import static rs.evvinor.PzTest.otvori;
import static rs.evvinor.PzTest.polje;
import static rs.evvinor.PzTest.popuni;
import static rs.evvinor.PzTest.sacekaj;
import static rs.evvinor.PzTest.sql;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

import nbs.NbsServer;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import rs.evvinor.sifarnici.gui.kursnaLista.Dodavanje;
import rs.evvinor.sifarnici.gui.kursnaLista.Period;
import rs.evvinor.sifarnici.gui.kursnaLista.valuta.PzDialogValute;
import rs.evvinor.swing.PzTable;

public class PzDialogKursnaListaTest {

	/**
	 * The currency dialog has no named table, so the table is reached by position. The second
	 * component of the content pane must be a JScrollPane whose view is the PzTable.
	 */
	private void izaberiValutu(String naslov, String valuta) throws Exception {
		JDialog izbor = cekajDijalog(naslov);
		izaberi((PzTable) ((JScrollPane) izbor.getContentPane().getComponent(1)).getViewport().getView(), valuta);
		klik(izbor, "Izaberi");
	}

	private void preuzmiKurs(PzDialogKursnaLista dialog) throws Exception {
		// Starts a rate download: it confirms with Da, chooses EUR and sets a seven-day period. It
		// does not wait for the download, so callers call sacekaj or read the error message.
		klik(dialog, "nbs");
		odgovori("Da");
		izaberiValutu("Izbor valute", "EUR");
		Period period = cekaj(Period.class);
		popuni(period, "datOd", "01.12.2026", "datDo", "07.12.2026");
		klik(period, "Preuzmi promene");
	}

	@Test
	public void valuteIKursPreuzetiOdNbs() throws Exception {
		// The stub serves files from stubs/nbs, and the nbs.url property points the application at
		// it.
		HttpServer nbs = NbsServer.start(18089, new File("stubs/nbs"));
		System.setProperty("nbs.url", "http://127.0.0.1:18089");
		try {
			izvrsi("DELETE FROM Kurs");
			izvrsi("DELETE FROM Valuta");
			PzDialogKursnaLista dialog = otvori("Kursna lista", PzDialogKursnaLista.class);
			klik(dialog, "valute");
			PzDialogValute valute = cekaj(PzDialogValute.class);
			klik(valute, "nbs");
			odgovori("Da");
			izaberiValutu("Izbor valute za uvoz", "EUR");
			sacekaj();
			assertEquals("Evro", sql("SELECT naziv FROM Valuta WHERE oznValuta = 'EUR'"));
			valute.dispose();
			sacekaj();

			preuzmiKurs(dialog);
			sacekaj();
			// The stub's data give six EUR rates for the seven days, with no mean rate for the
			// sixth day; the table shows the same six rows.
			assertEquals(6L, ((Number) sql("SELECT COUNT(*) FROM Kurs WHERE oznValuta = 'EUR' AND datum BETWEEN '2026-12-01' AND '2026-12-07'")).longValue());
			assertNull(sql("SELECT srednji FROM Kurs WHERE datum = '2026-12-06'"));
			assertEquals(6, ((PzTable) polje(dialog, "table")).getRowCount());

			// With the stub stopped, the same download must end in the unavailable-service
			// message. The finally block stops the stub again, so a failed assertion cannot leave
			// the port taken.
			nbs.stop(0);
			preuzmiKurs(dialog);
			assertTrue(odgovori("OK").contains("Servis Narodne banke Srbije nije dostupan"));
			dialog.dispose();
		} finally {
			nbs.stop(0);
		}
	}

	@Test
	public void kursUnetRucno() throws Exception {
		izvrsi("DELETE FROM Kurs");
		izvrsi("DELETE FROM Valuta");
		PzDialogKursnaLista dialog = otvori("Kursna lista", PzDialogKursnaLista.class);
		klik(dialog, "Dodavanje");
		// With no currency defined, Dodavanje is refused with this message and no form opens.
		assertEquals("U sistemu nije definisana ni jedna valuta. Definisite makar jednu valutu da biste mogli da definisete kurs.", odgovori("OK"));
		dialog.dispose();

		izvrsi("INSERT INTO Valuta (oznValuta, naziv, zemlja) VALUES ('EUR', 'Evro', 'EMU'), ('USD', 'Dolar', 'SAD')");
		dialog = otvori("Kursna lista", PzDialogKursnaLista.class);
		klik(dialog, "Dodavanje");
		Dodavanje forma = cekaj(Dodavanje.class);
		// The rate is typed with a decimal comma, 117,2534, and stored as 117.2534. The currency
		// is not chosen in the form, and the check expects EUR.
		popuni(forma, "datum", "10.11.2026", "kurs", "117,2534");
		klik(forma, "insert");
		sacekaj();
		assertEquals(117.2534, ((Number) sql("SELECT srednji FROM Kurs WHERE oznValuta = 'EUR' AND datum = '2026-11-10'")).doubleValue(), 0.00001);

		// The new row reaches the table only through the filter over the period. Its date is shown
		// in day.month.year form, with EUR in the currency box.
		popuni(dialog, "datOd", "01.11.2026", "datDo", "30.11.2026");
		klik(dialog, "prikazi");
		sacekaj();
		PzTable table = (PzTable) polje(dialog, "table");
		assertEquals(1, table.getRowCount());
		assertEquals("10.11.2026", table.getStringAt(0, 0));
		assertEquals("EUR", String.valueOf(((JComboBox<?>) polje(dialog, "cbValuta")).getSelectedItem()));

		// The row is selected directly, since Izmena and brisanje act on the selected rate.
		table.setRowSelectionInterval(0, 0);
		klik(dialog, "Izmena");
		forma = cekaj(Dodavanje.class);
		popuni(forma, "kurs", "118,5");
		klik(forma, "update");
		sacekaj();
		assertEquals(118.5, ((Number) sql("SELECT srednji FROM Kurs WHERE oznValuta = 'EUR' AND datum = '2026-11-10'")).doubleValue(), 0.00001);

		klik(dialog, "brisanje");
		odgovori("Da");
		sacekaj();
		assertNull(sql("SELECT srednji FROM Kurs WHERE oznValuta = 'EUR'"));
		dialog.dispose();
	}
}
