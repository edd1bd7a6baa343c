package rs.evvinor.db;

import rs.evvinor.db.commons.PzParameter;

public class PzEntityUtil {

	/**
	 * The article's code as it sorts: zero-padded to the length the parameter DUZINA_SIFRE gives.
	 */
	public static String formatirajSifru(String sifra) {
		return strZero(sifra, PzParameter.getInteger("DUZINA_SIFRE", 9));
	}

	/**
	 * Pads the text with zeros on the left to the given length: strZero("7", 3) is "007".
	 */
	public static String strZero(String text, int length) {
		StringBuilder s = new StringBuilder(text == null ? "" : text);
		while (s.length() < length) {
			s.insert(0, '0');
		}
		return s.toString();
	}
}
