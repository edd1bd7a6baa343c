package rs.evvinor.swing.util;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzFileExtensionFilter;

public class PzFileUtility {

	/**
	 * Lets the user choose a file with one of the extensions (mode: a JFileChooser file
	 * selection mode); null when he cancels.
	 */
	public static File selectFile(String[] extensions, String title, PzDialog parent, int mode) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(mode);
		for (String extension : extensions) {
			PzFileExtensionFilter filter = new PzFileExtensionFilter();
			filter.setExtension("." + extension);
			chooser.addChoosableFileFilter(filter);
			chooser.setFileFilter(filter);
		}
		return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	/**
	 * The image in the file, read through a stream that is closed afterwards; a missing file
	 * throws FileNotFoundException.
	 */
	public static Image readImage(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			return ImageIO.read(in);
		} finally {
			in.close();
		}
	}
}
