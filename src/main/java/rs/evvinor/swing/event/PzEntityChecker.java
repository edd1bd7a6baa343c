package rs.evvinor.swing.event;

import rs.evvinor.db.PzEntity;

/**
 * Finds the entity that a key field's text stands for (null when there is none).
 */
public interface PzEntityChecker {

	public PzEntity getEntity();
}
