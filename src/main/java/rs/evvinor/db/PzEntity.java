package rs.evvinor.db;

/**
 * A row that a PzTable can show: its column headers and the values under them, in the same order.
 */
public interface PzEntity {

	public String[] getColumnNames();

	public Object[] getValues();
}
