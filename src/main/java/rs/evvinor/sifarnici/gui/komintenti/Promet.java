/*
 * Shows a read-only summary of one komitent's turnover, side by side as customer (kupac) and
 * supplier (dobavljač). initGUI builds a grid of labels and non-editable number fields under a
 * header panel. When opened from another PzDialog, the komitent is read from the session
 * "komitent" parameter and setData fills the fields from KomitentPrometUtility. The subtracted
 * rows are then computed from values already placed in the fields. Other constructors only build
 * the layout and fill in no values.
 */
package rs.evvinor.sifarnici.gui.komintenti;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.jdesktop.application.Application;

import rs.evvinor.db.entity.Komitent;
import rs.evvinor.sifarnici.util.KomitentPrometUtility;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzDoubleField;

/**
 *
 * Promet Komintenta
 *
 **/

public class Promet extends PzDialog {

	private static final long serialVersionUID = -3362895422040638148L;
	private PzPanel panel;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private PzDoubleField kupacUD;
	private PzDoubleField kupacVV;
	private PzDoubleField kupacOA;
	private PzDoubleField kupacDA;
	private PzDoubleField kupacVVA;
	private PzDoubleField dobavljacUD;
	private PzDoubleField dobavljacVV;
	private PzDoubleField dobavljacOA;
	private PzDoubleField dobavljacDA;
	private PzDoubleField dobavljacVVA;
	private PzPanelHeader header;

	/**
	 * Title text shown in the header panel next to headerIcon.
	 */
	private String headerNaslov = "Promet";
	/**
	 * Loaded through the class loader, so the image path is relative to the classpath root, not to
	 * this package.
	 */
	private ImageIcon headerIcon = new ImageIcon(
			this.getClass().getClassLoader().getResource(
					"rs/evvinor/sifarnici/resource/img/promet.png"));

	/**
	 * Set only by the PzDialog constructor, and setData dereferences it without a null check.
	 */
	private Komitent komitent;
	
	public Promet(JFrame frame) {
		super(frame);
		// Builds the layout only; komitent stays null and setData is never called, so no figures
		// appear.
		initGUI();
	}

	public Promet(PzDialog dialog) {
		// initGUI must run before setData, because setData writes into the fields that initGUI
		// creates; in the reverse order those fields would still be null.
		super(dialog);
		initGUI();
		// The calling dialog is expected to have put the komitent into the session under
		// "komitent" before opening this one.
		komitent = (Komitent)getSession().getParameter("komitent");
		setData();
	}
	
	/**
	 * Used by the GUIBuilder to instantiate component.
	 **/
	public static Object getGUIBuilderInstance() {
		// Uses the constructor that skips super-initialisation of the layout, so no components are
		// created.
		return new Promet(Boolean.FALSE);
	}

	/**
	 * Builds no GUI; used only by getGUIBuilderInstance.
	 **/
	public Promet(Boolean initGUI) {
	}
	
	public Promet(PzDialog dialog, boolean izmena, Object osnovica,
			Object solidarni) {
		
		// Builds the layout without reading a komitent or calling setData, so the fields get no
		// values.
		super(dialog);
		initGUI();
	}

	/**
	 * Fills every field for the current komitent, where the boolean passed to the utility selects
	 * the customer side (true) or the supplier side (false). Each derived row is computed from the
	 * OA fields, so those must be filled first.
	 */
	private void setData() {
		
		// Header text is the komitent code and name joined by a comma, for example "1024,
		// Vinarija".
		header.setText(komitent.getSfrKomitent() + ", " + komitent.getNaziv());

		kupacUD.setVal(KomitentPrometUtility.getBigDecimalValue(KomitentPrometUtility.getUkupanDug(komitent, true)));
		dobavljacUD.setVal(KomitentPrometUtility.getBigDecimalValue(KomitentPrometUtility.getUkupanDug(komitent, false)));
		// Only the advance lookups are guarded; if one throws, the handler is shown and the lines
		// below still run, using whatever the OA fields then hold.
		try {
			kupacOA.setVal(KomitentPrometUtility.getOstatakAvansaKupci(komitent.getSfrKomitent()));
			dobavljacOA.setVal(KomitentPrometUtility.getOstatakAvansaDobavljaci(komitent.getSfrKomitent()));
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
		kupacVV.setVal(KomitentPrometUtility.getBigDecimalValue(KomitentPrometUtility.getIznosVanValute(komitent, true)));
		dobavljacVV.setVal(KomitentPrometUtility.getBigDecimalValue(KomitentPrometUtility.getIznosVanValute(komitent, false)));

		// Debt minus remaining advance, for example 1000.00 - 250.00 = 750.00.
		kupacDA.setVal(kupacUD.getVal()-kupacOA.getVal());
		dobavljacDA.setVal(dobavljacUD.getVal()-dobavljacOA.getVal());
		
		// Out-of-currency amount minus remaining advance, for example 400.00 - 250.00 = 150.00;
		// the same advance is subtracted again here, not the result of the row above.
		kupacVVA.setVal(kupacVV.getVal()-kupacOA.getVal());
		dobavljacVVA.setVal(dobavljacVV.getVal()-dobavljacOA.getVal());
		
	}
	
	private void initGUI() {
		try {
			setResizable(false);
			{
				panel = new PzPanel();
				panel.setTransferFocusOnEnter(true);
				GridBagLayout panelLayout = new GridBagLayout();
				getContentPane().add(panel, BorderLayout.CENTER);
				panel.setPreferredSize(new Dimension(494, 238));
				{
					// Twelve rows. The 25-pixel rows 2, 4, 6, 8 and 10 hold the values, and rows
					// 3, 5, 7 and 9 are 3-pixel gaps between them. Only the last row has weight,
					// so it absorbs any extra height.
					panelLayout.rowWeights = new double[] { 0.0, 0.0, 0.0,
							0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1 };
					panelLayout.rowHeights = new int[] { 25, 25, 25, 3, 25, 3,
							25, 3, 25, 3, 25, 20 };
					// Column 0 holds the row labels, column 2 the customer values and column 4 the
					// supplier values; columns 1, 3, 5 and 6 are spacers.
					panelLayout.columnWeights = new double[] { 0.0, 0.0, 0.0,
							0.0, 0.0, 0.0, 0.0 };
					panelLayout.columnWidths = new int[] { 108, 43, 120, 41,
							120, 8, 7 };
					panel.setLayout(panelLayout);
					{
						jLabel3 = new JLabel();
						panel.add(jLabel3, new GridBagConstraints(0, 2, 1, 1,
								0.0, 0.0, GridBagConstraints.WEST,
								GridBagConstraints.NONE,
								new Insets(0, 20, 0, 0), 0, 0));
						jLabel3.setText("Ukupan dug");
						// Component names serve as keys when the resource map injects properties
						// at the end of initGUI.
						jLabel3.setName("jLabel3");
					}
					{
						jLabel4 = new JLabel();
						panel.add(jLabel4, new GridBagConstraints(0, 4, 1, 1,
								0.0, 0.0, GridBagConstraints.WEST,
								GridBagConstraints.NONE,
								new Insets(0, 20, 0, 0), 0, 0));
						jLabel4.setText("Van valute");
						jLabel4.setName("jLabel4");
					}
					{
						jLabel5 = new JLabel();
						panel.add(jLabel5, new GridBagConstraints(0, 6, 1, 1,
								0.0, 0.0, GridBagConstraints.WEST,
								GridBagConstraints.NONE,
								new Insets(0, 20, 0, 0), 0, 0));
						jLabel5.setText("Ostatak avansa");
						jLabel5.setName("jLabel5");
					}
					{
						jLabel6 = new JLabel();
						panel.add(jLabel6, new GridBagConstraints(0, 8, 1, 1,
								0.0, 0.0, GridBagConstraints.WEST,
								GridBagConstraints.NONE,
								new Insets(0, 20, 0, 0), 0, 0));
						jLabel6.setText("Dug - avans");
						jLabel6.setName("jLabel6");
					}
					{
						jLabel7 = new JLabel();
						panel.add(jLabel7, new GridBagConstraints(0, 10, 1, 1,
								0.0, 0.0, GridBagConstraints.WEST,
								GridBagConstraints.NONE,
								new Insets(0, 20, 0, 0), 0, 0));
						jLabel7.setText("Van valute - avans");
						jLabel7.setName("jLabel7");
					}
					{
						jLabel8 = new JLabel();
						panel.add(jLabel8, new GridBagConstraints(2, 1, 1, 1,
								0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.NONE,
								new Insets(0, 0, 0, 5), 0, 0));
						// Column headings sit in row 1, above the first value row.
						jLabel8.setText("Kupac".toUpperCase());
						jLabel8.setName("jLabel8");
					}
					{
						jLabel9 = new JLabel();
						panel.add(jLabel9, new GridBagConstraints(4, 1, 1, 1,
								0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.NONE,
								new Insets(0, 0, 0, 5), 0, 0));
						jLabel9.setText("Dobavlja\u010d".toUpperCase());
						jLabel9.setName("jLabel9");
					}
					{
						kupacUD = new PzDoubleField();
						panel.add(kupacUD, new GridBagConstraints(2, 2, 1, 1,
								0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
						kupacUD.setFont(new java.awt.Font("Tahoma",0,14));
						kupacUD.setLimit(9, 2);
						// All value fields are display-only: not editable and skipped when focus
						// moves on Enter.
						kupacUD.setEditable(false);
						kupacUD.setFocusable(false);
					}
					{
						dobavljacUD = new PzDoubleField();
						panel.add(dobavljacUD, new GridBagConstraints(4, 2, 1,
								1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
						dobavljacUD.setFont(new java.awt.Font("Tahoma",0,14));
						dobavljacUD.setLimit(9, 2);
						dobavljacUD.setEditable(false);
						dobavljacUD.setFocusable(false);
					}
					{
						kupacVV = new PzDoubleField();
						panel.add(kupacVV, new GridBagConstraints(2, 4, 1, 1,
								0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
						kupacVV.setFont(new java.awt.Font("Tahoma",0,14));
						kupacVV.setLimit(9, 2);
						kupacVV.setEditable(false);
						kupacVV.setFocusable(false);
					}
					{
						dobavljacVV = new PzDoubleField();
						panel.add(dobavljacVV, new GridBagConstraints(4, 4, 1,
								1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
						dobavljacVV.setFont(new java.awt.Font("Tahoma",0,14));
						dobavljacVV.setLimit(9, 2);
						dobavljacVV.setEditable(false);
						dobavljacVV.setFocusable(false);
					}
					{
						kupacOA = new PzDoubleField();
						panel.add(kupacOA, new GridBagConstraints(2, 6, 1, 1,
								0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
						kupacOA.setFont(new java.awt.Font("Tahoma",0,14));
						kupacOA.setLimit(9, 2);
						kupacOA.setEditable(false);
						kupacOA.setFocusable(false);
					}
					{
						dobavljacOA = new PzDoubleField();
						panel.add(dobavljacOA, new GridBagConstraints(4, 6, 1,
								1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
						dobavljacOA.setFont(new java.awt.Font("Tahoma",0,14));
						dobavljacOA.setLimit(9, 2);
						dobavljacOA.setEditable(false);
						dobavljacOA.setFocusable(false);
					}
					{
						kupacDA = new PzDoubleField();
						panel.add(kupacDA, new GridBagConstraints(2, 8, 1, 1,
								0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
						kupacDA.setFont(new java.awt.Font("Tahoma",0,14));
						kupacDA.setLimit(9, 2);
						kupacDA.setEditable(false);
						kupacDA.setFocusable(false);
					}
					{
						dobavljacDA = new PzDoubleField();
						panel.add(dobavljacDA, new GridBagConstraints(4, 8, 1,
								1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
						dobavljacDA.setFont(new java.awt.Font("Tahoma",0,14));
						dobavljacDA.setLimit(9, 2);
						dobavljacDA.setEditable(false);
						dobavljacDA.setFocusable(false);
					}
					{
						kupacVVA = new PzDoubleField();
						panel.add(kupacVVA, new GridBagConstraints(2, 10, 1, 1,
								0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
						kupacVVA.setFont(new java.awt.Font("Tahoma",0,14));
						kupacVVA.setLimit(9, 2);
						kupacVVA.setEditable(false);
						kupacVVA.setFocusable(false);
					}
					{
						dobavljacVVA = new PzDoubleField();
						panel.add(dobavljacVVA, new GridBagConstraints(4, 10,
								1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0,
										0, 0), 0, 0));
						dobavljacVVA.setFont(new java.awt.Font("Tahoma",0,14));
						dobavljacVVA.setLimit(9, 2);
						dobavljacVVA.setEditable(false);
						dobavljacVVA.setFocusable(false);
					}
				}
			}
			{
				header = new PzPanelHeader();
				header.setIcon(headerIcon);
				header.setTitle(headerNaslov);
				getContentPane().add(header, BorderLayout.NORTH);
				// The header goes to the NORTH area, above the grid panel in CENTER.
				header.setPreferredSize(new java.awt.Dimension(496, 61));
			}
			
			setSize(500, 320);
			setResizable(false);
			// Applies the Application Framework resources for this class to the named components,
			// which may override texts set above.
			Application.getInstance().getContext().getResourceMap(getClass()).injectComponents(getContentPane()); 
			
		} catch (Exception e) {
			// Layout errors go to the same handler that setData uses for database errors.
			PzMysqlExceptionHandler.handle(this, e);
		}
	}
	
	/**
	 * The only command handled is "odustajanje" (matched ignoring case), which closes the dialog;
	 * any other command is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		
		String actionCommand = e.getActionCommand();
		
		if (actionCommand.equalsIgnoreCase("odustajanje")) {
			dispose();
		}
		
	}
	
}
