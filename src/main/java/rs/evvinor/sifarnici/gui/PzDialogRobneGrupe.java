/*
 * Maintains the tree of goods groups: loads it from the database, offers add, edit, delete,
 * expand-all and collapse-all from the toolbar, and remembers which rows were expanded between
 * openings. Both constructors build the widgets, load the tree, set its renderer and then replay
 * the saved expansion state. Add and edit both open the Dodavanje dialog, passing the tree and an
 * update flag through the session. On window closing the indices of expanded rows are written to
 * stateTreeRg.sav, and postInit reads them back on the next opening.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import rs.evvinor.core.PzApplication;
import rs.evvinor.sifarnici.gui.robneGrupe.Dodavanje;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.custom.PzTreeRobneGrupe;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.renderers.PzTreeCellRendererRG;
import rs.evvinor.swing.util.PzSwingUtility;

public class PzDialogRobneGrupe extends PzDialog {
	private static final long serialVersionUID = -7745443644331406254L;
	private PzToolBarIcon icnDodavanje;
	private PzToolBarIcon icnBrisanje;
	private PzToolBarIcon icnIzmena;
	private JPanel jPanel1;
	private JScrollPane scpRgr;
	private JToolBar toolbar;
	private PzTreeRobneGrupe tree;
	private PzToolBarIcon icnRazvijStablo;
	private PzToolBarIcon icnSkupiStablo;

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				PzDialogRobneGrupe inst = new PzDialogRobneGrupe(frame);
				inst.setVisible(true);
			}
		});
	}

	public PzDialogRobneGrupe(JFrame frame) {
		super(frame);
		initGUI();
		// Loading must come before postInit, because expandRow works on row indices that exist
		// only once the tree holds its data; load or restore errors go to PzMysqlExceptionHandler.
		try {
			tree.loadDataFromDB();
			tree.setCellRenderer(new PzTreeCellRendererRG());
			postInit();
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	public PzDialogRobneGrupe(PzDialog frame) {
		// Same sequence as the JFrame constructor, for a dialog owned by another PzDialog.
		super(frame);
		initGUI();
		try {
			tree.loadDataFromDB();
			tree.setCellRenderer(new PzTreeCellRendererRG());
			postInit();
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	/**
	 * Expands rows in the saved ascending order, and each index matches again because expanding
	 * earlier rows first recreates the rows above it. Example: saved [0, 2] with row 0 holding two
	 * children; expanding row 0 puts them at rows 1 and 2, so row 2 is again the second child and
	 * is expanded as before. I/O and class errors are only printed, leaving the tree as loaded.
	 */
	private void postInit() {
		try {
			@SuppressWarnings("unchecked")
			List<Integer> stateTree = (List<Integer>) PzApplication.getApplication().getPropManager().loadBufferedObject("stateTreeRg.sav");
			for (int i = 0; i < stateTree.size(); i++) {
				tree.expandRow(stateTree.get(i));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

	private void initGUI() {
		try {
			this.setTitle("Šifarnik robnih grupa");
			{
				jPanel1 = new JPanel();
				GridBagLayout jPanel1Layout = new GridBagLayout();

				getContentPane().add(jPanel1, BorderLayout.CENTER);
				jPanel1.setPreferredSize(new Dimension(592, 272));
				jPanel1Layout.rowWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
				jPanel1Layout.rowHeights = new int[] { 7, 7, 7, 7 };
				jPanel1Layout.columnWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
				jPanel1Layout.columnWidths = new int[] { 7, 7, 7, 7 };
				jPanel1.setLayout(jPanel1Layout);
				{
					scpRgr = new JScrollPane();
					// The scroll pane spans all four grid cells and fills them, with a 10 px
					// margin on each side.
					jPanel1.add(scpRgr, new GridBagConstraints(0, 0, 4, 4, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
					scpRgr.setBackground(new Color(211, 242, 210));

					{
						tree = new PzTreeRobneGrupe();
						tree.setRootVisible(false);
						scpRgr.setViewportView(tree);
						tree.addKeyListener(new KeyAdapter() {
							public void keyReleased(KeyEvent evt) {
								treeKeyReleased(evt);
							}
						});
					}
				}

			}
			setSize(933, 603);
			{
				toolbar = new JToolBar();
				FlowLayout toolbarLayout = new FlowLayout();
				toolbar.setLayout(toolbarLayout);
				toolbarLayout.setAlignment(FlowLayout.LEFT);
				toolbarLayout.setHgap(10);
				getContentPane().add(toolbar, BorderLayout.NORTH);
				{
					icnDodavanje = new PzToolBarIcon();

					toolbar.add(icnDodavanje);
					icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/cubes_add.png")));
					icnDodavanje.setText("Dodavanje|(INS)");
					icnDodavanje.setActionCommand("Dodavanje");
					icnDodavanje.addActionListener(this);
					icnDodavanje.setShortcut("INSERT");
				}
				{
					icnIzmena = new PzToolBarIcon();
					toolbar.add(icnIzmena);
					icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/cubes_edit.png")));
					icnIzmena.setText("Izmena|(F3)");
					icnIzmena.setActionCommand("Izmena");
					icnIzmena.addActionListener(this);
					icnIzmena.setShortcut("F3");
				}
				{
					icnBrisanje = new PzToolBarIcon();
					toolbar.add(icnBrisanje);
					icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/cubes_delete.png")));
					icnBrisanje.setText("Brisanje| (DEL)");
					icnBrisanje.setActionCommand("brisanje");
					icnBrisanje.addActionListener(this);
					icnBrisanje.setShortcut("delete");
				}
				{
					icnRazvijStablo = new PzToolBarIcon();
					toolbar.add(icnRazvijStablo);
					icnRazvijStablo.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/branch_expand.png")));
					icnRazvijStablo.setText("Razvij stablo|(SHIFT+R)");
					icnRazvijStablo.setActionCommand("razvij");
					icnRazvijStablo.addActionListener(this);
					icnRazvijStablo.setShortcut("SHIFT+R");
				}
				{
					icnSkupiStablo = new PzToolBarIcon();
					toolbar.add(icnSkupiStablo);
					icnSkupiStablo.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/branch_collapse.png")));
					icnSkupiStablo.setText("Skupi stablo|(SHIFT+S)");
					icnSkupiStablo.setActionCommand("skupi");
					icnSkupiStablo.addActionListener(this);
					icnSkupiStablo.setShortcut("SHIFT+S");
				}

			}

			// This later setSize(500, 600) is the size the dialog finally gets before it is
			// centred on the screen.
			setSize(500, 600);
			setLocationRelativeTo(null);
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		try {
			// Every listener registered here is a PzToolBarIcon, so the cast holds; commands are
			// compared case-sensitively, hence the lower-case "brisanje", "razvij" and "skupi" set
			// in initGUI.
			String actionCommand = ((PzToolBarIcon) evt.getSource()).getActionCommand();
			if (actionCommand.equals("Dodavanje")) {

				// Dodavanje gets the tree and update=false through the session, while Izmena sends
				// update=true, so the one dialog serves both adding and editing.
				getSession().putParameter("tree", tree);
				getSession().putParameter("update", false);

				showDialog(Dodavanje.class);

			} else if (actionCommand.equals("brisanje")) {
				// Only YES_OPTION deletes; NO_OPTION and any other result leave the tree
				// unchanged.
				int result = PzSwingUtility.daNeDijalog(this, "Da li ste sigurni?", "Brisanje", null, true);
				switch (result) {
				case JOptionPane.YES_OPTION:
					tree.removeSelectedNode();
					// After a deletion the stored expansion state is overwritten with null, since
					// row indices saved earlier describe the tree as it was before the node was
					// removed.
					PzApplication.getApplication().getPropManager().saveObject(null, "stateTreeRg.sav");

					break;
				case JOptionPane.NO_OPTION:
					break;
				}
			} else if (actionCommand.equals("Izmena")) {
				// Editing needs a selected node; with none selected the button does nothing.
				if (tree.getSelectionCount() != 0) {

					getSession().putParameter("tree", tree);
					getSession().putParameter("update", true);
					showDialog(Dodavanje.class);
				}
			} else if (actionCommand.equals("razvij")) {
				tree.expandAll();
			} else if (actionCommand.equals("skupi")) {
				tree.collapseAll();
			}

		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}

	}

	/**
	 * Collects the index of every expanded visible row from top to bottom, so the list is
	 * ascending as postInit expects.
	 */
	private List<Integer> getStateTree() {

		List<Integer> stablo = new ArrayList<Integer>();
		for (int i = 0; i < tree.getRowCount(); i++) {

			if (tree.isExpanded(i)) {
				stablo.add(i);
			}

		}
		return stablo;
	}

	@Override
	protected void thisWindowClosing(WindowEvent evt) {

		// The base class handling runs first, then the current expansion state is saved, replacing
		// any null written after a deletion.
		super.thisWindowClosing(evt);
		try {
			PzApplication.getApplication().getPropManager().saveObject(getStateTree(), "stateTreeRg.sav");
		} catch (IOException e) {
			PzMysqlExceptionHandler.handle(this, e);
		}

	}

	private void treeKeyReleased(KeyEvent evt) {

	}

}
