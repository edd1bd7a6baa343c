package rs.evvinor.swing.fields;

import javax.swing.JScrollPane;

/**
 * A field for a longer text, with its scroll bars.
 */
public class PzTextAreaPanel extends JScrollPane {

	private PzTextArea area = new PzTextArea();

	public PzTextAreaPanel() {
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		setViewportView(area);
	}

	public String getVal() {
		return area.getVal();
	}

	public void setVal(String value) {
		area.setVal(value);
	}
}
