package rs.evvinor.core.gui.defaultWidgets.mainView;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.sifarnici.gui.PzDialogRJ;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;

/**
 * A node of the modules' tree, read from an element of a view.xml: attribute naziv is its text,
 * klasa the dialog it opens (with parametar, when given, as the dialog's second argument), and
 * its child elements are its sub-nodes. A dialog for one work unit has attribute rj: the session
 * parameter it reads the unit from.
 */
public class TreeElement extends DefaultMutableTreeNode {

	private String klasa;
	private String parametar;
	private String rj;
	private ClassLoader classLoader;

	public TreeElement(Element element, ClassLoader classLoader) {
		super(element.getAttribute("naziv"));
		this.classLoader = classLoader;
		klasa = element.hasAttribute("klasa") ? element.getAttribute("klasa") : null;
		parametar = element.hasAttribute("parametar") ? element.getAttribute("parametar") : null;
		rj = element.hasAttribute("rj") ? element.getAttribute("rj") : null;
		NodeList deca = element.getChildNodes();
		for (int i = 0; i < deca.getLength(); i++) {
			if (deca.item(i).getNodeType() == Node.ELEMENT_NODE) {
				add(new TreeElement((Element) deca.item(i), classLoader));
			}
		}
	}

	public void open(JFrame frame) {
		if (klasa != null && rj != null) {
			openForRj(frame);
		} else if (klasa != null) {
			PzDialog.openDialog(frame, klasa, parametar, classLoader);
		}
	}

	/**
	 * The user picks the work unit (nothing opens when the picker is closed); the dialog, created
	 * with its constructor (PzDialog), finds it in the session.
	 */
	private void openForRj(JFrame frame) {
		PzDialog vlasnik = new PzDialog(frame);
		Radnajedinica izabrana = PzDialogRJ.getRJ(vlasnik);
		try {
			if (izabrana != null) {
				PzApplication.getApplication().getSession().putParameter(rj, izabrana);
				vlasnik.showDialog(Class.forName(klasa, true, classLoader));
			}
		} catch (ClassNotFoundException e) {
			PzMysqlExceptionHandler.handle(frame, e);
		}
		vlasnik.dispose();
	}
}
