package rs.evvinor.swing.fields;

/**
 * A text field that takes digits only (unless setParseInput(false)).
 */
public class PzNumericOnlyTextField extends PzTextField {

	private boolean parseInput = true;

	public void setParseInput(boolean parseInput) {
		this.parseInput = parseInput;
	}

	/**
	 * The digits in the field, "0" when it is empty.
	 */
	@Override
	public String getVal() {
		return getText().trim().isEmpty() ? "0" : getText();
	}

	/**
	 * The number in the field; 0 when it is empty or not a number.
	 */
	public int getIntVal() {
		try {
			return Integer.parseInt(getText().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	protected boolean accepts(String text) {
		return !parseInput || text.matches("\\d*");
	}
}
