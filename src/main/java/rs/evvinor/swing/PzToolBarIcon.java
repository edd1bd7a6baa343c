package rs.evvinor.swing;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.SwingConstants;

/**
 * A toolbar button with its text under the icon.
 */
public class PzToolBarIcon extends PzButton {

	public PzToolBarIcon() {
		setFocusable(false);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		// Narrow margins and a plain font, so that a dialog's toolbar holds its icons at its
		// opening size.
		setMargin(new Insets(2, 2, 2, 2));
		setFont(getFont().deriveFont(Font.PLAIN, 11f));
	}
}
