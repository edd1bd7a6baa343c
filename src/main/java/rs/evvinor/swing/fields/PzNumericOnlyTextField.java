package rs.evvinor.swing.fields;

/**
 * A text field that takes digits only.
 */
public class PzNumericOnlyTextField extends PzTextField {

	protected boolean accepts(String text) {
		return text.matches("\\d*");
	}
}
