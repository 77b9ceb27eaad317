package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.widget.calendar.AbstractAddActivity;

/**
 * Moves the edit to the screen of the reminder type at the tapped dialog position; the array order
 * must match the dialog items.
 */
public class ReminderTypeSelectListener implements DialogInterface.OnClickListener {
	final AbstractAddActivity activity;
	private final ReminderType[] types;

	public ReminderTypeSelectListener(final AbstractAddActivity activity, final ReminderType[] types) {
		this.activity = activity;
		this.types = types;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// which indexes types directly; finishAndStart replaces this screen by the type's one.
		activity.finishAndStart(types[which].createIntent(activity));
	}
}
