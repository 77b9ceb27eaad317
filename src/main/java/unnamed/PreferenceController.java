package unnamed;

/**
 * Holds an optional string value that can be set or cleared.
 */
public interface PreferenceController {
	public boolean hasValue();

	public void setValue(String value);

	public void reset();
}
