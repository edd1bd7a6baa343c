package rs.evvinor.swing.event;

/**
 * A value of a PzRadioGroup was selected or deselected (ItemEvent.SELECTED or DESELECTED).
 */
public class PzRadioGroupEvent {

	private Object value;
	private int stateChange;

	public PzRadioGroupEvent(Object value, int stateChange) {
		this.value = value;
		this.stateChange = stateChange;
	}

	public Object getValue() {
		return value;
	}

	public int getStateChange() {
		return stateChange;
	}
}
