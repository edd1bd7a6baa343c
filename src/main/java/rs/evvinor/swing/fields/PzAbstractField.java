package rs.evvinor.swing.fields;

import javax.persistence.EntityManager;
import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rs.evvinor.db.PzEntityManager;

/**
 * What the program's text fields share: the state shown by their PzFieldIndikator, checked on
 * every change. A field with verifyInput must not be empty; a key field (setPKField) must not
 * hold the key of an existing entity.
 */
public abstract class PzAbstractField extends JFormattedTextField implements DocumentListener {

	private PzFieldIndikator stateIndikator;
	private boolean verifyInput;
	private Class<?> pkClass;

	public PzAbstractField() {
		getDocument().addDocumentListener(this);
	}

	/**
	 * The field's value as the entity's key; null when it is empty or not valid.
	 */
	protected abstract Object getKey();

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

	protected void updateState() {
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
