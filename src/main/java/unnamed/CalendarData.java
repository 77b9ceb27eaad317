package unnamed;

/**
 * Solar month lengths and the lunar year table (lunar years 1901 to 2051) read by SolarDate and
 * LunarDate.
 */
public class CalendarData {

	/**
	 * The table index is lunarYear less this; a year before 1901 or after 2051 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int FIRST_LUNAR_YEAR = 1901;

	/**
	 * One entry per lunar year from 1901, following the Chinese calendar (China time). Bits 0-12
	 * are set for the 30-day months by slot (bit 0 is slot 1; the leap month takes the slot after
	 * its ordinary month), bits 13-16 hold the leap month (0 for none) and bits 17-23 the day of
	 * the solar year, less one, on which the lunar year starts.
	 */
	private static final int[] LUNAR_INFO = {
			0x620752, 0x4c0ea5, 0x38b64a, 0x5c064b, 0x440a9b, 0x309556, 0x56056a, 0x400b59,
			0x2a5752, 0x500752, 0x3adb25, 0x600b25, 0x480a4b, 0x32b4ab, 0x5802ad, 0x42056b,
			0x2c4b69, 0x520da9, 0x3efd92, 0x640e92, 0x4c0d25, 0x36ba4d, 0x5c0a56, 0x4602b6,
			0x2e95b5, 0x5606d4, 0x400ea9, 0x2c5e92, 0x500e92, 0x3acd26, 0x5e052b, 0x480a57,
			0x32b2b6, 0x580b5a, 0x4406d4, 0x2e6ec9, 0x520749, 0x3cf693, 0x620a93, 0x4c052b,
			0x34ca5b, 0x5a0aad, 0x46056a, 0x309b55, 0x560ba4, 0x400b49, 0x2a5a93, 0x500a95,
			0x38f52d, 0x5e0536, 0x480aad, 0x34b5aa, 0x5805b2, 0x420da5, 0x2e7d4a, 0x540d4a,
			0x3d0a95, 0x600a97, 0x4c0556, 0x36cab5, 0x5a0ad5, 0x4606d2, 0x308ea5, 0x560ea5,
			0x40064a, 0x286c97, 0x4e0a9b, 0x3af55a, 0x5e056a, 0x480b69, 0x34b752, 0x5a0b52,
			0x420b25, 0x2c964b, 0x520a4b, 0x3d14ab, 0x6002ad, 0x4a056d, 0x36cb69, 0x5c0da9,
			0x460d92, 0x309d25, 0x560d25, 0x415a4d, 0x640a56, 0x4e02b6, 0x38c5b5, 0x5e06d5,
			0x480ea9, 0x34be92, 0x5a0e92, 0x440d26, 0x2c6a56, 0x500a57, 0x3d14d6, 0x62035a,
			0x4a06d5, 0x36b6c9, 0x5c0749, 0x460693, 0x2e952b, 0x54052b, 0x3e0a5b, 0x2a555a,
			0x4e056a, 0x38fb55, 0x600ba4, 0x4a0b49, 0x32ba93, 0x580a95, 0x42052d, 0x2c8aad,
			0x500ab5, 0x3d35aa, 0x6205d2, 0x4c0da5, 0x36dd4a, 0x5c0d4a, 0x460c95, 0x30952e,
			0x540556, 0x3e0ab5, 0x2a55b2, 0x5006d2, 0x38cea5, 0x5e0725, 0x48064b, 0x32ac97,
			0x560cab, 0x42055a, 0x2c6ad6, 0x520b69, 0x3d7752, 0x620b52, 0x4c0b25, 0x36da4b,
			0x5a0a4b, 0x4404ab, 0x2ea55b, 0x5405ad, 0x3e0b6a, 0x2a5b52, 0x500d92, 0x3afd25,
			0x5e0d25, 0x480a55, 0x32b4ad, 0x5804b6, 0x4005b5, 0x2c6daa, 0x520ec9
	};

	private static final int[] MONTH_DAYS = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	public static boolean isLeapYear(int y) {
		// Gregorian rule: 2000 and 2024 are leap years, 1900 is not.
		return (y % 4 == 0 && y % 100 != 0) || y % 400 == 0;
	}

	/**
	 * Month 1 to 12.
	 */
	public static int solarMonthDays(int y, int m) {
		// m outside 1 to 12 throws on the array index; only February depends on the year.
		return (m == 2 && isLeapYear(y)) ? 29 : MONTH_DAYS[m - 1];
	}

	/**
	 * 1 for 1 January.
	 */
	public static int dayOfYear(int y, int m, int d) {
		// Adds the lengths of the months before m: dayOfYear(2024, 3, 1) is 31 + 29 + 1 = 61.
		for (int i = 1; i < m; i++) {
			d += solarMonthDays(y, i);
		}
		return d;
	}

	/**
	 * The month number that is repeated as the leap month, 0 when the year has none.
	 */
	public static int leapMonth(int lunarYear) {
		// The mask drops the new-year bits above bit 16.
		return (LUNAR_INFO[lunarYear - FIRST_LUNAR_YEAR] >> 13) & 0xf;
	}

	/**
	 * Slot 1 to 13, the leap month in the slot after its ordinary month; slot 13 of a year
	 * without a leap month has 0 days.
	 */
	public static int lunarMonthDays(int lunarYear, int slot) {
		// Slot 13 exists only when a leap month pushes the twelfth month along; without one its
		// bit is not read.
		if (slot == 13 && leapMonth(lunarYear) == 0) {
			return 0;
		}
		// A clear bit means 29 days, a set bit 30.
		return ((LUNAR_INFO[lunarYear - FIRST_LUNAR_YEAR] >> (slot - 1)) & 1) == 0 ? 29 : 30;
	}

	/**
	 * dayOfYear of the lunar new year, less one, in the solar year of the same number.
	 */
	public static int newYearOffset(int lunarYear) {
		// No mask is needed, as these are the top bits of a non-negative int. Add 1 for the
		// dayOfYear: an offset of 30 means 31 January.
		return LUNAR_INFO[lunarYear - FIRST_LUNAR_YEAR] >> 17;
	}
}
