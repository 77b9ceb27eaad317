package unnamed;

public class DeviceUtils {

	/**
	 * Whether a shown toast may be given new text and shown again without cancelling it first.
	 */
	public static boolean isToastReusable() {
		// Fixed to true on every device; nothing here checks the platform.
		return true;
	}

	public static boolean useFixedIndicatorMargin() {
		return false;
	}
}
