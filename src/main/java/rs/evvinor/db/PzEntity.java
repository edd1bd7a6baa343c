package rs.evvinor.db;

import java.io.Serializable;

/**
 * A row that a PzTable can show: its column headers and the values under them, in the same order.
 * Serializable, so a dialog can save its list (PzPropManager).
 */
public interface PzEntity extends Serializable {

	public String[] getColumnNames();

	public Object[] getValues();
}
