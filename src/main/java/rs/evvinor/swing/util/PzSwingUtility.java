package rs.evvinor.swing.util;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;

public class PzSwingUtility {

	public static void showErrorMessage(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "Greška", JOptionPane.ERROR_MESSAGE);
	}

	public static void showInformationMessage(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "Obaveštenje", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * The action command of the group's selected button, or null.
	 */
	public static String getSelectedValue(ButtonGroup group) {
		return group.getSelection() == null ? null : group.getSelection().getActionCommand();
	}

	/**
	 * Selects the group's button whose action command is the value.
	 */
	public static void setSelectedValue(String value, ButtonGroup group) {
		for (Enumeration<AbstractButton> e = group.getElements(); e.hasMoreElements();) {
			AbstractButton b = e.nextElement();
			if (b.getActionCommand().equals(value)) {
				b.setSelected(true);
			}
		}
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
