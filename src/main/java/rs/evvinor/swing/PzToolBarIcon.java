package rs.evvinor.swing;

import javax.swing.SwingConstants;

/**
 * A toolbar button with its text under the icon; "|" in the text starts a new line.
 */
public class PzToolBarIcon extends PzButton {

	public PzToolBarIcon() {
		setFocusable(false);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
	}

	@Override
	public void setText(String text) {
		super.setText(text == null || !text.contains("|") ? text : "<html><center>" + text.replace("|", "<br>") + "</center></html>");
	}
}
