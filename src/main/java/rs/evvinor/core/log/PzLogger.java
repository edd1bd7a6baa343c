package rs.evvinor.core.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import rs.evvinor.core.PzApplication;

/**
 * Writes the errors the program only records (not shows) to pz.log in the data folder.
 */
public class PzLogger {

	private static PzLogger instance = new PzLogger();

	public static PzLogger getInstance() {
		return instance;
	}

	public synchronized void logException(Exception e) {
		try {
			PrintWriter out = new PrintWriter(new FileWriter(new File(PzApplication.getApplication().getDataFolder(), "pz.log"), true));
			try {
				out.println(new Date());
				e.printStackTrace(out);
			} finally {
				out.close();
			}
		} catch (IOException io) {
			e.printStackTrace();
		}
	}
}
