package rs.evvinor.swing;

import javax.swing.SwingConstants;

/**
 * A toolbar button with its text under the icon.
 */
public class PzToolBarIcon extends PzButton {

	public PzToolBarIcon() {
		setFocusable(false);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
	}
}
