/*
 * A background thread creates the app's shared_prefs directory under the data directory if it is
 * absent, then runs chmod 775 on it. Only a zero exit status stores the flag that stops
 * ensurePrefDirPermission from retrying. Any exception is silently ignored.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

class PrefDirPermissionThread extends Thread {

	private final Context context;

	PrefDirPermissionThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			String path = Environment.getDataDirectory().getPath() + "/data/"
					+ context.getPackageName() + "/shared_prefs";
			File prefDir = new File(path);
			if (!prefDir.exists()) {
				prefDir.mkdirs();
			}
			String command = "chmod 775 " + path;
			Process proc = Runtime.getRuntime().exec(command);
			int result = proc.waitFor();
			proc.destroy();
			if (result == 0) {
				CalendarPrefs.putBoolean(context, "pref_dir_permission_opened", true);
			}
		} catch (Exception e) {
		}
	}
}
