/*
 * Handles download-state messages for the birthday screen. Code 1 starts the download once info
 * was found, and 2 reports a failed check. Code 3 redraws the progress dialog or clears the
 * notification. Code 4 writes a heartbeat timestamp and reposts itself, and 5 stops that
 * heartbeat. DownloadLauncherThread sends 1 or 2, BirthdayConfirmListener starts 4, and
 * DownloadCallback sends 5.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import net.renrira.launcher.widget.calendar.BirthdaytActivity;
import net.renrira.launcher.widget.calendar.R;

public class BirthdaytHandler extends Handler {

	final BirthdaytActivity activity;

	/**
	 * The no-argument Handler constructor binds to the looper of the creating thread, so every
	 * message, even one sent from a background thread, is handled there.
	 */
	public BirthdaytHandler(BirthdaytActivity birthdaytActivity) {
		this.activity = birthdaytActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			BirthdaytActivity.startDownloadFor(activity, activity
					.getString(R.string.download_launcher_msg), activity);
			break;
		case 2:
			DialogUtils.showMessage(activity,
					R.string.download_checking_error);
			// A failed check also stops the message 4 heartbeat loop.
			BirthdaytActivity.getHandler(activity).removeMessages(4);
			break;
		case 3:
			// Any open progress dialog is closed first, so a second one is never stacked on top of
			// it.
			DialogUtils.dismissDialog(activity.progressDialog, activity);
			if (BirthdaytActivity.isPackageDownloading(activity, activity
					.getPackageName())) {
				activity.progressDialog = DensityUtils.showProgressDialog(activity,
						activity.getString(R.string.begin_download_birthdayplus),
						activity.getString(R.string.is_downloading_birthdayplus),
						true, true);
			} else {
				DensityUtils.cancelNotification(activity, activity
						.getPackageName().hashCode());
			}
			break;
		case 4:
			// Heartbeat: stamps the current time each time it runs, every 2000 ms while the loop
			// lasts.
			PrefsUtils.putLong(activity, "last_downloading_birthday_timestamp", System
					.currentTimeMillis());
			BirthdaytActivity.getHandler(activity).sendEmptyMessageDelayed(
					4, 2000);
			break;
		case 5:
			// Falls through to default, which only breaks.
			BirthdaytActivity.getHandler(activity).removeMessages(4);
		default:
			break;
		}
	}
}
