/*
 * Holds a month and day that recur every year, stored in the solar or the lunar calendar, and
 * finds the next occurrence and the days or years to it. minCount chooses the path: lunar specs go
 * through countFromStart and nextLunarBoundary, solar ones through countFromEnd and nextBoundary,
 * and mode 1 runs both and keeps the nearer count. A FlagHolder, when given, is set when a lookup
 * lands on a day other than the one asked for, or when an offset 0 lookup and an offset -1 lookup
 * give different dates. Specs are ordered by key(), their day count from today.
 */
package unnamed;

/**
 * Recurring yearly date, either solar or, when lunar is 1, lunar, with optional mode 1 combining
 * both.
 */
public class DateSpec implements Comparable {
	/**
	 * 1 makes minCount and nextValue try both calendars and keep the earlier result; any other
	 * value uses only the calendar chosen by lunar.
	 */
	protected int mode;
	/**
	 * 1 means year, month and day are lunar values; any other value means solar.
	 */
	protected int lunar = 0;
	/**
	 * Passed unchanged to the findSolarDate and findLunarDate lookups.
	 */
	protected int offset = 0;

	protected int year;

	protected int month;

	protected int day;

	public int compareTo(Object obj) {
		return compareKey((DateSpec) obj);
	}

	/**
	 * isValid is false for this default, so nextValue and both boundary lookups return null and
	 * the day counts come out as 9999.
	 */
	public DateSpec() {
		this.year = 3333;
		this.month = 3;
		this.day = 3;
	}

	/**
	 * A negative month marks the spec lunar; the month is kept as given, sign included.
	 */
	public DateSpec(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		if (month < 0) {
			this.lunar = 1;
		}
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Only year 3333 fails here, so an unset year of 1112 or 0 can still be valid when month and
	 * day are nonzero.
	 */
	public boolean isValid() {
		return (this.year != 3333) && (this.month != 0) && (this.day != 0);
	}

	// 3333, 1112 and 0 stand for a date without a known year
	public boolean isUnset() {
		return (this.year == 3333) || (this.year == 1112) || (this.year == 0);
	}

	public boolean isLunar() {
		return this.lunar == 1;
	}

	public void setLunar(int lunar) {
		this.lunar = lunar;
	}

	/**
	 * Negative when this spec comes sooner than other; both counts are taken from the current
	 * date.
	 */
	public int compareKey(DateSpec other) {
		return key() - other.key();
	}

	/**
	 * An invalid spec counts 9999, so it sorts after any spec with a smaller count.
	 */
	public int key() {
		return minCount(null, null);
	}

	/**
	 * In mode 1 the flag copied to holder comes from whichever calendar wins, and a tie goes to
	 * solar; e.g. lunar 40 days and solar 12 days gives 12 with the solar flag.
	 */
	public int minCount(SolarDate today, FlagHolder holder) {
		int n;
		if (this.mode == 1) {
			FlagHolder lunarHolder = new FlagHolder();
			FlagHolder solarHolder = new FlagHolder();
			int lunarDays = countFromStart(today, lunarHolder);
			int solarDays = countFromEnd(today, solarHolder);
			if (lunarDays < solarDays) {
				if (holder != null) {
					holder.setFlag(lunarHolder.getFlag());
				}
				n = lunarDays;
			} else {
				if (holder != null) {
					holder.setFlag(solarHolder.getFlag());
				}
				n = solarDays;
			}
		} else if (this.lunar == 1)
			n = countFromStart(today, holder);
		else {
			n = countFromEnd(today, holder);
		}

		return n;
	}

	/**
	 * Returns 9999 when nextLunarBoundary finds no date, e.g. for an invalid spec; otherwise the
	 * days from today to that date converted to solar.
	 */
	public int countFromStart(SolarDate today, FlagHolder holder) {
		LunarDate next = nextLunarBoundary(today, holder);

		int n = 9999;

		if (next != null) {
			if (today == null) {
				today = SolarDate.getToday();
			}

			n = today.daysBetween(next.toSolar());
		}
		return n;
	}

	/**
	 * Solar counterpart of countFromStart: 9999 when nextBoundary finds no date, otherwise the
	 * days from today to it.
	 */
	public int countFromEnd(SolarDate today, FlagHolder holder) {
		SolarDate next = nextBoundary(holder);

		int n = 9999;

		if (next != null) {
			if (today == null) {
				today = SolarDate.getToday();
			}

			n = today.daysBetween(next);
		}

		return n;
	}

	public SolarDate firstAtOrAfter(SolarDate date) {
		return nextValue(date, null);
	}

	public SolarDate nextBoundary(FlagHolder flag) {
		return nextBoundary(null, flag);
	}

	public SolarDate solarAtOrAfter(SolarDate date) {
		return nextBoundary(date, null);
	}

	/**
	 * Returns the next lunar occurrence on or after date, through nextLunarBoundary.
	 */
	public LunarDate findInside(SolarDate date) {
		return nextLunarBoundary(date, null);
	}

	/**
	 * Returns null for an invalid spec. Otherwise the holder ends true when the chosen date comes
	 * from the lunar side.
	 */
	public SolarDate nextValue(SolarDate today, FlagHolder holder) {
		SolarDate date;
		if (!isValid()) {
			date = null;
		} else {
			if (holder != null) {
				holder.setFlag(isLunar());
			}

			if (this.mode == 1) {
				// With the year unset only one of the two lookups has a date; the other is null.
				SolarDate solarNext = solarAtOrAfter(today);
				LunarDate lunarDate = findInside(today);
				SolarDate lunarNext = lunarDate == null ? null : lunarDate.toSolar();
				// Solar wins when the lunar lookup found nothing or the solar date is strictly
				// earlier; an equal date goes to lunar, and both missing gives null.
				boolean useSolar = lunarNext == null || solarNext != null && solarNext.isBefore(lunarNext);
				if (holder != null) {
					holder.setFlag(!useSolar);
				}

				date = useSolar ? solarNext : lunarNext;
			} else {
				date = isLunar() ? findInside(today).toSolar() : solarAtOrAfter(today);
			}
		}

		return date;
	}

	/**
	 * Solar specs qualify whenever valid; a lunar spec also needs a known year, because its month
	 * and day are first converted to solar through toSolar, which returns null without a year.
	 */
	public SolarDate nextBoundary(SolarDate today, FlagHolder holder) {
		SolarDate date = null;
		if ((isValid()) && (((!isUnset()) || (this.lunar != 1)))) {
			int m = this.month;
			int d = this.day;
			if (this.lunar == 1) {
				SolarDate solar = toSolar();
				m = solar.getMonth();
				d = solar.getDay();
			}

			if (today == null) {
				today = SolarDate.getToday();
			}

			// E.g. a solar spec for month 5 day 10, checked in month 6, first finds this year's
			// date, which lies before today, so the next year's date replaces it.
			date = SolarDate.findSolarDate(m, d, today.getYear(), this.offset);
			if (date.isBefore(today)) {
				date = SolarDate.findSolarDate(m, d, today.getYear() + 1, this.offset);
			}
			// The flag is only ever set to true here, never cleared, so a holder keeps any earlier
			// true.
			if (holder != null) {
				if (d != date.getDay()) {
					holder.setFlag(true);
				} else if (this.offset == 0) {
					SolarDate fallback = SolarDate.findSolarDate(m, d, today.getYear(), -1);
					if (fallback.isBefore(today)) {
						fallback = SolarDate.findSolarDate(m, d, today.getYear() + 1, -1);
					}
					if (!date.isSameDate(fallback)) {
						holder.setFlag(true);
					}
				}
			}
		}

		return date;
	}

	/**
	 * Lunar version of nextBoundary: lunar specs qualify whenever valid, while a solar spec needs
	 * a known year to be converted to a lunar month and day, and today is compared in lunar terms.
	 */
	public LunarDate nextLunarBoundary(SolarDate today, FlagHolder holder) {
		LunarDate date = null;
		if ((isValid()) && (((!isUnset()) || (this.lunar == 1)))) {
			int m = this.month;
			int d = this.day;
			if (this.lunar != 1) {
				LunarDate ld = toLunar();
				m = ld.getMonth();
				d = ld.getDay();
			}

			LunarDate ltoday;
			if (today == null) {
				ltoday = LunarDate.getToday();
			} else {
				ltoday = today.toLunar();
			}

			date = LunarDate.findLunarDate(m, d, ltoday.getYear(), this.offset);
			if (date.isBefore(ltoday)) {
				date = LunarDate.findLunarDate(m, d, ltoday.getYear() + 1, this.offset);
			}
			if (holder != null) {
				if (d != date.getDay())
					holder.setFlag(true);
				else if (this.offset == 0) {
					LunarDate fallback = LunarDate.findLunarDate(m, d, ltoday.getYear(), -1);
					if (fallback.isBefore(ltoday)) {
						fallback = LunarDate.findLunarDate(m, d, ltoday.getYear() + 1, -1);
					}

					if (!date.isSameDate(fallback))
						holder.setFlag(true);
				}
			}
		}
		return date;
	}

	/**
	 * Years from the stored date to today, counted in the spec's own calendar; -1 when the year is
	 * unset.
	 */
	public int valueAt(SolarDate today) {
		return isLunar() ? countFromLunar(today) : countFromSolar(today);
	}

	public int countFromLunar(SolarDate today) {
		LunarDate d = toLunar();
		return d != null ? d.yearsBetween(today == null ? LunarDate.getToday() : today.toLunar()) : -1;
	}

	public int countFromSolar(SolarDate today) {
		SolarDate d = toSolar();
		// Counts years, as countFromLunar does.
		return d != null ? d.yearsBetween(today == null ? SolarDate.getToday() : today) : -1;
	}

	/**
	 * null whenever isUnset holds, in either calendar.
	 */
	public SolarDate toSolar() {
		return isUnset() ? null :
				this.lunar == 1 ? new LunarDate(this.year, this.month, this.day).toSolar() : new SolarDate(this.year, this.month, this.day);
	}

	public LunarDate toLunar() {
		return isUnset() ? null :
				this.lunar == 1 ? new LunarDate(this.year, this.month, this.day) : new SolarDate(this.year, this.month, this.day).toLunar();
	}
}
