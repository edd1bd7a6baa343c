package rs.evvinor.core.gui.pretraga.criteria;

import rs.evvinor.swing.PzChoice;

/**
 * A criterion the user can search by: a field of the searched entity (as the query writes it), its
 * label, its type (0 number, 1 text, 2 date, 4 yes/no) and the operations it offers, each a
 * PzChoice whose value is a query template with &lt;field&gt; and &lt;value&gt; in it.
 */
public class Criteria {

	private String field;
	private String label;
	private Integer type;
	private PzChoice[] choices;

	/**
	 * A criterion with the operations of its type (CriteriaChoices).
	 */
	public Criteria(String field, String label, Integer type) {
		this(field, label, type, CriteriaChoices.forType(type));
	}

	public Criteria(String field, String label, Integer type, PzChoice[] choices) {
		this.field = field;
		this.label = label;
		this.type = type;
		this.choices = choices;
	}

	public String getField() {
		return field;
	}

	public Integer getType() {
		return type;
	}

	public PzChoice[] getChoices() {
		return choices;
	}

	@Override
	public String toString() {
		return label;
	}
}
