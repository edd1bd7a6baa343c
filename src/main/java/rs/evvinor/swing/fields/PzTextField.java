package rs.evvinor.swing.fields;

public class PzTextField extends PzFieldImpl {

	public void setToUpperCase(boolean toUpperCase) {
		this.toUpperCase = toUpperCase;
	}
}
