package rs.evvinor.db;

/**
 * Which columns a table shows of its entities, in place of the entities' own getColumnNames and
 * getValues.
 */
public interface PzEntityFilter {

	public String[] getColumnNames();

	public Object[] getValues(PzEntity entity);
}
