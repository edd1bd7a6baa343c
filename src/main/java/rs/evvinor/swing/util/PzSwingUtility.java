package rs.evvinor.swing.util;

import java.awt.Component;

import javax.swing.JOptionPane;

public class PzSwingUtility {

	public static void showErrorMessage(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "Greška", JOptionPane.ERROR_MESSAGE);
	}

	public static void showInformationMessage(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "Obaveštenje", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Asks a yes/no question, with "Ne" as the default answer when noDefault is set; returns
	 * JOptionPane.YES_OPTION, NO_OPTION, or CLOSED_OPTION when the window is closed.
	 */
	public static int daNeDijalog(Component parent, String message, String title, Object icon, boolean noDefault) {
		Object[] options = { "Da", "Ne" };
		return JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[noDefault ? 1 : 0]);
	}
}
