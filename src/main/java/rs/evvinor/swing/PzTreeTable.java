package rs.evvinor.swing;

import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Ogranak;
import rs.evvinor.db.entity.Radnajedinica;

/**
 * The branches (Ogranak) with their work units under them, as a tree table; adding and changing a
 * node changes the database too.
 */
public class PzTreeTable extends JXTreeTable {

	private DefaultMutableTreeTableNode root = new DefaultMutableTreeTableNode();
	private DefaultTreeTableModel model = new DefaultTreeTableModel(root) {
		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			return column == 0 ? "Oznaka" : "Naziv";
		}

		public Object getValueAt(Object node, int column) {
			Object entity = ((DefaultMutableTreeTableNode) node).getUserObject();
			return entity instanceof PzEntity ? ((PzEntity) entity).getValues()[column] : null;
		}
	};

	/**
	 * Reads every branch and its work units.
	 */
	public PzTreeTable() {
		setTreeTableModel(model);
		EntityManager em = PzEntityManager.getEm();
		try {
			List<Ogranak> ogranci = em.createQuery("SELECT o FROM Ogranak o ORDER BY o.oznOgranak", Ogranak.class).getResultList();
			for (Ogranak o : ogranci) {
				DefaultMutableTreeTableNode node = new DefaultMutableTreeTableNode(o);
				model.insertNodeInto(node, root, root.getChildCount());
				for (Radnajedinica rj : em.createQuery("SELECT r FROM Radnajedinica r WHERE r.ogranak = :o ORDER BY r.grupaMagacina", Radnajedinica.class)
						.setParameter("o", o).getResultList()) {
					model.insertNodeInto(new DefaultMutableTreeTableNode(rj), node, node.getChildCount());
				}
			}
		} finally {
			em.close();
		}
		setRootVisible(false);
		expandAll();
	}

	private DefaultMutableTreeTableNode getSelectedNode() {
		TreePath path = getTreeSelectionModel().getSelectionPath();
		return path == null ? null : (DefaultMutableTreeTableNode) path.getLastPathComponent();
	}

	public PzEntity getSelectedEntity() {
		return getSelectedNode() == null ? null : (PzEntity) getSelectedNode().getUserObject();
	}

	/**
	 * The branch of the selected node (the node itself, or the branch a selected unit is in).
	 */
	public Ogranak getCurrentOgranak() {
		DefaultMutableTreeTableNode node = getSelectedNode();
		while (node != null && !(node.getUserObject() instanceof Ogranak)) {
			node = (DefaultMutableTreeTableNode) node.getParent();
		}
		return node == null ? null : (Ogranak) node.getUserObject();
	}

	/**
	 * Stores the branch, or the work unit in the current branch, and shows it.
	 */
	public void insert(final PzEntity entity) {
		PzEntityManager.inTransaction(em -> em.persist(entity));
		DefaultMutableTreeTableNode parent = root;
		if (entity instanceof Radnajedinica) {
			parent = getSelectedNode().getUserObject() instanceof Ogranak ? getSelectedNode() : (DefaultMutableTreeTableNode) getSelectedNode().getParent();
		}
		model.insertNodeInto(new DefaultMutableTreeTableNode(entity), parent, parent.getChildCount());
	}

	/**
	 * Saves the changed entity of the selected node.
	 */
	public void updateSelectedEntity(PzEntity entity) {
		PzEntityManager.update(entity);
		getSelectedNode().setUserObject(entity);
		model.valueForPathChanged(getTreeSelectionModel().getSelectionPath(), entity);
	}
}
