package gr.pelmeria;

/**
 * The remote method failed, or the server refused the call; the message holds the HTTP status,
 * the remote exception's class and its text.
 */
public class RemoteMethodInvocationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public RemoteMethodInvocationException(String message) {
		super(message);
	}
}
