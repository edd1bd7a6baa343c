/*
 * Dialog that adds a Tekuciracun to a Komitent, or changes the bank name of an existing one,
 * working over a PzTable of accounts. The account number is typed into three numeric fields of up
 * to 3, 13 and 2 digits, and actionPerformed joins them with hyphens into one string; onUpdate
 * splits a stored number back apart on those same hyphens. onInsert or onUpdate sets the OK
 * button's action command to "insert" or "update", and actionPerformed chooses its branch from
 * that command. For a new account, the owning Komitent is read from the session parameter
 * "komitent" at confirm time, not from the table.
 */
package rs.evvinor.sifarnici.gui.komintenti.tekuciRacuniKomintenta;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.PzEntityUtil;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Tekuciracun;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextField;

public class Dodavanje extends PzDialogInsert {

	private static final long serialVersionUID = -3362895422040638148L;
	private PzPanel panel;
	/**
	 * The three parts of the account number, laid out left to right in row 0 (columns 1, 2 and 3)
	 * in the order kod, partija, kbr; their length limits are set in initGUI.
	 */
	private PzNumericOnlyTextField kbr;
	private PzNumericOnlyTextField partija;
	private PzNumericOnlyTextField kod;
	/**
	 * Sits in column 5 to the right of banka and is bound to it through banka.setStateIndikator
	 * near the end of initGUI.
	 */
	private PzFieldIndikator indBanka;
	private PzTextField banka;
	private PzButton btnOK;
	private JPanel pnlButtons;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private PzPanelHeader header;

	/**
	 * Auto-generated main method to display this dialog
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				Dodavanje inst = new Dodavanje(frame);
				inst.setVisible(true);
			}
		});
	}

	public Dodavanje(JFrame frame) {
		super(frame);
		initGUI();		
	}
	
	public Dodavanje(PzDialog dialog) {
		super(dialog);
		initGUI();
	}
	
	/**
	 * Passes the table and data to the superclass and then calls setData2; this constructor does
	 * not call initGUI itself.
	 */
	public Dodavanje(PzDialog dialog, boolean izmena, Object table, Object data) {
		super(dialog, izmena, (PzTable)table, data);
		
		setData2(data);
			
	}

	@SuppressWarnings("serial")
	protected void initGUI() {
		try {
			setResizable(false);
			
			panel = new PzPanel();
			panel.setTransferFocusOnEnter(true);
			GridBagLayout panelLayout = new GridBagLayout();
			getContentPane().add(panel, BorderLayout.CENTER);
			panel.setPreferredSize(new java.awt.Dimension(435, 102));
			panelLayout.rowWeights = new double[] {0.0, 0.0};
			panelLayout.rowHeights = new int[] {25, 25};
			// Six columns: the labels in column 0, then kod, partija and kbr in columns 1 to 3;
			// banka spans columns 1 to 4 in row 1 and its indicator takes column 5.
			panelLayout.columnWeights = new double[] {0.0, 0.1, 0.0, 0.0, 0.1, 0.1};
			panelLayout.columnWidths = new int[] { 86, 7, 130, 42, 20, 20};
			
			// Right inset in pixels after each label and each number field, so the three parts of
			// the number stay visibly separated.
			int scale = 5;
			
			panel.setLayout(panelLayout);
			{
				jLabel1 = new JLabel();
				panel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, scale), 0, 0));
				jLabel1.setText("Tekući račun");
			}
			{
				jLabel2 = new JLabel();
				panel.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, scale), 0, 0));
				jLabel2.setText("Banka");
			}
			{
				
				banka = new PzTextField();				
				
				// A gridwidth of 4 makes the bank name field as wide as the three number fields
				// plus column 4.
				panel.add(banka, new GridBagConstraints(1, 1, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				banka.setFont(new java.awt.Font("Tahoma",0,14));
				banka.setMaxLength(100);
				banka.setSize(80, 24);
				banka.setVerifyInput(true);
			}
			{
				indBanka = new PzFieldIndikator();
				panel.add(indBanka, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 0), 0, 0));
			}
			{
				kod = new PzNumericOnlyTextField();
				kod.setMaxLength(3);
				kod.setVerifyInput(true);
				panel.add(kod, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, scale), 0, 0));			
			}
			{
				partija = new PzNumericOnlyTextField();
				partija.setMaxLength(13);
				partija.setVerifyInput(true);
				panel.add(partija, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, scale), 0, 0));				
			}
			{
				kbr = new PzNumericOnlyTextField();
				kbr.setMaxLength(2);
				kbr.setVerifyInput(true);
				panel.add(kbr, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, scale), 0, 0));
			}
			
			
			{
				header = new PzPanelHeader();
				header.setIcon(getHeaderIcon());
				header.setTitle(getHeaderTitle());
				getContentPane().add(header,BorderLayout.NORTH);
			}
			{
				pnlButtons = new JPanel();
				getContentPane().add(pnlButtons, BorderLayout.SOUTH);
				pnlButtons.setPreferredSize(new java.awt.Dimension(435, 55));
				btnOK = new PzButton();
				pnlButtons.add(btnOK);
				btnOK.setText("Potvrdi");
				btnOK.setBounds(48, 9, 133, 30);
				btnOK.setFont(new java.awt.Font("Tahoma",1,12));
				btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
				btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
				btnOK.addActionListener(this);	
			}
			
			
			banka.setStateIndikator(indBanka);

			
			setSize(441, 262);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void actionPerformed(ActionEvent e) {
		try {
			String actionCommand = e.getActionCommand();
			// Cancel closes without saving; the dispose call after the if chain runs as well.
			if (actionCommand.equalsIgnoreCase("odustajanje"))
				this.dispose();
			else if (actionCommand.equals("insert")) {
				Komitent komitent = (Komitent)getSession().getParameter("komitent");
				
				String partijaStr = partija.getVal();
				
				// For example, kod "160" and partija "123" give "160-123-" followed by the result
				// of strZero applied to kbr with width 2; onUpdate relies on exactly two hyphens
				// in this string.
				String tekuciRacunStr = kod.getVal() + "-" + partijaStr + "-" + PzEntityUtil.strZero(kbr.getVal(), 2);
				Tekuciracun tRacun = new Tekuciracun(tekuciRacunStr, banka.getVal(), komitent);
				// The account row goes in through the table first, and only then is the owning
				// Komitent saved with PzEntityManager.update.
				getTable().insert(tRacun, false);
				PzEntityManager.update(komitent);
				
				
				
			} else if(actionCommand.equals("update")) {
				// Only the bank name is changed on update, because onUpdate disables the three
				// number fields, so the stored number stays as it was loaded.
				Tekuciracun racun = (Tekuciracun)getTable().getSelectedEntity();
				racun.setBanka(banka.getVal());

				getTable().updateSelectedEntity(racun, true);
				
			}

			// Reached after any branch; if a step above throws, control goes to the handler
			// instead and the dialog stays open.
			this.dispose();	
		} catch(Exception ex) {
			PzMysqlExceptionHandler.handle(this,ex);
		}

	}

	/**
	 * Builds the dialog through the Boolean constructor, whose body is empty, so initGUI never
	 * runs and every component field stays null.
	 */
	public static Object getGUIBuilderInstance() {		
		return new Dodavanje(false);
	}

	public Dodavanje(Boolean initGUI) {}

	protected void onInsert() {
		btnOK.setActionCommand("insert");
	}

	/**
	 * Loads the selected account into the form for editing; it reads the table's selected entity,
	 * so a row must be selected before this runs.
	 */
	protected void onUpdate() {
		btnOK.setActionCommand("update");
		Tekuciracun racun = (Tekuciracun)getTable().getSelectedEntity();
		
		
		String br = racun.getBrRacuna();
		
		// The stored number must contain at least two hyphens, or index 1 or 2 throws; for
		// "160-123456-07" the parts are "160", "123456" and "07".
		String kod = br.split("\\-")[0];
		String partija = br.split("\\-")[1];
		String kbr = br.split("\\-")[2];
		
		this.kod.setVal(kod);
		this.kod.setEnabled(false);
		this.partija.setVal(partija);
		this.partija.setEnabled(false);
		this.kbr.setVal(kbr);
		this.kbr.setEnabled(false);

		this.banka.setVal(racun.getBanka());
	}

	@Override
	public void setEntity(PzEntity entity, Component component) {
		
	}
	
	protected void setHeaderOnInsert() {
		setHeaderTitle("Dodavanje tekućeg računa");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/creditcards_new.png")));
	}

	protected void setHeaderOnUpdate() {
		setHeaderTitle("Izmena tekućeg računa");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/creditcards_edit.png")));
	}
	
	/**
	 * Builds a key listener that moves focus to the next component when the key pressed is the
	 * minus key, so typing a hyphen can step from one part of the number to the next.
	 */
	private KeyListener getKeyListener() {
		KeyListener keyListener = new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if(e.getKeyChar() == KeyEvent.VK_MINUS) {
					e.getComponent().transferFocus();
				}
			}
		};
		
		return keyListener;
	}
	
}
