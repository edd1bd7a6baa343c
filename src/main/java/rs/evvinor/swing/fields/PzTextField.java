package rs.evvinor.swing.fields;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.KeyStroke;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

public class PzTextField extends PzFieldImpl {

	public PzTextField() {
	}

	public PzTextField(String text) {
		setText(text);
	}

	/**
	 * Enter in the field goes on to the dialog (its default button or shortcut) instead of the
	 * field.
	 */
	public void removeEnterBehaviour() {
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
	}

	/**
	 * Completes what the user types with the first of the texts that begins with it.
	 */
	public void setAutoCompletionList(List<?> texts) {
		AutoCompleteDecorator.decorate(this, new ArrayList<Object>(texts == null ? new ArrayList<Object>() : texts), false);
	}

	public void setToUpperCase(boolean toUpperCase) {
		this.toUpperCase = toUpperCase;
	}
}
