package rs.evvinor.swing.fields;

public class PzTextField extends PzAbstractField {

	public String getVal() {
		return getText();
	}

	public void setVal(String value) {
		setText(value);
	}

	protected Object getKey() {
		return getText().trim();
	}
}
