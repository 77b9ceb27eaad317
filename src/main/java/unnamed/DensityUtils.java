package unnamed;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Launcher, progress and notification helpers; the general ones are inherited from AppUtils.
 */
public class DensityUtils extends AppUtils {

	/**
	 * Activities that answer the launcher's main action.
	 */
	public static List<ResolveInfo> getLaunchers(Context context) {
		// Flags 0 returns every match, not only defaults; the list is empty when no launcher
		// answers the action.
		return context.getPackageManager().queryIntentActivities(new Intent("com.qihoo360.launcher.main"), 0);
	}

	/**
	 * The installed launcher's version code, or -1 when it is not installed.
	 */
	public static int getLauncherVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo("com.qihoo360.launcher", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	public static ProgressDialog showProgressDialog(Context context, String title, String message,
			boolean indeterminate, boolean cancelable) {
		// A cancelable dialog can be closed with back; otherwise the caller must dismiss it.
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}

	/**
	 * Cancelling an id that is not shown does nothing.
	 */
	public static void cancelNotification(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}
}
