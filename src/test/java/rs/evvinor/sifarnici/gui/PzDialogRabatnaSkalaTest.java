/*
 * Tests the discount-scale form, which needs a goods group or an article before it saves. The
 * group is picked from the goods-group tree and the article from the extended article search. Each
 * is confirmed with Enter so the lookup fills the form field. The checks read Rabatnaskala to see
 * which of the two columns each entry fills.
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

import javax.swing.SwingUtilities;

import org.junit.Test;

import rs.evvinor.db.entity.Robnagrupa;
import rs.evvinor.sifarnici.gui.rabatnaSkala.Dodavanje;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.custom.PzTreeRobneGrupe;
import rs.evvinor.swing.fields.PzTextField;

/**
 * The discount scales for a goods group and for an article, picked through their lookups.
 */
public class PzDialogRabatnaSkalaTest {

	@Test
	public void rabatnaSkala() throws Exception {
		izvrsi("INSERT INTO Robnagrupa (oznRobGr, naziv) VALUES ('R7', 'Rabatna grupa')");
		izvrsi("INSERT INTO Artikal (sfrProizvod, naziv, jedMere) VALUES ('RS1', 'Rabatni artikal', 'KOM')");
		PzDialogRabatnaSkala dialog = otvori("Definicija rabatne skale", PzDialogRabatnaSkala.class);
		klik(dialog, "Dodavanje");
		Dodavanje forma = cekaj(Dodavanje.class);
		klik(forma, "insert");
		// An empty form must be refused with this message before any field is filled.
		assertEquals("Morate uneti najmanje jedno polje!", odgovori("OK"));

		pritisni((PzTextField) polje(forma, "rGrupa"), "izbor");
		final PzTreeRobneGrupe stablo = (PzTreeRobneGrupe) cekajPolje(cekaj(PzDialogRobneGrupe.class), "tree");
		// The tree is read and selected on the event thread, and the cast expects the node of
		// every row to be a Robnagrupa.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < stablo.getRowCount(); i++) {
					if ("R7".equals(((Robnagrupa) stablo.getPathForRow(i).getLastPathComponent()).getOznRobGr())) {
						stablo.setSelectionRow(i);
					}
				}
			}
		});
		pritisni(stablo, "pzEnter");
		sacekaj();
		popuni(forma, "pRabata", "5");
		klik(forma, "insert");
		sacekaj();
		// A scale set for a group leaves sfrProizvod empty, and the scale set for an article below
		// leaves oznRobGr empty.
		assertEquals(5.0, ((Number) sql("SELECT procenat FROM Rabatnaskala WHERE oznRobGr = 'R7' AND sfrProizvod IS NULL")).doubleValue(), 0.001);

		klik(dialog, "Dodavanje");
		forma = cekaj(Dodavanje.class);
		pritisni((PzTextField) polje(forma, "artikal"), "izbor");
		PzDialogArtikliExtended artikli = cekaj(PzDialogArtikliExtended.class);
		popuni(artikli, "tfNaziv", "rabatni");
		klik(artikli, "trazi");
		PzTable tabela = (PzTable) polje(artikli, "tblTabela");
		izaberi(tabela, "RS1");
		pritisni(tabela, "pzEnter");
		sacekaj();
		popuni(forma, "pRabata", "3");
		klik(forma, "insert");
		sacekaj();
		assertEquals(3.0, ((Number) sql("SELECT procenat FROM Rabatnaskala WHERE sfrProizvod = 'RS1' AND oznRobGr IS NULL")).doubleValue(), 0.001);
		// The table must list every Rabatnaskala row, not only the two added here.
		assertEquals(((Number) sql("SELECT COUNT(*) FROM Rabatnaskala")).intValue(), ((PzTable) polje(dialog, "table")).getRowCount());
		dialog.dispose();
	}
}
