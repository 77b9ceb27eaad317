package unnamed;

/**
 * Tells whether a new-tip badge shows for the group key it is given; reset marks the tip seen.
 */
public interface PreferenceController {
	public boolean hasNewTip();

	public void setGroupKey(String value);

	public void reset();
}
