package rs.evvinor.swing;

import org.jdesktop.swingx.JXStatusBar;

/**
 * The status line at the bottom of a dialog.
 */
public class PzStatusBar extends JXStatusBar {
}
