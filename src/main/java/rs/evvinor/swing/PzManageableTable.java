package rs.evvinor.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.table.TableColumnExt;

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
	private String id;
	protected EntityTableModel tableModel = new EntityTableModel();

	public PzManageableTable() {
		setModel(tableModel);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setEditable(false);
		getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					onSelectionChanged();
				}
			}
		});
	}

	/**
	 * Called when the selected row changes; subclasses react here.
	 */
	protected void onSelectionChanged() {
	}

	/**
	 * Shows the given entities (the table works on the list itself, so what it adds or removes
	 * is added to or removed from the list); the columns are those of the entity class. The first
	 * row is selected.
	 */
	public void setData(List<?> entities, Class<?> entityClass) {
		try {
			columnNames = filter != null ? filter.getColumnNames() : ((PzEntity) entityClass.getDeclaredConstructor().newInstance()).getColumnNames();
		} catch (Exception e) {
			throw new IllegalArgumentException(entityClass.getName(), e);
		}
		data = (List<PzEntity>) entities;
		tableModel.fireTableStructureChanged();
		if (getRowCount() > 0) {
			setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * Shows the columns the filter gives, in place of the entities' own.
	 */
	public void setFilter(PzEntityFilter filter) {
		this.filter = filter;
	}

	/**
	 * The name the table's saved state is kept under.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Shows the data again, after the list was changed.
	 */
	public void refreshData() {
		tableModel.fireTableDataChanged();
	}

	/**
	 * Adds the entity as a new row (only to the table, not to the database) and selects it.
	 */
	public void insertGUI(PzEntity entity) {
		if (columnNames.length == 0) {
			// A table made without entities takes its columns from the first one it is given.
			columnNames = filter != null ? filter.getColumnNames() : entity.getColumnNames();
			tableModel.fireTableStructureChanged();
		}
		data.add(entity);
		tableModel.fireTableRowsInserted(data.size() - 1, data.size() - 1);
		int row = convertRowIndexToView(data.size() - 1);
		setRowSelectionInterval(row, row);
		scrollRowToVisible(row);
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

	/**
	 * Puts the entity in the place of the selected row, only in the table.
	 */
	public void updateSelectedEntityGUI(PzEntity entity) {
		updateSelectedEntity(entity, false);
	}

	/**
	 * The column with this header (hidden ones too), or null.
	 */
	public TableColumn getColumnByName(String name) {
		return getColumnExt(name);
	}

	/**
	 * Which of the model's columns are shown, for setVisibleColumns of a table of the same entity.
	 */
	public Object getVisibleColumns() {
		boolean[] vidljive = new boolean[getModel().getColumnCount()];
		for (TableColumn kolona : getColumns()) {
			vidljive[kolona.getModelIndex()] = true;
		}
		return vidljive;
	}

	public void setVisibleColumns(Object vidljive) {
		for (TableColumn kolona : getColumns(true)) {
			((TableColumnExt) kolona).setVisible(((boolean[]) vidljive)[kolona.getModelIndex()]);
		}
	}

	/**
	 * The widths of the model's columns, for setColumnWidths of a table of the same entity.
	 */
	public Object getColumnWidths() {
		int[] sirine = new int[getModel().getColumnCount()];
		for (TableColumn kolona : getColumns(true)) {
			sirine[kolona.getModelIndex()] = kolona.getWidth();
		}
		return sirine;
	}

	public void setColumnWidths(Object sirine) {
		for (TableColumn kolona : getColumns(true)) {
			kolona.setPreferredWidth(((int[]) sirine)[kolona.getModelIndex()]);
		}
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
