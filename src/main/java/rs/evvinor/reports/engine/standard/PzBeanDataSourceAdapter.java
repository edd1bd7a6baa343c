package rs.evvinor.reports.engine.standard;

import java.util.List;

import net.sf.jasperreports.engine.JRException;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Reads a report's field from the row's bean: the (nested) property the field is named after,
 * "artikal.naziv" for example. A field "zaglavlje.x" is property x of the first header bean that
 * has it (the document, the own firm...).
 */
public class PzBeanDataSourceAdapter {

	public static final String ZAGLAVLJE = "zaglavlje.";

	public Object getValue(Object bean, List<?> header, String field) throws JRException {
		try {
			if (field.startsWith(ZAGLAVLJE)) {
				String property = field.substring(ZAGLAVLJE.length());
				for (Object h : header) {
					if (PropertyUtils.isReadable(h, property)) {
						return PropertyUtils.getNestedProperty(h, property);
					}
				}
				return null;
			}
			return PropertyUtils.getNestedProperty(bean, field);
		} catch (Exception e) {
			throw new JRException("Nepoznato polje izveštaja: " + field, e);
		}
	}
}
