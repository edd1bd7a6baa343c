package rs.evvinor.core;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The work area of the main window: it holds the widgets, each under its id.
 */
public class PzWorkArea extends JPanel {

	private Map<String, JComponent> widgets = new HashMap<String, JComponent>();

	public PzWorkArea() {
		super(new BorderLayout());
	}

	public void addWidget(String id, JComponent widget) {
		widgets.put(id, widget);
		add(widget, BorderLayout.CENTER);
	}

	public Object getWidgetById(String id) {
		return widgets.get(id);
	}
}
