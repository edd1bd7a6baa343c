/*
 * Builds a Swing menu from one DOM element, turning each stavka element under it into a PzMenuItem
 * and keeping those items in a list for getItems.
 */
package rs.evvinor.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A menu read from a menu.xml: &lt;meni id="..." naziv="..."&gt; with &lt;stavka naziv="..."
 * klasa="..." [parametar="..."]/&gt; items.
 */
public class PzMenu extends JMenu {

	private String id;
	private List<PzMenuItem> items = new ArrayList<PzMenuItem>();

	public PzMenu(Element element, ClassLoader classLoader) {
		super(element.getAttribute("naziv"));
		id = element.getAttribute("id");
		// getElementsByTagName searches all descendants, not only direct children.
		NodeList stavke = element.getElementsByTagName("stavka");
		for (int i = 0; i < stavke.getLength(); i++) {
			Element stavka = (Element) stavke.item(i);
			// getAttribute returns an empty string for a missing attribute, so hasAttribute is
			// checked to pass null instead.
			PzMenuItem item = new PzMenuItem(stavka.getAttribute("naziv"), stavka.getAttribute("klasa"),
					stavka.hasAttribute("parametar") ? stavka.getAttribute("parametar") : null, classLoader);
			items.add(item);
			add(item);
		}
	}

	public String getId() {
		return id;
	}

	public List<PzMenuItem> getItems() {
		return items;
	}
}
