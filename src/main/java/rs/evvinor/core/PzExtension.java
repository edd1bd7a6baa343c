package rs.evvinor.core;

/**
 * A module of the program. PzApplication finds the extensions through java.util.ServiceLoader
 * (META-INF/services/rs.evvinor.core.PzExtension) and calls load() and then initExtension().
 */
public interface PzExtension {

	public void load();

	public void initExtension(PzApplication application);

	public void unload();

	public PzApplication getApplication();
}
