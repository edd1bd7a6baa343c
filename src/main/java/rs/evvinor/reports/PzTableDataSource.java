package rs.evvinor.reports;

import java.util.Vector;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import rs.evvinor.reports.engine.standard.PzBeanDataSourceAdapter;
import rs.evvinor.swing.PzTable;

/**
 * The rows of a table as a report's data, in the order they are shown. A field named as a column
 * of the table gives that column's value; other fields are read as PzBeanDataSourceAdapter reads
 * them, from the row's entity or (zaglavlje.x) from the header data.
 */
public class PzTableDataSource implements JRDataSource {

	private PzTable table;
	private Vector<?> header;
	private PzBeanDataSourceAdapter adapter = new PzBeanDataSourceAdapter();
	private int row = -1;

	public PzTableDataSource(PzTable table, Vector<?> header) {
		this.table = table;
		this.header = header;
	}

	public boolean next() {
		return ++row < table.getRowCount();
	}

	public Object getFieldValue(JRField field) throws JRException {
		TableModel model = table.getModel();
		int modelRow = table.convertRowIndexToModel(row);
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (model.getColumnName(i).equals(field.getName())) {
				return model.getValueAt(modelRow, i);
			}
		}
		return adapter.getValue(table.getEntity(modelRow), header, field.getName());
	}
}
