package rs.evvinor.sifarnici.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rs.evvinor.PzTest.cekaj;
import static rs.evvinor.PzTest.cekajPolje;
import static rs.evvinor.PzTest.izaberiFajl;
import static rs.evvinor.PzTest.izvrsi;
import static rs.evvinor.PzTest.klik;
import static rs.evvinor.PzTest.odgovori;
import static rs.evvinor.PzTest.otvori;
import static rs.evvinor.PzTest.polje;
import static rs.evvinor.PzTest.popuni;
import static rs.evvinor.PzTest.poruka;
import static rs.evvinor.PzTest.sacekaj;
import static rs.evvinor.PzTest.sql;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jxl.Workbook;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;

import rs.evvinor.sifarnici.gui.artikli.importArtikala.UnosPutanje;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.fields.PzTextField;

/**
 * The Excel import of articles and partners.
 */
public class ImportTest {

	/** An .xls whose first row is a header and the other rows the given cells (yyyy-mm-dd ones as dates). */
	private static File xls(String[][] redovi) throws Exception {
		File fajl = File.createTempFile("uvoz", ".xls");
		fajl.deleteOnExit();
		WritableWorkbook workbook = Workbook.createWorkbook(fajl);
		WritableSheet sheet = workbook.createSheet("Uvoz", 0);
		sheet.addCell(new Label(0, 0, "Zaglavlje"));
		for (int r = 0; r < redovi.length; r++) {
			for (int k = 0; k < redovi[r].length; k++) {
				String celija = redovi[r][k];
				sheet.addCell(celija.matches("\\d{4}-\\d\\d-\\d\\d") ? new DateTime(k, r + 1, java.sql.Date.valueOf(celija)) : new Label(k, r + 1, celija));
			}
		}
		workbook.write();
		workbook.close();
		return fajl;
	}

	/**
	 * Maps the required fields to the columns A, B, C... (or their numbers 1, 2, 3...) in order,
	 * sheet 1 from row 2, and confirms.
	 */
	private static void uvezi(final PzDialog plan, int polja, boolean brojevi) throws Exception {
		final JPanel mapa = (JPanel) polje(plan, "pnlPlanImporta");
		for (int i = 0; i < polja; i++) {
			final PzTextField kolona = (PzTextField) polje(mapa.getComponent(i), "tfValue");
			kolona.setText(brojevi ? String.valueOf(i + 1) : String.valueOf((char) ('A' + i)));
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// Checked twice, as when the field is left and a button then leaves it again.
					kolona.getInputVerifier().verify(kolona);
					kolona.getInputVerifier().verify(kolona);
				}
			});
		}
		((JComboBox<?>) polje(plan, "cbStranica")).setSelectedIndex(1);
		popuni(plan, "tfOd", "2");
		klik(plan, "potvrdi");
	}

	/** Opens the list's import with the file's path typed in; returns its plan. */
	private static <T extends PzDialog> T plan(PzDialog dialog, File fajl, Class<T> klasa) throws Exception {
		klik(dialog, "uvoz");
		UnosPutanje putanja = cekaj(UnosPutanje.class);
		popuni(putanja, "tfPutanja", fajl.getAbsolutePath());
		klik(putanja, "dalje");
		return cekaj(klasa);
	}

	/** Chooses the field of a row of the plan and leaves its list (which checks the choice). */
	private static void izaberiPolje(Object red, final int polje) throws Exception {
		final JComboBox<?> izbor = (JComboBox<?>) polje(red, "cbField");
		SwingUtilities.invokeLater(() -> {
			izbor.setSelectedIndex(polje);
			izbor.getInputVerifier().verify(izbor);
		});
		sacekaj();
	}

	/** The import icon lies within its toolbar, where it can be clicked. */
	private static void ikonaVidljiva(PzDialog dialog) throws Exception {
		JComponent ikona = (JComponent) polje(dialog, "icnUvoz");
		assertTrue(ikona.getX() + ikona.getWidth() <= ikona.getParent().getWidth() && ikona.getY() + ikona.getHeight() <= ikona.getParent().getHeight());
	}

	@Test
	public void uvozArtikala() throws Exception {
		izvrsi("INSERT IGNORE INTO Vrstatg (oznVrstaTG, naziv) VALUES ('PDV', 'PDV')");
		izvrsi("INSERT IGNORE INTO Tarifnagrupa (oznTarGr, oznVrstaTG, sfrTarGr, stopa) VALUES ('P18', 'PDV', '1', 20)");
		izvrsi("INSERT IGNORE INTO Robnagrupa (oznRobGr, naziv) VALUES ('UVZ', 'Uvoz')");
		File fajl = xls(new String[][] { { "XL1", "Kočioni disk", "KOM", "P18", "UVZ" }, { "XL2", "Kočione pločice", "KOM", "P18", "UVZ" },
				{ "XL3", "Kočiona tečnost", "L", "P18", "UVZ", "2026-12-01" } });
		PzDialogArtikliExtended dialog = otvori("Šifarnik artikala", PzDialogArtikliExtended.class);
		ikonaVidljiva(dialog);
		klik(dialog, "uvoz");
		UnosPutanje putanja = cekaj(UnosPutanje.class);
		klik(putanja, "dalje");
		assertEquals("Niste uneli putanju do fajla", odgovori("OK"));
		klik(putanja, "trazi");
		izaberiFajl(fajl);
		klik(putanja, "dalje");
		// Column F is mapped to the date the article was added.
		PzDialog plan = cekaj(rs.evvinor.sifarnici.gui.artikli.importArtikala.PlanImporta.class);
		izaberiPolje(((JPanel) polje(plan, "pnlPlanImporta")).getComponent(5), 13);
		uvezi(plan, 6, false);
		PzTable table = (PzTable) polje(dialog, "tblTabela");
		sacekaj();
		assertEquals("Kočione pločice", table.getValueAt(1, 1));
		assertEquals("L", sql("SELECT jedMere FROM Artikal WHERE sfrProizvod = 'XL3'"));
		assertEquals("P18", sql("SELECT oznTarGr FROM ArtikalTarifnagrupa WHERE sfrProizvod = 'XL3'"));
		assertEquals("2026-12-01", String.valueOf(sql("SELECT datDodavanja FROM Artikal WHERE sfrProizvod = 'XL3'")));

		// A code that exists, in a later row, stops the whole import (the columns given by number).
		uvezi(plan(dialog, xls(new String[][] { { "XL4", "Kočiona creva", "KOM", "P18", "UVZ" }, { "XL1", "Kočioni disk", "KOM", "P18", "UVZ" } }), rs.evvinor.sifarnici.gui.artikli.importArtikala.PlanImporta.class), 5, true);
		assertEquals("Artikal XL1 vec postoji u bazi. Red 3", odgovori("OK"));
		assertNull(poruka());
		assertNull(sql("SELECT naziv FROM Artikal WHERE sfrProizvod = 'XL4'"));
		cekaj(rs.evvinor.sifarnici.gui.artikli.importArtikala.PlanImporta.class).dispose();
		dialog.dispose();
	}

	@Test
	public void uvozKomitenata() throws Exception {
		File fajl = xls(new String[][] { { "7701", "Auto centar Zemun", "Glavna 1", "11080", "Zemun", "107701001", "1", "1", "011/316-1234" },
				{ "7702", "Kamion servis Niš", "Bulevar 2", "18000", "Niš", "107702002", "0", "0", "018/515-222" } });
		PzDialogKomintenti dialog = otvori("Šifarnik komitenata", PzDialogKomintenti.class);
		cekajPolje(dialog, "table");
		ikonaVidljiva(dialog);
		PzDialog plan = plan(dialog, fajl, rs.evvinor.sifarnici.gui.komintenti.importKomitenata.PlanImporta.class);
		// An optional field (Telefoni) is mapped to column I; chosen a second time, it is refused.
		JPanel mapa = (JPanel) polje(plan, "pnlPlanImporta");
		izaberiPolje(mapa.getComponent(8), 9);
		assertNull(poruka());
		izaberiPolje(mapa.getComponent(9), 9);
		assertEquals("Polje Telefoni je već izabrano! Izaberite neko drugo polje.", odgovori("OK"));
		izaberiPolje(mapa.getComponent(9), 0);
		uvezi(plan, 9, false);
		PzTable table = (PzTable) polje(dialog, "table");
		sacekaj();
		assertEquals(2, table.getRowCount());
		assertEquals("Kamion servis Niš", sql("SELECT naziv FROM Komitent WHERE sfrKomitent = '7702'"));
		assertEquals(1, ((Number) sql("SELECT srbija FROM Komitent WHERE sfrKomitent = '7701'")).intValue());
		assertEquals(0, ((Number) sql("SELECT srbija FROM Komitent WHERE sfrKomitent = '7702'")).intValue());
		assertEquals("018/515-222", sql("SELECT telefoni FROM Komitent WHERE sfrKomitent = '7702'"));

		plan = plan(dialog, xls(new String[][] { { "7703", "Auto delovi Čačak", "Glavna 3", "32000", "Čačak", "107703003", "1", "1" },
				{ "7701", "Auto centar Zemun", "Glavna 1", "11080", "Zemun", "107701001", "1", "1" } }), rs.evvinor.sifarnici.gui.komintenti.importKomitenata.PlanImporta.class);
		uvezi(plan, 8, false);
		assertEquals("Artikal 7701 vec postoji u bazi. Red 3", odgovori("OK"));
		assertNull(poruka());
		assertNull(sql("SELECT naziv FROM Komitent WHERE sfrKomitent = '7703'"));
		plan.dispose();
		dialog.dispose();
	}
}
