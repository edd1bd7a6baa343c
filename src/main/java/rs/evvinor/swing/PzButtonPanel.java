package rs.evvinor.swing;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * The row of buttons at the bottom of a dialog.
 */
public class PzButtonPanel extends JPanel {

	public PzButtonPanel() {
		super(new FlowLayout(FlowLayout.CENTER));
	}
}
