/*
 * Turns a selected cell index into a date on the grid's calendar. indexToDay can give days outside
 * the current month: zero or less for leading cells from the previous month, and more than the
 * month's length for trailing cells from the next month.
 */
package unnamed;

import java.util.Calendar;

import net.renrira.launcher.widget.calendar.MonthlyCalendarGridView;

public class DayGridSelector implements DaySelectListener {
  final MonthlyCalendarGridView grid;

  public DayGridSelector(MonthlyCalendarGridView grid)
  {
    this.grid = grid;
  }

  public void onDaySelected(int cellIndex) {
    int day = MonthlyCalendarGridView.getCurrentMonthLayout(this.grid).indexToDay(cellIndex);
    int daysInMonth = MonthlyCalendarGridView.getCalendar(this.grid).getActualMaximum(Calendar.DAY_OF_MONTH);
    Calendar previousMonth;
    if (day <= 0) {
      previousMonth = (Calendar)MonthlyCalendarGridView.getCalendar(this.grid).clone();
      previousMonth.add(Calendar.MONTH, -1);
      int daysInPreviousMonth = previousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
      // Example: day -2 with a 31-day previous month selects day 29, and day 0 selects day 31.
      this.grid.showPreviousMonth(daysInPreviousMonth + day);
    } else if (day > daysInMonth) {
      // Example: day 33 in a 30-day month selects day 3 of the next month.
      this.grid.showNextMonth(day - daysInMonth);
    } else {
      MonthlyCalendarGridView.getCalendar(this.grid).set(Calendar.DAY_OF_MONTH, day);
    }
    MonthlyCalendarGridView.refreshSelection(this.grid);
  }
}
