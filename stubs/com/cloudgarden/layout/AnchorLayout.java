// Stand-in for the Jigloo GUI builder's AnchorLayout (com.cloudgarden.layout), which no package
// registry serves: a small working replacement written from its callers in this project.
package com.cloudgarden.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Layout manager that places each component by its {@link AnchorConstraint}.
 * Components added without a constraint keep their current location at their preferred size.
 */
public class AnchorLayout implements LayoutManager2 {

	/** Used for components added without a constraint. */
	private static final AnchorConstraint UNANCHORED = new AnchorConstraint(0, 0, 0, 0, 0, 0, 0, 0);

	private final Map<Component, AnchorConstraint> constraints = new HashMap<Component, AnchorConstraint>();

	/** Creates an empty anchor layout. */
	public AnchorLayout() {
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraint) {
		if (constraint instanceof AnchorConstraint) {
			constraints.put(comp, (AnchorConstraint) constraint);
		}
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int pw = parent.getWidth() - in.left - in.right;
			int ph = parent.getHeight() - in.top - in.bottom;
			for (Component c : parent.getComponents()) {
				Dimension pref = c.getPreferredSize();
				AnchorConstraint ac = constraints.get(c);
				if (ac == null) {
					c.setBounds(c.getX(), c.getY(), pref.width, pref.height);
					continue;
				}
				int[] h = span(ac.left, ac.leftType, ac.right, ac.rightType, pw, c.getX() - in.left, pref.width);
				int[] v = span(ac.top, ac.topType, ac.bottom, ac.bottomType, ph, c.getY() - in.top, pref.height);
				c.setBounds(in.left + h[0], in.top + v[0], Math.max(0, h[1]), Math.max(0, v[1]));
			}
		}
	}

	/** Computes {start, length} along one axis of the given parent length. */
	private static int[] span(int lo, int loType, int hi, int hiType, int size, int current, int pref) {
		boolean hasLo = loType != AnchorConstraint.ANCHOR_NONE;
		boolean hasHi = hiType != AnchorConstraint.ANCHOR_NONE;
		if (hasLo && hasHi) {
			int p1 = pos(lo, loType, size, false);
			return new int[] { p1, pos(hi, hiType, size, true) - p1 };
		}
		if (hasLo) {
			return new int[] { pos(lo, loType, size, false), pref };
		}
		if (hasHi) {
			return new int[] { pos(hi, hiType, size, true) - pref, pref };
		}
		return new int[] { current, pref };
	}

	/** Position of one side: absolute margins count from the near or far edge, relative values in 1/1000. */
	private static int pos(int value, int type, int size, boolean farSide) {
		if (type == AnchorConstraint.ANCHOR_REL) {
			return (int) ((long) size * value / 1000);
		}
		return farSide ? size - value : value;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int w = 0;
			int h = 0;
			for (Component c : parent.getComponents()) {
				Dimension pref = c.getPreferredSize();
				AnchorConstraint ac = constraints.get(c);
				if (ac == null) {
					ac = UNANCHORED;
				}
				w = Math.max(w, extent(ac.left, ac.leftType, ac.right, ac.rightType, c.getX() - in.left, pref.width));
				h = Math.max(h, extent(ac.top, ac.topType, ac.bottom, ac.bottomType, c.getY() - in.top, pref.height));
			}
			return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
		}
	}

	/** Space one component needs along an axis: absolute near margin (or current position), size, absolute far margin. */
	private static int extent(int lo, int loType, int hi, int hiType, int current, int pref) {
		int start;
		if (loType == AnchorConstraint.ANCHOR_ABS) {
			start = lo;
		} else if (loType == AnchorConstraint.ANCHOR_NONE) {
			start = Math.max(0, current);
		} else {
			start = 0;
		}
		int end = hiType == AnchorConstraint.ANCHOR_ABS ? hi : 0;
		return start + pref + end;
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout(Container target) {
	}
}
