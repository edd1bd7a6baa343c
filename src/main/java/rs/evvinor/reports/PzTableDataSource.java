package rs.evvinor.reports;

import java.util.List;
import java.util.Vector;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.apache.commons.beanutils.PropertyUtils;

import rs.evvinor.swing.PzTable;

/**
 * The rows of a table as a report's data, in the order they are shown. A field named as a column
 * of the table gives that column's value; a field "zaglavlje.x" gives property x of the first
 * header entity (the data handed in, e.g. the own firm) that has it; any other field is read as a
 * property of the row's entity.
 */
public class PzTableDataSource implements JRDataSource {

	private PzTable table;
	private List<?> header;
	private int row = -1;

	public PzTableDataSource(PzTable table, Vector<?> header) {
		this.table = table;
		this.header = header;
	}

	public boolean next() {
		return ++row < table.getRowCount();
	}

	public Object getFieldValue(JRField field) throws JRException {
		String name = field.getName();
		if (name.startsWith("zaglavlje.")) {
			return headerValue(header, name.substring("zaglavlje.".length()));
		}
		TableModel model = table.getModel();
		int modelRow = table.convertRowIndexToModel(row);
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (model.getColumnName(i).equals(name)) {
				return model.getValueAt(modelRow, i);
			}
		}
		try {
			return PropertyUtils.getNestedProperty(table.getEntity(modelRow), name);
		} catch (Exception e) {
			throw new JRException("Nepoznato polje izveštaja: " + name, e);
		}
	}

	static Object headerValue(List<?> header, String property) throws JRException {
		for (Object entity : header) {
			if (PropertyUtils.isReadable(entity, property)) {
				try {
					return PropertyUtils.getNestedProperty(entity, property);
				} catch (Exception e) {
					throw new JRException(e);
				}
			}
		}
		return null;
	}
}
