package rs.evvinor.core.gui.pretraga.criteria;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Holds the CriteriaComponents of a search; its query joins their conditions with AND.
 */
public class CriteriaContainer extends JPanel {

	public CriteriaContainer() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/**
	 * The query expression of the complete conditions of the enabled components, or "" when
	 * there is none.
	 */
	public String getQuery() {
		StringBuilder query = new StringBuilder();
		int id = 1;
		for (Component c : getComponents()) {
			if (c instanceof CriteriaComponent && c.isEnabled()) {
				Condition condition = ((CriteriaComponent) c).getCondition();
				if (condition.isConditionValid()) {
					query.append(query.length() == 0 ? "" : " AND ").append(condition.getExpression(id));
					id += condition.getUslovi().size();
				}
			}
		}
		return query.toString();
	}
}
