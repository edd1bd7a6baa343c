/*
 * Told when a PzRadioGroup value is selected or deselected.
 */
package rs.evvinor.swing.event;

public interface PzRadioGroupListener {

	public void selectionChanged(PzRadioGroupEvent evt);
}
