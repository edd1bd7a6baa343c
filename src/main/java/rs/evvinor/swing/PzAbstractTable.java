package rs.evvinor.swing;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.jdesktop.swingx.JXTable;

/**
 * The base of the program's tables: a JXTable that sorts by its columns.
 */
public class PzAbstractTable extends JXTable {

	public PzAbstractTable() {
		// The program's tables are not edited in place: F2 is left to the dialogs' shortcuts.
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "none");
	}
}
