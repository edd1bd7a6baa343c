/*
 * Feeds a JasperReports fill with one row at a time: next moves a cursor through the list, and
 * getFieldValue passes the current row and the shared header list to the adapter.
 */
package rs.evvinor.reports.engine.standard;

import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import rs.evvinor.db.PzEntity;

/**
 * A report's rows (entities) with the header data printed above them; the adapter reads the
 * fields.
 */
public class PzDataSourceExtended implements JRDataSource {

	private List<?> header;
	private List<? extends PzEntity> rows;
	private PzBeanDataSourceAdapter adapter = new PzBeanDataSourceAdapter();
	/**
	 * The cursor starts before the first row, so getFieldValue needs a prior next that returned
	 * true.
	 */
	private int row = -1;

	public PzDataSourceExtended(List<?> header, List<? extends PzEntity> rows) {
		this.header = header;
		this.rows = rows;
	}

	public void setAdapter(PzBeanDataSourceAdapter adapter) {
		this.adapter = adapter;
	}

	public boolean next() {
		return ++row < rows.size();
	}

	public Object getFieldValue(JRField field) throws JRException {
		return adapter.getValue(rows.get(row), header, field.getName());
	}
}
