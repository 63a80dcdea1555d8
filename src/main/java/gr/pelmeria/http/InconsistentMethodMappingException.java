package gr.pelmeria.http;

/**
 * A method's resource mapping contradicts itself, e.g. a path variable that names no parameter.
 */
public class InconsistentMethodMappingException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public InconsistentMethodMappingException() {
	}

	public InconsistentMethodMappingException(String message) {
		super(message);
	}
}
