package rs.evvinor.core.gui.defaultWidgets.mainView;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import rs.evvinor.swing.PzDialog;

/**
 * A node of the modules' tree, read from an element of a view.xml: attribute naziv is its text,
 * klasa the dialog it opens (with parametar, when given, as the dialog's second argument), and
 * its child elements are its sub-nodes.
 */
public class TreeElement extends DefaultMutableTreeNode {

	private String klasa;
	private String parametar;
	private ClassLoader classLoader;

	public TreeElement(Element element, ClassLoader classLoader) {
		super(element.getAttribute("naziv"));
		this.classLoader = classLoader;
		klasa = element.hasAttribute("klasa") ? element.getAttribute("klasa") : null;
		parametar = element.hasAttribute("parametar") ? element.getAttribute("parametar") : null;
		NodeList deca = element.getChildNodes();
		for (int i = 0; i < deca.getLength(); i++) {
			if (deca.item(i).getNodeType() == Node.ELEMENT_NODE) {
				add(new TreeElement((Element) deca.item(i), classLoader));
			}
		}
	}

	public void open(JFrame frame) {
		if (klasa != null) {
			PzDialog.openDialog(frame, klasa, parametar, classLoader);
		}
	}
}
