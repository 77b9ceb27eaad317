package unnamed;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Keeps the alert screen on display, so a newly fired alarm can close the previous one.
 */
public class AlarmAlertController {

	/**
	 * A weak reference, so a closed alert screen can be collected without being cleared here.
	 */
	private static WeakReference<Activity> alert = new WeakReference<Activity>(null);

	public static void setAlert(Activity activity) {
		alert = new WeakReference<Activity>(activity);
	}

	public static void dismissAlert(Context context) {
		Activity activity = alert.get();
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
		// Cleared even when the activity had already finished, so a second call does nothing.
		alert.clear();
	}
}
