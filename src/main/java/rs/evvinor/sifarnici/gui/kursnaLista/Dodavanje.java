/*
 * Dialog for adding or editing one Kurs row, which is keyed by a currency code and a date and
 * holds a rate (srednji) and a unit count (jedinica). Before display, shouldBeShown fills the
 * currency combo box and reports whether the dialog can open. In insert mode the OK action builds
 * a new Kurs from the fields and hands it to the owning PzTable. In update mode onUpdate copies
 * the table's selected Kurs into the fields and locks everything except the rate, so only srednji
 * is written back. The date field's entity checker looks up any Kurs already stored under the
 * chosen currency and date.
 */
package rs.evvinor.sifarnici.gui.kursnaLista;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;
import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import rs.evvinor.core.format.PzFormatFactory;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.db.entity.Kurs;
import rs.evvinor.db.entity.KursPK;
import rs.evvinor.db.entity.Valuta;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.event.PzEntityChecker;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzDateField;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzIntegerField;
import rs.evvinor.swing.util.PzSwingUtility;

public class Dodavanje extends PzDialogInsert {
	private static final long serialVersionUID = -3362895422040638148L;
	private PzPanel panel;
	private PzFieldIndikator indJedinica;
	private PzIntegerField intJedinica;
	private JLabel lblJedinica;
	private JComboBox cbValuta;
	private JLabel lblValuta;
	private PzDateField datum;
	private PzDoubleField kurs;
	private PzButton btnOK;
	private JPanel pnlButtons;
	private PzFieldIndikator indKurs;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private PzPanelHeader header;
	/**
	 * Set only by the four-argument constructor and read by shouldBeShown to decide which currency
	 * gets preselected.
	 */
	private boolean izmena;
	
	/**
	* Main method to display this JDialog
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
	
	public Dodavanje(javax.swing.JFrame frame) {
		super(frame);
		initGUI();
	}
	public Dodavanje(PzDialog dialog){
		super(dialog);
		initGUI();
	}
	
	/**
	 * data1 must be a PzTable, otherwise the cast throws ClassCastException; unlike the other two
	 * constructors this one does not call initGUI itself.
	 */
	public Dodavanje(PzDialog dialog, boolean izmena, Object data1, Object data2){
		super(dialog,izmena,(PzTable)data1,data2);
		this.izmena = izmena;
	}
	
	protected void initGUI() {
		try {
			setResizable(false);
			panel = new PzPanel();
			panel.setTransferFocusOnEnter(true);
			GridBagLayout panelLayout = new GridBagLayout();
			getContentPane().add(panel, BorderLayout.CENTER);
			panel.setPreferredSize(new java.awt.Dimension(435, 92));
			panelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0};
			panelLayout.columnWeights = new double[] {0.0, 0.0, 0.0};
			panelLayout.columnWidths = new int[] {81, 98, 102};
			panel.setLayout(panelLayout);
			{
				jLabel1 = new JLabel();
				panel.add(jLabel1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
				jLabel1.setText("Datum:");
			}
			{
				jLabel2 = new JLabel();
				panel.add(jLabel2, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
				jLabel2.setText("Iznos:");
			}
			{
				datum = new PzDateField();
				panel.add(datum, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
				datum.setFont(new java.awt.Font("Tahoma",0,14));
				datum.setSize(80, 24);
				datum.setPKField(Kurs.class, null);
				// Builds the composite key from the current date and the selected currency and
				// looks up a stored Kurs with it; returns null when none exists or when the lookup
				// fails after the error is reported. It needs a currency to be selected, because
				// getOznValuta is called on the selection.
				datum.setEntityChecker(new PzEntityChecker(){
					@Override
					public PzEntity getEntity() {
						KursPK id = new KursPK();
						id.setDatum(datum.getVal());
						id.setOznValuta(((Valuta)cbValuta.getSelectedItem()).getOznValuta());
						Kurs k = null;
						try {
							k = (Kurs)PzEntityManager.find(Kurs.class, id);
						} catch (Exception e) {
							PzMysqlExceptionHandler.handle(Dodavanje.this,e);
						}
						return k;
					}
					
				});
			}
			{
				kurs = new PzDoubleField();
				panel.add(kurs, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
				kurs.setFont(new java.awt.Font("Tahoma",0,14));
				// The rate is shown and parsed with the shared Kurs number format, and
				// setVerifyInput makes the field's value take part in form validation.
				kurs.setDecimalFormat(PzFormatFactory.getKursFormat());
				kurs.setSize(80, 24);
				kurs.setVerifyInput(true);
			}
			{
				header = new PzPanelHeader();
				header.setIcon(getHeaderIcon());
				header.setTitle(getHeaderTitle());
				getContentPane().add(header, BorderLayout.NORTH);
			}
			{
				pnlButtons = new JPanel();
				getContentPane().add(pnlButtons, BorderLayout.SOUTH);
				pnlButtons.setPreferredSize(new java.awt.Dimension(435, 46));
				{
					btnOK = new PzButton();
					pnlButtons.add(btnOK);
					btnOK.setText("Potvrdi");
					btnOK.setBounds(48, 9, 133, 30);
					btnOK.setFont(new java.awt.Font("Tahoma",1,12));
					btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
					btnOK.setActionCommand("insert");
					btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
					// The command is fixed once at build time from isUpdate; onInsert and onUpdate
					// set it again, so whichever of them runs last decides the action.
					if(isUpdate()) btnOK.setActionCommand("update");
					btnOK.addActionListener(this);
				}
			}
			{
				indKurs = new PzFieldIndikator();
				panel.add(indKurs, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			}
			{
				lblValuta = new JLabel();
				lblValuta.setText("Valuta:");
				panel.add(lblValuta, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			}
			{
				cbValuta = new JComboBox();
				cbValuta.setFont(new java.awt.Font("SansSerif",0,14));
				panel.add(cbValuta, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
				
			}
			{
				lblJedinica = new JLabel("Jedinica:");
				panel.add(lblJedinica, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			}
			{
				intJedinica = new PzIntegerField();
				// Defaults to a unit of 1, so a plain insert stores jedinica 1 unless the user
				// changes it.
				intJedinica.setVal(new Integer(1));
				intJedinica.setColumns(3);
				intJedinica.setFont(new java.awt.Font("Tahoma",0,14));
				panel.add(intJedinica, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
				intJedinica.setName("intJedinica");
				intJedinica.setVerifyInput(true);
			}
			{
				indJedinica = new PzFieldIndikator();
				panel.add(indJedinica, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
			}
			// Links each verified field to the indicator beside it (column 2 of the same row) so
			// its validation state is shown.
			kurs.setStateIndikator(indKurs);
			intJedinica.setStateIndikator(indJedinica);
			setSize(441, 262);
			// Applies properties from the class's resource map to the components in the content
			// pane.
			Application.getInstance().getContext().getResourceMap(getClass()).injectComponents(getContentPane());
		} catch (Exception e) {
		    	// Any failure while building is only printed, which leaves the dialog partly built
		    	// but still usable by the caller.
		    	e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Validation runs before the command is read, so every command, odustajanje included, does
		// nothing while the form is invalid.
		if(!panel.validateForm(true)) return;
		String actionCommand = e.getActionCommand();
		if(actionCommand.equalsIgnoreCase("odustajanje")) {dispose();}
		if(actionCommand.equalsIgnoreCase("insert")) {
			Kurs k = new Kurs();
			KursPK id = new KursPK();
			// The key uses the selected currency's code and the entered date, and the same Valuta
			// object is also stored as the entity's relation.
			id.setOznValuta(((Valuta)cbValuta.getSelectedItem()).getOznValuta());
			id.setDatum(datum.getVal());
			k.setId(id);
			k.setValuta((Valuta)cbValuta.getSelectedItem());
			k.setSrednji(kurs.getBigDecimal());
			k.setJedinica(intJedinica.getVal());
			
			getTable().insert(k,true);
		}
		if(actionCommand.equalsIgnoreCase("update")) {
			// Only srednji changes here; date, unit and currency were disabled in onUpdate, so the
			// key of the selected entity stays as it was.
			Kurs k = (Kurs)getTable().getSelectedEntity();
			k.setSrednji(kurs.getBigDecimal());
			
			getTable().updateSelectedEntity(k,true);
		}
		// Reached after any recognised or unrecognised command once validation passes, so the
		// dialog always closes here.
		dispose();
	}

	public static Object getGUIBuilderInstance() {
		// The Boolean constructor builds no components, which gives the GUI builder an instance
		// without database access.
		return new Dodavanje(Boolean.FALSE);

	}
	
	/**Ovaj konstruktor se koristi samo za GUI builder instancu.
	 * @param useForGuiBuilder
	 */
	public Dodavanje(Boolean useForGuiBuilder){
		
	}

	@Override
	protected void onInsert() {
		btnOK.setActionCommand("insert");
	}

	@Override
	protected void onUpdate() {
		// Copies the table's selected Kurs into the fields, then disables the key fields (date and
		// currency) and the unit so that only the rate is editable.
		Kurs kurs = (Kurs)getTable().getSelectedEntity();
		datum.setVal(kurs.getId().getDatum());
		intJedinica.setVal(kurs.getJedinica());
		this.kurs.setVal(kurs.getSrednji());
		
		datum.setEnabled(false);
		intJedinica.setEnabled(false);
		cbValuta.setEnabled(false);
		// Refreshes the field state indicators after the values were set from code rather than
		// typed.
		panel.updateAllFieldsState();
		btnOK.setActionCommand("update");
	}

	@Override
	protected void setHeaderOnInsert() {
		// Insert and update each set their own title and icon, and initGUI copies these into the
		// header through getHeaderTitle and getHeaderIcon.
		setHeaderTitle("Dodavanje kursa");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/currency_euro_new.png")));
		
	}

	@Override
	protected void setHeaderOnUpdate() {
		setHeaderTitle("Izmena kursa");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/currency_euro_edit.png")));
	}

	@Override
	public void setEntity(PzEntity entity, Component relatedComponent) {
	}
	
	/**
	 * Loads every Valuta, appends each one to the combo box and chooses which to preselect. If val
	 * is given, the match is on its code; otherwise the code comes from parameter DEF_VALUTA,
	 * defaulting to "EUR". Example: with val null and no DEF_VALUTA set, the "EUR" entry is
	 * selected if it exists; otherwise the combo keeps its first added item. Returns false when
	 * the list is empty or loading fails, and true otherwise. Items are appended without clearing,
	 * so each call adds the whole list again.
	 */
	private boolean setValute(Valuta val){
		List<Valuta> valute;
		try {
			valute = PzEntityManager.getList("SELECT v FROM Valuta v");
			if(valute == null || valute.size() == 0){
				PzSwingUtility.showErrorMessage(this, "U sistemu nije definisana ni jedna valuta. Definisite makar jednu valutu da biste mogli da definisete kurs.");
				return false;
			} else {
				String defStr = PzParameter.getParameterValue("DEF_VALUTA", "EUR");;
				Valuta def = null;
				for (Iterator<Valuta> iterator = valute.iterator(); iterator.hasNext();) {
					Valuta valuta = iterator.next();
					cbValuta.addItem(valuta);
					if(val != null){
						if(valuta.getOznValuta().equals(val.getOznValuta())) def = valuta;
					} else {
						if(valuta.getOznValuta().equals(defStr)) def = valuta;
					}
					
				}
				// Decorated after all items are added so that typed text completes against the
				// full list.
				AutoCompleteDecorator.decorate(cbValuta);
				if(def != null) cbValuta.setSelectedItem(def);
				return true;
			}	
		}catch (Exception e) {
			PzMysqlExceptionHandler.handle(this,e);
		}
		return false;
		
	}

	@Override
	public boolean shouldBeShown() {
		// In edit mode the selected row's currency is preselected; either way the result of
		// setValute decides the return value.
		if(izmena) return setValute(((Kurs)getTable().getSelectedEntity()).getValuta());
		return setValute(null);
	}

}
