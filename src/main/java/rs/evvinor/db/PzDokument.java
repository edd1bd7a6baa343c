package rs.evvinor.db;

import java.util.List;

/**
 * A document with article lines (Opstidokument, Dokument, Kalkulacija), as its report shows it.
 */
public interface PzDokument extends PzEntity {

	public String getTip();

	public String getOznDokumenta();

	public int getStorno();

	public List<? extends PzArtikalDokument> getStavke();
}
