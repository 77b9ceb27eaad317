/*
 * Unchecked exception, with or without a message, that callers need not declare.
 */
package unnamed;

public class PreferenceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PreferenceException() {
		super();
	}

	public PreferenceException(String info) {
		super(info);
	}
}
