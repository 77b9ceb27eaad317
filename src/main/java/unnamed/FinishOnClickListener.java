/*
 * Saves the reminder when the dialog button is pressed and finishes the add screen only if the
 * save succeeded, so a failed save keeps it open.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.widget.calendar.AbstractAddActivity;

public class FinishOnClickListener implements DialogInterface.OnClickListener {
	final AbstractAddActivity activity;

	public FinishOnClickListener(final AbstractAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if(activity.saveReminder()) {
			activity.finish();
		}
	}
}
