package rs.evvinor.swing;

import org.jdesktop.swingx.JXTable;

/**
 * The base of the program's tables: a JXTable that sorts by its columns.
 */
public class PzAbstractTable extends JXTable {
}
