/*
 * A Runnable that runs three CalendarActivity steps in a fixed order, inflateContentFor, then
 * applyIntentDateFor, then a refresh of the calendar view, so the refresh sees the result of the
 * first two.
 */
package unnamed;

import net.renrira.launcher.widget.calendar.CalendarActivity;

public class CalendarRefreshTask implements Runnable {
  final CalendarActivity activity;

  public CalendarRefreshTask(CalendarActivity activity) {
    this.activity = activity;
  }

  public void run() {
    CalendarActivity.inflateContentFor(this.activity);
    CalendarActivity.applyIntentDateFor(this.activity);
    CalendarActivity.getCalendarView(this.activity).refresh();
  }
}
