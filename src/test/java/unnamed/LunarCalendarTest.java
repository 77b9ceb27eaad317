/*
 * Plain JUnit tests, run without Robolectric, of solar-to-lunar conversion, day labels, the limits
 * of the year tables, solar terms and date helpers. assertLunar converts a solar date to lunar,
 * compares year, month and day with a leap month written as a negative month, and converts back to
 * check the round trip. lunar builds a LunarCalendar for the label getters. The last test sets the
 * default locale to US and restores it in finally, so other tests keep their locale.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

public class LunarCalendarTest {

	/** LunarCalendar does not read its Context. */
	private static LunarCalendar lunar(int y, int m, int d) throws LunarException {
		// clear() zeroes the time fields so only the date is set; the month argument is 1-based.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, d);
		return new LunarCalendar(null, c, true);
	}

	private static void assertLunar(int y, int m, int d, int ly, int lm, int ld) {
		LunarDate l = new SolarDate(y, m, d).toLunar();
		// The message names the solar date so a failure shows which case broke.
		assertEquals(y + "-" + m + "-" + d, ly + "/" + lm + "/" + ld,
				l.getYear() + "/" + l.getMonth() + "/" + l.getDay());
		SolarDate back = l.toSolar();
		assertTrue(back.isSameDate(new SolarDate(y, m, d)));
	}

	@Test
	public void leapMonthYears() throws Exception {
		// 2020 repeats month 4: the slot after 4 is leap 4, then month 5.
		assertLunar(2020, 4, 23, 2020, 4, 1);
		assertLunar(2020, 5, 23, 2020, -4, 1);
		assertLunar(2020, 6, 21, 2020, 5, 1);
		assertLunar(2023, 3, 22, 2023, -2, 1);
		assertLunar(2023, 4, 20, 2023, 3, 1);
		// Leap 5 is rejected for 2020 because only month 4 repeats that year.
		assertFalse(LunarDate.isValidDate(2020, -5, 1));
		// In 2025 month 6 repeats; a month's first day is labelled with the month, such as "Leap
		// 6" or "Month 7", while later days show only the day number, as "2" on the next day.
		assertEquals("Leap 6", lunar(2025, 7, 25).getDayLabel());
		assertEquals("Month 7", lunar(2025, 8, 23).getDayLabel());
		assertEquals("2", lunar(2025, 8, 24).getDayLabel());
	}

	@Test
	public void lunarYearBoundary() throws Exception {
		// 1 January 2026 still falls in lunar year 2025, month 11.
		assertLunar(2026, 1, 1, 2025, 11, 13);
		assertLunar(2026, 2, 16, 2025, 12, 29);
		assertLunar(2026, 2, 17, 2026, 1, 1);
		// The last day of month 12 is labelled as the eve, and lunar 1/1 as the festival.
		assertEquals("New Year's Eve", lunar(2026, 2, 16).getPrimaryLabel());
		assertEquals("Spring Festival", lunar(2026, 2, 17).getPrimaryLabel());
		// 2026's month 12 has 29 days, so 2027 starts on 6 Feb; 1987 repeats month 6.
		assertLunar(2027, 2, 5, 2026, 12, 29);
		assertLunar(2027, 2, 6, 2027, 1, 1);
		assertEquals("New Year's Eve", lunar(2027, 2, 5).getPrimaryLabel());
		assertLunar(1987, 7, 26, 1987, -6, 1);
		assertEquals("Mid-Autumn Festival", lunar(2026, 9, 25).getFestivalName());
		assertEquals("New Year's Day", lunar(2026, 1, 1).getPrimaryLabel());
		// Outside SolarDate's years there is no lunar calendar.
		for (int[] d : new int[][] { { 1901, 12, 31 }, { 2050, 1, 1 } }) {
			try {
				// Construction outside the range must throw LunarException; reaching fail means
				// the date was accepted.
				lunar(d[0], d[1], d[2]);
				fail(d[0] + " accepted");
			} catch (LunarException expected) {
			}
		}
	}

	/**
	 * The timeout makes a search that never ends fail instead of hanging the run.
	 */
	@Test(timeout = 10000)
	public void dateSearchesEndAfterTheLastTableYear() {
		// Month 2 of 2051 has 29 days and 2049 is no leap year; later years are outside the tables.
		assertFalse(LunarDate.findLunarDate(2, 30, 2051, 0).isValid());
		assertFalse(SolarDate.findSolarDate(2, 29, 2049, 0).isValid());
	}

	@Test
	public void solarTerms() throws Exception {
		assertEquals("Clear and Bright", lunar(2026, 4, 5).getSecondaryLabel());
		assertEquals("Winter Solstice", lunar(2026, 12, 22).getSolarTermName());
		// A solar term name is given only on the term's own day, so 21 December gives null.
		assertNull(lunar(2026, 12, 21).getSolarTermName());
		assertEquals("Minor Cold", lunar(1902, 1, 6).getSolarTermName());
		assertEquals("Winter Solstice", lunar(2049, 12, 21).getSolarTermName());
		assertNull(lunar(2026, 12, 23).getSecondaryLabel());
	}

	@Test
	public void leapDayAndDayCountRules() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, Calendar.FEBRUARY, 29);
		// Only 29 February counts as a leap day, even in a leap year.
		assertTrue(CalendarDateUtils.isLeapDay(c));
		c.set(2024, Calendar.FEBRUARY, 28);
		assertFalse(CalendarDateUtils.isLeapDay(c));
		// Century rule: 1900 is not a leap year, but 2000, divisible by 400, is.
		assertFalse(CalendarDateUtils.isLeapYear(1900));
		assertTrue(CalendarDateUtils.isLeapYear(2000));

		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		// Midnight today is not past; one millisecond earlier is.
		assertFalse(CalendarDateUtils.isPast(midnight));
		midnight.add(Calendar.MILLISECOND, -1);
		assertTrue(CalendarDateUtils.isPast(midnight));

		Calendar from = Calendar.getInstance();
		from.clear();
		from.set(2023, Calendar.DECEMBER, 31, 23, 0);
		Calendar to = Calendar.getInstance();
		to.clear();
		to.set(2024, Calendar.MARCH, 1, 1, 0);
		// Counts calendar dates, not 24-hour spans: 31 Dec 2023 to 31 Jan is 31, plus 29 days to
		// 29 Feb 2024, plus 1 to 1 March gives 61, though the clock span is only 60 days 2 hours.
		assertEquals(61, DayCounter.daysBetween(from.getTimeInMillis(), to.getTimeInMillis()));
	}

	@Test
	public void positionalYearlyRepeatFindsThisYearsDay() {
		Locale saved = Locale.getDefault();
		// Locale.US starts the week on Sunday, and week positions depend on that.
		Locale.setDefault(Locale.US);
		try {
			// Set on Sunday 10 May 2020 (third week) at 10:00; in 2026 that is 10 May again.
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(2020, Calendar.MAY, 10, 10, 0);
			long time = c.getTimeInMillis();
			// The search starts at 1 March 2026, before this year's occurrence.
			c.set(2026, Calendar.MARCH, 1, 8, 0);
			long start = c.getTimeInMillis();
			c.set(2026, Calendar.MAY, 10, 10, 0);
			assertEquals(c.getTimeInMillis(), CalendarUtil.nextOccurrence(start, time,
					RepeatType.REMINDER_REPEAT_EVERY_POS_DAY_AND_WEEK.ordinal()));
		} finally {
			Locale.setDefault(saved);
		}
	}
}
