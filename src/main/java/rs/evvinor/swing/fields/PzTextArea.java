package rs.evvinor.swing.fields;

import javax.swing.JTextArea;

/**
 * A field for a longer text.
 */
public class PzTextArea extends JTextArea {

	public String getVal() {
		return getText();
	}

	public void setVal(String value) {
		setText(value);
	}
}
