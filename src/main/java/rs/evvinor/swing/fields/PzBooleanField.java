/*
 * A check box used as a form field: setVal checks it for "1" or for "true" in any case, and the
 * invalid state turns its text red.
 */
package rs.evvinor.swing.fields;

import javax.swing.JCheckBox;

/**
 * A yes/no field: its text value is "1" when checked and "0" when not.
 */
public class PzBooleanField extends JCheckBox implements PzField {

	public PzBooleanField() {
		setOpaque(false);
	}

	/**
	 * Always throws, since a check box can't be a key field.
	 */
	public void setFKField(Class<?> entityClass, Class<?> lookupDialog, boolean required, Object unused) {
		throw new UnsupportedOperationException("A yes/no field holds no key");
	}

	public void setState(int state) {
		setForeground(state == PzFieldIndikator.STATE_INVALID ? java.awt.Color.RED : null);
	}

	public void setVal(String value) {
		setSelected("1".equals(value) || "true".equalsIgnoreCase(value));
	}
}
