package rs.evvinor.sifarnici.util;

import java.awt.Component;

import com.cloudgarden.resource.ArrayFocusTraversalPolicy;

/**
 * Moves the focus through the components in the order of the array.
 */
public class FocusTraversalOnArray extends ArrayFocusTraversalPolicy {

	public FocusTraversalOnArray(Component[] components) {
		super(components);
	}
}
