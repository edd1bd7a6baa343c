/*
 * Exercises the article browser opened for one work unit, whose table lists that unit's stock and
 * whose docked panels follow the selected row. The seed puts PB1 to PB3 in unit 45 and PB4 only in
 * unit 46. It also gives PB1 a description, an image, an OEM number, the substitute PB2 and an
 * open invoice, so each panel has one known row to show. Searches, positioning, key commands and
 * row actions are driven first. The browser is then closed and reopened for unit 46 to check the
 * saved dock layout and the per-unit search.
 */
package rs.evvinor.sifarnici.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rs.evvinor.PzTest.cekaj;
import static rs.evvinor.PzTest.izvrsi;
import static rs.evvinor.PzTest.klik;
import static rs.evvinor.PzTest.kriterijum;
import static rs.evvinor.PzTest.otvori;
import static rs.evvinor.PzTest.polje;
import static rs.evvinor.PzTest.popuni;
import static rs.evvinor.PzTest.pritisni;
import static rs.evvinor.PzTest.prozor;
import static rs.evvinor.PzTest.sacekaj;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXImagePanel;
import org.junit.Test;

import rs.evvinor.PzTest;
import rs.evvinor.core.PzApplication;
import rs.evvinor.core.gui.pretraga.criteria.CriteriaComponent;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.sifarnici.gui.artikli.DodavanjeExtended;
import rs.evvinor.sifarnici.gui.artikli.NaprednaPretraga;
import rs.evvinor.sifarnici.gui.artikli.Upit;
import rs.evvinor.sifarnici.gui.artikli.browser.ComponentRegistry;
import rs.evvinor.sifarnici.gui.artikli.browser.component.BrowserComponent;
import rs.evvinor.sifarnici.gui.artikli.browser.component.BrowserSearchPanel;
import rs.evvinor.sifarnici.gui.artikli.browser.component.BrowserTablePanel;
import rs.evvinor.sifarnici.gui.radneJedinice.IzborRj;
import rs.evvinor.swing.PzManageableTable;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.fields.PzTextField;

/**
 * The article browser of a work unit with its docked panels.
 */
public class PzArtikliBrowserTest {

	/**
	 * Opens the browser through the work-unit chooser, typing the unit code into numOznRj before
	 * Dalje.
	 */
	private static PzArtikliBrowser otvoriBrowser(String rj) throws Exception {
		IzborRj izbor = otvori("Pretraživač artikala", IzborRj.class);
		popuni(izbor, "numOznRj", rj);
		klik(izbor, "Dalje");
		return cekaj(PzArtikliBrowser.class);
	}

	/**
	 * Sends WINDOW_CLOSING on the event thread, as the window's close button would, so the
	 * browser's closing handling runs; invokeAndWait returns only after that event has been
	 * dispatched.
	 */
	private static void zatvori(final PzArtikliBrowser browser) throws Exception {
		SwingUtilities.invokeAndWait(() -> browser.dispatchEvent(new WindowEvent(browser, WindowEvent.WINDOW_CLOSING)));
	}

	/**
	 * Wraps PzTest.cekajDa with a fixed failure message and follows every wait with sacekaj.
	 */
	private static void cekajDa(Callable<Boolean> uslov) throws Exception {
		PzTest.cekajDa("Uslov nije ispunjen", uslov);
		sacekaj();
	}

	/**
	 * Docked panels are looked up by id in the ComponentRegistry singleton rather than through the
	 * browser, and the named field is read from the panel found.
	 */
	private static Object panel(String id, String ime) throws Exception {
		return polje(ComponentRegistry.getInstance().getBrowserComponent(id), ime);
	}

	@Test
	public void pretrazivac() throws Exception {
		izvrsi("INSERT IGNORE INTO Vrstatg (oznVrstaTG, naziv) VALUES ('PDV', 'PDV')");
		izvrsi("INSERT IGNORE INTO Tarifnagrupa (oznTarGr, oznVrstaTG, sfrTarGr, stopa) VALUES ('P18', 'PDV', '1', 20)");
		izvrsi("INSERT INTO Radnajedinica (oznOgranak, oznRj, naziv, gTip, tip) VALUES ('1', '45', 'Magacin 45', 'V', 'V'), ('1', '46', 'Magacin 46', 'V', 'V')");
		izvrsi("INSERT INTO Komitent (sfrKomitent, naziv) VALUES ('PBK', 'Auto servis Pobeda')");
		izvrsi("INSERT INTO Artikal (sfrProizvod, naziv, jedMere, sfrSort, opis) VALUES ('PB1', 'Pumpa vode Golf', 'KOM', 'PB1', 'Za Golf IV'),"
				+ " ('PB2', 'Pumpa vode Passat', 'KOM', 'PB2', 'Za Passat B5'), ('PB3', 'Remen zupcasti', 'KOM', 'PB3', NULL)");
		izvrsi("INSERT INTO ArtikalTarifnagrupa (sfrProizvod, oznTarGr) VALUES ('PB1', 'P18'), ('PB2', 'P18'), ('PB3', 'P18')");
		izvrsi("INSERT INTO Artikal (sfrProizvod, naziv, jedMere, sfrSort) VALUES ('PB4', 'Remen klinasti', 'KOM', 'PB4')");
		// Stock places PB1 to PB3 in unit 45 and PB4 only in 46; PB1's alocKolicina of 2 matches
		// the open invoice below.
		izvrsi("INSERT INTO Stanje (sfrProizvod, oznOgranak, oznRj, kolicina, prodCena, alocKolicina) VALUES ('PB1', '1', '45', 10, 4500, 2), ('PB2', '1', '45', 4, 5200, 0), ('PB3', '1', '45', 7, 1800, 0), ('PB4', '1', '46', 3, 900, 0)");
		File dir = new File("target/slike");
		dir.mkdirs();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "pb1.png"));
		// The upsert points DIR_SLIKE at target/slike, where pb1.png was just written, for the
		// image panel to load PB1's picture.
		izvrsi("INSERT INTO Parameter (name, value) VALUES ('DIR_SLIKE', '" + dir.getAbsolutePath() + "') ON DUPLICATE KEY UPDATE value = VALUES(value)");
		izvrsi("INSERT INTO Slika (fileName) VALUES ('pb1.png')");
		izvrsi("INSERT INTO ArtikalSlika (sfrProizvod, fileName) VALUES ('PB1', 'pb1.png')");
		// oemStripped holds each number without its spaces; PB4's number is searched later in
		// lower case with spaces.
		izvrsi("INSERT INTO OEBroj (oem, proizvodjac, sfrProizvod, oemStripped) VALUES ('06A 121 011', 'VW', 'PB1', '06A121011'), ('1K0 145 933 F', 'VW', 'PB4', '1K0145933F')");
		izvrsi("INSERT INTO Zamena (artikal, zamena) VALUES ('PB1', 'PB2')");
		izvrsi("INSERT INTO Faktura (idDok, tip, arhiviran, zaOtpremnice, sfrKomitent, oznOgranak, oznRj, userKraj) VALUES (9101, 'FAKTURA', 0, 0, 'PBK', '1', '45', 'admin')");
		izvrsi("INSERT INTO Artikalfaktura (idDok, sfrProizvod, kolicina, cena) VALUES (9101, 'PB1', 2, 4500)");

		final PzArtikliBrowser browser = otvoriBrowser("45");
		final BrowserTablePanel pnlTable = (BrowserTablePanel) polje(browser, "pnlTable");
		// The table may not exist yet when the browser window appears, so the condition checks it
		// for null before counting the three unit-45 rows.
		cekajDa(() -> pnlTable.getTable() != null && pnlTable.getTable().getRowCount() == 3);
		final PzManageableTable table = pnlTable.getTable();

		BrowserSearchPanel pnlSearch = (BrowserSearchPanel) polje(browser, "pnlSearch");
		popuni(pnlSearch, "txtNaziv", "vode pass");
		klik(pnlSearch, "trazi");
		// Only PB2, Pumpa vode Passat, matches both typed parts, so one row is left.
		cekajDa(() -> table.getRowCount() == 1);
		assertEquals("PB2", table.getValueAt(0, 1));

		// ALT+F12: the advanced search lists the stock of the browser's unit.
		klik(browser, "napredna_pretraga");
		NaprednaPretraga pretraga = cekaj(NaprednaPretraga.class);
		kriterijum((CriteriaComponent) polje(pretraga, "criteriaOpsti"), 0, 1, 0, "remen");
		klik(pretraga, "   Traži");
		// Remen klinasti (PB4) also matches remen but is stocked only in unit 46, so the unit-45
		// search returns PB3 alone.
		cekajDa(() -> table.getRowCount() == 1 && "PB3".equals(table.getValueAt(0, 1)));
		// The name search is run again to get back to PB2 alone, which the positioning below
		// starts from.
		popuni(pnlSearch, "txtNaziv", "vode pass");
		klik(pnlSearch, "trazi");
		cekajDa(() -> table.getRowCount() == 1);

		// Alt+N: the rows around the selected article by name (QueryTool's native query), the article selected.
		klik(browser, "pozicioniranje_naziv");
		cekajDa(() -> table.getRowCount() == 3);
		assertEquals("PB2", ((Stanjeartikal) table.getSelectedEntity()).getId().getSfrProizvod());

		// The selection is changed on the event thread, and the docked panels below must follow it
		// to PB1.
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < table.getRowCount(); i++) {
				if ("PB1".equals(table.getValueAt(i, 1))) {
					table.setRowSelectionInterval(i, i);
				}
			}
		});
		final JEditorPane opis = (JEditorPane) panel("DESC_PANEL", "txtDesc");
		cekajDa(() -> "Za Golf IV".equals(opis.getText()));
		final PzTable alocirano = (PzTable) panel("PANEL_ALOCIRANO", "table");
		cekajDa(() -> alocirano.getRowCount() == 1);
		assertEquals("Auto servis Pobeda", alocirano.getValueAt(0, 0));
		// 2.0 is the quantity of PB1 on the open invoice 9101.
		assertEquals(2.0, alocirano.getValueAt(0, 1));
		final PzTable zamene = (PzTable) panel("PANEL_ZAMENE", "table");
		cekajDa(() -> zamene.getRowCount() == 1 && "PB2".equals(zamene.getValueAt(0, 1)));
		final PzTable oem = (PzTable) panel("PANEL_OEM", "table");
		cekajDa(() -> oem.getRowCount() == 1 && "06A 121 011".equals(oem.getValueAt(0, 0)));
		final JXImagePanel slika = (JXImagePanel) panel("IMG_PANEL", "pnlImage");
		cekajDa(() -> slika.getImage() != null);
		DefaultTableModel info = (DefaultTableModel) panel("INFO_PANEL", "tableModel");
		assertEquals("Prodajna sa PDV-om", info.getValueAt(8, 0));
		// Row 8 shows PB1's price with tax: 4500 with the 20% of P18 is 5400, formatted with a dot
		// for thousands and a comma for decimals.
		assertEquals("5.400,00", info.getValueAt(8, 1));

		// F2 from the table opens the stock inquiry (the table does not take the key for itself).
		SwingUtilities.invokeLater(() -> table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED)));
		cekaj(Upit.class).dispose();
		klik(browser, "insert");
		cekaj(DodavanjeExtended.class).dispose();
		klik(browser, "izmeni");
		DodavanjeExtended izmena = cekaj(DodavanjeExtended.class);
		sacekaj();
		assertEquals("Pumpa vode Golf", ((PzTextField) polje(izmena, "txtNazivArtikla")).getText());
		izmena.dispose();

		// With no row selected the row actions do nothing.
		SwingUtilities.invokeAndWait(() -> table.clearSelection());
		klik(browser, "upit");
		klik(browser, "izmeni");
		klik(browser, "pozicioniranje_naziv");
		sacekaj();
		// A null from prozor means no open window of that class passed the always-true filter.
		assertNull(prozor(Upit.class, w -> true));
		assertNull(prozor(DodavanjeExtended.class, w -> true));
		assertEquals(3, table.getRowCount());

		// The docked layout (Informacije closed with ALT+F7) stays after closing and reopening.
		final BrowserComponent pnlInfo = ComponentRegistry.getInstance().getBrowserComponent("INFO_PANEL");
		klik(browser, "info");
		cekajDa(() -> !pnlInfo.getDockable().isVisible());
		zatvori(browser);
		// Closing writes the dock layout to a file in the data folder named after the browser
		// class with the .dfl extension.
		assertTrue(new File(PzApplication.getApplication().getDataFolder(), PzArtikliBrowser.class.getName() + ".dfl").exists());
		// Reopened for another unit, its advanced search lists that unit's stock.
		PzArtikliBrowser ponovo = otvoriBrowser("46");
		// Reopening restores the layout, so Informacije is still hidden until info is used again.
		assertFalse(pnlInfo.getDockable().isVisible());
		klik(ponovo, "info");
		cekajDa(() -> pnlInfo.getDockable().isVisible());
		klik(ponovo, "napredna_pretraga");
		pretraga = cekaj(NaprednaPretraga.class);
		kriterijum((CriteriaComponent) polje(pretraga, "criteriaOpsti"), 0, 1, 0, "remen");
		klik(pretraga, "   Traži");
		final PzManageableTable stanje = ((BrowserTablePanel) polje(ponovo, "pnlTable")).getTable();
		// In unit 46 the same remen search finds PB4, the only article stocked there.
		cekajDa(() -> stanje.getRowCount() == 1 && "PB4".equals(stanje.getValueAt(0, 1)));
		// The catalogue finds an OEM number with letters as typed; its pick is the unit's stock row.
		klik(ponovo, "sifarnik");
		PzDialogArtikliExtended katalog = cekaj(PzDialogArtikliExtended.class);
		popuni(katalog, "tfOemBroj", "1k0 145 933 f");
		klik(katalog, "trazi");
		final PzTable artikli = (PzTable) polje(katalog, "tblTabela");
		// PB4's stripped number is 1K0145933F, so the lower-case text with spaces has to be
		// stripped and matched regardless of case.
		cekajDa(() -> artikli.getRowCount() == 1 && "PB4".equals(artikli.getValueAt(0, 0)));
		pritisni(artikli, "pzEnter");
		// Confirming the pick closes the browser itself, and the chosen row is then read from the
		// static PzTable.selectedEntity.
		cekajDa(() -> !ponovo.isDisplayable());
		assertEquals("46", ((Stanjeartikal) PzTable.selectedEntity).getId().getOznRj());
	}
}
