/*
 * Exposes the running device's Android API level as one constant.
 */
package unnamed;

import android.os.Build;

public class SdkInfo {
	public static final int sdkInt = Build.VERSION.SDK_INT;
}
