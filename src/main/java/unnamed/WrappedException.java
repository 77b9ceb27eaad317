/*
 * An unchecked exception that carries a message and the original exception as its cause, so a
 * checked exception can be rethrown without a throws clause.
 */
package unnamed;

public class WrappedException extends RuntimeException{

	public WrappedException(String detailMessage, Exception inner) {
		super(detailMessage, inner);
	}	
}
