/*
 * Swing dialog for adding or editing an Aop record: a code of up to three digits and an expression
 * field. The constructor reads the mode from the session parameter izmena, builds the form, then
 * calls postInit. postInit sets the title, the header, the button command and, when editing, the
 * values from the selected row of the session's tabela. actionPerformed requires the whole form to
 * validate, then inserts or updates through that table and closes.
 */
package rs.evvinor.sifarnici.gui.kontniPlan;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.PzEntityUtil;
import rs.evvinor.db.entity.Aop;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.event.PzEntityChecker;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextField;

/**
 * Dialog for entering an Aop code and its expression.
 */
public class DodavanjeAOP extends PzDialogInsert {

	private static final long serialVersionUID = -3362895422040638148L;
	private PzPanel panel;
	private PzFieldIndikator indNaziv;
	private PzFieldIndikator indOznaka;
	private ButtonGroup buttonGroupAnalitika;
	private PzNumericOnlyTextField oznaka;
	private PzTextField naziv;
	private PzButton btnOK;
	private JPanel pnlButtons;
	private JLabel jLabel2;
	private JLabel jLabel1;
	/**
	 * Taken from the session. A missing izmena value throws NullPointerException when it is
	 * unboxed.
	 */
	private boolean izmena;
	/**
	 * Accepts one or more comma-separated integers of one to six digits, each with an optional
	 * leading minus. For example, 101,-205 matches, while 101, and the empty string do not.
	 */
	private Pattern patern = Pattern.compile("([-]?[0-9]{1,6})([,][-]?[0-9]{1,6})*");

	
		
	public DodavanjeAOP(PzDialog dialog) {
		super(dialog);
		// The mode must be read before postInit, and postInit must run after initGUI because it
		// uses btnOK, oznaka and panel.
		this.izmena = (Boolean)this.getSession().getParameter("izmena");
		initGUI();
		postInit();
	}
	
	/**
	 * Performs the mode setup itself, so onInsert and onUpdate can stay empty.
	 */
	private void postInit() {
		if (izmena) {
			setHeaderTitle("Izmena AOP-a");
			setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/row_edit.png")));
			btnOK.setActionCommand("update");
			oznaka.setEnabled(false);
			// Edit mode reads the record to show from the selection of the table passed in the
			// session as tabela.
			Aop aop = (Aop)((PzTable)this.getSession().getParameter("tabela")).getSelectedEntity();
			oznaka.setVal(aop.getOznaka());
			naziv.setVal(aop.getIzraz());
			panel.updateAllFieldsState();
			setTitle("Izmena AOP-a");
		} else {
			setTitle("Dodavanje AOP-a");
			setHeaderTitle("Dodavanje AOP-a");
			setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/row_new.png")));
			btnOK.setActionCommand("insert");
		}
	}
	
	
	protected void initGUI() {
		try {
			setResizable(false);
			{
				panel = new PzPanel();
				panel.setTransferFocusOnEnter(true);
				GridBagLayout panelLayout = new GridBagLayout();
				getContentPane().add(panel, BorderLayout.CENTER);
				panel.setPreferredSize(new java.awt.Dimension(498, 184));
				
				// Three rows: the code in row 0, a 9 px spacer in row 1 and the expression in row
				// 2.
				panelLayout.rowWeights = new double[] {0.0, 0.0, 0.0};
				panelLayout.rowHeights = new int[] {25, 9, 9};
				panelLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.1, 0.0, 0.0, 0.0};
				panelLayout.columnWidths = new int[] {100, 72, 44, 49, 20, 90, 33, 21};
				
				
				panel.setLayout(panelLayout);
				{
					jLabel1 = new JLabel();
					panel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel1.setText("Oznaka AOP-a");
				}
				{
					jLabel2 = new JLabel();
					panel.add(jLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
					jLabel2.setText("Grupa računa");
				}
				{
					oznaka = new PzNumericOnlyTextField();
					panel.add(oznaka, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					oznaka.setFont(new Font("Tahoma", 0, 14));
					// The code is at most three digits. The lookup and the insert pass it through
					// strZero(..., 3).
					oznaka.setMaxLength(3);
					oznaka.setSize(80, 24);
					oznaka.setPKField(Aop.class, null);
					oznaka.setEntityChecker(new PzEntityChecker() {
						public PzEntity getEntity() {
							try {
								// The duplicate check looks up the code in the same strZero form
								// that insert stores, so the check and the saved key agree.
								return PzEntityManager.find(Aop.class, PzEntityUtil.strZero(oznaka.getVal(), 3));
							} catch (Exception e) {
								PzMysqlExceptionHandler.handle(oznaka, e);
								return null;
							}
						}		
					});
					oznaka.setParseInput(false);
				}
				{
					naziv = new PzTextField();
					panel.add(naziv, new GridBagConstraints(1, 2, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					naziv.setFont(new Font("Tahoma", 0, 14));
					naziv.setSize(80, 24);
					// The expression is valid only if the whole text matches patern, because
					// matches() rejects partial matches.
					naziv.setCustomInputVerifier(new InputVerifier() {
						
						@Override
						public boolean verify(JComponent input) {
						
							Matcher matcher = patern.matcher(naziv.getVal());
							
							if (matcher.matches()) return true;
							else return false;
						}
					});
					naziv.setVerifyInput(true);

				}
				

				{
					indOznaka = new PzFieldIndikator();
					panel.add(indOznaka, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				}

				{
					indNaziv = new PzFieldIndikator();
					panel.add(indNaziv, new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				}
			}
			{
				pnlButtons = new JPanel();
				getContentPane().add(pnlButtons, BorderLayout.SOUTH);
				pnlButtons.setPreferredSize(new java.awt.Dimension(494, 55));
				{
					btnOK = new PzButton();
					pnlButtons.add(btnOK);
					btnOK.setText("Potvrdi");
					btnOK.setBounds(91, 12, 133, 30);
					btnOK.setFont(new java.awt.Font("Tahoma",1,12));
					btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
					btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
					btnOK.addActionListener(this);
				}
			}
			
			oznaka.setStateIndikator(indOznaka);
			naziv.setStateIndikator(indNaziv);
			setSize(612, 185);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Validation runs before the command is read. While the form is invalid, every command
		// returns without action, odustajanje included.
		if ( !panel.validateForm(true)) return ; 
		
		String actionCommand = e.getActionCommand();
		
		if (actionCommand.equalsIgnoreCase("odustajanje")) {
			dispose();
		}else if(actionCommand.equals("insert")) { 
			
			// The stored code is the strZero form of the typed value, and the expression comes
			// from naziv.
			Aop aop = new Aop(PzEntityUtil.strZero(oznaka.getVal(), 3), naziv.getVal());
			((PzTable)this.getSession().getParameter("tabela")).insert(aop, true);
		} else if (actionCommand.equals("update")) {		
			// Only the expression changes on edit, because the code field is disabled in postInit.
			Aop aop = (Aop)((PzTable)this.getSession().getParameter("tabela")).getSelectedEntity();
			aop.setIzraz(naziv.getVal());
			((PzTable)this.getSession().getParameter("tabela")).updateSelectedEntity(aop, true);
		}
		// Closes the dialog after either branch, and also for any other command.
		dispose();
	}
	
	/**
	 * RAD SA WINDOWSBUILDEROM
	 */
	public static Object getGUIBuilderInstance() {
		// The design-tool entry point uses the empty constructor, so no session is read and no
		// components exist.
		return new DodavanjeAOP(false);
	}
	
	public DodavanjeAOP(Boolean initGUI) {
		// mora prazan da bude..
	}
	/**
	 * /RAD SA WINDOWSBUILDEROM
	 */

	
	
	@Override
	protected void onInsert() {
		
	}

	/**
	 * Empty, because postInit already sets up both modes.
	 */
	@Override
	protected void onUpdate() {
		
	}

	/**
	 * No-op: data comes from the session's table instead.
	 */
	@Override
	public void setEntity(PzEntity entity, Component section) {
	}

	/**
	 * Same header that postInit sets for the insert mode.
	 */
	@Override
	protected void setHeaderOnInsert() {
		setHeaderTitle("Dodavanje AOP-a");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/row_new.png")));
	}

	/**
	 * Same header that postInit sets for the edit mode.
	 */
	@Override
	protected void setHeaderOnUpdate() {
		setHeaderTitle("Izmena AOP-a");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/row_edit.png")));
	}

}
