/*
 * Passes the repeat type picked in a list dialog to the add screen.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.widget.calendar.AbstractAddActivity;

public class ReminderTypeClickListener implements DialogInterface.OnClickListener {
	final AbstractAddActivity activity;
	private final RepeatType[] repeatTypes;

	public ReminderTypeClickListener(final AbstractAddActivity activity, final RepeatType[] repeatTypes) {
		this.activity = activity;
		this.repeatTypes = repeatTypes;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// which is the clicked item's position, so repeatTypes must list the types in the same
		// order as the dialog's items.
		activity.onRepeatSelected(repeatTypes[which]);
	}
}
