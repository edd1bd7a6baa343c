package rs.evvinor.swing;

import javax.swing.JComboBox;

/**
 * A combo box of PzChoice items.
 */
public class PzComboBox extends JComboBox {

	public PzChoice getSelectedChoice() {
		return (PzChoice) getSelectedItem();
	}
}
