/*
 * Builds one radio button per value and keeps three parallel lists in step: the values, their
 * buttons and the ButtonGroup, which lets only one button be selected. Selection is read back by
 * finding the selected button's position and taking the value at the same index, and registered
 * listeners hear of each button state change.
 */
package rs.evvinor.swing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rs.evvinor.swing.event.PzRadioGroupEvent;
import rs.evvinor.swing.event.PzRadioGroupListener;

/**
 * A group of radio buttons, one for each value; a button's text is its value's toString().
 */
public class PzRadioGroup<T> extends JPanel {

	private List<T> values = new ArrayList<T>();
	private List<JRadioButton> buttons = new ArrayList<JRadioButton>();
	private ButtonGroup group = new ButtonGroup();
	private List<PzRadioGroupListener> listeners = new ArrayList<PzRadioGroupListener>();

	public PzRadioGroup() {
	}

	public PzRadioGroup(T[] values) {
		setValues(values);
	}

	public static <T> PzRadioGroup<T> create(T[] values) {
		return new PzRadioGroup<T>(values);
	}

	public List<T> getValues() {
		return values;
	}

	/**
	 * Lays the buttons out in a row (0) or a column (1).
	 */
	public void setLayoutAxis(int axis) {
		// Any axis other than 0 gives a column.
		setLayout(new BoxLayout(this, axis == 0 ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
		revalidate();
	}

	public void setValues(T[] values) {
		// The old buttons must leave both the group and the panel before the lists are cleared, or
		// they would stay on screen and still take part in the selection.
		for (JRadioButton button : buttons) {
			group.remove(button);
			remove(button);
		}
		this.values.clear();
		buttons.clear();
		for (final T value : values) {
			JRadioButton button = new JRadioButton(String.valueOf(value));
			button.setOpaque(false);
			button.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					for (PzRadioGroupListener l : listeners) {
						// Each changed button fires its own event, so moving the selection from
						// one value to another sends two events: one for the value left and one
						// for the value chosen.
						l.selectionChanged(new PzRadioGroupEvent(value, e.getStateChange()));
					}
				}
			});
			group.add(button);
			add(button);
			this.values.add(value);
			buttons.add(button);
		}
		revalidate();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (JRadioButton button : buttons) {
			button.setEnabled(enabled);
		}
	}

	public void addRadioGroupListener(PzRadioGroupListener listener) {
		listeners.add(listener);
	}

	public T getSelectedValue() {
		int i = getSelectedIndex();
		// Before the user picks anything no button is selected, so this gives null.
		return i < 0 ? null : values.get(i);
	}

	public int getSelectedIndex() {
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).isSelected()) {
				return i;
			}
		}
		return -1;
	}

	public void setSelectedIndex(int index) {
		buttons.get(index).setSelected(true);
	}

	public void setSelectedValue(T value) {
		// indexOf compares with equals; a value not in the list leaves the selection as it was.
		int i = values.indexOf(value);
		if (i >= 0) {
			setSelectedIndex(i);
		}
	}
}
