package rs.evvinor.util;

import rs.evvinor.swing.PzDialog;

/**
 * The ledger cards, handed in by the accounting module (sifarnici.util.AnalitikaHelper.setHelper).
 */
public interface PzAnalitikaHelper {

	public void karticaArtikla(PzDialog parent, String sfrProizvod, String oznOgranak, String oznRj);

	public void karticaKomitenta(PzDialog parent, String sfrKomitent);
}
