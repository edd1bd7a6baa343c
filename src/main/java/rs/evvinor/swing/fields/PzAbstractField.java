package rs.evvinor.swing.fields;

import java.awt.event.ActionEvent;

import javax.persistence.EntityManager;
import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.TextAction;

import rs.evvinor.db.PzEntityManager;

/**
 * What the program's text fields share: the state shown by their PzFieldIndikator, checked on
 * every change (a field with verifyInput must not be empty, a key field of setPKField must not
 * hold the key of an existing entity), the longest text they take, and Enter, which goes to the
 * field's listeners or, when it has none, on to the form.
 */
public abstract class PzAbstractField extends JFormattedTextField implements DocumentListener {

	private PzFieldIndikator stateIndikator;
	private boolean verifyInput;
	private Class<?> pkClass;
	private int maxLength;
	protected boolean toUpperCase;

	public PzAbstractField() {
		setFocusLostBehavior(PERSIST);
		getDocument().addDocumentListener(this);
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
				replace(fb, offset, 0, text, attr);
			}

			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
				text = text == null ? "" : toUpperCase ? text.toUpperCase() : text;
				if (!accepts(text)) {
					return;
				}
				int mesta = maxLength - fb.getDocument().getLength() + length;
				fb.replace(offset, length, maxLength > 0 && text.length() > mesta ? text.substring(0, Math.max(mesta, 0)) : text, attrs);
			}
		});
		getActionMap().put("notify-field-accept", new TextAction("notify-field-accept") {
			public void actionPerformed(ActionEvent e) {
				postActionEvent();
			}

			public boolean isEnabled() {
				return getActionListeners().length > 0;
			}
		});
	}

	/**
	 * The field's value as the entity's key; null when it is empty or not valid.
	 */
	protected abstract Object getKey();

	/**
	 * Whether typed or pasted text may go into the field.
	 */
	protected boolean accepts(String text) {
		return true;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setStateIndikator(PzFieldIndikator stateIndikator) {
		this.stateIndikator = stateIndikator;
		updateState();
	}

	public void setVerifyInput(boolean verifyInput) {
		this.verifyInput = verifyInput;
		updateState();
	}

	public void setPKField(Class<?> entityClass, String unused) {
		this.pkClass = entityClass;
		updateState();
	}

	public void setState(int state) {
		if (stateIndikator != null) {
			stateIndikator.setState(state);
		}
	}

	public void updateState() {
		if (getText().trim().isEmpty()) {
			setState(verifyInput ? PzFieldIndikator.STATE_INVALID : PzFieldIndikator.STATE_OPTIONAL);
		} else if (getKey() == null || (pkClass != null && isEnabled() && entityExists())) {
			setState(PzFieldIndikator.STATE_INVALID);
		} else {
			setState(PzFieldIndikator.STATE_VALID);
		}
	}

	private boolean entityExists() {
		EntityManager em = PzEntityManager.getEm();
		try {
			return em.find(pkClass, getKey()) != null;
		} finally {
			em.close();
		}
	}

	public void insertUpdate(DocumentEvent e) {
		updateState();
	}

	public void removeUpdate(DocumentEvent e) {
		updateState();
	}

	public void changedUpdate(DocumentEvent e) {
		updateState();
	}
}
