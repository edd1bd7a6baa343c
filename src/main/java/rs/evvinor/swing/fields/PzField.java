package rs.evvinor.swing.fields;

/**
 * What every field of a form can do.
 */
public interface PzField {

	public void setFKField(Class<?> entityClass, Class<?> lookupDialog, boolean required, Object unused);

	public void setState(int state);

	public void setVal(String value);
}
