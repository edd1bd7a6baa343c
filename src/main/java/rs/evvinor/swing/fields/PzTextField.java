package rs.evvinor.swing.fields;

public class PzTextField extends PzAbstractField {

	public String getVal() {
		return getText();
	}

	public void setVal(String value) {
		setText(value);
	}

	public void setToUpperCase(boolean toUpperCase) {
		this.toUpperCase = toUpperCase;
	}

	protected Object getKey() {
		return getText().trim();
	}
}
