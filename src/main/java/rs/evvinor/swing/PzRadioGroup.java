package rs.evvinor.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A group of radio buttons, one for each value; a button's text is its value's toString().
 */
public class PzRadioGroup<T> extends JPanel {

	private List<T> values = new ArrayList<T>();
	private List<JRadioButton> buttons = new ArrayList<JRadioButton>();
	private ButtonGroup group = new ButtonGroup();

	public PzRadioGroup(T[] values) {
		for (T value : values) {
			JRadioButton button = new JRadioButton(String.valueOf(value));
			button.setOpaque(false);
			group.add(button);
			add(button);
			this.values.add(value);
			buttons.add(button);
		}
	}

	public T getSelectedValue() {
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).isSelected()) {
				return values.get(i);
			}
		}
		return null;
	}

	public void setSelectedValue(T value) {
		int i = values.indexOf(value);
		if (i >= 0) {
			buttons.get(i).setSelected(true);
		}
	}
}
