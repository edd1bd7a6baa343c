package rs.evvinor.db;

import java.util.List;

import rs.evvinor.db.entity.Komitent;

/**
 * A document with article lines (Opstidokument, Dokument, Kalkulacija), as its report shows it.
 */
public interface PzDokument extends PzEntity {

	public String getTip();

	public String getOznDokumenta();

	public int getStorno();

	public List<? extends PzArtikalDokument> getStavke();

	/**
	 * The partner of the document; a document without one (Opstidokument) has none.
	 */
	public default Komitent getKomitent() {
		return null;
	}
}
