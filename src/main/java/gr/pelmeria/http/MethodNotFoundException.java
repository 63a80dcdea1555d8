package gr.pelmeria.http;

/**
 * The remote object has no resource for the call (HTTP 404 or 405).
 */
public class MethodNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public MethodNotFoundException(String message) {
		super(message);
	}
}
