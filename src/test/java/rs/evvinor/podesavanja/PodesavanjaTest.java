/*
 * Drives the settings dialog from the application's first menu item and checks that its values
 * survive a save and a reopening. The test changes the code length on the Artikli tab and the
 * partner-group visibility on the Komitenti tab, then saves. It checks the Parameter rows
 * DUZINA_SIFRE and GRP_KOMITENT_VIDLJIVOST, then reopens the dialog and reads both values back.
 */
package rs.evvinor.podesavanja;

import static org.junit.Assert.assertEquals;
import static rs.evvinor.PzTest.klik;
import static rs.evvinor.PzTest.odgovori;
import static rs.evvinor.PzTest.polje;
import static rs.evvinor.PzTest.sacekaj;
import static rs.evvinor.PzTest.sql;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rs.evvinor.PzTest;
import rs.evvinor.core.PzApplication;
import rs.evvinor.swing.PzRadioGroup;
import rs.evvinor.swing.fields.PzTextField;

public class PodesavanjaTest {

	private JDialog otvoriPodesavanja() throws Exception {
		PzApplication app = PzTest.start();
		// The first item of the first menu is expected to be Podešavanja, and the assertion stops
		// the test if the menu order changes.
		final JMenuItem stavka = app.getWorkbench().getWorkbenchMenuBar().getMenu(0).getItem(0);
		assertEquals("Podešavanja", stavka.getText());
		// The click is queued with invokeLater, so the test thread goes on to wait for the dialog
		// instead of running the click's handling itself.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				stavka.doClick();
			}
		});
		return PzTest.cekaj(JDialog.class);
	}

	@Test
	public void sacuvanaPodesavanjaSeCitajuPonovo() throws Exception {
		JDialog dialog = otvoriPodesavanja();
		JTabbedPane tabovi = (JTabbedPane) dialog.getContentPane().getComponent(0);
		assertEquals("Artikli", tabovi.getTitleAt(0));
		assertEquals("Komitenti", tabovi.getTitleAt(1));
		PnlArtikli artikli = (PnlArtikli) tabovi.getComponentAt(0);
		assertEquals("9", ((PzTextField) polje(artikli, "tfDuzina")).getVal());
		((PzTextField) polje(artikli, "tfDuzina")).setVal("6");
		PnlVidljivostGrupaKomitenata komitenti = (PnlVidljivostGrupaKomitenata) tabovi.getComponentAt(1);
		((PzRadioGroup<String>) polje(komitenti, "panelRBs1")).setSelectedValue(PnlVidljivostGrupaKomitenata.SAMO_SVOJE);
		klik(dialog, "Sačuvaj");
		assertEquals("Podešavanja su sačuvana.", odgovori("OK"));
		sacekaj();
		dialog.dispose();
		assertEquals("6", sql("SELECT value FROM Parameter WHERE name = 'DUZINA_SIFRE'"));
		assertEquals("svoje", sql("SELECT value FROM Parameter WHERE name = 'GRP_KOMITENT_VIDLJIVOST'"));

		((PzTextField) polje(artikli, "tfDuzina")).setVal("");
		dialog = otvoriPodesavanja();
		// The checks use the panels taken from the first dialog, so they pass only if reopening
		// fills those same panel objects.
		assertEquals("6", ((PzTextField) polje(artikli, "tfDuzina")).getVal());
		assertEquals(PnlVidljivostGrupaKomitenata.SAMO_SVOJE, ((PzRadioGroup<String>) polje(komitenti, "panelRBs1")).getSelectedValue());
		dialog.dispose();
	}
}
