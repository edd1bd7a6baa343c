package rs.evvinor.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityFilter;
import rs.evvinor.db.PzEntityManager;

/**
 * A table of entities: each row is one PzEntity, its columns are the entity's getColumnNames and
 * getValues.
 */
public class PzManageableTable extends PzAbstractTable {

	protected List<PzEntity> data = new ArrayList<PzEntity>();
	private String[] columnNames = new String[0];
	private PzEntityFilter filter;
	protected EntityTableModel tableModel = new EntityTableModel();

	public PzManageableTable() {
		setModel(tableModel);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setEditable(false);
	}

	/**
	 * Shows the given entities; the columns are those of the entity class.
	 */
	public void setData(List<?> entities, Class<?> entityClass) {
		try {
			columnNames = filter != null ? filter.getColumnNames() : ((PzEntity) entityClass.getDeclaredConstructor().newInstance()).getColumnNames();
		} catch (Exception e) {
			throw new IllegalArgumentException(entityClass.getName(), e);
		}
		data = new ArrayList<PzEntity>();
		for (Object o : entities) {
			data.add((PzEntity) o);
		}
		tableModel.fireTableStructureChanged();
	}

	/**
	 * Shows the columns the filter gives, in place of the entities' own.
	 */
	public void setFilter(PzEntityFilter filter) {
		this.filter = filter;
	}

	public void clear() {
		data.clear();
		tableModel.fireTableDataChanged();
	}

	/**
	 * The entity of the model's row.
	 */
	public PzEntity getEntity(int row) {
		return data.get(row);
	}

	public PzEntity getSelectedEntity() {
		int row = getSelectedRow();
		return row < 0 ? null : data.get(convertRowIndexToModel(row));
	}

	/**
	 * Puts the entity in the place of the selected row; with persist it is saved to the database
	 * first.
	 */
	public void updateSelectedEntity(PzEntity entity, boolean persist) {
		int row = getSelectedRow();
		if (row < 0) {
			return;
		}
		if (persist) {
			PzEntityManager.update(entity);
		}
		int modelRow = convertRowIndexToModel(row);
		data.set(modelRow, entity);
		tableModel.fireTableRowsUpdated(modelRow, modelRow);
	}

	protected class EntityTableModel extends AbstractTableModel {

		public int getRowCount() {
			return data.size();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public String getColumnName(int column) {
			return columnNames[column];
		}

		public Object getValueAt(int row, int column) {
			return filter != null ? filter.getValues(data.get(row))[column] : data.get(row).getValues()[column];
		}
	}
}
