package rs.evvinor.swing.event;

/**
 * Hears the shortcut keys a dialog registers (PzDialog.registerShortcuts).
 */
public interface PzShortcutListener {

	public void actionPerformed(PzShortcutEvent event);

	/**
	 * A registered shortcut ("f8", "alt+f11"...) was pressed.
	 */
	public static class PzShortcutEvent {

		private String shortcut;

		public PzShortcutEvent(String shortcut) {
			this.shortcut = shortcut;
		}

		public String getShortcut() {
			return shortcut;
		}
	}
}
