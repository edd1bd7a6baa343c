/*
 * Prints the stack trace and shows an error message found by walking the cause chain. The first
 * PzInfoException gives its own text, and the first SQLException gives a fixed text chosen by its
 * MySQL error code. When neither is found, the message is a generic text with the outer
 * exception's message.
 */
package rs.evvinor.swing.exceptionhandlers;

import java.awt.Component;
import java.sql.SQLException;

import rs.evvinor.exceptions.PzInfoException;
import rs.evvinor.swing.util.PzSwingUtility;

/**
 * Shows the user what went wrong, in words for the MySQL/MariaDB errors that a user's input
 * causes.
 */
public class PzMysqlExceptionHandler {

	public static void handle(Component parent, Exception e) {
		e.printStackTrace();
		PzSwingUtility.showErrorMessage(parent, getMessage(e));
	}

	/**
	 * Shows the message with no parent window.
	 */
	public static void handle(Exception e) {
		handle(null, e);
	}

	private static String getMessage(Throwable e) {
		for (Throwable t = e; t != null; t = t.getCause()) {
			if (t instanceof PzInfoException) {
				return t.getMessage();
			}
			if (t instanceof SQLException) {
				switch (((SQLException) t).getErrorCode()) {
				case 1062:
					return "Podatak sa ovom šifrom već postoji u bazi.";
				case 1451:
					return "Podatak se ne može obrisati jer ga koriste drugi podaci.";
				case 1452:
					return "Povezani podatak ne postoji u bazi.";
				case 1048:
					return "Nisu uneti svi obavezni podaci.";
				case 1406:
					return "Uneti podatak je predugačak.";
				default:
					return "Greška u radu sa bazom podataka: " + t.getMessage();
				}
			}
			// A cause that is its own cause ends the walk instead of repeating it.
			if (t.getCause() == t) {
				break;
			}
		}
		return "Greška: " + e.getMessage();
	}
}
