/*
 * Applies a change of VAT rate to the positive stock held in units of type 'E' and records it as
 * documents of type PROMENA_STOPE. Both izmeniStopu overloads show a status dialog on the parent,
 * then run a SwingWorker whose background step opens one EntityManager and transaction, turns each
 * matching stock row into a document line valued before and after the change, archives the built
 * documents and commits. The worker's done step shows reports for the documents, or rolls back and
 * passes the error to the exception handler; either way it closes the EntityManager and disposes
 * the parent. popuniPodatke stamps type, subtype and server date on each document before it is
 * archived.
 */
package rs.evvinor.sifarnici.util;

import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

import javax.persistence.EntityManager;
import javax.swing.SwingWorker;

import rs.evvinor.core.format.BDConverter;
import rs.evvinor.db.PzDokumentManager;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Artikalopstidokument;
import rs.evvinor.db.entity.Opstidokument;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.db.entity.Stanje;
import rs.evvinor.db.entity.Tarifnagrupa;
import rs.evvinor.globals.TipDokumentConfig;
import rs.evvinor.reports.PzReportManager;
import rs.evvinor.sifarnici.gui.izmeneNaArtiklu.PromenaStope;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzWorkerDialog;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.util.PzDateUtility;

public class PromenaStopeUtility {
	/**
	 * Reprices stock whose PDV tariff group is oznTarGr, going from staraStopa to novaStopa, both
	 * as percentages; razlikaPrioritet chooses whether the net or the gross value is held. Returns
	 * at once, since the work runs on the worker thread.
	 */
	public static void izmeniStopu(final String oznTarGr,
			final BigDecimal staraStopa, final BigDecimal novaStopa,
			final boolean razlikaPrioritet, final PzDialog parent) {
		PzWorkerDialog.showStatus(
				"Procesiranje podataka u toku. Molimo sačekajte", parent);

		SwingWorker<List<Opstidokument>, Object> worker = new SwingWorker<List<Opstidokument>, Object>() {
			// Set in doInBackground and read in done, so done can roll back and close it; it stays
			// null if creating it failed.
			EntityManager em;

			@Override
			protected List<Opstidokument> doInBackground() throws Exception {
				List<Opstidokument> listaDokumenata = new Vector<Opstidokument>();
				em = PzEntityManagerFactory.getInstance().createEm();
				// One transaction spans every unit, so changed stock prices and archived documents
				// commit together or not at all.
				em.getTransaction().begin();
				List<Radnajedinica> radnejedinice = em
						.createQuery(
								"SELECT r FROM Radnajedinica r WHERE r.gTip='E'")
						.getResultList();
				for (Radnajedinica rj : radnejedinice) {
					// One document per unit, with totals starting at zero and growing line by
					// line.
					Opstidokument d = new Opstidokument();
					d.setIznosBezPoreza(new BigDecimal(0));
					d.setIznosSaPorezom(new BigDecimal(0));
					d.setArtikalopstidokuments(new Vector<Artikalopstidokument>());
					d.setRadnajedinica(rj);
					// Only rows with quantity above zero come back, so the later division by
					// quantity never divides by zero.
					List<Stanje> stanja = em
							.createQuery(
									"SELECT s FROM Stanje s, IN(s.artikal.tarifnagrupas) tgr WHERE s.radnajedinica=:rj and s.kolicina > 0 and tgr.oznTarGr=:oznTarGr ORDER BY s.id.sfrProizvod")
							.setParameter("rj", rj)
							.setParameter("oznTarGr", oznTarGr)
							.getResultList();
					for (Stanje s : stanja) {
						// The query matches the code against any of the article's tariff groups;
						// this check keeps only articles whose PDV group is the one being changed.
						if (s.getArtikal().getTarifnaGrupa("PDV").getOznTarGr()
								.equals(oznTarGr)) {
							BigDecimal vrednostPre;
							BigDecimal vrednostPosle;
							// Net is held here. The old gross value loses its old VAT and is
							// grossed up by the new rate. For example, price 120, quantity 1, old
							// rate 20, new rate 10: vrednostPre is 120 and old VAT is 120*20/120 =
							// 20, leaving a net of 100. That net times the factor built from
							// 110/100 gives vrednostPosle of about 110, and the stock price
							// becomes 110/1.
							if (razlikaPrioritet) {
								vrednostPre = BDConverter
										.getIznos(BDConverter.getProdCena(
												s.getProdCena()).multiply(
												BDConverter.getKolicina(s
														.getKolicina())));
								// Tax contained in a gross amount is gross*rate/(100+rate); the
								// division runs in double and getIznos turns it back into an
								// amount.
								BigDecimal vrednostStarogPDVa = BDConverter
										.getIznos(vrednostPre.multiply(
												staraStopa)
												.doubleValue()
												/ (new BigDecimal(100)
														.add(staraStopa))
														.doubleValue());
								vrednostPosle = BDConverter
										.getIznos(vrednostPre
												.subtract(vrednostStarogPDVa)
												.multiply(
														BDConverter
																.getStopaPDV((new BigDecimal(
																		100)
																		.add(novaStopa))
																		.doubleValue() / 100)));
								BigDecimal novaCena = BDConverter
										.getProdCena(vrednostPosle
												.doubleValue()
												/ s.getKolicina());
								// Only this branch changes the stored price, on the managed
								// Stanje, so the commit persists it.
								s.setProdCena(novaCena.doubleValue());
							} else {
								// Gross is held here and only the net moves. With 120 gross, old
								// rate 20 and new rate 10, vrednostPre is 120-20 = 100 and
								// vrednostPosle is 120-10.909..., about 109.09 after getIznos.
								BigDecimal vrednost = BDConverter
										.getIznos(BDConverter.getProdCena(
												s.getProdCena()).multiply(
												BDConverter.getKolicina(s
														.getKolicina())));
								BigDecimal vrednostStarogPDVa = BDConverter
										.getIznos(vrednost
												.multiply(staraStopa)
												.doubleValue()
												/ (new BigDecimal(100)
														.add(staraStopa))
														.doubleValue());
								BigDecimal vrednostNovogPDVa = BDConverter
										.getIznos(vrednost
												.multiply(novaStopa)
												.doubleValue()
												/ (new BigDecimal(100)
														.add(novaStopa))
														.doubleValue());
								vrednostPre = vrednost
										.subtract(vrednostStarogPDVa);
								vrednostPosle = vrednost
										.subtract(vrednostNovogPDVa);
							}
							// In the net-held mode the line's two prices are the old and new gross
							// amounts; in the gross-held mode they are the old and new net
							// amounts.
							Artikalopstidokument aod = new Artikalopstidokument();
							aod.init(s.getArtikal(), d);
							aod.setKolicina(s.getKolicina());
							aod.setCenaBezPoreza(vrednostPre.doubleValue());
							// TODO: izracunati cenu samo ako je moguce
							// zaokruziti na 2 decimale bez gubitka, inace samo
							// umanjiti cenu saporezom. to bi trebalo resiti
							// tako sto bi se broj decimala za cene racunao a
							// mogao implementirati u klasi BDConverter koja
							// bi vracala odgovarajuci broj u zavisnosti od
							// vrednosti koju je dobila kao parametar.
							aod.setCenaSaPorezom(vrednostPosle.doubleValue());
							d.setIznosBezPoreza(d.getIznosBezPoreza().add(
									vrednostPre));
							d.setIznosSaPorezom(d.getIznosSaPorezom().add(
									vrednostPosle));
							d.getArtikalopstidokuments().add(aod);
						}
					}
					// Units with no matching stock get no document.
					if (d.getArtikalopstidokuments().size() > 0) {
						popuniPodatke(d, razlikaPrioritet, em);
						listaDokumenata.add(d);
					}
				}
				// Archiving starts only once every document is built, inside the same transaction.
				for (Opstidokument d : listaDokumenata) {
					PzDokumentManager.getInstance().arhivirajDokument(d, true,
							null, em);
				}
				em.getTransaction().commit();
				return listaDokumenata;
			}

			@Override
			protected void done() {
				try {
					List<Opstidokument> listaDokumenata = get();
					PzReportManager.createAndShowReports(parent,
							listaDokumenata, null, null);
				} catch (Exception e) {
					if (em != null && em.getTransaction().isActive()) {
						em.getTransaction().rollback();
					}
					PzMysqlExceptionHandler.handle(e);
				} finally {
					if (em != null) {
						em.close();
					}
					// The parent is disposed on success and on failure alike.
					parent.dispose();
				}
			}
		};
		worker.execute();
	}

	/**
	 * Same repricing, done per article. Each entry must be a PromenaStope carrying its code, old
	 * and new tariff and old and new rate. The article's tariff group is swapped in the same
	 * transaction.
	 */
	public static void izmeniStopu(final List<PzEntity> artikali,
			final boolean razlikaPrioritet, final PzDialog parent) {
		PzWorkerDialog.showStatus(
				"Procesiranje podataka u toku. Molimo sačekajte", parent);

		SwingWorker<List<Opstidokument>, Object> worker = new SwingWorker<List<Opstidokument>, Object>() {
			EntityManager em;

			@Override
			protected List<Opstidokument> doInBackground() throws Exception {
				List<Opstidokument> listaDokumenata = new Vector<Opstidokument>();
				em = PzEntityManagerFactory.getInstance().createEm();
				em.getTransaction().begin();
				for (PzEntity a : artikali) {
					PromenaStope artikal = ((PromenaStope) a);
					Artikal art = em.find(Artikal.class, artikal.getSifra());
					// The swap is made on the managed article, so it is saved on commit together
					// with the new prices.
					art.getTarifnagrupas().remove(
							em.find(Tarifnagrupa.class,
									artikal.getStaraTarifa()));
					art.getTarifnagrupas().add(
							em.find(Tarifnagrupa.class,
									artikal.getNovaTarifa()));
					// Only stock above zero is read, so the division by quantity below never hits
					// zero.
					List<Stanje> stanja = em
							.createQuery(
									"SELECT s FROM Stanje s WHERE s.kolicina > 0 and s.id.sfrProizvod=:artikal and s.radnajedinica.gTip='E' ")
							.setParameter("artikal", artikal.getSifra())
							.getResultList();
					for (Stanje s : stanja) {
						// Each stock row gets its own document with a single line, so several
						// articles in one unit give several documents.
						Opstidokument d = new Opstidokument();
						d.setIznosBezPoreza(new BigDecimal(0));
						d.setIznosSaPorezom(new BigDecimal(0));
						d.setArtikalopstidokuments(new Vector<Artikalopstidokument>());
						d.setRadnajedinica(s.getRadnajedinica());
						BigDecimal vrednostPre;
						BigDecimal vrednostPosle;
						// Same two pricing rules as in the tariff-group overload, with the rates
						// taken from the article entry.
						if (razlikaPrioritet) {
							vrednostPre = BDConverter.getIznos(BDConverter
									.getProdCena(s.getProdCena()).multiply(
											BDConverter.getKolicina(s
													.getKolicina())));
							BigDecimal vrednostStarogPDVa = BDConverter
									.getIznos(vrednostPre
											.multiply(
													artikal.getStaraStopa())
											.doubleValue()
											/ (new BigDecimal(100)
													.add(artikal
															.getStaraStopa()))
													.doubleValue());
							vrednostPosle = BDConverter.getIznos(vrednostPre
									.subtract(vrednostStarogPDVa).multiply(
											BDConverter.getStopaPDV((new BigDecimal(
													100).add(artikal
													.getNovaStopa()))
													.doubleValue() / 100)));
							BigDecimal novaCena = BDConverter
									.getProdCena(vrednostPosle.doubleValue()
											/ s.getKolicina());
							s.setProdCena(novaCena.doubleValue());
						} else {
							BigDecimal vrednost = BDConverter.getIznos(BDConverter
									.getProdCena(s.getProdCena()).multiply(
											BDConverter.getKolicina(s
													.getKolicina())));
							BigDecimal vrednostStarogPDVa = BDConverter
									.getIznos(vrednost
											.multiply(
													artikal.getStaraStopa())
											.doubleValue()
											/ (new BigDecimal(100)
													.add(artikal
															.getStaraStopa()))
													.doubleValue());
							BigDecimal vrednostNovogPDVa = BDConverter
									.getIznos(vrednost
											.multiply(
													artikal.getNovaStopa())
											.doubleValue()
											/ (new BigDecimal(100).add(artikal
													.getNovaStopa()))
													.doubleValue());
							vrednostPre = vrednost
									.subtract(vrednostStarogPDVa);
							vrednostPosle = vrednost
									.subtract(vrednostNovogPDVa);
						}
						Artikalopstidokument aod = new Artikalopstidokument();
						aod.init(s.getArtikal(), d);
						aod.setKolicina(s.getKolicina());
						aod.setCenaBezPoreza(vrednostPre.doubleValue());
						// TODO: izracunati cenu samo ako je moguce
						// zaokruziti na 2 decimale bez gubitka, inace samo
						// umanjiti cenu saporezom. to bi trebalo resiti
						// tako sto bi se broj decimala za cene racunao a mogao
						// implementirati u klasi BDConverter koja bi vracala
						// odgovarajuci broj u zavisnosti od vrednosti koju je
						// dobila kao parametar.
						aod.setCenaSaPorezom(vrednostPosle.doubleValue());
						d.setIznosBezPoreza(d.getIznosBezPoreza().add(
								vrednostPre));
						d.setIznosSaPorezom(d.getIznosSaPorezom().add(
								vrednostPosle));
						d.getArtikalopstidokuments().add(aod);
						// Filled and kept at once, since this document always has its one line.
						popuniPodatke(d, razlikaPrioritet, em);
						listaDokumenata.add(d);
					}
				}
				for (Opstidokument d : listaDokumenata) {
					PzDokumentManager.getInstance().arhivirajDokument(d, true,
							null, em);
				}
				em.getTransaction().commit();
				return listaDokumenata;
			}

			@Override
			protected void done() {
				try {
					List<Opstidokument> listaDokumenata = get();
					PzReportManager.createAndShowReports(parent,
							listaDokumenata, null, null);
				} catch (Exception e) {
					if (em != null && em.getTransaction().isActive()) {
						em.getTransaction().rollback();
					}
					PzMysqlExceptionHandler.handle(e);
				} finally {
					if (em != null) {
						em.close();
					}
					parent.dispose();
				}
			}
		};
		worker.execute();
	}

	/**
	 * Sets the PROMENA_STOPE type and a subtype naming the mode: RAZLIKA when the net is held,
	 * POREZ when the gross is held. The date is read from the server through em.
	 */
	private static void popuniPodatke(Opstidokument d,
			boolean razlikaPrioritet, EntityManager em) {
		d.setTip(TipDokumentConfig.get().PROMENA_STOPE);
		if (razlikaPrioritet)
			d.setPodTip("RAZLIKA");
		else
			d.setPodTip("POREZ");
		d.setDatum(PzDateUtility.getServerDate(em));
	}
}
