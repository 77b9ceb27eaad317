/*
 * Date-pick callback for CalendarPickerActivity. It copies only the picked hour and minute into
 * the activity's calendar, leaving the date unchanged, then updates the time display and dismisses
 * the dialog. Cancelling only dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;

import java.util.Calendar;

import net.renrira.launcher.widget.calendar.CalendarPickerActivity;

public class TimePickerListener implements DatePickListener {
	final CalendarPickerActivity activity;

	public TimePickerListener(CalendarPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDatePicked(Dialog dialog, int year,
			int month, int date, int hour, int minute) {
		CalendarPickerActivity.getCalendar(this.activity).set(Calendar.HOUR_OF_DAY,
				hour);
		CalendarPickerActivity.getCalendar(this.activity).set(Calendar.MINUTE, minute);
		// The time display is updated after both fields are set, so it never shows a new hour with
		// the old minute.
		this.activity.updateTimeValue();
		dialog.dismiss();
	}

	@Override
	public void onDialogCancel(Dialog dialog) {
		dialog.dismiss();
	}
}
