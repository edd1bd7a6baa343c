/*
 * Modal prompt that picks one work unit (Radnajedinica) from a given list by typing its code. The
 * static getRj opens the dialog modally and blocks until it closes. The button handler stores the
 * chosen unit in the static field rj, which getRj reads and clears before returning it. An empty
 * field falls back to the list-based chooser in PzDialogRJ, while an unknown code shows an error
 * and keeps the dialog open.
 */
package rs.evvinor.sifarnici.gui.radneJedinice;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.sifarnici.gui.PzDialogRJ;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.fields.PzTextField;
import rs.evvinor.swing.util.PzSwingUtility;

public class IzborRj extends PzDialog {

	private static final long serialVersionUID = -3211566770509425718L;
	private final JPanel contentPanel = new JPanel();
	private JLabel lblOznakaRadneJedinice;
	private PzTextField numOznRj;
	private PzButton btnOK;
	/**
	 * Candidates to match against; null when built with the no-argument constructor.
	 */
	private List<Radnajedinica> radnejedinice;
	/**
	 * Static hand-off between btnOKactionPerformed and getRj, shared by all instances. It stays
	 * null if the dialog closes without a choice, so getRj then returns null.
	 */
	private static Radnajedinica rj;
	private JLabel ikona;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			IzborRj dialog = new IzborRj();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public IzborRj() {
		initGUI();
	}
	
	public IzborRj(PzDialog parent, List<Radnajedinica> radnejedinice) {
		super(parent);
		this.radnejedinice = radnejedinice;
		initGUI();
	}

	private void initGUI() {
		setTitle("Izbor radne jedinice");
		getContentPane().setLayout(new BorderLayout());
		FlowLayout fl_contentPanel = new FlowLayout();
		fl_contentPanel.setHgap(20);
		fl_contentPanel.setVgap(15);
		contentPanel.setLayout(fl_contentPanel);
		contentPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		{
			ikona = new JLabel("");
			ikona.setIcon(new ImageIcon(IzborRj.class.getResource("/rs/evvinor/sifarnici/resource/img/factory.png")));
			contentPanel.add(ikona);
		}
		{
			lblOznakaRadneJedinice = new JLabel("Oznaka radne jedinice:");
			lblOznakaRadneJedinice.setFont(new Font("SansSerif", Font.BOLD, 12));
			contentPanel.add(lblOznakaRadneJedinice);
		}
		{
			numOznRj = new PzTextField();
			numOznRj.setColumns(5);
			numOznRj.removeEnterBehaviour();
			contentPanel.add(numOznRj);
		}
		{
			btnOK = new PzButton();
			btnOK.setHorizontalAlignment(SwingConstants.LEADING);
			btnOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					btnOKactionPerformed(arg0);
				}
			});
			btnOK.setIcon(new ImageIcon(IzborRj.class.getResource("/rs/evvinor/sifarnici/resource/img/nav_right_green.png")));
			btnOK.setText("Dalje");
			contentPanel.add(btnOK);
			// Makes Enter in the dialog press Dalje.
			getRootPane().setDefaultButton(btnOK);
		}
		// pack is followed by a fixed setSize, so the final size is 420 x 120.
		pack();
		setSize(420, 120);
		setResizable(false);	
	}
	
	public static Radnajedinica getRj(PzDialog parent, List<Radnajedinica> radnejedinice) {
		return getRj(parent, radnejedinice, "Izbor radne jedinice");
	}
	/**
	 * setVisible(true) blocks because the dialog is modal, so rj is read only after it closes. rj
	 * is then reset to null so the next call cannot return a stale choice. The parent's
	 * child-dialog link lasts for the dialog's lifetime, and a null title falls back to the
	 * default.
	 */
	public static Radnajedinica getRj(PzDialog parent, List<Radnajedinica> radnejedinice, String title) {
		IzborRj dlg = new IzborRj(parent, radnejedinice);
		dlg.setTitle(title != null ? title : "Izbor radne jedinice");
		dlg.setParentDialog(parent);
		parent.setChildDialog(dlg);
		dlg.setLocationRelativeTo(parent);
		dlg.setModal(true);
		dlg.setVisible(true);
		Radnajedinica tmp = rj;
		rj = null;
		parent.setChildDialog(null);
		return tmp;
	}
			
	protected void btnOKactionPerformed(ActionEvent arg0) {
		// Empty input delegates to PzDialogRJ.getRj over the same list and closes this dialog with
		// whatever that returns, possibly null.
		if(numOznRj.getText().equals(""))
		{
			rj = PzDialogRJ.getRj(this, radnejedinice);
			dispose();
		}
		else
		{
			Radnajedinica res = null;
			Iterator<Radnajedinica> i = radnejedinice.iterator();
			// The loop condition tests the static rj, not res, so with rj null the whole list is
			// scanned and the last unit with a matching code wins. For example, two units with
			// code 5 yield the later one.
			while( i.hasNext() && rj==null ) {
				Radnajedinica r = i.next();
				if( r.getId().getOznRj().equals(numOznRj.getVal()) ) res = r;
			}
			if(res==null)
				PzSwingUtility.showErrorMessage(this,"Oznaka radne jedinice nije pronadjena medju dozvoljenim oznakama. Ukoliko niste sigurni, obrisite sadržaj polja i pritisnite enter.");
			else
			{
				rj = res;
				this.dispose();
			}
		}
	}

	/**
	 * Does nothing; the button has its own listener that calls btnOKactionPerformed.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
	}
	
}
