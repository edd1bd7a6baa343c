package rs.evvinor.swing.event;

import javax.swing.AbstractButton;

/**
 * Told which button of a PzButtonPanel the user selected.
 */
public interface PzButtonPanelSelectionListener {

	public void buttonSelected(AbstractButton button);
}
