package unnamed;

import android.app.Dialog;

import java.util.Calendar;

import net.renrira.launcher.widget.calendar.AbstractAddActivity;

/**
 * Date-only wheel dialog callback: the picked day replaces the remind time's date and keeps its
 * time of day.
 */
public class TimePickedListener implements DatePickListener {
	final AbstractAddActivity activity;

	public TimePickedListener(AbstractAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDatePicked(Dialog dialog, int year, int month, int date, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(activity.remindTime);
		// Hour, minute and seconds stay as read from remindTime; month counts from zero.
		calendar.set(year, month, date);
		activity.remindTime = calendar.getTimeInMillis();
		activity.refreshDate();
		// Dismissed only after remindTime and the display are updated.
		dialog.dismiss();
	}

	@Override
	public void onDialogCancel(Dialog dialog) {
		dialog.dismiss();
	}
}
