/*
 * Wraps a java.util.Calendar as a day value, and comparisons read back its year, month and day
 * fields. Months use Calendar's zero-based numbering. The three-argument constructor and
 * withDayOfMonth set the time to midnight, while the no-argument constructor keeps the current
 * time of day, which affects isPast.
 */
package unnamed;

import java.util.Calendar;

public class CalendarDay {
    private final Calendar calendar;

    public CalendarDay() {
        super();
        calendar = Calendar.getInstance();
    }

    public CalendarDay(int year, int month, int day) {
        super();
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public Calendar getCalendar() {
        // Returns a copy, so callers cannot change this day's calendar.
        return ((Calendar) calendar.clone());
    }

    public CalendarDay withDayOfMonth(int day) {
        // A default Calendar is lenient, so an out-of-range day rolls into the next month (day 32
        // of January gives 1 February) before the result is rebuilt at midnight.
        Calendar calendar = (Calendar) this.calendar.clone();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public boolean isToday() {
        Calendar calendar = Calendar.getInstance();
        // Compares only the date fields, so any time on the current date counts.
        return this.calendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
                && this.calendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && this.calendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
    }

    public boolean isSameDay(CalendarDay day) {
        return getDayOfMonth() == day.getDayOfMonth() && getMonth() == day.getMonth()
                && getYear() == day.getYear();
    }

    public boolean isPast() {
        // Past means strictly before today's midnight. A day built at today's midnight gives a
        // difference of 0 and is not past.
        return startOfToday().getTimeInMillis() - calendar.getTimeInMillis() > 0;
    }

    private Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
