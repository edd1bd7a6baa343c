package rs.evvinor.swing.fields;

public class PzIntegerField extends PzAbstractField {

	/**
	 * The whole number in the field, 0 when it is empty; null when it is not a number.
	 */
	public Integer getVal() {
		try {
			return getText().trim().isEmpty() ? 0 : Integer.valueOf(getText().trim());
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
