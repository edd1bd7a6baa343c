/*
 * Lists a komitent's email addresses in a table and lets the user add, change or delete them from
 * a toolbar. The komitent comes from the session when the dialog is opened from another PzDialog.
 * Add and change do not edit the data here: they put the table, the komitent and an update flag
 * into the session and open EmailDodavanje, which reads them. Delete acts directly on the selected
 * table row.
 */
package rs.evvinor.sifarnici.gui.komintenti;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;

import rs.evvinor.db.entity.Email;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.sifarnici.gui.komintenti.emailKomintenta.EmailDodavanje;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBar;
import rs.evvinor.swing.PzToolBarIcon;

public class PzDialogKomitentiEmail extends PzDialog {

	private Komitent komitent;
	private PzToolBar pzToolBar1;
	private PzPanel pnlMain;
	private JScrollPane jScrollPane1;
	private PzToolBarIcon icoChange;
	private PzToolBarIcon icoDelete;
	private PzToolBarIcon icoAdd;
	private PzTable table;
	
	/**
	 * Main method to display this JDialog
	 */
	public static void main(String[] args) {
		// Standalone start on the Swing event thread with a bare JFrame owner, so no komitent is
		// set and the table is empty.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				PzDialogKomitentiEmail inst = new PzDialogKomitentiEmail(frame);
				inst.setVisible(true);
			}
		});
	}
	
	public PzDialogKomitentiEmail(JFrame frame) {
		super(frame);
		initGUI();
	}
	
	public PzDialogKomitentiEmail(PzDialog dialog) {
		super(dialog);
		// The komitent must be read before initGUI, because the title and the table contents both
		// depend on it.
		komitent = (Komitent) getSession().getParameter("komitent");
		initGUI();
	}
	
	private void initGUI() {
		try {
			// With no komitent, the title ends after "komitenta " with no name.
			this.setTitle("Email adrese komitenta " + (komitent != null ? komitent.getNaziv() : ""));
			{
				pzToolBar1 = new PzToolBar();
				getContentPane().add(pzToolBar1, BorderLayout.NORTH);
				{
					icoAdd = new PzToolBarIcon();
					pzToolBar1.add(icoAdd);
					icoAdd.setName("icoAdd");
					icoAdd.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/mail_add.png")));
					icoAdd.setActionCommand("Dodavanje");
					icoAdd.addActionListener(this);
					// Each icon has a keyboard shortcut and an action command, and actionPerformed
					// dispatches on that command.
					icoAdd.setShortcut("INSERT");
					
				}
				{
					icoChange = new PzToolBarIcon();
					pzToolBar1.add(icoChange);
					icoChange.setName("icoChange");
					icoChange.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/mail_write.png")));
					icoChange.setActionCommand("Izmena");
					icoChange.addActionListener(this);
					icoChange.setShortcut("F3");
				}
				{
					icoDelete = new PzToolBarIcon();
					pzToolBar1.add(icoDelete);
					icoDelete.setName("icoDelete");
					icoDelete.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/mail_delete.png")));
					icoDelete.setActionCommand("Brisanje");
					icoDelete.addActionListener(this);
					icoDelete.setShortcut("DELETE");
				}
			}
			{
				pnlMain = new PzPanel();
				BorderLayout pnlMainLayout = new BorderLayout();
				pnlMain.setLayout(pnlMainLayout);
				getContentPane().add(pnlMain, BorderLayout.CENTER);
				{
					jScrollPane1 = new JScrollPane();
					pnlMain.add(jScrollPane1, BorderLayout.CENTER);
					{
						// With no komitent, an empty list is used so the table can still be built.
						// This same table instance is later handed to EmailDodavanje through the
						// session.
						table = new PzTable(komitent != null ? komitent.getEmails() : new ArrayList<Email>(), Email.class);
						jScrollPane1.setViewportView(table);
					}
				}
			}
			this.setSize(400, 300);
			Application.getInstance().getContext().getResourceMap(getClass()).injectComponents(getContentPane()); 
		} catch (Exception e) {
		    // A failure here is only printed, and the dialog may open partly built.
		    e.printStackTrace();
		}
	}
	
	
	public void actionPerformed(ActionEvent e) {
		
		// The cast assumes every event comes from one of the toolbar icons registered above.
		PzToolBarIcon btn = (PzToolBarIcon)e.getSource();
		String actionCommand = btn.getActionCommand();
		
		if (actionCommand.equalsIgnoreCase("Brisanje")) {
			table.removeSelectedEntity(true, true);
			return;
		}
		
		if (actionCommand.equalsIgnoreCase("Dodavanje")) {
			getSession().putParameter("table", table);
			getSession().putParameter("komitent", komitent);
			// update=false tells EmailDodavanje to add a new address rather than edit the selected
			// one.
			getSession().putParameter("update", false);
			showDialog(EmailDodavanje.class);
			return;
		}
		
		if (actionCommand.equalsIgnoreCase("Izmena")) {
			// Without a selected row there is nothing to edit, so EmailDodavanje is not opened.
			if (table.getSelectedEntity() == null) {
				return;
			}
			getSession().putParameter("table", table);
			getSession().putParameter("komitent", komitent);
			getSession().putParameter("update", true);
			showDialog(EmailDodavanje.class);
			return;
		}
	}
	
}
