/*
 * Moves the calendar screen's shared Calendar to a picked date and reloads its events.
 */
package unnamed;

import java.util.Calendar;

import net.renrira.launcher.widget.calendar.CalendarActivity;

public class CalendarDateListener implements OnDayChangedListener {
	final CalendarActivity activity;

	public CalendarDateListener(final CalendarActivity calendarActivity) {
		this.activity = calendarActivity;
	}

	@Override
	public void onDateSet(int year, int month, int day) {
		// month goes straight into Calendar.MONTH, so callers pass it zero-based.
		CalendarActivity.getCalendar(activity).set(Calendar.YEAR, year);
		CalendarActivity.getCalendar(activity).set(Calendar.MONTH, month);
		CalendarActivity.getCalendar(activity)
				.set(Calendar.DAY_OF_MONTH, day);
		// Runs only after all three fields are set, so the load sees the whole new date.
		CalendarActivity.loadEventsFor(activity);
	}
}
