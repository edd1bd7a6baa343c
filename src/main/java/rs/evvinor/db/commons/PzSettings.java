package rs.evvinor.db.commons;

import java.awt.Point;
import java.util.prefs.Preferences;

/**
 * Settings of the user's own desk (where a window was left...), kept on this computer.
 */
public class PzSettings {

	private static Preferences node(String owner) {
		return Preferences.userNodeForPackage(PzSettings.class).node(owner);
	}

	/**
	 * The point stored under the name, or null.
	 */
	public static Point getLocation(String owner, String name) {
		Preferences p = node(owner);
		return p.get(name + ".x", null) == null ? null : new Point(p.getInt(name + ".x", 0), p.getInt(name + ".y", 0));
	}

	public static void setLocation(String owner, String name, Point location) {
		node(owner).putInt(name + ".x", location.x);
		node(owner).putInt(name + ".y", location.y);
	}
}
