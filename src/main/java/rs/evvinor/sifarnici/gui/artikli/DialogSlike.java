/*
 * Non-focusable window that shows the pictures linked to a stock article in a PzImageContainer.
 * setSlika queries the Slika entities for the article's product code and prefixes each file name
 * with the picture directory from the DIR_SLIKE parameter. It hands the resulting paths to the
 * container and enables its forward and back buttons only when there is more than one picture. The
 * PzDialog constructor restores the window position saved under the class name, and closing the
 * window stores that position again.
 */
package rs.evvinor.sifarnici.gui.artikli;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.db.commons.PzSettings;
import rs.evvinor.db.entity.Slika;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzImageContainer;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;

public class DialogSlike extends PzDialog {
	
	private PzImageContainer pzImageContainer1;
	private String direktorijum;
	
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				DialogSlike inst = new DialogSlike(frame);
				inst.setVisible(true);
			}
		});
	}
	
	public DialogSlike(JFrame frame) {
		super(frame);
		initGUI();
	}
	
	/**
	 * The saved position is applied before initGUI and restoreSize; when none is stored, the
	 * default location is kept.
	 */
	public DialogSlike(PzDialog dialog) {
		super(dialog);
		Point p = PzSettings.getLocation(getClass().getName(), "DIALOG");
		if(p != null){
			setLocation(p);
		}
		initGUI();		
		restoreSize();
	}
	
	private void initGUI() {
		try {
			setTitle("Slika artikla");
			AnchorLayout thisLayout = new AnchorLayout();
			getContentPane().setLayout(thisLayout);
			this.setPreferredSize(new Dimension(300, 300));
			// Neither the dialog nor the container takes focus, so showing the pictures leaves
			// keyboard focus in the calling window.
			this.setFocusable(false);
			this.setFocusableWindowState(false);
			{
				pzImageContainer1 = new PzImageContainer();
				getContentPane().add(pzImageContainer1, new AnchorConstraint(12, 12, 12, 12, 2, 2, 2, 2));
				pzImageContainer1.setFocusable(false);
			}
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	@Override	
	public void actionPerformed(ActionEvent e) {
		
	}
	
	/**
	 * A null article returns early and leaves the currently shown pictures in place.
	 */
	public void setSlika(Stanjeartikal artikal) {		
		try {
			if(artikal == null){
				return;
			}			
			// The product code is concatenated directly into the query text.
			String query = "SELECT s FROM Slika AS s, IN(s.artikals) art WHERE art.sfrProizvod = " + artikal.getId().getSfrProizvod();			
			// The directory is read once and then cached; a null or empty value is fetched again
			// on the next call.
			if(direktorijum == null || direktorijum.equals("")){
				direktorijum = PzParameter.getParameterValue("DIR_SLIKE");
			}
			
			Vector slike1 = PzEntityManager.select(query);			
			// The number of results sets the navigation state. For example, 3 pictures give 3
			// paths with both buttons enabled, 1 picture gives a single path with both disabled,
			// and 0 clears the container.
			if(slike1 == null || slike1.size() == 0){
				pzImageContainer1.btnNapred.setEnabled(false);
				pzImageContainer1.btnNazad.setEnabled(false);
				pzImageContainer1.setImages(null);
				return;
			}else if(slike1 != null && slike1.size() == 1){
				pzImageContainer1.btnNapred.setEnabled(false);
				pzImageContainer1.btnNazad.setEnabled(false);
				Vector<String> slike = new Vector<String>();
				for (int i = 0; i < slike1.size(); i++) {
					// No separator is inserted, so a path is correct only if the directory value
					// already ends with one.
					slike.add(direktorijum + ((Slika)slike1.get(i)).getFileName());
				}
				pzImageContainer1.setImages(slike);
				return;
			}else if(slike1 != null && slike1.size() > 1){
				pzImageContainer1.btnNapred.setEnabled(true);
				pzImageContainer1.btnNazad.setEnabled(true);				
				
				Vector<String> slike = new Vector<String>();
				for (int i = 0; i < slike1.size(); i++) {
					slike.add(direktorijum + ((Slika)slike1.get(i)).getFileName());
				}
				pzImageContainer1.setImages(slike);
				return;
			}			
		} catch (Exception e) {
			// Any failure resets the container to show no pictures, with navigation turned off.
			pzImageContainer1.btnNapred.setEnabled(false);
			pzImageContainer1.btnNazad.setEnabled(false);
			pzImageContainer1.setImages(null);
			e.printStackTrace();
		}
	}
	
	public static Object getGUIBuilderInstance(){
		return new DialogSlike(false);		
	}
	
	public DialogSlike(Boolean initGUI) {
	}
	
	private void thisFocusGained(FocusEvent evt) {
		setModalityType(Dialog.ModalityType.MODELESS);
		setVisible(true);
		
	}
	
	/**
	 * Saves the location after the base closing logic runs; a failure goes to the MySQL exception
	 * handler and does not stop the close.
	 */
	protected void thisWindowClosing(WindowEvent evt) {
		super.thisWindowClosing(evt);
		try {
			PzSettings.setLocation(getClass().getName(), "DIALOG", getLocation());
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}
	
	/**
	 * Loads the article's pictures first, so the returned container is already filled when a
	 * caller embeds it elsewhere.
	 */
	public PzImageContainer getImgContainer(Stanjeartikal artikal) {
		setSlika(artikal);
		return pzImageContainer1;
	}
	
}
