package rs.evvinor.util;

import rs.evvinor.swing.PzDialog;

/**
 * The missed-sale record, handed in by the sales module (sifarnici.util.ProdajaHelper.setHelper).
 */
public interface PzProdajaHelper {

	public void propustenaProdaja(PzDialog parent, String sfrProizvod, String sfrKomitent, String oznRj, String oznOgranak);
}
