package rs.evvinor.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.table.TableColumnModel;

import rs.evvinor.swing.PzManageableTable;

/**
 * Keeps the state the user gives tables (the widths of their columns) in files of the data
 * folder, from one run of the program to the next.
 */
public class PzSessionStorage {

	private File folder;

	public PzSessionStorage(File folder) {
		this.folder = folder;
	}

	public void save(PzManageableTable table, String fileName) throws IOException {
		Properties stanje = new Properties();
		TableColumnModel kolone = table.getColumnModel();
		for (int i = 0; i < kolone.getColumnCount(); i++) {
			stanje.setProperty(String.valueOf(kolone.getColumn(i).getModelIndex()), String.valueOf(kolone.getColumn(i).getWidth()));
		}
		OutputStream out = new FileOutputStream(new File(folder, fileName));
		try {
			stanje.storeToXML(out, null);
		} finally {
			out.close();
		}
	}

	/**
	 * Gives the table's columns the widths saved in the file; nothing when there is none.
	 */
	public void restore(PzManageableTable table, String fileName) throws IOException {
		File file = new File(folder, fileName);
		if (!file.exists()) {
			return;
		}
		Properties stanje = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			stanje.loadFromXML(in);
		} finally {
			in.close();
		}
		TableColumnModel kolone = table.getColumnModel();
		for (int i = 0; i < kolone.getColumnCount(); i++) {
			String sirina = stanje.getProperty(String.valueOf(kolone.getColumn(i).getModelIndex()));
			if (sirina != null) {
				kolone.getColumn(i).setPreferredWidth(Integer.parseInt(sirina));
			}
		}
	}
}
