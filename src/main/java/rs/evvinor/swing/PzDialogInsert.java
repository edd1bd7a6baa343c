package rs.evvinor.swing;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * A dialog that adds or changes one entity. It is built in the order setHeaderOnInsert (or
 * setHeaderOnUpdate), initGUI, onInsert (or onUpdate): by the constructor that takes the table,
 * or, for a subclass whose constructor builds nothing, when it is shown; the session's "update"
 * then tells whether it changes an entity. A subclass that answers shouldBeShown itself, and is
 * built by the constructor that takes the table, prepares its fields there (e.g. fills a list):
 * its onInsert (or onUpdate) runs when it is shown.
 */
public abstract class PzDialogInsert extends PzDialog {

	private String headerTitle;
	private ImageIcon headerIcon;
	private boolean update;
	private boolean fillWhenShown;

	public PzDialogInsert() {
	}

	public PzDialogInsert(JFrame frame) {
		super(frame);
	}

	public PzDialogInsert(PzDialog dialog) {
		super(dialog);
		update = Boolean.TRUE.equals(getSession().getParameter("update"));
		if (answersShouldBeShown() && shouldBeShown()) {
			build();
		}
	}

	public PzDialogInsert(PzDialog dialog, boolean update, PzTable table, Object data) {
		super(dialog);
		this.update = update;
		setData1(table);
		setData2(data);
		fillWhenShown = answersShouldBeShown();
		build();
	}

	public PzDialogInsert(PzDialog dialog, boolean update, PzTreeTable treeTable, Object data) {
		super(dialog);
		this.update = update;
		setData1(treeTable);
		setData2(data);
		build();
	}

	private void build() {
		if (update) {
			setHeaderOnUpdate();
		} else {
			setHeaderOnInsert();
		}
		initGUI();
		if (!fillWhenShown) {
			fill();
		}
	}

	private void fill() {
		fillWhenShown = false;
		if (update) {
			onUpdate();
		} else {
			onInsert();
		}
	}

	private boolean answersShouldBeShown() {
		try {
			return getClass().getMethod("shouldBeShown").getDeclaringClass() != PzDialog.class;
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible && getContentPane().getComponentCount() == 0) {
			build();
			setLocationRelativeTo(getOwner());
		}
		if (visible && fillWhenShown) {
			fill();
		}
		super.setVisible(visible);
	}

	protected abstract void initGUI();

	protected abstract void onInsert();

	protected abstract void onUpdate();

	protected abstract void setHeaderOnInsert();

	protected abstract void setHeaderOnUpdate();

	public boolean isUpdate() {
		return update;
	}

	public PzTable getTable() {
		return getData1() instanceof PzTable ? (PzTable) getData1() : null;
	}

	public PzTreeTable getTreeTable() {
		return getData1() instanceof PzTreeTable ? (PzTreeTable) getData1() : null;
	}

	public String getHeaderTitle() {
		return headerTitle;
	}

	/**
	 * Sets the title of the dialog's header (its PzPanelHeader).
	 */
	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
		if (getHeader() != null) {
			getHeader().setTitle(headerTitle);
		}
	}

	public ImageIcon getHeaderIcon() {
		return headerIcon;
	}

	public void setHeaderIcon(ImageIcon headerIcon) {
		this.headerIcon = headerIcon;
		if (getHeader() != null) {
			getHeader().setIcon(headerIcon);
		}
	}

	private PzPanelHeader getHeader() {
		for (Component c : getContentPane().getComponents()) {
			if (c instanceof PzPanelHeader) {
				return (PzPanelHeader) c;
			}
		}
		return null;
	}
}
