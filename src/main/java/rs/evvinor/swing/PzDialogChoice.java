package rs.evvinor.swing;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Lets the user choose one of a list of options.
 */
public class PzDialogChoice {

	/**
	 * The chosen option, or null when the user cancels.
	 */
	public static String showPzDialogChoice(PzDialog parent, Vector<?> options) {
		Object izbor = JOptionPane.showInputDialog(parent, "Izaberite:", "Izbor", JOptionPane.QUESTION_MESSAGE, null, options.toArray(), options.get(0));
		return izbor == null ? null : izbor.toString();
	}
}
