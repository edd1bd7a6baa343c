package rs.evvinor.swing;

/**
 * The window that tells the user a search runs in the background; it is the same window as
 * PzWorkerDialog's.
 */
public class PzStatusDialog {

	public static void showStatus(String message, PzDialog parent) {
		PzWorkerDialog.showStatus(message, parent);
	}

	public static void hideStatus() {
		PzWorkerDialog.hideStatus();
	}
}
