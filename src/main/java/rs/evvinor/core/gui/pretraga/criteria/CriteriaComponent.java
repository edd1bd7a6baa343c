/*
 * Keeps the rows in redovi in the same order as the panel's components. dodaj and ukloni always
 * change both together, and then azuriraj hides the first row's join box. getCondition turns the
 * rows into a root Condition with one criterion child per row, and restoreState rebuilds rows from
 * such a root. Each Red listens to its own combos and buttons, and the value field it shows
 * follows the chosen criterion and operation.
 */
package rs.evvinor.core.gui.pretraga.criteria;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import rs.evvinor.swing.PzChoice;
import rs.evvinor.swing.fields.PzAbstractField;
import rs.evvinor.swing.fields.PzDateField;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.swing.fields.PzTextField;

/**
 * Where the user builds a condition: one row a criterion (the criterion, its operation, the value),
 * each row after the first joined to the one before with "I" (AND) or "ILI" (OR); "+" adds a row,
 * "-" removes one.
 */
public class CriteriaComponent extends JPanel {

	/**
	 * Each choice pairs the shown word with the AND or OR that the query gets. restore matches a
	 * saved veza by that value.
	 */
	private static final PzChoice[] VEZE = { new PzChoice("I", "AND"), new PzChoice("ILI", "OR") };

	/**
	 * Starts empty, so a row built before setCriterias offers no criterion and has no value field.
	 */
	private Criteria[] criterias = new Criteria[0];
	private List<Red> redovi = new ArrayList<Red>();

	public CriteriaComponent() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/**
	 * The criteria the rows offer; the component starts again with one empty row.
	 */
	public void setCriterias(Criteria[] criterias) {
		this.criterias = criterias;
		// Iterates over a copy because ukloni removes from redovi.
		for (Red red : new ArrayList<Red>(redovi)) {
			ukloni(red);
		}
		// One empty row is added even when criterias is empty.
		dodaj(null);
	}

	/**
	 * The root has no template, only children, so its expression is the rows in parentheses joined
	 * by their veza. The first row's veza is null and is never written.
	 */
	Condition getCondition() {
		Condition root = new Condition();
		for (Red red : redovi) {
			root.getUslovi().add(red.getCondition());
		}
		return root;
	}

	/**
	 * Shows the condition's criteria in the rows.
	 */
	public void restoreState(Condition condition) {
		for (Red red : new ArrayList<Red>(redovi)) {
			ukloni(red);
		}
		// Each child becomes one row, in order. Only the top level is read.
		for (Condition c : condition.getUslovi()) {
			dodaj(null).restore(c);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Red red : redovi) {
			for (Component c : red.getComponents()) {
				c.setEnabled(enabled);
			}
			// Re-evaluated because the value field's state also depends on the chosen operation,
			// not only on this flag.
			red.azurirajVrednost();
		}
	}

	private Red dodaj(Red posle) {
		Red red = new Red();
		// A null argument appends at the end; otherwise the new row goes right after the given
		// one. For example, after row 0 of three rows, the new row becomes row 1 and the rest
		// shift down.
		int i = posle == null ? redovi.size() : redovi.indexOf(posle) + 1;
		redovi.add(i, red);
		// Using the same index as in redovi keeps the two orders equal.
		add(red, i);
		azuriraj();
		return red;
	}

	private void ukloni(Red red) {
		redovi.remove(red);
		remove(red);
		azuriraj();
	}

	private void azuriraj() {
		for (int i = 0; i < redovi.size(); i++) {
			// The first row has no row before it to join to.
			redovi.get(i).veza.setVisible(i > 0);
		}
		revalidate();
		repaint();
	}

	/**
	 * One criterion of the condition.
	 */
	private class Red extends JPanel implements ActionListener {

		private JComboBox<PzChoice> veza = new JComboBox<PzChoice>(VEZE);
		/**
		 * The items are taken from criterias when the row is made, which is why setCriterias
		 * rebuilds every row.
		 */
		private JComboBox<Criteria> kriterijum = new JComboBox<Criteria>(criterias);
		private JComboBox<PzChoice> operacija = new JComboBox<PzChoice>();
		private PzAbstractField vrednost;
		private JButton btnDodaj = new JButton("+");
		private JButton btnUkloni = new JButton("-");

		Red() {
			super(new FlowLayout(FlowLayout.LEFT));
			add(veza);
			add(kriterijum);
			add(operacija);
			add(btnDodaj);
			add(btnUkloni);
			kriterijum.addActionListener(this);
			operacija.addActionListener(this);
			btnDodaj.addActionListener(this);
			btnUkloni.addActionListener(this);
			izaberiKriterijum();
		}

		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == kriterijum) {
				izaberiKriterijum();
			} else if (e.getSource() == operacija) {
				azurirajVrednost();
			} else if (e.getSource() == btnDodaj) {
				dodaj(this);
			} else if (redovi.size() > 1) {
				ukloni(this);
			}
		}

		private Criteria getKriterijum() {
			return (Criteria) kriterijum.getSelectedItem();
		}

		/** The operations and the value field follow the chosen criterion's type. */
		private void izaberiKriterijum() {
			operacija.removeAllItems();
			if (vrednost != null) {
				remove(vrednost);
			}
			if (getKriterijum() == null) {
				return;
			}
			for (PzChoice c : getKriterijum().getChoices()) {
				operacija.addItem(c);
			}
			int tip = getKriterijum().getType();
			// Type 0 gets a number field, type 2 a date field and any other type a text field.
			// Yes/no criteria therefore get a text field that their operations leave disabled.
			vrednost = tip == 0 ? new PzDoubleField() : tip == 2 ? new PzDateField() : new PzTextField();
			vrednost.setPreferredSize(new Dimension(150, vrednost.getPreferredSize().height));
			// Index 3 places the field after veza, kriterijum and operacija, before the two
			// buttons.
			add(vrednost, 3);
			azurirajVrednost();
			revalidate();
		}

		/** A value is entered only for an operation that takes one. */
		void azurirajVrednost() {
			PzChoice c = (PzChoice) operacija.getSelectedItem();
			if (vrednost != null) {
				// The field is enabled only when the component is enabled and the chosen template
				// contains <value>; for example "sadrži" enables it and "da" does not.
				vrednost.setEnabled(CriteriaComponent.this.isEnabled() && c != null && c.getValue().toString().contains("<value>"));
			}
		}

		Condition getCondition() {
			PzChoice c = (PzChoice) operacija.getSelectedItem();
			// Row 0 gets a null veza because nothing precedes it. A missing criterion or operation
			// leaves null fields, which isConditionValid rejects.
			return new Condition(redovi.indexOf(this) == 0 ? null : ((PzChoice) veza.getSelectedItem()).getValue().toString(),
					getKriterijum() == null ? null : getKriterijum().getField(), c == null ? null : c.getText(),
					c == null ? null : c.getValue().toString(), getVrednost());
		}

		/** The value as the query writes it: a date as yyyy-MM-dd, a number with a point. */
		private String getVrednost() {
			if (vrednost instanceof PzDateField) {
				// The value's toString is stored, and restore reads it back with
				// java.sql.Date.valueOf, which expects yyyy-MM-dd.
				return ((PzDateField) vrednost).getVal() == null ? null : ((PzDateField) vrednost).getVal().toString();
			}
			if (vrednost instanceof PzDoubleField) {
				BigDecimal broj = ((PzDoubleField) vrednost).getBigDecimal();
				// toPlainString avoids exponent notation, so 1E+3 is written as 1000.
				return broj == null ? null : broj.toPlainString();
			}
			return vrednost == null ? null : vrednost.getText();
		}

		void restore(Condition c) {
			// Row 0's saved veza is null, so its box keeps its default choice.
			for (int i = 0; c.getVeza() != null && i < VEZE.length; i++) {
				if (VEZE[i].getValue().equals(c.getVeza())) {
					veza.setSelectedIndex(i);
				}
			}
			// Selecting the criterion runs izaberiKriterijum, which replaces the operations and
			// the value field, so this step must come before the operation and the value are
			// restored.
			for (int i = 0; i < kriterijum.getItemCount(); i++) {
				if (kriterijum.getItemAt(i).getField().equals(c.getPolje())) {
					kriterijum.setSelectedIndex(i);
				}
			}
			for (int i = 0; i < operacija.getItemCount(); i++) {
				if (operacija.getItemAt(i).getText().equals(c.getOperacija())) {
					operacija.setSelectedIndex(i);
				}
			}
			if (vrednost instanceof PzDateField && c.getVrednost() != null) {
				((PzDateField) vrednost).setVal(Date.valueOf(c.getVrednost()));
			} else {
				// Number and text fields take the saved text as it is.
				vrednost.setText(c.getVrednost());
			}
		}
	}
}
