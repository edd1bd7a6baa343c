package rs.evvinor.globals;

/**
 * The codes of the document types (Opstidokument.tip and the other documents' tip).
 */
public class TipDokumentConfig {

	private static TipDokumentConfig instance = new TipDokumentConfig();

	public final String PROMENA_STOPE = "PROMENA_STOPE";

	public static TipDokumentConfig get() {
		return instance;
	}
}
