package rs.evvinor.swing;

import javax.swing.JToolBar;

/**
 * The toolbar at the top of a dialog; it stays in its place.
 */
public class PzToolBar extends JToolBar {

	public PzToolBar() {
		setFloatable(false);
	}
}
