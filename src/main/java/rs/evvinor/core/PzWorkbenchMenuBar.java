package rs.evvinor.core;

import java.awt.Component;

import javax.swing.JMenuBar;

import rs.evvinor.swing.PzMenu;

/**
 * The menu bar of the main window; the extensions register their menus here.
 */
public class PzWorkbenchMenuBar extends JMenuBar {

	public void add(PzMenu menu) {
		super.add(menu);
		revalidate();
	}

	public PzMenu getMenuById(String id) {
		for (Component c : getComponents()) {
			if (c instanceof PzMenu && ((PzMenu) c).getId().equals(id)) {
				return (PzMenu) c;
			}
		}
		return null;
	}
}
