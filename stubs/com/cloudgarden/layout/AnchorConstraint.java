// Stand-in for the Jigloo GUI builder's AnchorConstraint (com.cloudgarden.layout), which no package
// registry serves: a small working replacement written from its callers in this project.
package com.cloudgarden.layout;

/**
 * Constraint for {@link AnchorLayout}: how each side of a component is anchored to its parent.
 * For each side, {@link #ANCHOR_ABS} keeps the side that many pixels from the same side of the parent,
 * {@link #ANCHOR_REL} places it at value/1000 of the parent's width (left/right) or height (top/bottom),
 * measured from the parent's left/top edge, and {@link #ANCHOR_NONE} leaves it to the preferred size.
 */
public class AnchorConstraint {

	/** The side is not anchored; the preferred size decides it. */
	public static final int ANCHOR_NONE = 0;
	/** The side sits at value/1000 of the parent's width or height. */
	public static final int ANCHOR_REL = 1;
	/** The side stays value pixels from the same side of the parent. */
	public static final int ANCHOR_ABS = 2;

	public int top;
	public int right;
	public int bottom;
	public int left;
	public int topType;
	public int rightType;
	public int bottomType;
	public int leftType;

	/** Creates a constraint from the four side values and their anchor types. */
	public AnchorConstraint(int top, int right, int bottom, int left,
			int topType, int rightType, int bottomType, int leftType) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
		this.topType = topType;
		this.rightType = rightType;
		this.bottomType = bottomType;
		this.leftType = leftType;
	}

	@Override
	public String toString() {
		return "AnchorConstraint[top=" + top + "/" + topType + ", right=" + right + "/" + rightType
				+ ", bottom=" + bottom + "/" + bottomType + ", left=" + left + "/" + leftType + "]";
	}
}
