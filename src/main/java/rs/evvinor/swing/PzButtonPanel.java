package rs.evvinor.swing;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rs.evvinor.swing.event.PzButtonPanelSelectionListener;

/**
 * A panel of buttons: the row of buttons at the bottom of a dialog, or a choice among radio
 * buttons (those added to it exclude each other); the selection listener hears which one is
 * selected.
 */
public class PzButtonPanel extends JPanel implements ItemListener {

	private ButtonGroup group = new ButtonGroup();
	private PzButtonPanelSelectionListener selectionListener;

	public PzButtonPanel() {
		super(new FlowLayout(FlowLayout.CENTER));
	}

	public void setSelectionListener(PzButtonPanelSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		super.addImpl(comp, constraints, index);
		if (comp instanceof JRadioButton) {
			group.add((JRadioButton) comp);
		}
		if (comp instanceof AbstractButton) {
			((AbstractButton) comp).addItemListener(this);
		}
	}

	public void itemStateChanged(ItemEvent e) {
		if (selectionListener != null && e.getStateChange() == ItemEvent.SELECTED) {
			selectionListener.buttonSelected((AbstractButton) e.getItem());
		}
	}
}
