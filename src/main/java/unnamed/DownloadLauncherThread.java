/*
 * Looks up download info for the birthday app off the main thread and reports through the birthday
 * screen's handler. When info is found it is stored and message 1 is sent. When no info comes
 * back, or any exception is thrown, message 2 is sent and the downloading flag is cleared.
 */
package unnamed;

import android.util.Log;

import net.renrira.launcher.widget.calendar.BirthdaytActivity;

public class DownloadLauncherThread extends Thread {
	final BirthdaytActivity activity;

	public DownloadLauncherThread(BirthdaytActivity birthdaytActivity) {
		this.activity = birthdaytActivity;
	}

	@Override
	public void run() {
		try {
			UpgradeInfo downloadInfo = UpgradeHelper.fetchUpgradeInfo(
					activity, "com.octinn.birthdayplus",
					"MARKET_APP_ID");
			BirthdaytActivity.setDownloadInfo(activity, downloadInfo);
			// Checks the value as stored in the activity, read back through the getter.
			if (BirthdaytActivity.getDownloadInfo(activity) != null) {
				BirthdaytActivity.getHandler(activity).sendEmptyMessage(1);
			} else {
				BirthdaytActivity.getHandler(activity).sendEmptyMessage(2);
				BirthdaytActivity.setDownloading(activity, false);
			}
		} catch (Exception e) {
			// Exceptions are logged and then handled the same way as missing info.
			Log.e("Launcher.Widget",
					"Download launcher failed.", e);
			BirthdaytActivity.getHandler(activity).sendEmptyMessage(2);
			BirthdaytActivity.setDownloading(activity, false);
		}
	}
}
