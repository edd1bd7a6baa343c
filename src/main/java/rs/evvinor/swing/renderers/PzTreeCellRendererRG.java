/*
 * Renders goods-group tree nodes as code and name; other nodes keep the default rendering.
 */
package rs.evvinor.swing.renderers;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import rs.evvinor.db.entity.Robnagrupa;

/**
 * Shows a goods group in the tree as "code - name".
 */
public class PzTreeCellRendererRG extends DefaultTreeCellRenderer {

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// Super sets colours, icon and default text for the selection state; only the text is
		// overwritten below.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof Robnagrupa) {
			setText(((Robnagrupa) value).getOznRobGr() + " - " + ((Robnagrupa) value).getNaziv());
		}
		return this;
	}
}
