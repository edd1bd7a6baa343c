/*
 * Shows the module tree in a scroll pane with a hidden root, so each element added becomes a
 * top-level node. A double click or Enter calls openSelected. openSelected opens the selected
 * node's dialog, with the window that holds the tree as its owner, and ignores any selection that
 * is not a TreeElement.
 */
package rs.evvinor.core.gui.defaultWidgets.mainView;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of the modules in the main window. A double click or Enter on a node opens its dialog.
 */
public class MainViewWidget extends JPanel {

	/**
	 * The key under which PzWorkbench registers this widget in the work area.
	 */
	public static final String ID = "mainView";

	private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private DefaultTreeModel model = new DefaultTreeModel(root);
	private JTree tree = new JTree(model);

	public MainViewWidget() {
		super(new BorderLayout());
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		add(new JScrollPane(tree), BorderLayout.CENTER);
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					openSelected();
				}
			}
		});
		tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "otvori");
		tree.getActionMap().put("otvori", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				openSelected();
			}
		});
	}

	public void add(TreeElement element) {
		// Inserting through the model rather than the node fires the event the JTree needs to show
		// the new node.
		model.insertNodeInto(element, root, root.getChildCount());
		tree.expandPath(new TreePath(element.getPath()));
		// getRowCount grows as rows expand, so the loop also reaches rows that earlier expansions
		// revealed, leaving the whole tree open.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
	}

	public void removeElement(TreeElement element) {
		model.removeNodeFromParent(element);
	}

	private void openSelected() {
		Object node = tree.getLastSelectedPathComponent();
		// The widget sits in the main frame, so its window ancestor is cast to JFrame to serve as
		// the dialog's owner.
		if (node instanceof TreeElement) {
			((TreeElement) node).open((JFrame) SwingUtilities.getWindowAncestor(this));
		}
	}
}
