package rs.evvinor.db;

public class PzEntityUtil {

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
