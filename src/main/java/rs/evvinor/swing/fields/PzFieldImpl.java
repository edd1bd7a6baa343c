package rs.evvinor.swing.fields;

/**
 * A field whose value is its text.
 */
public class PzFieldImpl extends PzAbstractField {

	public String getVal() {
		return getText();
	}

	protected Object getKey() {
		return getText().trim();
	}
}
