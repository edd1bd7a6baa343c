// Stand-in for the Jigloo GUI builder's ArrayFocusTraversalPolicy (com.cloudgarden.resource), which no
// package registry serves: a small working replacement written from its callers in this project.
package com.cloudgarden.resource;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/**
 * Focus traversal policy that follows a fixed array of components, wrapping around and
 * skipping components that are not focusable, visible, enabled and displayable.
 */
public class ArrayFocusTraversalPolicy extends FocusTraversalPolicy {

	private final Component[] order;

	/** Creates a policy that traverses the given components in array order. */
	public ArrayFocusTraversalPolicy(Component[] order) {
		this.order = order == null ? new Component[0] : order.clone();
	}

	@Override
	public Component getComponentAfter(Container root, Component current) {
		return step(current, 1);
	}

	@Override
	public Component getComponentBefore(Container root, Component current) {
		return step(current, -1);
	}

	@Override
	public Component getFirstComponent(Container root) {
		for (int i = 0; i < order.length; i++) {
			if (accept(order[i])) {
				return order[i];
			}
		}
		return null;
	}

	@Override
	public Component getLastComponent(Container root) {
		for (int i = order.length - 1; i >= 0; i--) {
			if (accept(order[i])) {
				return order[i];
			}
		}
		return null;
	}

	@Override
	public Component getDefaultComponent(Container root) {
		return getFirstComponent(root);
	}

	/** Next acceptable component from current in direction dir, wrapping around; null if none. */
	private Component step(Component current, int dir) {
		int n = order.length;
		if (n == 0) {
			return null;
		}
		int start = indexOf(current);
		if (start < 0) {
			return dir > 0 ? getFirstComponent(null) : getLastComponent(null);
		}
		for (int k = 1; k <= n; k++) {
			Component c = order[((start + dir * k) % n + n) % n];
			if (accept(c)) {
				return c;
			}
		}
		return null;
	}

	private int indexOf(Component c) {
		for (int i = 0; i < order.length; i++) {
			if (order[i] == c) {
				return i;
			}
		}
		return -1;
	}

	private static boolean accept(Component c) {
		return c != null && c.isFocusable() && c.isVisible() && c.isEnabled() && c.isDisplayable();
	}
}
