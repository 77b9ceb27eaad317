package unnamed;

/**
 * Holds an optional string value that can be set or cleared.
 */
public interface PreferenceController {
	public boolean hasNewTip();

	public void setGroupKey(String value);

	public void reset();
}
