package rs.evvinor.swing.fields;

import javax.swing.text.DefaultFormatterFactory;

import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.swing.util.RegexFormatter;

/**
 * Fields the program builds the same way wherever they are used.
 */
public class PzFieldFactory {

	/**
	 * The field of an article's code: it takes only codes of the form the parameter OBLIK_SIFRE
	 * gives (a regular expression, by default up to nine digits).
	 */
	public static PzFieldImpl createFieldSifraArtikla() {
		PzFieldImpl field = new PzFieldImpl();
		RegexFormatter formatter = new RegexFormatter(PzParameter.getParameterValue("OBLIK_SIFRE", "\\d{0,9}"));
		formatter.setAllowsInvalid(false);
		formatter.setCommitsOnValidEdit(true);
		field.setFormatterFactory(new DefaultFormatterFactory(formatter));
		field.setName("SIFRA_ARTIKLA");
		return field;
	}
}
