package rs.evvinor.swing;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rs.evvinor.swing.fields.PzTextField;

/**
 * Fields (or other components) of which one is used at a time (enabling one disables the others),
 * or all or none.
 */
public class PzComponentGroup {

	private List<Component> fields = new ArrayList<Component>();

	public void add(PzTextField field) {
		fields.add(field);
	}

	public void add(Component[] components) {
		fields.addAll(Arrays.asList(components));
	}

	public void enable(PzTextField field) {
		for (Component f : fields) {
			f.setEnabled(f == field);
		}
		field.requestFocusInWindow();
	}

	public void enableAll() {
		for (Component f : fields) {
			f.setEnabled(true);
		}
	}

	public void disableAll() {
		for (Component f : fields) {
			f.setEnabled(false);
		}
	}
}
