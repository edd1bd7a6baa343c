package rs.evvinor.swing.fields;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.InputVerifier;
import javax.swing.JFormattedTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.TextAction;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.PzEntity;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.event.PzEntityChecker;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;

/**
 * What the program's text fields share: the state shown by their PzFieldIndikator, checked on
 * every change (a field with verifyInput must not be empty, a key field of setPKField must not
 * hold the key of an existing entity, one of setFKField must), the longest text they take, and
 * Enter, which goes to the field's listeners or, when it has none, on to the form. The field's own
 * checks (setCustomInputVerifier, and for an empty field its InputVerifier) run when it is left,
 * and a key field left holding the key of an existing entity hands it to the form's setEntity.
 */
public abstract class PzAbstractField extends JFormattedTextField implements PzField, DocumentListener {

	private PzFieldIndikator stateIndikator;
	private boolean verifyInput;
	private Class<?> pkClass;
	private Class<?> fkClass;
	private Class<?> lookupDialog;
	private PzEntityChecker entityChecker;
	private InputVerifier customInputVerifier;
	private int maxLength;
	protected boolean toUpperCase;
	/** The result of the field's own checks on its text; null until they run (verifyLeft). */
	private Boolean checked;
	/** The text the form was last given the entity of (or that the field held when it got the focus). */
	private String handedText;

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
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				if (!e.isTemporary()) {
					handedText = getText();
				}
			}

			public void focusLost(FocusEvent e) {
				if (!e.isTemporary()) {
					leave();
				}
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
	 * A field given a size keeps it in a layout that is short of room (GridBagLayout then lays
	 * out by minimum sizes), instead of shrinking to a sliver; one that fills its cell takes the
	 * width of its column.
	 */
	@Override
	public Dimension getMinimumSize() {
		return isMinimumSizeSet() || !isPreferredSizeSet() || fillsCell() ? super.getMinimumSize() : getPreferredSize();
	}

	private boolean fillsCell() {
		if (getParent() != null && getParent().getLayout() instanceof GridBagLayout) {
			int fill = ((GridBagLayout) getParent().getLayout()).getConstraints(this).fill;
			return fill == GridBagConstraints.HORIZONTAL || fill == GridBagConstraints.BOTH;
		}
		return false;
	}

	public void setVal(String value) {
		setText(value);
	}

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

	/**
	 * Makes the field hold the key of an existing entity of entityClass; F2 or a double click
	 * opens lookupDialog, where Enter picks one for the form's setEntity.
	 */
	public void setFKField(Class<?> entityClass, Class<?> lookupDialog, boolean required, Object unused) {
		this.fkClass = entityClass;
		this.lookupDialog = lookupDialog;
		this.verifyInput = required;
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "izbor");
		getActionMap().put("izbor", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				openLookup();
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && isEnabled()) {
					openLookup();
				}
			}
		});
		setToolTipText("F2 - izbor");
		updateState();
	}

	private void openLookup() {
		PzDialog parent = (PzDialog) SwingUtilities.getWindowAncestor(this);
		try {
			PzDialog dialog = (PzDialog) lookupDialog.getConstructor(PzDialog.class).newInstance(parent);
			dialog.setCloseOnEnter(true);
			PzTable.selectedEntity = null;
			parent.showDialog(dialog);
			if (PzTable.selectedEntity != null) {
				parent.setEntity(PzTable.selectedEntity, this);
				PzTable.selectedEntity = null;
				handedText = getText();
				verifyLeft();
				updateState();
			}
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(parent, e);
		}
	}

	/**
	 * What leaving the field does, when its text changed: its own checks run, and a key field
	 * hands the form the entity whose key it holds. The text is taken first, as a message of its
	 * checks makes the field be left again while it shows.
	 */
	public void leave() {
		if (!getText().equals(handedText)) {
			handedText = getText();
			verifyLeft();
			if (fkClass != null && !Boolean.FALSE.equals(checked)) {
				handEntity();
			}
		}
	}

	/**
	 * Hands the form the entity whose key the field holds, as a pick from the lookup does.
	 */
	private void handEntity() {
		if (getKey() != null && SwingUtilities.getWindowAncestor(this) instanceof PzDialog) {
			Object entity = entityChecker != null ? entityChecker.getEntity() : PzEntityManager.find(fkClass, getKey());
			if (entity != null) {
				((PzDialog) SwingUtilities.getWindowAncestor(this)).setEntity((PzEntity) entity, this);
				handedText = getText();
				updateState();
			}
		}
	}

	/**
	 * Runs the checks that wait until the field is left (its custom verifier, or, when it is
	 * empty, its InputVerifier, which may accept an empty value), unless they ran on this text.
	 */
	public void verifyLeft() {
		if (checked == null) {
			checked = getText().trim().isEmpty() ? getInputVerifier() != null && getInputVerifier().verify(this)
					: customInputVerifier == null || customInputVerifier.verify(this);
			updateState();
		}
	}

	/**
	 * Finds the entity the text stands for, in place of a look-up by the text as the key.
	 */
	public void setEntityChecker(PzEntityChecker entityChecker) {
		this.entityChecker = entityChecker;
	}

	/**
	 * A further rule the text must meet to be valid.
	 */
	public void setCustomInputVerifier(InputVerifier customInputVerifier) {
		this.customInputVerifier = customInputVerifier;
	}

	public void setState(int state) {
		if (stateIndikator != null) {
			stateIndikator.setState(state);
		}
	}

	public void updateState() {
		setState(getValueState());
	}

	/**
	 * Whether the field holds a value, and a valid one.
	 */
	public boolean isValueValid() {
		return getValueState() == PzFieldIndikator.STATE_VALID;
	}

	/**
	 * The state the field's indicator shows: valid, invalid, or optional (empty and not required).
	 */
	public int getValueState() {
		if (getText().trim().isEmpty()) {
			return verifyInput && !Boolean.TRUE.equals(checked) ? PzFieldIndikator.STATE_INVALID : PzFieldIndikator.STATE_OPTIONAL;
		}
		if (getKey() == null || Boolean.FALSE.equals(checked)
				|| (pkClass != null && isEnabled() && entityExists()) || (fkClass != null && !entityExists())) {
			return PzFieldIndikator.STATE_INVALID;
		}
		return PzFieldIndikator.STATE_VALID;
	}

	/**
	 * Whether an entity with the key in the field exists (the entity checker finds it, or the
	 * key field's entity class has one with this key).
	 */
	public boolean entityExists() {
		Class<?> entityClass = pkClass != null ? pkClass : fkClass;
		return (entityChecker != null ? entityChecker.getEntity() : PzEntityManager.find(entityClass, getKey())) != null;
	}

	public void insertUpdate(DocumentEvent e) {
		checked = null;
		updateState();
	}

	public void removeUpdate(DocumentEvent e) {
		checked = null;
		updateState();
	}

	public void changedUpdate(DocumentEvent e) {
		updateState();
	}
}
