package rs.evvinor.swing;

import java.util.List;

import javax.persistence.EntityManager;

import rs.evvinor.db.entity.Parameter;

/**
 * A tab of the settings dialog: it shows stored parameters and hands back the changed ones.
 */
public interface PzPanelInt {

	public String getTabName();

	public void loadParamaters(EntityManager em);

	public List<Parameter> getParameters();
}
