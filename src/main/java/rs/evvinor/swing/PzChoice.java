package rs.evvinor.swing;

/**
 * An option shown by its text that stands for a value (e.g. "Artikli" for "ARTIKLI").
 */
public class PzChoice {

	private String text;
	private Object value;

	public PzChoice(String text, Object value) {
		this.text = text;
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return text;
	}
}
