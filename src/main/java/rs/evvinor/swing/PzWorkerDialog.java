/*
 * Shows a non-modal wait window with a message and an indeterminate progress bar, and keeps at
 * most one of them in a static field: showStatus disposes any window already shown before opening
 * a new one over the parent dialog, and hideStatus disposes it and clears the field.
 */
package rs.evvinor.swing;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * The window that tells the user a job runs in the background (it does not block the dialog).
 */
public class PzWorkerDialog extends JDialog {

	private static PzWorkerDialog status;

	private PzWorkerDialog(PzDialog parent, String message) {
		super(parent, "Sačekajte", false);
		JLabel label = new JLabel(message);
		label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JProgressBar progress = new JProgressBar();
		progress.setIndeterminate(true);
		getContentPane().add(label, BorderLayout.CENTER);
		getContentPane().add(progress, BorderLayout.SOUTH);
		// The user can't close it; only hideStatus takes it away.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
		setLocationRelativeTo(parent);
	}

	public static void showStatus(String message, PzDialog parent) {
		hideStatus();
		status = new PzWorkerDialog(parent, message);
		status.setVisible(true);
	}

	public static void hideStatus() {
		if (status != null) {
			status.dispose();
			status = null;
		}
	}
}
