package rs.evvinor.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.KeyStroke;

public class PzButton extends JButton {

	public PzButton() {
	}

	public PzButton(String text) {
		setText(text);
	}

	/**
	 * "|" in the text starts a new line.
	 */
	@Override
	public void setText(String text) {
		super.setText(text == null || !text.contains("|") ? text : "<html><center>" + text.replace("|", "<br>") + "</center></html>");
	}

	/**
	 * Clicks the button when its key is pressed anywhere in its window: "F3", "insert", "alt+f5",
	 * "ctrl+alt+n"...
	 */
	public void setShortcut(String shortcut) {
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(keyStroke(shortcut), "pzShortcut");
		getActionMap().put("pzShortcut", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (isEnabled() && isShowing()) {
					doClick();
				}
			}
		});
	}

	/**
	 * The key of a shortcut as the program writes it: "F3", "insert", "alt+f5", "ctrl+alt+n".
	 */
	static KeyStroke keyStroke(String shortcut) {
		String[] delovi = shortcut.trim().split("\\+");
		String tekst = "";
		for (int i = 0; i < delovi.length - 1; i++) {
			tekst += delovi[i].toLowerCase() + " ";
		}
		return KeyStroke.getKeyStroke(tekst + delovi[delovi.length - 1].toUpperCase().replace("BACKSPACE", "BACK_SPACE"));
	}
}
