/*
 * Tests the goods-group register in two views: the tree in PzDialogRobneGrupe, and the flat table
 * of PzDialogRobneGrupeSimple with its subgroup dialog. A group added while another is selected
 * becomes its child, and this is read back through nadGrupa and the tree model. The checks also
 * cover rename, delete with confirmation, collapsing and expanding, and the expanded state after
 * the window is closed and reopened.
 */
package rs.evvinor.sifarnici.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rs.evvinor.PzTest.cekaj;
import static rs.evvinor.PzTest.izvrsi;
import static rs.evvinor.PzTest.klik;
import static rs.evvinor.PzTest.odgovori;
import static rs.evvinor.PzTest.otvori;
import static rs.evvinor.PzTest.polje;
import static rs.evvinor.PzTest.sacekaj;
import static rs.evvinor.PzTest.sql;
import static rs.evvinor.PzTest.unesi;

import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

import rs.evvinor.PzTest;
import rs.evvinor.db.entity.Robnagrupa;
import rs.evvinor.sifarnici.gui.robneGrupe.Dodavanje;
import rs.evvinor.sifarnici.gui.robneGrupe.PzDialogRobnePodgrupe;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.custom.PzTreeRobneGrupe;

public class PzDialogRobneGrupeTest {

	/** Selects the shown group with this code and returns its path. */
	private TreePath izaberi(PzTreeRobneGrupe tree, String oznaka) {
		// Walks only the rows currently shown, so a group inside a collapsed parent is not found,
		// and nodes that are not Robnagrupa are skipped. Throws AssertionError when no row has the
		// code.
		for (int i = 0; i < tree.getRowCount(); i++) {
			Object node = tree.getPathForRow(i).getLastPathComponent();
			if (node instanceof Robnagrupa && ((Robnagrupa) node).getOznRobGr().equals(oznaka)) {
				tree.setSelectionRow(i);
				return tree.getPathForRow(i);
			}
		}
		throw new AssertionError("Nema grupe " + oznaka);
	}

	@Test
	public void grupeIPodgrupeUStablu() throws Exception {
		PzDialogRobneGrupe dialog = otvori("Šifarnik robnih grupa", PzDialogRobneGrupe.class);
		PzTreeRobneGrupe tree = (PzTreeRobneGrupe) polje(dialog, "tree");
		// The code is typed in lower case and later found as ALAT, so it is stored in upper case.
		unesi(dialog, "Dodavanje", Dodavanje.class, "insert", "sifra", "alat", "naziv", "Alati");
		izaberi(tree, "ALAT");
		unesi(dialog, "Dodavanje", Dodavanje.class, "insert", "sifra", "RUC", "naziv", "Ručni alat");
		izaberi(tree, "ALAT");
		unesi(dialog, "Dodavanje", Dodavanje.class, "insert", "sifra", "ELE", "naziv", "Električni alat");
		assertEquals("ALAT", sql("SELECT nadGrupa FROM Robnagrupa WHERE oznRobGr = 'RUC'"));
		TreePath alat = izaberi(tree, "ALAT");
		// RUC was added first, yet it is child 1, after ELE.
		assertEquals("RUC", ((Robnagrupa) tree.getModel().getChild(alat.getLastPathComponent(), 1)).getOznRobGr());

		izaberi(tree, "RUC");
		unesi(dialog, "Izmena", Dodavanje.class, "update", "naziv", "Ručni alati");
		assertEquals("Ručni alati", sql("SELECT naziv FROM Robnagrupa WHERE oznRobGr = 'RUC'"));

		izaberi(tree, "ELE");
		klik(dialog, "brisanje");
		// The confirmation text is checked as it is answered with Da.
		assertEquals("Da li ste sigurni?", odgovori("Da"));
		sacekaj();
		assertNull(sql("SELECT naziv FROM Robnagrupa WHERE oznRobGr = 'ELE'"));
		assertEquals(1, tree.getModel().getChildCount(alat.getLastPathComponent()));

		klik(dialog, "skupi");
		sacekaj();
		assertFalse(tree.isExpanded(alat));
		klik(dialog, "razvij");
		sacekaj();
		assertTrue(tree.isExpanded(alat));

		// The window is closed with a closing event, as from its title bar. The reopened tree must
		// show ALAT expanded again, with RUC reachable.
		dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		sacekaj();
		dialog = otvori("Šifarnik robnih grupa", PzDialogRobneGrupe.class);
		tree = (PzTreeRobneGrupe) polje(dialog, "tree");
		assertTrue(tree.isExpanded(izaberi(tree, "ALAT")));
		izaberi(tree, "RUC");
		dialog.dispose();
	}

	@Test
	public void podgrupeUTabeli() throws Exception {
		izvrsi("INSERT INTO Robnagrupa (oznRobGr, naziv) VALUES ('KLJ', 'Ključevi')");
		PzDialogRobneGrupe grupe = otvori("Šifarnik robnih grupa", PzDialogRobneGrupe.class);
		// The simple dialog is built and shown on the event thread, with the tree dialog as its
		// owner.
		SwingUtilities.invokeLater(() -> new PzDialogRobneGrupeSimple(grupe).setVisible(true));
		PzDialogRobneGrupeSimple dialog = cekaj(PzDialogRobneGrupeSimple.class);
		// PzTest.izaberi is named in full because the local izaberi for trees hides it.
		PzTest.izaberi((PzTable) polje(dialog, "table"), "KLJ");
		klik(dialog, "PzDialogRobnePodgrupe");
		PzDialogRobnePodgrupe podgrupe = cekaj(PzDialogRobnePodgrupe.class);
		Class<rs.evvinor.sifarnici.gui.robneGrupe.robnePodgrupe.Dodavanje> forma = rs.evvinor.sifarnici.gui.robneGrupe.robnePodgrupe.Dodavanje.class;
		unesi(podgrupe, "Dodavanje", forma, "insert", "sifra", "VIL", "naziv", "Viljuškasti");
		assertEquals("KLJ", sql("SELECT nadGrupa FROM Robnagrupa WHERE oznRobGr = 'VIL'"));
		assertEquals("VIL", ((PzTable) polje(podgrupe, "table")).getValueAt(0, 0));
		// Izmena acts on VIL, the only row of the subgroup table, and the edit must keep its
		// parent KLJ.
		unesi(podgrupe, "Izmena", forma, "update", "naziv", "Viljuškasti ključevi");
		assertEquals("Viljuškasti ključevi", sql("SELECT naziv FROM Robnagrupa WHERE oznRobGr = 'VIL'"));
		assertEquals("KLJ", sql("SELECT nadGrupa FROM Robnagrupa WHERE oznRobGr = 'VIL'"));
		podgrupe.dispose();
		dialog.dispose();
		grupe.dispose();
	}
}
