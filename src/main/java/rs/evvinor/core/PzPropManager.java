/*
 * Writes one object per file, named by the caller, into the folder given at construction using
 * Java serialization, and reads it back. Callers cast what loadBufferedObject returns.
 */
package rs.evvinor.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Saves objects (serialized) into files of the data folder and reads them back.
 */
public class PzPropManager {

	private File folder;

	public PzPropManager(File folder) {
		this.folder = folder;
	}

	/**
	 * Creates or overwrites the file. The stream is closed in finally even when writeObject
	 * throws.
	 */
	public void saveObject(Object object, String fileName) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(new File(folder, fileName))));
		try {
			out.writeObject(object);
		} finally {
			out.close();
		}
	}

	/**
	 * Returns the first object in the file. A missing file surfaces as an IOException, and a class
	 * that cannot be found surfaces as ClassNotFoundException.
	 */
	public Object loadBufferedObject(String fileName) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(new File(folder, fileName))));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
