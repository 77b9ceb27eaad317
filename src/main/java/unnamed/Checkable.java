/*
 * Lets a list row view take a checked or unchecked state.
 */
package unnamed;

public interface Checkable {
	public void setNewStatus(boolean value);
}
