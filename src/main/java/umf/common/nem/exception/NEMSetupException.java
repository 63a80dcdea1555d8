/*
 * A checked exception with no added fields; each constructor delegates its arguments to the
 * matching Exception constructor.
 */
package umf.common.nem.exception;

public class NEMSetupException extends Exception {

	private static final long serialVersionUID = 1L;

	public NEMSetupException() {
		super();
	}

	public NEMSetupException(String message) {
		super(message);
	}

	public NEMSetupException(Throwable cause) {
		super(cause);
	}

	public NEMSetupException(String message, Throwable cause) {
		super(message, cause);
	}

}
