package rs.evvinor.swing.fields;

public class PzIntegerField extends PzAbstractField {

	/**
	 * The whole number in the field; null when it is empty or not a number.
	 */
	public Integer getVal() {
		try {
			return Integer.valueOf(getText().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public void setVal(Integer value) {
		setText(value == null ? "" : value.toString());
	}

	protected Object getKey() {
		return getVal();
	}
}
