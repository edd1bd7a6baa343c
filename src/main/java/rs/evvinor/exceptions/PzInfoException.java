package rs.evvinor.exceptions;

/**
 * A rule of the program that the user's action breaks; its message is for the user.
 */
public class PzInfoException extends Exception {

	public PzInfoException(String message) {
		super(message);
	}
}
