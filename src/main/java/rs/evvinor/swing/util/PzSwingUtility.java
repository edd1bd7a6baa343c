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
	 * Asks a yes/no question; returns JOptionPane.YES_OPTION or NO_OPTION.
	 */
	public static int daNeDijalog(Component parent, String title, String message, Object icon, boolean noDefault) {
		Object[] options = { "Da", "Ne" };
		int answer = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[noDefault ? 1 : 0]);
		return answer == 0 ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION;
	}
}
