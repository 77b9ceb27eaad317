/*
 * Dismisses a dialog as soon as it reports a cancel, such as from the back key, and does nothing
 * else.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.widget.calendar.BirthdaytActivity;

public class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	final BirthdaytActivity activity;

	public DismissOnCancelListener(BirthdaytActivity birthdaytActivity) {
		this.activity = birthdaytActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();

	}
}
