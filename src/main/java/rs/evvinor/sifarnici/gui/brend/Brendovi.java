/*
 * Shows a dialog for adding a brand or renaming an existing one, driven by the session parameters
 * "izmena", "tabela" and "brend". The PzDialog constructor reads "izmena", builds the form, and
 * then switches to insert or update mode, which sets the button text, the titles and the action
 * command. actionPerformed looks at the pressed button's command: "nazad" closes the dialog,
 * "izmeni" renames the session brand through the table, and anything else builds a new Brend and
 * inserts it. The dialog closes only after a successful change.
 */
package rs.evvinor.sifarnici.gui.brend;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.entity.Brend;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzButtonPanel;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzIntegerField;
import rs.evvinor.swing.fields.PzTextField;

public class Brendovi extends PzDialogInsert {


	private static final long serialVersionUID = 7141348657892386617L;
	private  PzPanelHeader pzPanelHeader1;
	private  PzButtonPanel pzButtonPanel1;
	private  PzFieldIndikator indNazivBrenda;
	private  PzFieldIndikator indOznakaBrenda;
	private  PzIntegerField txtOznakaBrenda;
	private  PzTextField txtNazivBrenda;
	private  JLabel lblNazivBrenda;
	private  JLabel lblOznakaBrenda;
	private  PzPanel pzPanel1;
	private  PzButton btnNazad;
	private  PzButton btnDodaj;
	private rs.evvinor.db.entity.Brend b;
	private rs.evvinor.db.entity.Brend brend;
	private rs.evvinor.swing.PzTable tabela;

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				Brendovi inst = new Brendovi(frame);
				inst.setVisible(true);
			}
		});
	}
	
	public Brendovi(JFrame frame) {
		super(frame);
		initGUI();
		
	}
	
	public Brendovi(PzDialog dialog) {
		super(dialog);
		// Unboxing a missing "izmena" parameter throws NullPointerException; the value is read
		// before initGUI, but the mode methods run after it because they use the components.
		boolean izmena = (Boolean)getSession().getParameter("izmena");
		initGUI();
		if(!izmena)
		{
			onInsert();
			setHeaderOnInsert();
		}
		else
		{
			onUpdate();
			setHeaderOnUpdate();
		}
	}
	
	protected void initGUI() {
		try {
			{
				pzPanelHeader1 = new PzPanelHeader();
				getContentPane().add(pzPanelHeader1, BorderLayout.NORTH);
			}
			{
				pzButtonPanel1 = new PzButtonPanel();
				getContentPane().add(pzButtonPanel1, BorderLayout.SOUTH);
				{
					// Has no text until onInsert or onUpdate sets it.
					btnDodaj = new PzButton();
					pzButtonPanel1.add(btnDodaj);
					btnDodaj.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
					btnDodaj.addActionListener(this);
					btnDodaj.setActionCommand("dodaj");
				}
				{
					btnNazad = new PzButton();
					pzButtonPanel1.add(btnNazad);
					btnNazad.setText("Nazad");
					btnNazad.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/x.png")));
					btnNazad.addActionListener(this);
					btnNazad.setActionCommand("nazad");
				}
			}
			{
				pzPanel1 = new PzPanel();
				GridBagLayout pzPanel1Layout = new GridBagLayout();
				getContentPane().add(pzPanel1, BorderLayout.CENTER);
				pzPanel1Layout.rowWeights = new double[] {0.0, 0.0};
				// Two rows of 35 and 32 pixels; only the indicator column has a weight, so it
				// absorbs any extra width.
				pzPanel1Layout.rowHeights = new int[] {35, 32};
				pzPanel1Layout.columnWeights = new double[] {0.0, 0.0, 0.1};
				pzPanel1Layout.columnWidths = new int[] {133, 208, 7};
				pzPanel1.setLayout(pzPanel1Layout);
				{
					lblOznakaBrenda = new JLabel();
					pzPanel1.add(lblOznakaBrenda, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
					lblOznakaBrenda.setText("Oznaka brenda:");
				}
				{
					lblNazivBrenda = new JLabel();
					pzPanel1.add(lblNazivBrenda, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
					lblNazivBrenda.setText("Naziv brenda:");
				}
				{
					txtNazivBrenda = new PzTextField();
					pzPanel1.add(txtNazivBrenda, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				}
				{
					txtOznakaBrenda = new PzIntegerField();
					pzPanel1.add(txtOznakaBrenda, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					// The brand code is an integer field tied to Brend as its key.
					txtOznakaBrenda.setPKField(Brend.class, null);
				}
				{
					indOznakaBrenda = new PzFieldIndikator();
					pzPanel1.add(indOznakaBrenda, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
				}
				{
					indNazivBrenda = new PzFieldIndikator();
					pzPanel1.add(indNazivBrenda, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
				}
			}
			txtNazivBrenda.setVerifyInput(true);
			txtOznakaBrenda.setVerifyInput(true);
			txtNazivBrenda.setStateIndikator(indNazivBrenda);
			txtOznakaBrenda.setStateIndikator(indOznakaBrenda);
			// Sizes the dialog from the components' preferred sizes rather than a fixed size.
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Assumes every event source is a PzButton; both buttons registered in initGUI are.
		PzButton button = (PzButton)e.getSource();
		String actionCommand = button.getActionCommand();
		// These locals are read from the session on each click and hide the fields of the same
		// name set in onUpdate.
		PzTable tabela = (PzTable)getSession().getParameter("tabela");
		Brend brend = (Brend)getSession().getParameter("brend");
		try
		{
			if(actionCommand.equalsIgnoreCase("nazad"))
			{
				dispose();
			}
			else if(actionCommand.equalsIgnoreCase("izmeni"))
			{
				// Only the name changes; the code field is disabled in update mode.
				brend.setNaziv(txtNazivBrenda.getVal());
				tabela.updateSelectedEntity(brend,true);
				dispose();
			}
			else
			{
				b = new Brend();
				b.setOznBrend(this.txtOznakaBrenda.getVal());
				b.setNaziv(this.txtNazivBrenda.getVal());
				b.setTip();
				// Both setters are called with no arguments before the entity reaches the table.
				b.setKorDef();
				tabela.insert(b, true);
				
				// Skipped when insert throws, so the dialog stays open with the user's input after
				// the handler reports the error.
				dispose();
			}
			
		}
		catch (Exception e1)
		{
			PzMysqlExceptionHandler.handle(this, e1);
		}
	}
	
	@Override
	protected void onInsert() {
		setTitle("Dodavanje brenda");
		btnDodaj.setText("Dodaj");
		pzPanelHeader1.setTitle("Dodavanje brenda");
		// Reads the table from the session.
		PzTable parameter =(PzTable)getSession().getParameter("tabela");
		
	}
	
	@Override
	protected void onUpdate() {
		setTitle("Izmena brenda");
		pzPanelHeader1.setTitle("Izmena brenda");
		this.btnDodaj.setText("Izmeni");
		btnDodaj.setActionCommand("izmeni");
		// Caches the brand and table in fields; the brand supplies the values shown in the two
		// text fields.
		brend = (Brend)getSession().getParameter("brend");
		tabela = (PzTable)getSession().getParameter("tabela");
		txtOznakaBrenda.setEnabled(false);
		txtOznakaBrenda.setVal(brend.getOznBrend());
		txtNazivBrenda.setVal(brend.getNaziv());
		
	}
	
	@Override
	public void setEntity(PzEntity entity, Component component) {
		
	}

	/**
	 * Creates the dialog without calling the superclass dialog constructors or building any
	 * components.
	 */
	public Brendovi(Boolean initGUI) {}

	@Override
	protected void setHeaderOnInsert() {
		setHeaderTitle("Dodavanje brenda");
		
	}

	@Override
	protected void setHeaderOnUpdate() {
		setHeaderTitle("Izmena brenda");
	}
	public static Object getGUIBuilderInstance() {
		// Returns an instance with no components built.
		return new Brendovi(Boolean.FALSE);
	}
}
