/*
 * Bridges the picker dialog to AbstractAddActivity: on a pick it builds a local time, stores it in
 * remindTime, refreshes the activity and dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;

import java.util.Calendar;

import net.renrira.launcher.widget.calendar.AbstractAddActivity;

/**
 * Date and time wheel dialog callback: the picked minute becomes the activity's remind time.
 */
public class DatePickedListener implements DatePickListener {
	final AbstractAddActivity activity;

	public DatePickedListener(AbstractAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDatePicked(Dialog dialog, int year, int month, int date, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		// month goes straight to Calendar.set, so it is 0-based; seconds are zeroed here and
		// milliseconds next, so the time falls exactly on the minute.
		calendar.set(year, month, date, hour, minute, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Set before refreshDate so the refresh shows the new value.
		activity.remindTime = calendar.getTimeInMillis();
		activity.refreshDate();
		dialog.dismiss();
	}

	@Override
	public void onDialogCancel(Dialog dialog) {
		dialog.dismiss();
	}
}
