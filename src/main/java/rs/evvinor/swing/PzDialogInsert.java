package rs.evvinor.swing;

import java.awt.Component;

import javax.swing.JFrame;

/**
 * A dialog that adds or changes one entity. Subclasses build their form in initGUI and fill it
 * in onInsert or onUpdate.
 */
public abstract class PzDialogInsert extends PzDialog {

	private String headerTitle;

	public PzDialogInsert() {
	}

	public PzDialogInsert(JFrame frame) {
		super(frame);
	}

	public PzDialogInsert(PzDialog dialog) {
		super(dialog);
	}

	protected abstract void initGUI();

	protected abstract void onInsert();

	protected abstract void onUpdate();

	protected abstract void setHeaderOnInsert();

	protected abstract void setHeaderOnUpdate();

	public String getHeaderTitle() {
		return headerTitle;
	}

	/**
	 * Sets the title of the dialog's header (its PzPanelHeader).
	 */
	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
		for (Component c : getContentPane().getComponents()) {
			if (c instanceof PzPanelHeader) {
				((PzPanelHeader) c).setTitle(headerTitle);
			}
		}
	}
}
