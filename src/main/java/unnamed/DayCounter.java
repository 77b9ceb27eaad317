package unnamed;

import java.util.Calendar;

public class DayCounter {

	/**
	 * Calendar days in the local time zone from the day of from to the day of to; negative when
	 * to is earlier.
	 */
	public static int daysBetween(long from, long to) {
		return toSolarDate(from).daysBetween(toSolarDate(to));
	}

	private static SolarDate toSolarDate(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		// Calendar.MONTH is 0-based and SolarDate takes 1 to 12, hence the plus one; the time of
		// day is dropped.
		return new SolarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
	}
}
