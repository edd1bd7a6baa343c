/*
 * Drives the chart-of-accounts dialog and its sub-dialogs through the shared PzTest helpers, and
 * checks each step against the database with sql queries. One test takes an account through
 * insert, rename, delete, balance display and a switch to per-unit analytics. The others cover the
 * six-digit code rule, the free analytics, the AOP expressions, and picking an account for a cash
 * desk through the same dialog opened as a lookup. Each test opens its own dialog and disposes it
 * at the end.
 */
package rs.evvinor.sifarnici.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rs.evvinor.PzTest.cekaj;
import static rs.evvinor.PzTest.cekajDa;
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
import static rs.evvinor.PzTest.unesi;

import javax.swing.JRadioButton;

import org.junit.Test;

import rs.evvinor.sifarnici.gui.kontniPlan.Dodavanje;
import rs.evvinor.sifarnici.gui.kontniPlan.DodavanjeAOP;
import rs.evvinor.sifarnici.gui.kontniPlan.PzDialogAnalitikaKonta;
import rs.evvinor.sifarnici.gui.kontniPlan.PzDialogAzuriranjeAOP;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;

public class PzDialogKontniPlanTest {

	@Test
	public void kontaIzvodIzBilansaIAnalitikaPoRadnimJedinicama() throws Exception {
		// Unit 5 with gTip E must exist before the account is switched to per-unit analytics at
		// the end of this test.
		izvrsi("INSERT INTO Radnajedinica (oznOgranak, oznRj, naziv, gTip) VALUES ('1', '5', 'Prodavnica 5', 'E')");
		PzDialogKontniPlan dialog = otvori("Kontni plan", PzDialogKontniPlan.class);
		PzTable table = (PzTable) cekajPolje(dialog, "table");
		unesi(dialog, "dodavanje", Dodavanje.class, "insert", "oznaka", "201000", "naziv", "Kupci u zemlji");
		unesi(dialog, "dodavanje", Dodavanje.class, "insert", "oznaka", "435000", "naziv", "Dobavljači");
		izaberi(table, "435000");
		unesi(dialog, "Izmena", Dodavanje.class, "update", "naziv", "Dobavljači u zemlji");
		assertEquals("Dobavljači u zemlji", sql("SELECT naziv FROM Konto WHERE oznKonto = '435000'"));
		// Brisanje acts on the row still selected, 435000, and the row goes only after the
		// confirmation is answered with Da.
		klik(dialog, "brisanje");
		odgovori("Da");
		sacekaj();
		assertNull(sql("SELECT naziv FROM Konto WHERE oznKonto = '435000'"));

		// There are two postings on 201000 for unit 5. The checks below show that the row with
		// idNalog -1 feeds the PS fields and the row with idNalog 7 feeds the TP fields.
		izvrsi("INSERT INTO Stavkanzk (idNalog, rbr, oznKonto, analitika, oznOgranak, oznRj, sfrKnjizenja, duguje, potrazuje) VALUES "
				+ "(-1, 1, '201000', '', '1', '5', '1', 1000, 400), (7, 1, '201000', '', '1', '5', '2', 250, 300)");
		izaberi(table, "201000");
		final PzDoubleField saldo = (PzDoubleField) polje(dialog, "PSSaldo");
		// The balance shows up after the selection, so the test waits for PSSaldo to reach 600
		// (1000 debit minus 400 credit) before it reads the other fields.
		cekajDa("Nije prikazan saldo konta", () -> saldo.getVal() == 600);
		sacekaj();
		// TPSaldo is 250 - 300 = -50, and UPDuguje sums both debits, 1000 + 250 = 1250.
		assertEquals(-50, ((PzDoubleField) polje(dialog, "TPSaldo")).getVal(), 0.001);
		assertEquals(1250, ((PzDoubleField) polje(dialog, "UPDuguje")).getVal(), 0.001);

		klik(dialog, "Izmena");
		Dodavanje forma = cekaj(Dodavanje.class);
		((JRadioButton) polje(forma, "vrsta3")).setSelected(true);
		klik(forma, "update");
		sacekaj();
		assertEquals("R", sql("SELECT tipAnalitike FROM Konto WHERE oznKonto = '201000' AND analitika = ''"));
		// Both postings of unit 5 are expected under the analytic code 005E, and a Konto row with
		// that analytic takes over the account's name.
		assertEquals(2L, ((Number) sql("SELECT COUNT(*) FROM Stavkanzk WHERE analitika = '005E'")).longValue());
		assertEquals("Kupci u zemlji", sql("SELECT naziv FROM Konto WHERE oznKonto = '201000' AND analitika = '005E'"));
		dialog.dispose();
	}

	@Test
	public void oznakaKontaImaSestCifara() throws Exception {
		PzDialogKontniPlan dialog = otvori("Kontni plan", PzDialogKontniPlan.class);
		cekajPolje(dialog, "table");
		// A five-digit code must be refused with a message while the form stays open, and nothing
		// is written.
		Dodavanje forma = unesi(dialog, "dodavanje", Dodavanje.class, "insert", "oznaka", "20100", "naziv", "Kratko");
		assertEquals("Oznaka konta mora sadržati tačno 6 cifara", odgovori("OK"));
		sacekaj();
		assertTrue(forma.isShowing());
		assertNull(sql("SELECT naziv FROM Konto WHERE oznKonto = '20100'"));
		forma.dispose();
		dialog.dispose();
	}

	@Test
	public void slobodnaAnalitika() throws Exception {
		PzDialogKontniPlan dialog = otvori("Kontni plan", PzDialogKontniPlan.class);
		cekajPolje(dialog, "table");
		klik(dialog, "PzDialogAnalitikaKonta");
		PzDialogAnalitikaKonta analitike = cekaj(PzDialogAnalitikaKonta.class);
		Class<rs.evvinor.sifarnici.gui.kontniPlan.analitikaKontaD.Dodavanje> forma = rs.evvinor.sifarnici.gui.kontniPlan.analitikaKontaD.Dodavanje.class;
		// In this form rbrGrupe fills oznAnalitika and opis fills naziv of Slobodnaanalitika, as
		// the query below shows.
		unesi(analitike, "Dodavanje", forma, "Potvrdi", "rbrGrupe", "A1", "opis", "Projekat A");
		izaberi((PzTable) polje(analitike, "table"), "A1");
		unesi(analitike, "Izmena", forma, "Potvrdi", "opis", "Projekat Alfa");
		assertEquals("Projekat Alfa", sql("SELECT naziv FROM Slobodnaanalitika WHERE oznAnalitika = 'A1'"));
		analitike.dispose();
		dialog.dispose();
	}

	@Test
	public void aopGrupeRacuna() throws Exception {
		PzDialogKontniPlan dialog = otvori("Kontni plan", PzDialogKontniPlan.class);
		cekajPolje(dialog, "table");
		klik(dialog, "AOP");
		PzDialogAzuriranjeAOP aop = cekaj(PzDialogAzuriranjeAOP.class);
		PzTable table = (PzTable) cekajPolje(aop, "table");
		// The double comma leaves an empty member in the expression, and the form refuses it; a
		// minus before an account number is accepted.
		DodavanjeAOP forma = unesi(aop, "Dodavanje", DodavanjeAOP.class, "insert", "oznaka", "1", "naziv", "20,,43");
		assertEquals("Podaci nisu ispravno uneti.", odgovori("OK"));
		popuni(forma, "naziv", "20,-43");
		klik(forma, "insert");
		sacekaj();
		// The code 1 is stored padded to three digits, so the later lookups in the table and in
		// the database use 001.
		assertEquals("20,-43", sql("SELECT izraz FROM Aop WHERE oznaka = '001'"));
		izaberi(table, "001");
		unesi(aop, "Izmena", DodavanjeAOP.class, "update", "naziv", "20,-43,44");
		assertEquals("20,-43,44", sql("SELECT izraz FROM Aop WHERE oznaka = '001'"));
		aop.dispose();
		dialog.dispose();
	}

	@Test
	public void blagajnaSaKontomIzKontnogPlana() throws Exception {
		// The account must exist in the chart so that the lookup table can show and select it.
		izvrsi("INSERT INTO Konto (oznKonto, analitika, naziv, tipAnalitike) VALUES ('243000', '', 'Blagajna', '')");
		PzDialog dialog = otvori("Šifarnik blagajni", PzDialogBlagajne.class);
		klik(dialog, "Dodavanje");
		rs.evvinor.sifarnici.gui.blagajne.Dodavanje forma = cekaj(rs.evvinor.sifarnici.gui.blagajne.Dodavanje.class);
		popuni(forma, "sifBlagajne", "01", "opis", "Glavna blagajna");
		// The izbor action of the konto field opens the chart dialog as a lookup, and Enter on the
		// selected row writes the code back into the field.
		pritisni((PzNumericOnlyTextField) polje(forma, "konto"), "izbor");
		PzDialogKontniPlan izbor = cekaj(PzDialogKontniPlan.class);
		PzTable konta = (PzTable) cekajPolje(izbor, "table");
		izaberi(konta, "243000");
		pritisni(konta, "pzEnter");
		sacekaj();
		assertEquals("243000", ((PzNumericOnlyTextField) polje(forma, "konto")).getVal());
		klik(forma, "insert");
		sacekaj();
		assertEquals("243000", sql("SELECT oznKonto FROM Blagajna WHERE oznBlagajna = '01'"));
		dialog.dispose();
	}
}
