/*
 * A checked exception with no state of its own; each of the four constructors hands its message,
 * cause or both straight to Exception.
 */
package umf.common.nem.exception;

public class NEMDeploymentException extends Exception {

	private static final long serialVersionUID = 1L;

	public NEMDeploymentException() {
		super();
	}

	public NEMDeploymentException(String message, Throwable cause) {
		super(message, cause);
	}

	public NEMDeploymentException(String message) {
		super(message);
	}

	public NEMDeploymentException(Throwable cause) {
		super(cause);
	}

}
