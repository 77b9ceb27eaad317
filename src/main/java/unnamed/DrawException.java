package unnamed;

/**
 * A drawing failure, carrying the class and id of the view that failed.
 */
public class DrawException extends WrappedException {

	/**
	 * Both arguments go to WrappedException unchanged.
	 */
	public DrawException(String detailMessage, Exception inner) {
		super(detailMessage, inner);
	}
}
