package rs.evvinor.swing;

import java.util.ArrayList;
import java.util.List;

import rs.evvinor.swing.fields.PzTextField;

/**
 * Search fields of which one is used at a time: enabling one disables the others.
 */
public class PzComponentGroup {

	private List<PzTextField> fields = new ArrayList<PzTextField>();

	public void add(PzTextField field) {
		fields.add(field);
	}

	public void enable(PzTextField field) {
		for (PzTextField f : fields) {
			f.setEnabled(f == field);
		}
		field.requestFocusInWindow();
	}
}
