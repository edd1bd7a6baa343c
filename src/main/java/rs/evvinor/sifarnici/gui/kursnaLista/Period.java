/*
 * Small dialog that asks for a start date and an end date. When its single button is pressed it
 * writes both values into the session under "period.datum.od" and "period.datum.do" and closes, so
 * other code can read the chosen period from the session afterwards.
 */
package rs.evvinor.sifarnici.gui.kursnaLista;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;

import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.fields.PzDateField;

public class Period extends PzDialog {
	private static final long serialVersionUID = -6510959546751495531L;
	private PzPanelHeader header;
	private JPanel jPanel1;
	private JPanel pnlFields;
	private JButton btnOk;
	private PzDateField datDo;
	private PzDateField datOd;
	private JLabel lblDatOd;
	private JLabel lblDatDo;

	/**
	* Main method to display this JDialog
	*/
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				Period inst = new Period(frame);
				inst.setVisible(true);
			}
		});
	}
	
	public Period(javax.swing.JFrame frame) {
		super(frame);
		initGUI();
	}
	
	public Period(PzDialog frame){
		super(frame);
		initGUI();
	}
	
	
	/**
	 * The outer grid puts the header in row 0 and the fields panel in row 1. Row 1's weight of 0.1
	 * gives it all extra vertical space, and the single column's weight stretches both rows across
	 * the width.
	 */
	private void initGUI() {
		try {
			jPanel1 = new JPanel();
			GridBagLayout jPanel1Layout = new GridBagLayout();
			getContentPane().add(jPanel1, BorderLayout.CENTER);
			jPanel1.setPreferredSize(new java.awt.Dimension(481, 138));
			jPanel1Layout.rowWeights = new double[] {0.0, 0.1};
			jPanel1Layout.rowHeights = new int[] {7, 7};
			jPanel1Layout.columnWeights = new double[] {0.1};
			jPanel1Layout.columnWidths = new int[] {7};
			jPanel1.setLayout(jPanel1Layout);
			{
				header = new PzPanelHeader();
				jPanel1.add(header, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				header.setTitle("Izbor perioda");
				header.setText("Izaberite period za koji želite da preuzmete kursne promene");
				header.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/calendar.png")));
			}
			{
				pnlFields = new JPanel();
				FlowLayout pnlFieldsLayout = new FlowLayout();
				pnlFieldsLayout.setVgap(10);
				pnlFieldsLayout.setHgap(10);
				pnlFields.setLayout(pnlFieldsLayout);
				jPanel1.add(pnlFields, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
				{
					lblDatOd = new JLabel("Početni datum:");
					pnlFields.add(lblDatOd);
				}
				{
					datOd = new PzDateField();
					datOd.setColumns(8);
					pnlFields.add(datOd);
				}
				{
					lblDatDo = new JLabel("Krajnji datum:");
					pnlFields.add(lblDatDo);
				}
				{
					datDo = new PzDateField();
					datDo.setColumns(8);
					pnlFields.add(datDo);
				}
				{
					btnOk = new JButton("Preuzmi promene");
					// The dialog itself is the only listener, and this button is the only source
					// registered with it, so every actionPerformed call comes from this button.
					btnOk.addActionListener(this);
					btnOk.setIcon(new ImageIcon((getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png"))));
					pnlFields.add(btnOk);
				}
			}
			setSize(569, 158);
			Application.getInstance().getContext().getResourceMap(getClass()).injectComponents(getContentPane());
		} catch (Exception e) {
		    	// Build failures are only printed, leaving a partly built dialog.
		    	e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Stores whatever each field holds, including an empty value, with no comparison of the
		// two dates; the keys must match what the reading code expects.
		getSession().putParameter("period.datum.od", datOd.getVal());
		getSession().putParameter("period.datum.do", datDo.getVal());
		// Closes only after both values are in the session, so they are set by the time the dialog
		// is gone.
		dispose();
	}

}
