/*
 * Caches the KeyguardManager and a single KeyguardLock in static fields. dismissKeyguard disables
 * the keyguard and asks the system to exit it, reporting through the callback; restoreKeyguard
 * re-enables it and drops both references. The calls are meant to pair in that order; restoring
 * without a prior dismiss only clears the manager.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;

public class KeyguardHelper {

	private static KeyguardManager keyguardManager = null;
	private static KeyguardManager.KeyguardLock keyguardLock = null;

	public static boolean isKeyguardRestricted(Context context) {
		if (keyguardManager == null) {
			keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		}
		return keyguardManager.inKeyguardRestrictedInputMode();
	}

	public static void dismissKeyguard(Context context, KeyguardManager.OnKeyguardExitResult callback) {
		if (keyguardManager == null) {
			keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		}
		if (keyguardLock == null) {
			keyguardLock = keyguardManager.newKeyguardLock(context.getPackageName());
		}
		keyguardLock.disableKeyguard();
		
		keyguardManager.exitKeyguardSecurely(callback);
	}
	
	public static void restoreKeyguard() {
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}
		
		keyguardManager = null;
	}
}
