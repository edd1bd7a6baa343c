/*
 * Exercises the condition-group dialog. Groups are created, edited and deleted through
 * DodavanjeKondicioneGrupe forms, whose CriteriaComponent builds a condition stored as XML in
 * KondGrupa.uslov. The tests read that column back with SQL and parse it with
 * Condition.getRootCondition to check the generated SQL expression. A radio group switches which
 * groups are listed. A form with an unfilled criterion is refused, and a third test round-trips a
 * condition through JAXB.
 */
package rs.evvinor.sifarnici.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rs.evvinor.PzTest.cekaj;
import static rs.evvinor.PzTest.izvrsi;
import static rs.evvinor.PzTest.klik;
import static rs.evvinor.PzTest.kriterijum;
import static rs.evvinor.PzTest.odgovori;
import static rs.evvinor.PzTest.otvori;
import static rs.evvinor.PzTest.polje;
import static rs.evvinor.PzTest.popuni;
import static rs.evvinor.PzTest.sacekaj;
import static rs.evvinor.PzTest.sql;

import java.io.StringWriter;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.xml.bind.JAXBContext;

import org.junit.Test;

import rs.evvinor.core.gui.pretraga.criteria.Condition;
import rs.evvinor.core.gui.pretraga.criteria.CriteriaComponent;
import rs.evvinor.db.entity.KondGrupa;
import rs.evvinor.sifarnici.gui.kondicioneGrupe.DodavanjeKondicioneGrupe;
import rs.evvinor.swing.PzRadioGroup;
import rs.evvinor.swing.PzTable;

public class PzDialogKondicioneGrupeTest {

	/**
	 * Queues the click on the event thread and returns at once, so the test thread is not held up
	 * if the click opens a window that blocks. The test then waits for that window with cekaj.
	 */
	private void pritisni(final AbstractButton dugme) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dugme.doClick();
			}
		});
	}

	/**
	 * Opens a new group form through the icnNovaGrupa button and fills only its name. The caller
	 * sets the criteria and confirms.
	 */
	private DodavanjeKondicioneGrupe nova(PzDialogKondicioneGrupe dialog, String naziv) throws Exception {
		pritisni((AbstractButton) polje(dialog, "icnNovaGrupa"));
		DodavanjeKondicioneGrupe forma = cekaj(DodavanjeKondicioneGrupe.class);
		popuni(forma, "txtNaziv", naziv);
		return forma;
	}

	@Test
	public void grupeArtikalaPoUslovima() throws Exception {
		izvrsi("INSERT INTO KondGrupa (idKondGrupa, naziv, uslov, tip) VALUES (100, 'Veliki kupci', '<uslov/>', 'KOMITENTI')");
		PzDialogKondicioneGrupe dialog = otvori("Kondicione grupe", PzDialogKondicioneGrupe.class);

		DodavanjeKondicioneGrupe forma = nova(dialog, "Filteri");
		CriteriaComponent kriterijumi = (CriteriaComponent) polje(forma, "criteriaComponent");
		// The first argument is the criterion row. A second row exists only after "+" adds one, as
		// the Ulja group shows.
		kriterijum(kriterijumi, 0, 1, 0, "filter");
		klik(forma, "OK");
		sacekaj();
		// The entered value is stored in a vrednost element of the XML.
		assertTrue(((String) sql("SELECT uslov FROM KondGrupa WHERE naziv = 'Filteri'")).contains("<vrednost>filter</vrednost>"));

		forma = nova(dialog, "Ulja");
		kriterijumi = (CriteriaComponent) polje(forma, "criteriaComponent");
		kriterijum(kriterijumi, 0, 1, 1, "ulje");
		klik(kriterijumi, "+");
		sacekaj();
		kriterijum(kriterijumi, 1, 15, 3, "L");
		klik(forma, "OK");
		sacekaj();
		KondGrupa ulja = new KondGrupa();
		ulja.setUslov((String) sql("SELECT uslov FROM KondGrupa WHERE naziv = 'Ulja'"));
		// The two criteria are joined by AND: a lower-case name starting with 'ulje', and unit
		// 'L'. The expression is taken from the root condition at level 0.
		assertEquals("(LOWER([x.naziv]) LIKE LOWER('ulje%') AND [x.jedMere] = 'L')", Condition.getRootCondition(ulja).getExpression(0));
		PzTable table = (PzTable) polje(dialog, "table");
		// Only the two new groups are listed. The seeded KOMITENTI group appears after the radio
		// group switches to index 1.
		assertEquals(2, table.getRowCount());

		table.setRowSelectionInterval(1, 1);
		pritisni((AbstractButton) polje(dialog, "icnIzmenaGrupe"));
		forma = cekaj(DodavanjeKondicioneGrupe.class);
		kriterijumi = (CriteriaComponent) polje(forma, "criteriaComponent");
		// The edit form rebuilds one panel per stored criterion. Component 3 of the second panel
		// holds its value.
		assertEquals(2, kriterijumi.getComponentCount());
		assertEquals("L", ((JTextComponent) ((JPanel) kriterijumi.getComponent(1)).getComponent(3)).getText());
		popuni(forma, "txtNaziv", "Motorna ulja");
		klik(forma, "OK");
		sacekaj();
		// The AND between criteria is stored as the veza attribute.
		assertTrue(((String) sql("SELECT uslov FROM KondGrupa WHERE naziv = 'Motorna ulja'")).contains("veza=\"AND\""));

		// Deletes the group still selected from the edit, after the "Da" confirmation.
		pritisni((AbstractButton) polje(dialog, "icnBrisanjeGrupe"));
		odgovori("Da");
		sacekaj();
		assertNull(sql("SELECT naziv FROM KondGrupa WHERE naziv = 'Motorna ulja'"));

		((PzRadioGroup<?>) polje(dialog, "radioGroup")).setSelectedIndex(1);
		sacekaj();
		table = (PzTable) polje(dialog, "table");
		assertEquals(1, table.getRowCount());
		assertEquals("Veliki kupci", table.getValueAt(0, 1));
		dialog.dispose();
	}

	@Test
	public void nepopunjenKriterijumSeNeCuva() throws Exception {
		PzDialogKondicioneGrupe dialog = otvori("Kondicione grupe", PzDialogKondicioneGrupe.class);
		DodavanjeKondicioneGrupe forma = nova(dialog, "Prazna");
		klik(forma, "OK");
		// The message is answered, the form keeps showing and no row is saved.
		assertEquals("Postoje polja kriterijuma koja nisu popunjena. Molim, popunite sva polja da bi uslov mogao da se primeni.", odgovori("OK"));
		sacekaj();
		assertTrue(forma.isShowing());
		assertNull(sql("SELECT naziv FROM KondGrupa WHERE naziv = 'Prazna'"));
		forma.dispose();
		dialog.dispose();
	}

	@Test
	public void uslovSeCuvaKaoXmlIVracaIsti() throws Exception {
		KondGrupa grupa = new KondGrupa();
		// The template in izraz escapes angle brackets as entities. The value o'ne holds a quote,
		// which the expression doubles to o''ne. The second condition joins with OR and has no
		// value.
		grupa.setUslov("<uslov><uslov polje=\"[x.naziv]\" operacija=\"sadrži\"><izraz>LOWER(&lt;field&gt;) LIKE LOWER('%&lt;value&gt;%')</izraz><vrednost>o'ne</vrednost></uslov>"
				+ "<uslov veza=\"OR\" polje=\"[x.srbija]\" operacija=\"ne\"><izraz>&lt;field&gt; = 0</izraz></uslov></uslov>");
		Condition uslov = Condition.getRootCondition(grupa);
		assertTrue(uslov.isConditionValid());
		assertEquals("(LOWER([x.naziv]) LIKE LOWER('%o''ne%') OR [x.srbija] = 0)", uslov.getExpression(0));
		StringWriter xml = new StringWriter();
		// Marshals the parsed condition back to XML and parses it again. The expression must match
		// the one before.
		JAXBContext.newInstance(Condition.class).createMarshaller().marshal(uslov, xml);
		grupa.setUslov(xml.toString());
		assertEquals(uslov.getExpression(0), Condition.getRootCondition(grupa).getExpression(0));
	}
}
