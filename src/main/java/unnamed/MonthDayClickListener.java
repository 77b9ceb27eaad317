/*
 * Opens CalendarActivity at a day tapped in the month widget. The tapped cell index becomes a day
 * of the month through the widget's monthly layout, and that day is combined with the widget's
 * current date.
 */
package unnamed;

import android.content.Intent;

import java.util.Calendar;

import net.renrira.launcher.widget.calendar.CalendarActivity;
import net.renrira.launcher.widget.calendar.widgetview.MonthCalendarWidgetView;

public class MonthDayClickListener implements DaySelectListener {
    final MonthCalendarWidgetView view;

    public MonthDayClickListener(MonthCalendarWidgetView host) {
        view = host;
    }

    @Override
    public void onDaySelected(int dayIndex) {
        int dayOfMonth = MonthCalendarWidgetView.getMonthlyLayout(view).indexToDay((dayIndex));
        // Works on a copy so the widget's own current date is not changed. The year, month and
        // time of day come from it.
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(MonthCalendarWidgetView.getCurrentDate(view)
                .getTimeInMillis());
        currentDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Intent intent = new Intent();
        // This flag lets startActivity work when the host context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(MonthCalendarWidgetView.getHostContext(view),
                CalendarActivity.class.getName());
        intent.putExtra("EXTRA_KEY_DATE", currentDate.getTimeInMillis());
        MonthCalendarWidgetView.getHostContext(view).startActivity(intent);
    }
}
