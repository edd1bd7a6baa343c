/*
 * Asks the user for the path to an .xls import file, either for articles or for komitenti
 * depending on the session value "parameter". Traži opens a file chooser and copies the chosen
 * path into the text field, while Dalje turns the field's text into a File, puts it in the session
 * under "file" and opens the matching PlanImporta dialog before closing this one. The session
 * value must be set before construction, since the constructor reads it before building the GUI.
 */
package rs.evvinor.sifarnici.gui.artikli.importArtikala;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.jdesktop.application.Application;

import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.fields.PzTextField;
import rs.evvinor.swing.util.PzFileUtility;

public class UnosPutanje extends PzDialog {
	
	private static final String DLG_ARTIKAL = "artikli";
	private static final String DLG_KOMITENT = "komitent";
	
	private PzPanel pnlGlavni;
	private PzTextField tfPutanja;
	private JButton btnDalje;
	private JButton btnTrazi;
	private String parameter="";

	public UnosPutanje(PzDialog parent) {
		super(parent);
		// Read before initGUI because the window title is chosen from it.
		parameter=(String) getSession().getParameter("parameter");;
		initGUI();
	}
	
	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.getContentPane().setLayout(thisLayout);
			
			// The constant is on the left, so a null parameter gives the komitent title instead of
			// an exception.
			if(DLG_ARTIKAL.equals(parameter))
				this.setTitle("Unos putanje do fajla za uvoz artikla");
			else
				this.setTitle("Unos putanje do fajla za uvoz komitenata");				
			{
				pnlGlavni = new PzPanel();
				pnlGlavni.setPaintGradient(true);
				GridBagLayout pnlGlavniLayout1 = new GridBagLayout();
				getContentPane().add(pnlGlavni, BorderLayout.CENTER);
				// A 5x5 grid where only the last row and column carry weight and take up extra
				// space; the path field spans columns 1 to 3 of row 1, and the two buttons sit in
				// row 3.
				pnlGlavniLayout1.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.1};
				pnlGlavniLayout1.rowHeights = new int[] {35, 28, 13, 28, 7};
				pnlGlavniLayout1.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.1};
				pnlGlavniLayout1.columnWidths = new int[] {46, 161, 90, 90, 7};
				pnlGlavni.setLayout(pnlGlavniLayout1);
				pnlGlavni.setPreferredSize(new java.awt.Dimension(378, 155));
				{
					tfPutanja = new PzTextField();
					pnlGlavni.add(tfPutanja, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				}
				{
					btnTrazi = new PzButton();
					pnlGlavni.add(btnTrazi, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					btnTrazi.setText("Traži");;
					btnTrazi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/find.png")));
					
					btnTrazi.addActionListener(this);
					btnTrazi.setActionCommand("trazi");
				}
				{
					btnDalje = new PzButton();
					pnlGlavni.add(btnDalje, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					btnDalje.setText("Dalje");;
					btnDalje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/nav_right_green.png")));
					
					btnDalje.addActionListener(this);
					btnDalje.setActionCommand("dalje");
				}
			}
			this.pack();
			// The fixed size set after pack replaces the packed size.
			this.setSize(464, 176);
			this.setResizable(false);
			Application.getInstance().getContext().getResourceMap(getClass()).injectComponents(getContentPane());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// Both buttons register this dialog as their listener, so the source is cast to PzButton.
		PzButton button = (PzButton) e.getSource();
        String actionCommand=button.getActionCommand();
        // The file is local, so in the Dalje branch it is still null and the path comes from the
        // text field.
        File file=null;
        
		if(actionCommand.equals("trazi"))
		{
			file=PzFileUtility.selectFile(new String[]{"xls"}, "Izbor fajla za uvoz", this, 0);
			
			if (file!=null)
			{
				tfPutanja.setText(file.getAbsolutePath());
				// Once a file is chosen, Traži is disabled so the chooser cannot be opened again.
				btnTrazi.setFocusable(false);
				btnTrazi.setEnabled(false);
			}
		}
		else if(actionCommand.equals("dalje"))
		{	
			if(tfPutanja.getVal().equals(""))
				JOptionPane.showMessageDialog(this, "Niste uneli putanju do fajla", "Greska", JOptionPane.ERROR_MESSAGE);
			else if(file==null)
			{
				file=new File(tfPutanja.getVal());
				
				// Stored before showDialog so the next dialog can read it from the session.
				getSession().putParameter("file", file);
				
				// Any value other than "artikli" opens the komitent import.
				if(parameter.equals(DLG_ARTIKAL))
					showDialog(PlanImporta.class);
				else 
					showDialog(rs.evvinor.sifarnici.gui.komintenti.importKomitenata.PlanImporta.class);
				
				this.dispose();
			}
		}
			

		
	}
}
