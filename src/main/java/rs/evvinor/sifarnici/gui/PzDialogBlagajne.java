/*
 * Builds the cash-register catalogue window: a table of Blagajna entities below a toolbar with
 * add, edit and delete icons. Each icon reports to actionPerformed. Delete and edit act only when
 * a row is selected. Add always opens the Dodavanje dialog with the table as its first data, and
 * edit opens the same dialog in edit mode.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import rs.evvinor.db.entity.Blagajna;
import rs.evvinor.sifarnici.gui.blagajne.Dodavanje;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;

public class PzDialogBlagajne extends PzDialog {

    private static final long serialVersionUID = -7745443644331406254L;
    private PzToolBarIcon icnDodavanje;
    private PzToolBarIcon icnIzmena;
    private PzTable table;
    private JPanel jPanel1;
    private JScrollPane scpBlagajne;
    private JToolBar toolbar;
    private PzToolBarIcon icnBrisanje;

    /**
    * Main method to display this JDialog
    */
    public static void main(String[] args) {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		JFrame frame = new JFrame();
		PzDialogBlagajne inst = new PzDialogBlagajne(frame);
		inst.setVisible(true);
	    }
	});
    }

    public PzDialogBlagajne(JFrame frame) {
	super(frame);
	initGUI();
    }

    private void initGUI() {
	try {
	    setTitle("Šifarnik blagajni");

	    jPanel1 = new JPanel();
	    GridBagLayout jPanel1Layout = new GridBagLayout();
	    getContentPane().add(jPanel1, BorderLayout.CENTER);
	    jPanel1.setPreferredSize(new java.awt.Dimension(792, 272));
	    // A 4x4 grid of weighted cells; the scroll pane spans all sixteen and fills them, so the
	    // table grows with the dialog.
	    jPanel1Layout.rowWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
	    jPanel1Layout.rowHeights = new int[] { 7, 7, 7, 7 };
	    jPanel1Layout.columnWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
	    jPanel1Layout.columnWidths = new int[] { 7, 7, 7, 7 };
	    jPanel1.setLayout(jPanel1Layout);
	    {
		scpBlagajne = new JScrollPane();
		jPanel1.add(scpBlagajne, new GridBagConstraints(0, 0, 4, 4, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(10, 10, 10, 10), 0, 0));
		scpBlagajne.setBackground(new java.awt.Color(211, 242, 210));
		{
		    table = new PzTable(Blagajna.class);
		    scpBlagajne.setViewportView(table);
		}
	    }
	    // Replaced below by 800x400, which is then centred on the screen by
	    // setLocationRelativeTo(null).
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
		    icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader()
			    .getResource("rs/evvinor/sifarnici/resource/img/chest_add.png")));
		    icnDodavanje.setText("Dodavanje|(INS)");
		    icnDodavanje.setActionCommand("Dodavanje");
		    icnDodavanje.addActionListener(this);
		    icnDodavanje.setShortcut("INSERT");
		}
		{
		    icnIzmena = new PzToolBarIcon();
		    toolbar.add(icnIzmena);
		    icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader()
			    .getResource("rs/evvinor/sifarnici/resource/img/chest_edit.png")));
		    icnIzmena.setText("Izmena|(F3)");
		    icnIzmena.setActionCommand("Izmena");
		    icnIzmena.addActionListener(this);
		    icnIzmena.setShortcut("F3");
		}
		{
		    icnBrisanje = new PzToolBarIcon();
		    toolbar.add(icnBrisanje);
		    icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader()
			    .getResource("rs/evvinor/sifarnici/resource/img/chest_delete.png")));
		    icnBrisanje.setText("Brisanje| (DEL)");
		    icnBrisanje.addActionListener(this);
		    icnBrisanje.setShortcut("delete");
		    icnBrisanje.setActionCommand("Brisanje");
		}
	    }
	    {
		this.setSize(800, 400);
		this.setLocationRelativeTo(null);
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public void actionPerformed(ActionEvent event) {

	Object firstData = null;
	Object secondData = null;

	boolean izmena = false;

	// Only the three toolbar icons register this listener, so the source is cast to PzToolBarIcon.
	PzToolBarIcon icon = (PzToolBarIcon) event.getSource();
	String actionCommand = icon.getActionCommand();

	// With no row selected, "Brisanje" and "Izmena" skip this block and fail the final "dodavanje"
	// test, so they do nothing.
	if (table.getSelectedEntity() != null) {
	    if (actionCommand.equalsIgnoreCase("Brisanje")) {
		table.removeSelectedEntity(true, true);
		return;
	    } else if (actionCommand.equalsIgnoreCase("Izmena")) {
		actionCommand = "Dodavanje";
		// Edit mode opens Dodavanje with the table and a null second value; the table is the only
		// data the dialog receives.
		izmena = true;
		firstData = table;
		showDialog(Dodavanje.class, izmena, firstData, secondData);
		return;
	    }

	}
	// Reached for "Dodavanje" whether or not a row is selected; here izmena stays false, so the
	// dialog opens for a new record.
	if (actionCommand.equalsIgnoreCase("dodavanje")) {
	    firstData = table;
	    showDialog(Dodavanje.class, izmena, firstData, secondData);
	}
    }

    public static Object getGUIBuilderInstance() {
	// Built through the Boolean constructor, which skips initGUI and leaves the table and icons
	// null.
	return new PzDialogBlagajne(false);
    }

    /**
    * Ovaj konstruktor se koristi u GUI Builder aplikaciji
    */
    public PzDialogBlagajne(Boolean na) {

    }
}
