package rs.evvinor.globals;

/**
 * The kinds of analytics an account (Konto.tipAnalitike) can be kept in.
 */
public class TipAnalitika {

	public static final String ANALITIKA_BEZ_ANALITIKE = "";
	public static final String ANALITIKA_POREZ = "P";
	public static final String ANALITIKA_RJ = "R";
	public static final String ANALITIKA_KOMINTENTI = "K";
	public static final String ANALITIKA_SLOBODNA = "S";
}
