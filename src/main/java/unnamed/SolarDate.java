/*
 * Gregorian dates within 1902 to 2049, with field-by-field comparison, differences in months,
 * years and days, and conversion to lunar dates through CalendarData's tables.
 */
package unnamed;

import java.util.Calendar;

public class SolarDate {

	private int day;
	private int year;
	private int month;

	public SolarDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public static SolarDate getToday() {

		return (new SolarDate((Calendar.getInstance().get(Calendar.YEAR)),
				(Calendar.getInstance().get(Calendar.MONTH) + 1), (Calendar
						.getInstance().get(Calendar.DAY_OF_MONTH))));
	}

	/**
	 * This range lies inside LunarDate's 1901 to 2051, so a valid solar date always passes
	 * toLunar's own bounds.
	 */
	public static boolean isValidDate(int y, int m, int d) {
		if (y < 1902 || y > 2049 || m < 1 || m > 12 || d < 1
				|| d > CalendarData.solarMonthDays(y, m)) {
			return false;
		}
		return true;
	}

	public boolean isValid() {
		return isValidDate(year, month, day);
	}

	public boolean isBefore(SolarDate solar) {
		if (year < solar.getYear()) {
			return true;
		} else if (year == solar.getYear()) {
			if (month < solar.getMonth()) {
				return true;
			} else if (month == solar.getMonth()) {
				if (day < solar.getDay()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isSameDate(SolarDate s) {
		return ((s != null) && (year == s.getYear() && month == s.getMonth() && day == s
				.getDay()));
	}

	public boolean isAfter(SolarDate s) {
		return !(isSameDate(s) || isBefore(s));
	}

	/**
	 * Counts leap years before y: 490 for 2021 and 489 for 2020, so a span across 2020 gains its
	 * extra day.
	 */
	private static int countLeapDays(int y) {
		return y == 0 ? 0 : ((y - 1) / 4 - (y - 1) / 100 + (y - 1) / 400);
	}

	/**
	 * Months ignore the day, so 2019-12-31 to 2020-12-01 counts as 12 months and 1 year.
	 */
	public int yearsBetween(SolarDate s) {
		return monthsBetween(s) / 12;
	}

	public int monthsBetween(SolarDate s) {

		return (s.getYear() - year) * 12 + (s.month - month);
	}

	public int daysBetween(SolarDate s) {
		return isSameDate(s) ? 0 : (s.getYear() - getYear()) * 365
				+ countLeapDays(s.getYear()) - countLeapDays(getYear())
				+ CalendarData.dayOfYear(s.getYear(), s.getMonth(), s.getDay())
				- CalendarData.dayOfYear(getYear(), getMonth(), getDay());
	}

	public LunarDate toLunar() {
		if (!isValid() || isBefore(new SolarDate(1901, 12, 19))
				|| isAfter(new SolarDate(2051, 2, 10))) {
			return null;
		}

		int dayOfYear = CalendarData.dayOfYear(year, month, day);
		int sum = year;
		int bday = CalendarData.newYearOffset(year);
		// A day of year not past newYearOffset comes before that year's lunar new year, so it is
		// counted again within the previous year by adding 365, or 366 for a leap year.
		if (dayOfYear <= bday) {
			sum--;
			dayOfYear += 365;

			if (CalendarData.isLeapYear(sum)) {
				dayOfYear++;
			}
			bday = CalendarData.newYearOffset(sum);
		}

		int lunarYear = sum;
		int lunarMonth = 1;
		sum = bday;

		while (lunarMonth <= 13) {
			bday = CalendarData.lunarMonthDays(lunarYear, lunarMonth) + sum;
			if (dayOfYear <= bday) {
				break;
			}
			lunarMonth++;
			sum = bday;
		}

		int lunarDay = dayOfYear - sum;
		int leapMonth = CalendarData.leapMonth(lunarYear);
		// Month indexes past the leap month shift down by one, and the leap month itself becomes
		// negative: with leap month 4, index 5 gives -4 and index 6 gives 5.
		if (leapMonth != 0 && lunarMonth > leapMonth) {
			lunarMonth--;
			if (lunarMonth == leapMonth) {
				lunarMonth = -1 * lunarMonth;
			}
		}
		return new LunarDate(lunarYear, lunarMonth, lunarDay);
	}

	public static SolarDate findSolarDate(int month, int day, int startyear,
			int direction) {
		// Direction 0 moves forward a year at a time; otherwise the first year in which day +
		// direction is valid wins, so February 29 from 2021 with -1 gives 2021-02-28.
		int currentYear = startyear;
		int offset = 0;
		// The search ends after 2049, the last supported year.
		while (!isValidDate(currentYear, month, day) && currentYear <= 2049) {
			if (direction == 0) {
				currentYear++;
			} else {
				if (!isValidDate(currentYear, month, day
						+ direction)) {
					currentYear++;
				} else {
					offset = direction;
					break;
				}
			}
		}
		return new SolarDate(currentYear, month, day + offset);
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}
}
