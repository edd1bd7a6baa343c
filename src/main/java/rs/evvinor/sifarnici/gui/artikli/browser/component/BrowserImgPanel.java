/*
 * Shows the pictures attached to an article one at a time, with previous and next buttons below a
 * scaled image area. For stock records a SwingWorker query loads the picture list while a busy
 * layer covers the image. For article entities the list is read straight from the entity. Either
 * path stores the list in slike and calls initPanel, which shows the first picture; after that,
 * pointer and the two button states move together through moveNext and movePrevious. paintImage
 * resolves each file name against a picture directory that is read once from a parameter and then
 * cached.
 */
package rs.evvinor.sifarnici.gui.artikli.browser.component;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.swingx.JXImagePanel;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Slika;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.swing.PzBusyPainterUI;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.util.PzFileUtility;

public class BrowserImgPanel extends BrowserComponent {
	
	private static final long serialVersionUID = -841140026042815533L;
	/**
	 * Instance constant returned by getId to identify this panel.
	 */
	private final String ID ="IMG_PANEL";
	private PzPanel btnPanel;
	private PzButton btnNazad;
	private PzButton btnNapred;
	private JXImagePanel pnlImage;
	private String direktorijum;
	/**
	 * Pictures of the article now shown; replaced on each update and indexed by pointer.
	 */
	private List<Slika> slike;
	private JLabel lblMessage;
	/**
	 * Index into slike of the picture on screen; -1 until initPanel shows a first picture.
	 */
	private int pointer =-1;
	private PzBusyPainterUI layerUI;
	private JXLayer<JXImagePanel> layer;
	/**
	 * Latest worker started by updateData; done compares itself against this, so only the newest
	 * query's result reaches the screen.
	 */
	private SwingWorker<List<Slika>,Object> currentWorker;
	/**
	 * This is the default constructor
	 */
	public BrowserImgPanel() {
		super();
		initGUI();
		this.setComponentLocation(new BrowserComponent.Location(1, 1, 1, 1));

	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initGUI() {
		setMinimumSize(new Dimension(200, 200));
		setLayout(new BorderLayout(0, 0));
		
		btnPanel = new PzPanel();
		add(btnPanel, BorderLayout.SOUTH);
		
		btnNazad = new PzButton();
		btnNazad.setEnabled(false);
		btnNazad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnNazadactionPerformed(evt);
			}
		});
		btnNazad.setMnemonic(KeyEvent.VK_Z);
		btnPanel.add(btnNazad);
		btnNazad.setText("Prethodna");
		btnNazad.setActionCommand("Nazad");
		// ClassLoader resource paths are resolved from the classpath root, so this one has no
		// leading slash.
		btnNazad.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/navigate_left.png")));
		btnNazad.setPreferredSize(new Dimension(115, 23));
		btnNazad.setSize(120, 23);
		btnNazad.setToolTipText("Prethodna slika (alt+z)");
		
		btnNapred = new PzButton();
		btnNapred.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnNapredactionPerformed(evt);
			}
		});
		btnNapred.setEnabled(false);
		btnNapred.setMnemonic(KeyEvent.VK_X);
		btnPanel.add(btnNapred);
		btnNapred.setText("Sledeća     ");
		// Puts the text left of the icon, so the right arrow follows the label.
		btnNapred.setHorizontalTextPosition(SwingConstants.LEFT);
		btnNapred.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/navigate_right.png")));
		btnNapred.setActionCommand("Napred");
		btnNapred.setHorizontalAlignment(SwingConstants.LEADING);
		btnNapred.setSize(120, 23);
		btnNapred.setPreferredSize(new Dimension(115, 23));
		btnNapred.setToolTipText("Sledeca slika (alt+x)");
		
		pnlImage = new JXImagePanel();
		layerUI = new PzBusyPainterUI();
		// The busy painter wraps the image panel so that setLocked can cover it while a query
		// runs.
		layer = new JXLayer<JXImagePanel>(pnlImage,layerUI);
		add(layer, BorderLayout.CENTER);
		lblMessage = new JLabel("");
		
		// The label sits on the image panel and is made visible only when a picture file cannot be
		// read.
		pnlImage.add(lblMessage);
	}
	/**
	 * <b>updateData(Stanjeartikal sa, Object parentComponent)</b> <br>
	 * Metoda popunjava GUI sa podacima prosleđenog artikla kroz parametar
	 * metode. Vrsta proizvoda je predodređena za artikal.<br>
	 * Povratna vrednost: nema
	 * 
	 * @param parentComponent
	 *            - parent komponenta iz koje je poziv metode
	 * @return void
	 */

	@Override
	public void updateData(final Stanjeartikal sa, final Object parentComponent) {
		if(sa ==null) return;
		// Locks the busy layer at once; only the done of the newest worker unlocks it.
		layerUI.setLocked(true);
		SwingWorker<List<Slika>,Object> worker = new SwingWorker<List<Slika>,Object>(){
			
			@Override
			protected List<Slika> doInBackground() throws Exception {
				// Single quotes in the product code are doubled before it is placed in the query
				// literal, e.g. A'1 becomes 'A''1'.
				String query = new StringBuilder("SELECT s FROM Slika AS s, IN(s.artikals) art WHERE art.sfrProizvod = '").append(String.valueOf(sa.getId().getSfrProizvod()).replace("'", "''")).append("'").toString();
				return PzEntityManager.<Slika>getList(query);
			}
			
			@Override
			protected void done() {
				// An older worker that finishes after a newer one was started drops its result, so
				// a quick change of article cannot show the previous article's pictures.
				if (this != currentWorker)
					return;
				try {
					layerUI.setLocked(false);
					// get rethrows a failure from doInBackground, which then goes to the exception
					// handler instead of replacing the pictures.
					slike = get();
					initPanel(slike);
				} catch (Exception e) {
					PzMysqlExceptionHandler.handle(BrowserImgPanel.this, e);
				}
			}
			
		};
		currentWorker = worker;
		worker.execute();

	}
	/**
	 * <b>updateData(Artikal sa, Object parentComponent)</b> <br>
	 * Metoda popunjava GUI sa podacima prosleđenog artikla kroz parametar
	 * metode. Vrsta proizvoda je Artikal.<br>
	 * Povratna vrednost: nema
	 * 
	 * @param parentComponent
	 *            - parent komponenta iz koje je poziv metode
	 * @return void
	 */

	@Override
	public void updateData(final Artikal a, final Object parentComponent) {
		if(a ==null) return;
		// Runs on the caller's thread without the busy layer, using the pictures the entity
		// already holds.
		slike = a.getSlikas();
		initPanel(slike);
		
		
	}
	public void initPanel(List<Slika> slike ){
		// Both buttons start disabled. With one picture neither is enabled; with two or more only
		// next is, since pointer starts at 0.
		btnNazad.setEnabled(false);
		btnNapred.setEnabled(false);
		if(slike != null && slike.size()>0){
			pointer =0;
			paintImage(slike.get(0));
			if(slike.size()>1)
				btnNapred.setEnabled(true);
		}
		else{
			// A null or empty list clears the image. pointer keeps its old value, but both buttons
			// stay disabled, so it is not used.
			pnlImage.setImage(null);
		}
	}
	public void paintImage(Slika slika ){
		String path ="";
		try {
			// The directory is looked up once and cached; an empty value triggers a new lookup on
			// the next call.
			if (direktorijum == null || direktorijum.equals("")) {
				direktorijum = PzParameter.getParameterValue("DIR_SLIKE");
			}
			
			// Example: directory /slike and file a.jpg give /slike/a.jpg on a system whose
			// separator is a slash.
			path = new StringBuilder(String.valueOf(direktorijum))
					.append(File.separator).append(slika.getFileName())
					.toString();
			

			Image image = PzFileUtility.readImage(path);

			lblMessage.setVisible(false);
			pnlImage.setStyle(JXImagePanel.Style.SCALED_KEEP_ASPECT_RATIO);
			pnlImage.setImage(image);
			
		} catch (FileNotFoundException e) {
			pnlImage.setImage(null);
			lblMessage.setVisible(true);
			lblMessage.setText(new StringBuilder("Nepostojeći fajl: ").append(path).toString());

		} catch (IOException e) {
			pnlImage.setImage(null);
			lblMessage.setVisible(true);
			lblMessage.setText(new StringBuilder("Neuspelo učitavanje slike iz fajla: ").append(path).toString());
			
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}
	/**
	 * Callers rely on the next button being enabled only when a later picture exists. Example with
	 * three pictures: pointer moves from 0 to 1 and then to 2, where size 3 equals pointer+1 and
	 * next is disabled.
	 */
	private Slika moveNext(){
		pointer++;
		btnNazad.setEnabled(true); 
		if(slike.size()==pointer+1)
			btnNapred.setEnabled(false);
		return slike.get(pointer);
	}
	/**
	 * Mirror of moveNext: back is enabled only while pointer is above 0, so pointer never goes
	 * below 0.
	 */
	private Slika movePrevious(){
		pointer--;
		btnNapred.setEnabled(true);
		if(pointer ==0)
			btnNazad.setEnabled(false);
		return slike.get(pointer);
	}
	protected void btnNazadactionPerformed(ActionEvent evt) {
		paintImage(movePrevious());
	}
	protected void btnNapredactionPerformed(ActionEvent evt) {
		paintImage(moveNext());
	}
	@Override
	public void focusGained() {
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getTitle() {
		return "Slike";
	}

	@Override
	public boolean isCloseable() {
		return true;
	}

	@Override
	public PzToolBarIcon getSwitchIcon() {
		PzToolBarIcon icnSlika = new PzToolBarIcon();
		icnSlika.setText("Slike|artikla|(ALT+F6)");
		icnSlika.addActionListener(this.createSwitchActionListener());
		icnSlika.setActionCommand("slika");
		icnSlika.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_photo.png")));
		icnSlika.setShortcut("alt+f6");
		
		return icnSlika;
	}

}
