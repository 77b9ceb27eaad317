package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.widget.calendar.AbstractAddActivity;

/**
 * Passes the alert interval at the tapped dialog position to the activity, which then recomputes
 * its alarm time; the array order must match the dialog items.
 */
public class ReminderOptionSelectListener implements DialogInterface.OnClickListener {
	final AbstractAddActivity activity;
	private final ReminderInterval[] options;

	public ReminderOptionSelectListener(final AbstractAddActivity activity, final ReminderInterval[] options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// which indexes options directly, so options must follow the dialog item order.
		activity.onOptionSelected(options[which]);
		// Runs after onOptionSelected so the shown date reflects the new interval.
		activity.refreshDate();
	}
}
