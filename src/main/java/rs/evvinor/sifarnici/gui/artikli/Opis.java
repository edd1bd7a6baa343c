/*
 * Shows an article's free-text description in a wrapping text area and saves edits back to the
 * article. Everything it works on comes from session parameters: artikal holds either an Artikal
 * or a stock row, and tabela holds the table whose selected row is updated. The dialog constructor
 * builds the components in initGUI and only then calls onInsert, since onInsert writes into opis
 * and naziv. A stock row is shown read-only, and closing it saves nothing.
 */
package rs.evvinor.sifarnici.gui.artikli;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.fields.PzTextArea;

public class Opis extends PzDialog {
	private javax.swing.JPanel panel;
	private javax.swing.JScrollPane jScrollPane1;
	private PzPanelHeader header;
	private javax.swing.JTextArea naziv;
	private PzButton btnOK;
	private PzTextArea opis;
	private javax.swing.JPanel pnlButtons;
	private Object Artikal;

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				Opis inst = new Opis(frame);
				inst.setVisible(true);
			}
		});
	}

	public Opis(javax.swing.JFrame frame) {
		super(frame);
		initGUI();
	}

	public Opis(PzDialog dialog) {
		super(dialog);
		initGUI();
		onInsert();
	}

	protected void initGUI() {
		try {
			setTitle("Opis uz artikal");
			{
				panel = new javax.swing.JPanel();
				// Row 0 holds the article heading at its natural height. Row 1 is the only
				// weighted row and takes the extra height for the description, and the single
				// column stretches to the full width.
				GridBagLayout panelLayout = new GridBagLayout();
				getContentPane().add(panel, BorderLayout.CENTER);
				panel.setLayout(panelLayout);
				panelLayout.rowWeights = new double[] { 0.0, 0.1 };
				panelLayout.rowHeights = new int[] { 45, 7 };
				panelLayout.columnWeights = new double[] { 0.1 };
				panelLayout.columnWidths = new int[] { 7 };
				{
					jScrollPane1 = new javax.swing.JScrollPane();
					panel.add(jScrollPane1, new GridBagConstraints(0, 1, 1, 1,
							0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0,
							0));
					jScrollPane1.setBounds(13, 41, 567, 309);
					jScrollPane1.setVerifyInputWhenFocusTarget(false);
					jScrollPane1.getVerticalScrollBar().setVisible(true);
					{
						opis = new PzTextArea();
						jScrollPane1.setViewportView(opis);
						opis.setWrapStyleWord(true);
						opis.setLineWrap(true);
					}
				}
			}
			{
				pnlButtons = new javax.swing.JPanel();
				getContentPane().add(pnlButtons, BorderLayout.SOUTH);
				pnlButtons.setPreferredSize(new java.awt.Dimension(435, 43));
				{
					btnOK = new PzButton();
					pnlButtons.add(btnOK);
					btnOK.setText("Potvrdi");
					btnOK.setIcon(new ImageIcon(getClass().getClassLoader()
							.getResource(
									"rs/evvinor/sifarnici/resource/img/check.png")));
					btnOK.setFont(new java.awt.Font("Tahoma", 1, 12));
					btnOK.setBounds(24, 208, 133, 30);
					btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
					btnOK.addActionListener(this);
				}
			}
			{
				// A non-editable, unfocusable, transparent text area serves as the heading;
				// onInsert replaces its placeholder text.
				naziv = new javax.swing.JTextArea();
				panel.add(naziv, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(0, 5, 0, 5), 0, 0));
				naziv.setText("Šifra i naziv artikla");
				naziv.setBounds(12, 0, 407, 44);
				naziv.setFont(new java.awt.Font("Tahoma", 1, 14));
				naziv.setOpaque(false);
				naziv.setEditable(false);
				naziv.setFocusable(false);
			}
			{
				header = new PzPanelHeader();
				header.setTitle("Opis uz artikal");
				header
						.setIcon(new ImageIcon(getClass().getClassLoader()
								.getResource("rs/evvinor/sifarnici/resource/img/product_text.png")));
				getContentPane().add(header, BorderLayout.NORTH);
			}

			// The preferred size is set before pack, so the dialog opens at 600 by 500.
			this.setPreferredSize(new java.awt.Dimension(600, 500));
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only odustajanje closes without saving, and any other command goes to the branches
		// below. If artikal holds neither type, nothing happens and the dialog stays open.
		String actionCommand = e.getActionCommand();
		if (actionCommand.equalsIgnoreCase("odustajanje")) {
			dispose();
		} else if (getSession().getParameter("artikal") instanceof Artikal) {
			Artikal artikal = ((Artikal) getSession().getParameter("artikal"));
			// The value from getVal is turned into a string before it is stored. The caller's
			// table then replaces its selected row with the changed article.
			artikal.setOpis(opis.getVal().toString());
			((PzTable) getSession().getParameter("tabela"))
					.updateSelectedEntity(artikal, true);
			dispose();
		} else if (getSession().getParameter("artikal") instanceof Stanjeartikal) {

			dispose();
		}
	}

	protected void onInsert() {
		if (getSession().getParameter("artikal") instanceof Artikal) {
			// The heading is the product code and the name: an article 123 named Filter shows as
			// "123  Filter" with two spaces, while the stock path uses one space.
			opis.setVal(((Artikal) getSession().getParameter("artikal"))
					.getOpis());
			naziv.setText(((Artikal) getSession().getParameter("artikal"))
					.getSfrProizvod()
					+ "  "
					+ ((Artikal) getSession().getParameter("artikal"))
							.getNaziv());

		} else if (getSession().getParameter("artikal") instanceof Stanjeartikal) {
			// Opened from the stock table: load the article and show it read-only
			try {
				// The lookup uses the product code from the stock row's key. If it throws or
				// returns null, the catch only prints the error and the fields keep what initGUI
				// set.
				Artikal artikal = (Artikal) PzEntityManager
						.find(Artikal.class,
								((Stanjeartikal) getSession().getParameter(
										"artikal")).getId().getSfrProizvod());
				opis.setVal(artikal.getOpis());
				naziv.setText(artikal.getSfrProizvod() + " "
						+ artikal.getNaziv());
				opis.setEditable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns the text area itself, so callers can read or change the description directly.
	 */
	public PzTextArea getOpis() {
		return opis;
	}

}
