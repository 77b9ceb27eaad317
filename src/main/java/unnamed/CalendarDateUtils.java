package unnamed;

import java.util.Calendar;

/**
 * Date comparisons in the local time zone.
 */
public class CalendarDateUtils {

	public static boolean isToday(Calendar c) {
		// Calendar.getInstance uses the default time zone, so today follows the device setting.
		return isSameDay(c, Calendar.getInstance());
	}

	/**
	 * True for any time before today 00:00.
	 */
	public static boolean isPast(Calendar c) {
		// HOUR_OF_DAY rather than HOUR, so midnight is reached whatever the AM/PM field holds.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() < today.getTimeInMillis();
	}

	/**
	 * 1 for Sunday to 7 for Saturday.
	 */
	public static int getDayOfWeek(Calendar c) {
		return c.get(Calendar.DAY_OF_WEEK);
	}

	public static boolean isSameDay(long a, long b) {
		// Both instants are read in the default time zone; in another zone the same pair can fall
		// on different days.
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(a);
		Calendar cb = Calendar.getInstance();
		cb.setTimeInMillis(b);
		return isSameDay(ca, cb);
	}

	public static boolean isSameYear(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
	}

	/**
	 * Compares the month field only, whatever the year.
	 */
	public static boolean isSameMonth(Calendar a, Calendar b) {
		return a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
	}

	public static boolean isLeapYear(int year) {
		return CalendarData.isLeapYear(year);
	}

	/**
	 * True only for 29 February, the one day that exists in leap years alone.
	 */
	public static boolean isLeapDay(Calendar c) {
		return c.get(Calendar.MONTH) == Calendar.FEBRUARY && c.get(Calendar.DAY_OF_MONTH) == 29;
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		// Year and day of year together identify a day; DAY_OF_YEAR alone would match the same
		// date in different years.
		return isSameYear(a, b) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
