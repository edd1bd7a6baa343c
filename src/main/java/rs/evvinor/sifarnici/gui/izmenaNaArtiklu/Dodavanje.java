/*
 * Builds a fixed-size, non-resizable dialog with a header, a grid of labels and input fields and a
 * confirm button below. The fields are an article code of up to 9 characters, the old tariff and
 * rate shown as labels, and a new tariff of up to 3 characters. Each constructor that builds the
 * components first settles the header title and icon, then calls initGUI, which reads them once
 * while building the header. actionPerformed closes the dialog only when the command is
 * "odustajanje", compared without regard to case.
 */
package rs.evvinor.sifarnici.gui.izmenaNaArtiklu;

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
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextField;

public class Dodavanje extends PzDialog {

	private static final long serialVersionUID = -3362895422040638148L;
	private PzPanel panel;
	private PzNumericOnlyTextField sifArtikla;
	private PzTextField novaTarifa;
	private PzButton btnOK;
	private JPanel pnlButtons;
	private JLabel jLabel3;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private JLabel staraTarifa;
	private JLabel staraStopa;
	private PzPanelHeader header;

	/**
	 * Defaults for the header; the four-argument constructor may replace headerIcon before initGUI
	 * reads both.
	 */
	private String headerNaslov = "Izmena tarife na artiklu";
	private ImageIcon headerIcon = new ImageIcon(getClass().getClassLoader()
			.getResource("rs/evvinor/sifarnici/resource/img/chest_new.png"));

	/**
	 * Shows the dialog on the Swing event thread, with a new JFrame that is never shown as its
	 * owner.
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

	public Dodavanje(PzDialog dialog) {
		super(dialog);
		initGUI();
	}

	public Dodavanje(PzDialog dialog, boolean izmena, Object data1,
			Object data2) {
		super(dialog);
		// Field initializers have already run after super(dialog), so these assignments override
		// the defaults. They must come before initGUI, which copies them into the header. When
		// izmena is true only the icon really changes, to chest_edit.png, because the title is the
		// same text.
		if (izmena) {
			headerNaslov = "Izmena tarife na artiklu";
			headerIcon = new ImageIcon(getClass().getClassLoader()
					.getResource(
							"rs/evvinor/sifarnici/resource/img/chest_edit.png"));
		}
		initGUI();
	}

	private void initGUI() {
		try {
			this.setResizable(false);
			{
				panel = new PzPanel();
				panel.setTransferFocusOnEnter(true);
				GridBagLayout panelLayout = new GridBagLayout();
				getContentPane().add(panel, BorderLayout.CENTER);
				panel.setPreferredSize(new java.awt.Dimension(394, 98));
				// Four rows of 25, 25, 25 and 7 pixels; only the last has weight, so any extra
				// height goes below the fields.
				panelLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.1 };
				panelLayout.rowHeights = new int[] { 25, 25, 25, 7 };
				// Six columns, of which only the last, 7 pixels wide, has weight and takes extra
				// width. Column 0 holds no component but keeps its 106 pixels, so it acts as a
				// left margin.
				panelLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0,
						0.0, 0.1 };
				panelLayout.columnWidths = new int[] { 106, 82, 44, 59, 110, 7 };
				panel.setLayout(panelLayout);
				{
					jLabel1 = new JLabel();
					panel.add(jLabel1, new GridBagConstraints(1, 0, 1, 1, 0.0,
							0.0, GridBagConstraints.EAST,
							GridBagConstraints.NONE,
							new java.awt.Insets(0, 0, 0, 5), 0, 0));
					jLabel1.setText("Šifra artikla");
				}
				{
					jLabel2 = new JLabel();
					panel.add(jLabel2, new GridBagConstraints(1, 1, 1, 1, 0.0,
							0.0, GridBagConstraints.EAST,
							GridBagConstraints.NONE,
							new java.awt.Insets(0, 0, 0, 5), 0, 0));
					jLabel2.setText("Stara tarifa");
				}
				{
					jLabel3 = new JLabel();
					panel.add(jLabel3, new GridBagConstraints(1, 2, 1, 1, 0.0,
							0.0, GridBagConstraints.EAST,
							GridBagConstraints.NONE,
							new java.awt.Insets(0, 0, 0, 5), 0, 0));
					jLabel3.setText("Nova tarifa");
				}
				{
					// staraTarifa and staraStopa sit side by side in row 1, columns 2 and 3, under
					// the code field that spans both.
					staraTarifa = new JLabel();
					panel.add(staraTarifa,
							new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
									GridBagConstraints.EAST,
									GridBagConstraints.NONE, new Insets(0, 0,
											0, 5), 0, 0));
					staraTarifa.setText("S tarifa");
				}
				{
					staraStopa = new JLabel();
					panel.add(staraStopa,
							new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
									GridBagConstraints.EAST,
									GridBagConstraints.NONE, new Insets(0, 0,
											0, 5), 0, 0));
					staraStopa.setText("S stopa");
				}
				{
					sifArtikla = new PzNumericOnlyTextField();
					// Spans columns 2 and 3 (gridwidth 2) and fills its cell in both directions.
					panel.add(sifArtikla,
							new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));
					sifArtikla.setFont(new java.awt.Font("Tahoma", 0, 14));
					sifArtikla.setMaxLength(9);
					sifArtikla.setSize(80, 24);
					sifArtikla.setVerifyInput(true);
				}
				{
					novaTarifa = new PzTextField();
					panel.add(novaTarifa,
							new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));
					novaTarifa.setFont(new java.awt.Font("Tahoma", 0, 14));
					novaTarifa.setSize(85, 24);
					// Limited to 3 characters, against the 9 allowed for the article code.
					novaTarifa.setMaxLength(3);
					novaTarifa.setVerifyInput(true);
				}
			}
			{
				header = new PzPanelHeader();
				header.setIcon(headerIcon);
				header.setTitle(headerNaslov);
				getContentPane().add(header, BorderLayout.NORTH);
			}
			{
				pnlButtons = new JPanel();
				getContentPane().add(pnlButtons, BorderLayout.SOUTH);
				pnlButtons.setPreferredSize(new java.awt.Dimension(394, 55));
				{
					btnOK = new PzButton();
					pnlButtons.add(btnOK);
					btnOK.setText("Potvrdi");
					btnOK.setBounds(48, 9, 133, 30);
					btnOK.setFont(new java.awt.Font("Tahoma", 1, 12));
					btnOK.setIcon(new ImageIcon(getClass().getClassLoader()
							.getResource("rs/evvinor/sifarnici/resource/img/check.png")));
					btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
				}
			}
			// Fixes the window at 400x262 whatever the preferred sizes above add up to (394x98 for
			// the grid, 394x55 for the button panel, plus the header).
			this.setSize(400, 262);
		} catch (Exception e) {
			// A failure while building is only printed, so the constructor still returns a dialog
			// that may be only partly built.
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		// Any other command is ignored and the dialog stays open.
		if (actionCommand.equalsIgnoreCase("odustajanje")) {
			this.dispose();
		}
	}

	/**
	 * Field initializers still run for the Boolean constructor, so the header icon resource is
	 * loaded even though no components are built.
	 */
	public static Object getGUIBuilderInstance() {
		return new Dodavanje(Boolean.FALSE);
	}

	// Constructor for GUI builder use; does not build the GUI
	public Dodavanje(Boolean initGUI) {
	}

}
