/*
 * Rejects text that does not wholly match a regular expression before the default formatter
 * converts it.
 */
package rs.evvinor.swing.util;

import java.text.ParseException;
import java.util.regex.Pattern;

import javax.swing.text.DefaultFormatter;

/**
 * A formatter that takes only text matching the regular expression.
 */
public class RegexFormatter extends DefaultFormatter {

	private Pattern pattern;

	public RegexFormatter(String pattern) {
		this.pattern = Pattern.compile(pattern);
	}

	@Override
	public Object stringToValue(String text) throws ParseException {
		// matches() tests the whole text, so a matching prefix alone is rejected.
		if (!pattern.matcher(text).matches()) {
			throw new ParseException(text, 0);
		}
		return super.stringToValue(text);
	}
}
