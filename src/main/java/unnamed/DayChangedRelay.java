package unnamed;

import java.util.Calendar;

import net.renrira.launcher.widget.calendar.MonthlyCalendarView;

/**
 * Shows the grid's new day in the month header and hands it on to the view's own listener.
 */
public class DayChangedRelay implements OnDayChangedListener {
	final MonthlyCalendarView view;

	public DayChangedRelay(final MonthlyCalendarView monthlyCalendarView) {
		this.view = monthlyCalendarView;
	}

	@Override
	public void onDateSet(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// month is 0-based here; hour and minute stay at the current time, which the month format
		// does not show.
		calendar.set(year, month, day);
		MonthlyCalendarView.getTodayDateText(view).setText(
				MonthlyCalendarView.getMonthFormat().format(calendar.getTime()));
		OnDayChangedListener listener = MonthlyCalendarView.getDayChangedListener(view);
		if (listener != null) {
			listener.onDateSet(year, month, day);
		}
	}
}
