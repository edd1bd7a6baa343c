package rs.evvinor.swing;

import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.KeyStroke;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.StringValue;
import org.jdesktop.swingx.renderer.StringValues;

import rs.evvinor.util.PzDateUtility;

/**
 * The base of the program's tables: a JXTable that sorts by its columns and shows dates as the
 * program writes them (dd.MM.yyyy).
 */
public class PzAbstractTable extends JXTable {

	public PzAbstractTable() {
		// The program's tables are not edited in place, and their header takes no focus: F2 and
		// F8 are left to the dialogs' shortcuts.
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "none");
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "none");
		setDefaultRenderer(Object.class, new DefaultTableRenderer(new StringValue() {
			public String getString(Object value) {
				return value instanceof Date ? PzDateUtility.formatDate((Date) value) : StringValues.TO_STRING.getString(value);
			}
		}));
	}
}
