/*
 * Handles the confirm button of the birthday-app download prompt. If the app is not already
 * downloaded, it records a timestamp, marks a download as running, starts the handler's repeating
 * message 4 and begins the check-and-download. The dialog is dismissed in either case.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.widget.calendar.BirthdaytActivity;

public class BirthdayConfirmListener implements DialogInterface.OnClickListener {
	final BirthdaytActivity activity;
	private final boolean alreadyDownloaded;

	public BirthdayConfirmListener(final BirthdaytActivity activity,
			final boolean alreadyDownloaded) {
		this.activity = activity;
		this.alreadyDownloaded = alreadyDownloaded;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (!alreadyDownloaded) {
			BirthdaytActivity.saveTimestampFor(activity);
			BirthdaytActivity.setDownloading(activity, true);
			// Message 4 reposts itself every 2000 ms until message 2 or 5 removes it.
			BirthdaytActivity.getHandler(activity)
					.sendEmptyMessage(4);
			BirthdaytActivity.checkAndDownload(activity);
		}
		dialog.dismiss();
	}

}
