package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.widget.calendar.AbstractAddActivity;

/**
 * Passes the repeat type at the tapped dialog position to the activity; the array order must match
 * the dialog items.
 */
public class ReminderTypeClickListener implements DialogInterface.OnClickListener {
	final AbstractAddActivity activity;
	private final RepeatType[] reminderTypes;

	public ReminderTypeClickListener(final AbstractAddActivity activity, final RepeatType[] reminderTypes) {
		this.activity = activity;
		this.reminderTypes = reminderTypes;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		activity.onRepeatSelected(reminderTypes[which]);
	}
}
