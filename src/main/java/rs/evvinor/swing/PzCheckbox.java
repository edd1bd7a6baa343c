package rs.evvinor.swing;

import javax.swing.JCheckBox;

/**
 * A check box of a form; it lets the form's gradient show through.
 */
public class PzCheckbox extends JCheckBox {

	public PzCheckbox() {
		setOpaque(false);
	}
}
