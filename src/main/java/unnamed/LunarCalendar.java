package unnamed;

import android.content.Context;

import java.util.Calendar;

/**
 * The lunar date, festival, holiday and solar term of one solar day, for the days SolarDate
 * accepts (1902 to 2049). Names are plain English held here.
 */
public class LunarCalendar {

	/** Lunar festivals by month * 100 + day, ordinary months only. */
	private static final int[] FESTIVAL_DAYS = { 101, 115, 505, 707, 815, 909, 1208 };
	/**
	 * Parallel to FESTIVAL_DAYS: same length, same order.
	 */
	private static final String[] FESTIVAL_NAMES = { "Spring Festival", "Lantern Festival",
			"Dragon Boat Festival", "Qixi Festival", "Mid-Autumn Festival",
			"Double Ninth Festival", "Laba Festival" };
	private static final String NEW_YEARS_EVE = "New Year's Eve";

	/** Holidays on fixed solar dates, by month * 100 + day. */
	private static final int[] HOLIDAY_DAYS = { 101, 214, 308, 501, 601, 1001, 1225 };
	/**
	 * Parallel to HOLIDAY_DAYS: same length, same order.
	 */
	private static final String[] HOLIDAY_NAMES = { "New Year's Day", "Valentine's Day",
			"Women's Day", "Labour Day", "Children's Day", "National Day", "Christmas" };

	/** The 24 solar terms in solar-year order, two a month from Minor Cold in January. */
	private static final String[] TERM_NAMES = { "Minor Cold", "Major Cold", "Spring Begins",
			"Rain Water", "Insects Awaken", "Spring Equinox", "Clear and Bright", "Grain Rain",
			"Summer Begins", "Grain Buds", "Grain in Ear", "Summer Solstice", "Minor Heat",
			"Major Heat", "Autumn Begins", "Heat Ends", "White Dew", "Autumn Equinox", "Cold Dew",
			"Frost Descends", "Winter Begins", "Minor Snow", "Major Snow", "Winter Solstice" };
	/** Earliest day of month of each term in 1902 to 2049. */
	private static final int[] TERM_BASE = { 5, 19, 3, 18, 5, 20, 4, 19, 5, 20, 5, 20, 6, 22, 7,
			22, 7, 22, 7, 23, 7, 21, 6, 21 };
	/**
	 * First year of TERM_DAYS; an earlier year gives a negative index into the string.
	 */
	private static final int FIRST_TERM_YEAR = 1902;
	/**
	 * One hex digit per solar month, 12 per year from 1902 to 2049 (China time): bits 2-3 add to
	 * the base day of the month's first term, bits 0-1 to that of its second.
	 */
	private static final String TERM_DAYS =
			"695a6aa6696a6aaaaaaaa96aaa5556555965655666966969695a66a6696a"
			+ "6aaaaaaaa96aaa5556555965655666966969695a66a6696a6aaaaaaaa96a"
			+ "aa5556555955555666965969655666a6696a6a6a6aa6a96a6a5556555555"
			+ "555656965969655666a669696a6a6aa6a96a6a5556555555555556965965"
			+ "655666a66969695a6aa6a96a6a5556555555555556965965655666966969"
			+ "695a6aa6a96a6a5556555415555556555965655666966969695a6aa6696a"
			+ "6a5555555415555556555965655666966969695a66a6696a6a5555555415"
			+ "555556555965655666966969695a66a6696a6a5555555415555556555965"
			+ "655666966969695a66a6696a6a5515555415555556555555555666965969"
			+ "655666a6696a6a1515515415155556555555555556965969655666a6696a"
			+ "6a15155154151555565555555555569659656556669669696a0515515415"
			+ "155556555555555556555965655666966969690515511415155555555415"
			+ "555556555965655666966969690515511415155555555415555556555965"
			+ "655666966969690511511415155555555415555556555965655666966969"
			+ "690511511415155515555415555556555965655666965969690111511415"
			+ "155515515415555556555565555656965969690111511415155515515415"
			+ "555556555555555556965969650111411415151515515415155556555555"
			+ "555556565965650111411414150515511415155555555555555556555965"
			+ "650111411414140515511415155555555415555556555965650111411414"
			+ "140511511415155555555415555556555965650111411414140511511415"
			+ "155555555415555556555965650111411414140511511415155515515415"
			+ "555556555965650111410414140111511415155515515415555556555565"
			+ "650101410414140111411415155515515415555556555555550001410414"
			+ "100111411415151515515415155555555555550001000414100111411414"
			+ "150515511415155555555555550001000410100111411414140511511415"
			+ "155555555415550001000410100111411414140511511415155555555415"
			+ "550001000410100111411414140511511415155515515415550001000410"
			+ "100111411414140511511415155515515415550001000410100101410414"
			+ "140111511415155515515415550001000010100001410414140111411415"
			+ "155515515415550000000000000001000414";

	private final int year;
	private final int month;
	private final int day;
	private final LunarDate lunar;

	/**
	 * The calendar holds a solar date (the callers always pass true for solar). Throws for dates
	 * SolarDate cannot convert.
	 */
	public LunarCalendar(Context context, Calendar calendar, boolean solar) throws LunarException {
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so March, read as 2, is stored as 3.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// toLunar returns null for days it cannot convert; the constructor throws so no instance
		// lacks a lunar date.
		lunar = new SolarDate(year, month, day).toLunar();
		if (lunar == null) {
			throw new LunarException(this);
		}
	}

	/** Solar year. */
	public int getYear() {
		return year;
	}

	/** Solar month, 1 to 12. */
	public int getMonth() {
		return month;
	}

	/** Solar day of month. */
	public int getDay() {
		return day;
	}

	/**
	 * Lunar festival, null when none. New Year's Eve is the last day of month 12 (no year in the
	 * table has a leap month 12).
	 */
	public String getFestivalName() {
		int m = lunar.getMonth();
		int d = lunar.getDay();
		int y = lunar.getYear();
		// The last day is not a fixed key, so it is checked first; in a leap year month 12 sits at
		// index 13 because the leap month shifts later months up by one.
		if (m == 12 && d == CalendarData.lunarMonthDays(y, CalendarData.leapMonth(y) == 0 ? 12 : 13)) {
			return NEW_YEARS_EVE;
		}
		// Leap months have negative m, so leap month 5 day 5 gives -495 and never matches a
		// festival.
		return find(FESTIVAL_DAYS, FESTIVAL_NAMES, m * 100 + d);
	}

	/** Solar-date holiday, null when none. */
	public String getHolidayName() {
		return find(HOLIDAY_DAYS, HOLIDAY_NAMES, month * 100 + day);
	}

	/** Solar term starting on this day, null when none. */
	public String getSolarTermName() {
		// One digit per solar month; March 2024 reads index (2024 - 1902) * 12 + 2 = 1466.
		int bits = Character.digit(TERM_DAYS.charAt((year - FIRST_TERM_YEAR) * 12 + month - 1), 16);
		// Month m holds terms 2(m-1) and 2(m-1)+1; March holds Insects Awaken and Spring Equinox.
		int first = 2 * (month - 1);
		// High two bits offset the first term, low two the second; a digit 6 (0110) gives offsets
		// 1 and 2.
		if (day == TERM_BASE[first] + (bits >> 2)) {
			return TERM_NAMES[first];
		}
		if (day == TERM_BASE[first + 1] + (bits & 3)) {
			return TERM_NAMES[first + 1];
		}
		return null;
	}

	/** Festival, else holiday; null when neither. */
	public String getPrimaryLabel() {
		// A festival hides a holiday falling on the same day.
		String name = getFestivalName();
		return name != null ? name : getHolidayName();
	}

	/** Solar term, null when none. */
	public String getSecondaryLabel() {
		return getSolarTermName();
	}

	/**
	 * The lunar day number, or on the first day the month: "Month 6", "Leap 6" for the leap month.
	 */
	public String getDayLabel() {
		int m = lunar.getMonth();
		if (lunar.getDay() == 1) {
			// Leap months are held as negative month numbers.
			return m < 0 ? "Leap " + (-m) : "Month " + m;
		}
		return String.valueOf(lunar.getDay());
	}

	/**
	 * days and names are parallel arrays; the first match wins.
	 */
	private static String find(int[] days, String[] names, int key) {
		for (int i = 0; i < days.length; i++) {
			if (days[i] == key) {
				return names[i];
			}
		}
		return null;
	}
}
