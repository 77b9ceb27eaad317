/*
 * Reacts to the outcome of the birthday-app download. Each of the three callbacks first sends
 * message 5 to stop the handler's heartbeat and clears the stored download info. onComplete also
 * saves the checksum and the APK file name in preferences. onInstallReady clears the downloading
 * flag and opens the APK. onError clears the flag and shows a message picked from the error code.
 */
package unnamed;

import android.content.Context;

import net.renrira.launcher.widget.calendar.BirthdaytActivity;
import net.renrira.launcher.widget.calendar.R;

public class DownloadCallback implements DownloadListener {
	final BirthdaytActivity activity;
	private final UpgradeInfo upgradeInfo;
	private final Context context;

	public DownloadCallback(final BirthdaytActivity activity,
			final UpgradeInfo upgradeInfo, final Context context) {
		this.activity = activity;
		this.upgradeInfo = upgradeInfo;
		this.context = context;
	}

	@Override
	public void onComplete() {
		BirthdaytActivity.getHandler(activity).sendEmptyMessage(5);
		PrefsUtils.putString(activity,
				"last_downloading_birthday_checksum", upgradeInfo
						.getChecksum());
		PrefsUtils.putString(activity,
				"last_downloading_birthday_filename",
				UpgradeHelper.buildApkFileName(upgradeInfo));
		BirthdaytActivity.setDownloadInfo(activity,
				null);
	}

	@Override
	public void onInstallReady() {
		BirthdaytActivity.getHandler(activity).sendEmptyMessage(5);
		BirthdaytActivity.setDownloadInfo(activity,
				null);
		BirthdaytActivity.setDownloading(activity, false);
		FileOpener.openFile(activity, UpgradeHelper
				.getApkFile(upgradeInfo));
	}

	@Override
	public void onError(final int code) {
		BirthdaytActivity.getHandler(activity).sendEmptyMessage(5);
		BirthdaytActivity.setDownloadInfo(activity,
				null);
		BirthdaytActivity.setDownloading(activity, false);
		// Codes 2 and 3 map to the connection message, 1 and 5 to the save-file message, and 7 to
		// the validation message; any other code gets the generic download error.
		int msg = 0;
		switch (code) {
		case 2:
		case 3:
			msg = R.string.download_error_connection;
			break;
		case 1:
		case 5:
			msg = R.string.download_error_savefile;
			break;
		case 7:
			msg = R.string.download_error_validatefile;
			break;
		default:
			msg = R.string.download_error;
		}
		// Shown through the context given at construction, which need not be the activity.
		DialogUtils.showMessage(context, msg);
	}
}
