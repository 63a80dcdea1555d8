package umf.common.nem.regime;

/**
 * The superclass for the Exceptions thrown by a MAPEEngine.
 *
 */
public class MAPEException extends Exception {

	private static final long serialVersionUID = 1L;


	/**
	 * Checked exception; the four constructors only delegate to Exception, so callers must declare
	 * or catch it.
	 */
	public MAPEException() {
		super();
	}


	public MAPEException(String message) {
		super(message);
	}

	public MAPEException(Throwable cause) {
		super(cause);
	}

	public MAPEException(String message, Throwable cause) {
		super(message, cause);
	}

}
