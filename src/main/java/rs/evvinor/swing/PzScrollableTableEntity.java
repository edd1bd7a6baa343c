package rs.evvinor.swing;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.persistence.queries.ScrollableCursor;

import rs.evvinor.db.PzEntity;

/**
 * A table of the entities a scrollable cursor (a large query) returns.
 */
public class PzScrollableTableEntity extends PzManageableTable {

	private Class<?> entityClass;

	public PzScrollableTableEntity(Class<?> entityClass) {
		this.entityClass = entityClass;
		setData(new ArrayList<PzEntity>(), entityClass);
	}

	/**
	 * Shows the rows of the cursor, from its first.
	 */
	public void read(ScrollableCursor cursor) {
		cursor.beforeFirst();
		List<PzEntity> rows = new ArrayList<PzEntity>();
		while (cursor.hasNext()) {
			rows.add((PzEntity) cursor.next());
		}
		setData(rows, entityClass);
	}
}
