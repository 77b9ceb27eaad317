package unnamed;

import java.util.Calendar;

/**
 * Lunar date in which a negative month marks the leap month of that year.
 */
public class LunarDate {
	private int day; // day of the lunar date
	private int year; // year of the lunar date
	private int month; // month of the lunar date
	
	public LunarDate(int y, int m, int d) {
		setYear(y);
		setMonth(m);
		setDay(d);
	}

	public static LunarDate getToday() {
		return (new SolarDate((Calendar.getInstance().get(Calendar.YEAR)),
				(Calendar.getInstance().get(Calendar.MONTH) + 1), (Calendar
						.getInstance().get(Calendar.DAY_OF_MONTH)))).toLunar();
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int m) {
		this.month = m;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int d) {
		this.day = d;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int y) {
		this.year = y;
	}
	
	// Maps a month (negative for the leap month) to its index in the year's month table
	private static int normalizeMonth(int y, int m) {
		// A nonzero value is the leap month's number. Months after it shift up by one, and the
		// leap month itself maps to the slot after it. For example, with leap month 4, month 5
		// becomes 5 + 1 = 6 and month -4 becomes 5.
		int leapMonth = CalendarData.leapMonth(y);
		if (leapMonth != 0) {
			if (m > leapMonth)
				m++;
			else if (leapMonth == m * -1)
				m = leapMonth + 1;
		}
		return m;
	}

	public static boolean isValidDate(int year, int month, int day) {

		// Only years 1901 to 2051 are accepted, matching the range of the calendar tables.
		if (day < 1 || year < 1901 || year > 2051) {
			return false;
		} else {
			int leapMonth = CalendarData.leapMonth(year);
			if (month < 0) {
				// A negative month is valid only when its absolute value equals that year's leap
				// month.
				if (leapMonth != Math.abs(month)) {
					return false;
				}
			} else if (month < 1 || month > 12) {
				return false;
			}
			month = normalizeMonth(year, month);
			if (day > CalendarData.lunarMonthDays(year, month)) {
				return false;
			} else {
				return true;
			}
		}
	}

	public boolean isValid() {
		return isValidDate(year, month, day);
	}

	/**
	 * Counts whole lunar years from this date to the given one, subtracting one if this month and
	 * day have not yet been reached in the target year.
	 */
	public int yearsBetween(LunarDate lunar) {
		int years = 0;
		LunarDate anniversary = new LunarDate(lunar.getYear(), this.month, this.day);
		if (anniversary.isAfter(lunar)) {
			years++;
		}

		years = (lunar.getYear() - this.year) - years;
		return years;
	}

	public SolarDate toSolar() {
		if (!isValid()) {
			return null;
		}
		int m = normalizeMonth(year, month);
		// Day count from the start of the solar year: the new-year offset plus the length of each
		// earlier lunar month plus the day.
		int count = CalendarData.newYearOffset(year);
		for (int i = 1; i < m; i++) {
			count += CalendarData.lunarMonthDays(year, i);
		}
		count += day;
		int solarYear = year;
		int solarDay = count;
		int monthLength = CalendarData.solarMonthDays(solarYear, 1);

		// The day count is converted back into a solar month and day, rolling into the next year
		// after December.
		for (m = 1; solarDay > monthLength; monthLength = CalendarData.solarMonthDays(solarYear, m)) {
			solarDay -= monthLength;
			m++;
			if (m > 12) {
				m -= 12;
				solarYear++;
			}
		}

		return new SolarDate(solarYear, m, solarDay);
	}

	public boolean isBefore(LunarDate date) {
		if (year < date.getYear()) {
			return true;
		} else if (year == date.getYear()) {
			// A negative leap month sorts right after the ordinary month of the same number.
			int m = Math.abs(month) * 2 + (month < 0 ? 1 : 0);
			int other = Math.abs(date.getMonth()) * 2 + (date.getMonth() < 0 ? 1 : 0);
			if (m < other) {
				return true;
			} else if (m == other) {
				if (day < date.getDay()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isSameDate(LunarDate date) {
		return (year == date.getYear() && month == date.getMonth() && day == date
				.getDay());
	}

	public boolean isAfter(LunarDate date) {
		return !(isSameDate(date) || isBefore(date));
	}

	public static LunarDate findLunarDate(int month, int day, int start_year,
			int dir) {

		int offset = 0;
		int abs_month = Math.abs(month);
		// Dir 0 moves forward by year until the date exists. Any other value accepts the first
		// year in which day + dir is valid and returns day + dir. The search ends after 2051.
		while (!isValidDate(start_year, abs_month, day) && start_year <= 2051) {
			if (dir == 0) {
				start_year++;
			} else {
				if (!isValidDate(start_year, abs_month, day + dir)) {
					start_year++;
				} else {
					offset = dir;
					break;
				}
			}
		}
		// The result always uses the absolute month, so leap-month information is lost.
		return new LunarDate(start_year, abs_month, day + offset);
	}

}
