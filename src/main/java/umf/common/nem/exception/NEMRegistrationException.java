/*
 * A checked exception, so callers must catch or declare it; each constructor only forwards its
 * message and cause to Exception.
 */
package umf.common.nem.exception;

public class NEMRegistrationException extends Exception {
	private static final long serialVersionUID = 1L;

	public NEMRegistrationException() {
		super();
	}

	public NEMRegistrationException(String message, Throwable cause) {
		super(message, cause);
	}

	public NEMRegistrationException(String message) {
		super(message);
	}

	public NEMRegistrationException(Throwable cause) {
		super(cause);
	}
}
