package rs.evvinor.swing.fields;

/**
 * A text field that takes digits only (unless setParseInput(false)).
 */
public class PzNumericOnlyTextField extends PzTextField {

	private boolean parseInput = true;

	public void setParseInput(boolean parseInput) {
		this.parseInput = parseInput;
	}

	protected boolean accepts(String text) {
		return !parseInput || text.matches("\\d*");
	}
}
