package rs.evvinor.swing;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows the folders and the files with the extension (".jpg") in a file chooser.
 */
public class PzFileExtensionFilter extends FileFilter {

	private String extension = "";

	public void setExtension(String extension) {
		this.extension = extension.toLowerCase();
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
	}

	public String getDescription() {
		return "*" + extension;
	}
}
