/*
 * Holds the document type codes as final string fields on a single shared instance, read as
 * TipDokumentConfig.get().FAKTURA. Each field's value is the string stored in a document's tip, so
 * comparisons should use these fields rather than retyped literals.
 */
package rs.evvinor.globals;

/**
 * The codes of the document types (Opstidokument.tip and the other documents' tip).
 */
public class TipDokumentConfig {

	/**
	 * Created eagerly when the class loads, so get never returns null and needs no locking.
	 */
	private static TipDokumentConfig instance = new TipDokumentConfig();

	public final String FAKTURA = "FAKTURA";
	public final String FAKTURA_SERVISA = "FAKTURA_SERVISA";
	public final String FAKTURA_USLUGA = "FAKTURA_USLUGA";
	public final String FISKALNI_RACUN = "FISKALNI_RACUN";
	/**
	 * The two PODTIP fields drop that prefix from their values: the stored strings are just
	 * "OTPREMNICA" and "PRENOSNICA".
	 */
	public final String PODTIP_KALKULACIJA_OTPREMNICA = "OTPREMNICA";
	public final String PODTIP_KALKULACIJA_PRENOSNICA = "PRENOSNICA";
	public final String PROMENA_STOPE = "PROMENA_STOPE";
	public final String UPLATA_DAT_AVANS = "UPLATA_DAT_AVANS";
	public final String UPLATA_DAT_AVANS_POVRACAJ = "UPLATA_DAT_AVANS_POVRACAJ";
	public final String UPLATA_PRIMLJEN_AVANS = "UPLATA_PRIMLJEN_AVANS";
	public final String UPLATA_PRIMLJEN_AVANS_POVRACAJ = "UPLATA_PRIMLJEN_AVANS_POVRACAJ";
	public final String ZATVARANJE_AVANSOM_DOBAVLJAC = "ZATVARANJE_AVANSOM_DOBAVLJAC";
	public final String ZATVARANJE_AVANSOM_KUPAC = "ZATVARANJE_AVANSOM_KUPAC";

	/**
	 * Each call returns the same instance.
	 */
	public static TipDokumentConfig get() {
		return instance;
	}
}
