package rs.evvinor.swing;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.KeyStroke;

import rs.evvinor.swing.fields.PzAbstractField;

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
	 * The field that has the focus is left first, as a click on the button leaves it: a shortcut or
	 * Enter does not move the focus, and a quick click acts before the focus has moved.
	 */
	@Override
	protected void fireActionPerformed(ActionEvent event) {
		Component fokus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (fokus instanceof PzAbstractField) {
			((PzAbstractField) fokus).leave();
		}
		super.fireActionPerformed(event);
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
