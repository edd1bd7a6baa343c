package rs.evvinor.swing.custom;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTree;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Robnagrupa;
import rs.evvinor.swing.PzTable;

/**
 * The tree of the goods groups: its nodes are the Robnagrupa entities, under each its sub-groups.
 * Adding, renaming and removing a node changes the database too.
 */
public class PzTreeRobneGrupe extends JXTree {

	private static final String KOREN = "Robne grupe";

	private List<Robnagrupa> grupe = new ArrayList<Robnagrupa>();
	private RobneGrupeModel model = new RobneGrupeModel();

	public PzTreeRobneGrupe() {
		setModel(model);
		// In a dialog opened to pick a group, Enter picks the selected one, as in a PzTable.
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "pzEnter");
		getActionMap().put("pzEnter", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (getLastSelectedPathComponent() instanceof Robnagrupa) {
					PzTable.pick(PzTreeRobneGrupe.this, (Robnagrupa) getLastSelectedPathComponent());
				}
			}
		});
	}

	/**
	 * Reads the top-level groups; their sub-groups are read as they are shown.
	 */
	public void loadDataFromDB() {
		EntityManager em = PzEntityManager.getEm();
		try {
			grupe = em.createQuery("SELECT r FROM Robnagrupa r WHERE r.nadGrupa IS NULL ORDER BY r.oznRobGr", Robnagrupa.class).getResultList();
		} finally {
			em.close();
		}
		model.fire(new TreeModelEvent(this, new Object[] { KOREN }), 3);
	}

	/**
	 * Stores the group as a sub-group of the selected one, or as a top-level group when nothing
	 * is selected, and shows it selected.
	 */
	public void insertChildNode(Robnagrupa grupa) {
		Robnagrupa nad = getSelectionPath() == null ? null : (Robnagrupa) getLastSelectedPathComponent();
		PzEntityManager.inTransaction(em -> {
			grupa.setNadGrupa(nad == null ? null : em.find(Robnagrupa.class, nad.getOznRobGr()));
			em.persist(grupa);
		});
		// In order of the code, as the groups are read.
		List<Robnagrupa> deca = nad == null ? grupe : nad.getPodGrupe();
		int indeks = 0;
		while (indeks < deca.size() && deca.get(indeks).getOznRobGr().compareTo(grupa.getOznRobGr()) < 0) {
			indeks++;
		}
		deca.add(indeks, grupa);
		TreePath putanja = nad == null ? new TreePath(KOREN) : getSelectionPath();
		model.fire(new TreeModelEvent(this, putanja, new int[] { indeks }, new Object[] { grupa }), 0);
		expandPath(putanja);
		setSelectionPath(putanja.pathByAddingChild(grupa));
	}

	/**
	 * Gives the selected group the name of the given one.
	 */
	public void updateSelectedNode(Robnagrupa grupa) {
		Robnagrupa izabrana = (Robnagrupa) getLastSelectedPathComponent();
		PzEntityManager.inTransaction(em -> em.find(Robnagrupa.class, izabrana.getOznRobGr()).setNaziv(grupa.getNaziv()));
		izabrana.setNaziv(grupa.getNaziv());
		TreePath putanja = getSelectionPath().getParentPath();
		model.fire(new TreeModelEvent(this, putanja, new int[] { model.getIndexOfChild(putanja.getLastPathComponent(), izabrana) }, new Object[] { izabrana }), 1);
	}

	/**
	 * Deletes the selected group; a group that still has sub-groups or articles can't be deleted.
	 */
	public void removeSelectedNode() {
		if (getSelectionPath() == null) {
			return;
		}
		Robnagrupa izabrana = (Robnagrupa) getLastSelectedPathComponent();
		PzEntityManager.inTransaction(em -> em.remove(em.find(Robnagrupa.class, izabrana.getOznRobGr())));
		TreePath putanja = getSelectionPath().getParentPath();
		int indeks = model.getIndexOfChild(putanja.getLastPathComponent(), izabrana);
		(izabrana.getNadGrupa() == null ? grupe : ((Robnagrupa) putanja.getLastPathComponent()).getPodGrupe()).remove(izabrana);
		model.fire(new TreeModelEvent(this, putanja, new int[] { indeks }, new Object[] { izabrana }), 2);
	}

	private class RobneGrupeModel implements TreeModel {

		private EventListenerList listeners = new EventListenerList();

		public Object getRoot() {
			return KOREN;
		}

		private List<Robnagrupa> deca(Object parent) {
			return parent == KOREN ? grupe : ((Robnagrupa) parent).getPodGrupe();
		}

		public Object getChild(Object parent, int index) {
			return deca(parent).get(index);
		}

		public int getChildCount(Object parent) {
			return deca(parent).size();
		}

		public boolean isLeaf(Object node) {
			return node != KOREN && ((Robnagrupa) node).getPodGrupe().isEmpty();
		}

		public int getIndexOfChild(Object parent, Object child) {
			return deca(parent).indexOf(child);
		}

		public void valueForPathChanged(TreePath path, Object newValue) {
		}

		public void addTreeModelListener(TreeModelListener l) {
			listeners.add(TreeModelListener.class, l);
		}

		public void removeTreeModelListener(TreeModelListener l) {
			listeners.remove(TreeModelListener.class, l);
		}

		/**
		 * Tells the listeners: 0 inserted, 1 changed, 2 removed, 3 structure changed.
		 */
		void fire(TreeModelEvent e, int vrsta) {
			for (TreeModelListener l : listeners.getListeners(TreeModelListener.class)) {
				switch (vrsta) {
				case 0:
					l.treeNodesInserted(e);
					break;
				case 1:
					l.treeNodesChanged(e);
					break;
				case 2:
					l.treeNodesRemoved(e);
					break;
				default:
					l.treeStructureChanged(e);
				}
			}
		}
	}
}
