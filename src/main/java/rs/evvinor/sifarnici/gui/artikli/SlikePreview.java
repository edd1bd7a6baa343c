/*
 * Shows the pictures (Slika records) linked to the article that the session holds under "artikal",
 * previews the selected one, and lets the user attach or remove pictures. The constructors read
 * the article and the DIR_SLIKE parameter before initGUI builds a toolbar, a table over the
 * article's picture list and a scaled image panel. Selection changes in the table go to
 * tableValueChanged, which loads the picture from its stored path, or else from DIR_SLIKE plus its
 * file name. Clicks go to actionPerformed, which branches on the action command. The table sits in
 * a static field, so getTable returns the one built by the latest dialog.
 */
package rs.evvinor.sifarnici.gui.artikli;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.io.FileUtils;
import org.eclipse.persistence.indirection.IndirectList;
import org.jdesktop.application.Application;
import org.jdesktop.swingx.JXImagePanel;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Slika;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzButtonPanel;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzFileExtensionFilter;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBar;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.util.PzFileUtility;
import rs.evvinor.swing.util.PzSwingUtility;

public class SlikePreview extends PzDialog {

	private PzButtonPanel pnlButton;
	private JScrollPane jScrollPane1;
	private PzPanel pnlImagePreview;
	private PzToolBarIcon icnDodaj;
	private JXImagePanel imagePreview;
	/**
	 * Created only when the session holds an article, and replaced each time a dialog is built.
	 */
	private static PzTable table;
	private PzButton btnNazad;
	private PzToolBarIcon icnObrisi;
	private PzPanel pnlMain;
	private PzToolBar pzToolBar;
	private Artikal artikal;
	private Slika s;
	private File novaSlika;
	/**
	 * An empty value means the parameter is unset: adding is refused, and the directory fallback
	 * is skipped when loading or deleting.
	 */
	private String parameterDirSlike;
	private JLabel lblMessage;

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JFrame frame = new JFrame();
				SlikePreview inst = new SlikePreview(frame);
				inst.setVisible(true);
			}
		});
	}

	public SlikePreview(JFrame frame) {
		super(frame);
		// The article must be in the session under "artikal" before construction, because the
		// table data, adding and removing all work on it.
		artikal = (Artikal) getSession().getParameter("artikal");
		parameterDirSlike = PzParameter.getParameterValue("DIR_SLIKE", "");
		initGUI();
	}

	public SlikePreview(PzDialog dialog) {
		super(dialog);
		artikal = (Artikal) getSession().getParameter("artikal");
		parameterDirSlike = PzParameter.getParameterValue("DIR_SLIKE", "");
		initGUI();
	}

	private void initGUI() {
		try {
			setSize(566, 484);
			setTitle("Slike artikla");
			{
				AnchorLayout thisLayout = new AnchorLayout();
				getContentPane().setLayout(thisLayout);
				{
					pzToolBar = new PzToolBar();
					// Relative anchors are in thousandths of the container, so 1000 on the right
					// keeps the toolbar at full width.
					getContentPane().add(pzToolBar, new AnchorConstraint(0, 1000, 169, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL,
							AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					pzToolBar.setPreferredSize(new java.awt.Dimension(550, 88));
					{
						icnDodaj = new PzToolBarIcon();
						pzToolBar.add(icnDodaj);
						icnDodaj.setName("icnDodaj");
						icnDodaj.setText("Dodaj|(INS)");
						icnDodaj.addActionListener(this);
						// actionPerformed matches this command, ignoring case.
						icnDodaj.setActionCommand("dodaj");
						icnDodaj.setShortcut("INSERT");
						icnDodaj.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/img_add.png")));
					}
					{
						icnObrisi = new PzToolBarIcon();
						pzToolBar.add(icnObrisi);
						icnObrisi.setName("icnObrisi");
						icnObrisi.setText("Obriši|(DEL)");
						icnObrisi.addActionListener(this);
						icnObrisi.setActionCommand("obrisi");
						icnObrisi.setShortcut("DELETE");
						icnObrisi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/img_delete.png")));

					}
				}
				{
					pnlMain = new PzPanel();
					AnchorLayout pnlMainLayout = new AnchorLayout();
					getContentPane().add(pnlMain, new AnchorConstraint(75, 990, 877, 6, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL,
							AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_ABS));
					pnlMain.setLayout(pnlMainLayout);
					{
						pnlImagePreview = new PzPanel();
						// The preview takes the right part of the panel, from 536 to 1000, and the
						// table takes the left part, from 0 to 536.
						pnlMain.add(pnlImagePreview, new AnchorConstraint(39, 1000, 1001, 536, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL,
								AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL));
						pnlImagePreview.setPreferredSize(new java.awt.Dimension(250, 304));
						{
							imagePreview = new JXImagePanel();
							pnlImagePreview.add(imagePreview);
							imagePreview.setStyle(JXImagePanel.Style.SCALED_KEEP_ASPECT_RATIO);
							imagePreview.setPreferredSize(new java.awt.Dimension(155, 180));
							{
								lblMessage = new JLabel("");
								// The label sits inside the image panel and is shown only when
								// loading a picture fails.
								imagePreview.add(lblMessage);
							}
						}
					}
					{
						jScrollPane1 = new JScrollPane();
						pnlMain.add(jScrollPane1, new AnchorConstraint(61, 536, 1001, 0, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL,
								AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_REL));
						jScrollPane1.setPreferredSize(new java.awt.Dimension(288, 297));
						if (artikal != null) {
							table = new PzTable(artikal.getSlikas(), Slika.class);
						}
						jScrollPane1.setViewportView(table);
						table.setName("slikePreviewTable");
						{
							table.setHorizontalScrollEnabled(true);

						}
						// Both the row and the column selection models refresh the preview, so one
						// click can load the picture twice.
						table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
							public void valueChanged(ListSelectionEvent e) {
								tableValueChanged(e);
							}
						});
						table.getColumnModel().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
							public void valueChanged(ListSelectionEvent e) {
								tableValueChanged(e);
							}
						});

					}
					// Runs after the table exists, to show a preview for any selection the table
					// starts with.
					tableImageInit();
				}
				{
					pnlButton = new PzButtonPanel();
					getContentPane().add(pnlButton, new AnchorConstraint(891, 990, 994, 0, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL,
							AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_ABS));
					FlowLayout pnlButtonLayout = new FlowLayout();
					pnlButton.setLayout(pnlButtonLayout);

					{
						btnNazad = new PzButton();
						pnlButton.add(btnNazad);
						btnNazad.setName("btnNazad");
						btnNazad.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/x.png")));
						btnNazad.addActionListener(this);
						btnNazad.setActionCommand("Nazad");
						btnNazad.setPreferredSize(new java.awt.Dimension(103, 36));
					}
				}
			}
			// Injects resource values into components by their names, which is why each component
			// gets setName.
			Application.getInstance().getContext().getResourceMap(getClass()).injectComponents(getContentPane());
		} catch (Exception e) {
			// A failure here is only printed, so the dialog can open partly built.
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PzButton button = (PzButton) e.getSource();
		String actionCommand = button.getActionCommand();

		try {
			// Commands are compared ignoring case, so "Nazad" and "nazad" both match.
			if (actionCommand.equalsIgnoreCase("nazad")) {
				dispose();
			} else if (actionCommand.equalsIgnoreCase("obrisi")) {
				if (table.getSelectedEntity() == null) {
					return;
				}
				Slika picture = (Slika) table.getSelectedEntity();
				String slikaName = picture.getFileName();
				// The file is located before the row is removed, because the selection is gone
				// afterwards. The stored path is preferred, DIR_SLIKE plus the file name comes
				// next, and otherwise delSlika stays null.
				File delSlika = null;
				if (picture.getPath() != null) {
					delSlika = new File(picture.getPath());
				} else if (!parameterDirSlike.equals("")) {
					delSlika = new File(parameterDirSlike + File.separator + picture.getFileName());

				}

				if (table.removeSelectedEntity(true, false)) {
					// The article is saved first, so that the re-read Slika no longer lists it
					// among its articles.
					PzEntityManager.update(artikal);

					// the file and its record go only when no other article still uses the picture
					Slika s = (Slika) PzEntityManager.find(Slika.class, slikaName);
					if (delSlika != null && delSlika.exists() && (s.getArtikals() == null || s.getArtikals().size() == 0)) {
						delSlika.delete();
					}
					if (s.getArtikals() == null || s.getArtikals().size() == 0) {
						// The record is deleted by its file name, the same key find used above.
						PzEntityManager.delete(Slika.class, s.getFileName());
					}
				}

			} else if (actionCommand.equalsIgnoreCase("dodaj")) {
				// Added files are copied into this directory and their stored paths are built from
				// it, so it must be set.
				if (parameterDirSlike.equals("")) {
					PzSwingUtility.showErrorMessage(this, "Nije podešen direktorijum sa slikama. Molimo podesite ovaj parametar, pa onda unesite sliku.");
					return;
				}
				File[] slike = fileChooser();
				if (slike == null) {
					return;
				}
				if (artikal.getSlikas() != null) {
					// Every stored picture name is checked against every chosen file, ignoring
					// case. For example, a stored "a.jpg" and a chosen "A.JPG" give an error, and
					// the whole batch stops before anything is saved.
					for (int i = 0; i < artikal.getSlikas().size(); i++) {
						for (File slika : slike) {
							if (((Slika) artikal.getSlikas().get(i)).getFileName().equalsIgnoreCase(slika.getName())) {
								PzSwingUtility.showErrorMessage(this, "Slika " + slika.getName() + " već postoji.");
								return;
							}
						}
					}

					for (File slika : slike) {
						novaSlika = new File(parameterDirSlike + File.separator + slika.getName());
						// The lookup uses the lowercased name, so a Slika already stored for
						// another article is reused and linked rather than created again.
						s = (Slika) PzEntityManager.find(Slika.class, slika.getName().toLowerCase());
						if (s == null) {
							s = new Slika();
							s.setFileName(novaSlika.getName().toLowerCase());
							s.setArtikals(new IndirectList<Artikal>());
							// The stored path is the file's place in the picture directory, not
							// where the user picked it from.
							s.setPath(novaSlika.getPath());
						}
						artikal.getSlikas().add(s);
					}
					// The article and its links are saved before any file is copied.
					PzEntityManager.update(artikal);
					for (File slika : slike) {
						// A file whose parent path string equals the parameter is already in
						// place, so it is not copied.
						if (!slika.getParent().equals(parameterDirSlike)) {
							FileUtils.copyFileToDirectory(slika, new File(parameterDirSlike));
						}
					}
					// Reloads the table so the new rows appear.
					table.refreshData();
				}

			}

		} catch (Exception e1) {
			// Any failure in any branch ends up in this handler.
			PzMysqlExceptionHandler.handle(this, e1);
		}
	}

	public static Object getGUIBuilderInstance() {
		return new SlikePreview(Boolean.FALSE);
	}

	/**
	 * Runs neither the session lookup nor initGUI, so every field stays null.
	 * getGUIBuilderInstance builds the dialog this way.
	 */
	public SlikePreview(Boolean initGUI) {

	}

	public static PzTable getTable() {
		return table;
	}

	/**
	 * Loads the picture from its path when the path is non-empty, or else from DIR_SLIKE plus the
	 * file name. With neither, image stays null and the panel is cleared. When nothing is
	 * selected, the previous picture stays shown.
	 */
	private void tableValueChanged(ListSelectionEvent e) {

		Slika slika = null;
		Image image = null;
		try {
			if (table.getSelectedEntity() != null) {
				slika = (Slika) table.getSelectedEntity();
				if (slika.getPath() != null && !slika.getPath().equals("")) {
					image = PzFileUtility.readImage(slika.getPath());
				} else if (!parameterDirSlike.equals("")) {
					image = PzFileUtility.readImage(parameterDirSlike + File.separator + slika.getFileName());
				}
				lblMessage.setVisible(false);
				imagePreview.setStyle(JXImagePanel.Style.SCALED_KEEP_ASPECT_RATIO);
				imagePreview.setImage(image);
			}

		} catch (FileNotFoundException e1) {

			// A missing file shows the no_image icon. image is still null at this point, so the
			// panel is cleared.
			lblMessage.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/no_image.png")));
			lblMessage.setVisible(true);
			imagePreview.setImage(image);
		} catch (IOException e1) {
			imagePreview.setImage(null);
			lblMessage.setVisible(true);
			// The message shows the stored path even when the fallback path was the one read.
			lblMessage.setText("Neuspelo učitavanje slike iz fajla: " + slika.getPath());

		}
	}

	/**
	 * Uses the same lookup as tableValueChanged, but runs once at build time and only when there
	 * are rows and one of them is selected.
	 */
	private void tableImageInit() {

		Image image = null;
		Slika initSlika = null;
		try {
			if (table.getRowCount() != 0) {
				if (table.getSelectedEntity() != null) {
					initSlika = (Slika) table.getSelectedEntity();
					if (initSlika.getPath() != null && !initSlika.getPath().equals("")) {
						image = PzFileUtility.readImage(initSlika.getPath());
					} else if (!parameterDirSlike.equals("")) {
						image = PzFileUtility.readImage(parameterDirSlike + File.separator + initSlika.getFileName());
					}
					lblMessage.setVisible(false);
					imagePreview.setImage(image);
				}

			}

		} catch (FileNotFoundException e) {

			lblMessage.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/no_image.png")));
			lblMessage.setVisible(true);
			imagePreview.setImage(image);
		} catch (IOException e) {
			imagePreview.setImage(null);
			lblMessage.setVisible(true);
			lblMessage.setText("Neuspelo učitavanje slike iz fajla: " + initSlika.getPath());

		}
	}

	/**
	 * Makes sure the picture directory exists, creating parent directories too. It then opens a
	 * multi-select dialog with a ".jpg" filter and an ImagePreviewSettings accessory, which gets
	 * the chooser's property changes so it can preview the highlighted file. Returns null on
	 * cancel.
	 */
	private File[] fileChooser() {

		String direktorijum = PzParameter.getParameterValue("DIR_SLIKE");
		File file = new File(direktorijum);
		boolean exist = file.exists();
		if (!exist) {
			file.mkdirs();
			if (file.exists()) {
				System.out.println("Direktorijum je kreiran");
			}
		}

		File[] selectedFiles = null;
		final JFileChooser fc = new JFileChooser();
		fc.setMultiSelectionEnabled(true);
		ImagePreviewSettings preview = new ImagePreviewSettings();
		fc.setAccessory(preview);
		fc.addPropertyChangeListener(preview);

		fc.setDialogTitle("Izaberite sliku");
		PzFileExtensionFilter filter = new PzFileExtensionFilter();
		filter.setExtension(".jpg");
		// Adding the filter also makes it the current one; the accept-all filter stays selectable.
		fc.addChoosableFileFilter(filter);
		fc.setDialogType(JFileChooser.OPEN_DIALOG);
		int rez = fc.showOpenDialog(this);
		if (rez == JFileChooser.APPROVE_OPTION) {
			selectedFiles = fc.getSelectedFiles();
		}

		return selectedFiles;

	}

	/**
	 * Copies one byte per read and write until read returns -1. Both streams are closed in
	 * finally, input first, even when a write throws.
	 */
	private void copy(String stari, String novi) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {

			in = new FileInputStream(stari);
			out = new FileOutputStream(novi);

			int data = in.available();
			while ((data = in.read()) != -1) {
				out.write(data);
			}

		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}

	}

}
