package rs.evvinor.webservice.client.nbs;

/**
 * A failure while talking to the web services of the National Bank of Serbia.
 */
public class NBSException extends Exception {

	private static final long serialVersionUID = 1L;

	public NBSException(String message) {
		super(message);
	}

	public NBSException(String message, Throwable cause) {
		super(message, cause);
	}
}
