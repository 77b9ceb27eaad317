package unnamed;

import java.util.Calendar;

/**
 * Calendar day wrapper; the date constructor zeroes the time so comparisons work at midnight.
 */
public class CalendarDay {
    private final Calendar calendar;

    public CalendarDay() {
        super();
        calendar = Calendar.getInstance();
    }

    public CalendarDay(int year, int month, int day) {
        super();
        calendar = Calendar.getInstance();
        // Raw Calendar field numbers: 1 YEAR, 2 MONTH (zero-based), 5 DAY_OF_MONTH, 11
        // HOUR_OF_DAY, 12 MINUTE, 13 SECOND, 14 MILLISECOND.
        calendar.set(1, year);
        calendar.set(2, month);
        calendar.set(5, day);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
    }

    public int getYear() {
        return calendar.get(1);
    }

    public int getMonth() {
        return calendar.get(2);
    }

    public int getDayOfMonth() {
        return calendar.get(5);
    }

    public Calendar getCalendar() {
        // Returns a clone so callers cannot change this day.
        return ((Calendar) calendar.clone());
    }

    public CalendarDay withDayOfMonth(int day) {
        Calendar calendar = (Calendar) this.calendar.clone();
        // An out-of-range day rolls into the neighbouring month through lenient Calendar handling.
        calendar.set(5, day);
        return new CalendarDay(calendar.get(1), calendar.get(2), calendar.get(5));
    }

    public boolean isToday() {
        Calendar calendar = Calendar.getInstance();
        return this.calendar.get(5) == calendar.get(5) && this.calendar.get(2) == calendar.get(2)
                && this.calendar.get(1) == calendar.get(1);
    }

    public boolean isSameDay(CalendarDay day) {
        return getDayOfMonth() == day.getDayOfMonth() && getMonth() == day.getMonth()
                && getYear() == day.getYear();
    }

    public boolean isPast() {
        // True only for days strictly before today; today itself is not past.
        return startOfToday().getTimeInMillis() - calendar.getTimeInMillis() > 0;
    }

    private Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar;
    }
}
