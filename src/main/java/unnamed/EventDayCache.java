/*
 * Answers whether any event falls on a given day, using a static set of day keys that covers
 * twelve months around the last month asked about. hasEvent rebuilds the set in four cases: it is
 * missing, clearCache marked it dirty, it was built before the last-modify time stored in system
 * settings, or the asked month lies outside its span. rebuildCache loads the events in range and
 * expands each repeating event into every occurrence inside it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class EventDayCache {

	/**
	 * Keys are year-month-day with a zero-based month, as Calendar.MONTH gives; the values only
	 * mark presence.
	 */
	private static HashMap cache = null;

	private static int cachedYear = -1;

	private static int cachedMonth = -1;

	private static boolean cacheDirty = true;

	private static long cacheBuiltAt = -1;

	public static boolean hasEvent(Context context, int year, int month, int day) {
		if (needsRebuild(context, year, month)) {
			rebuildCache(context, year, month);
		}
		// month must be zero-based to match the keys built in addEventDay and the Calendar.set
		// call in rebuildCache.
		String key = year + "-" + month + "-" + day;
		return cache.containsKey(key);
	}

	/**
	 * Marks the cache dirty so the next hasEvent call rebuilds it.
	 */
	public static void clearCache() {
		if (cache != null) {
			cache.clear();
		}
		cache = null;
		cachedYear = -1;
		cachedMonth = -1;
		cacheDirty = true;
	}

	/**
	 * A stored time in the future would sit above every cacheBuiltAt and force a rebuild on each
	 * call, so it is pulled back to now. A missing value (-1) or a past time is left alone.
	 */
	public static void refreshModifyTime(Context context) {
		ContentResolver resolver = context.getContentResolver();
		long lastModify = Settings.System.getLong(resolver,
				"eventday_yearly_cache_last_modify", -1L);
		if (lastModify > 0L && lastModify > System.currentTimeMillis()) {
			Settings.System.putLong(resolver,
					"eventday_yearly_cache_last_modify",
					System.currentTimeMillis());
		}
	}

	private static boolean needsRebuild(Context context, int year, int month) {
		boolean needsRebuild = true;
		if (cache != null && !cacheDirty && cacheBuiltAt >= 0L
				&& isWithinCacheRange(year, month)) {
			ContentResolver resolver = context.getContentResolver();
			long lastModify = Settings.System.getLong(resolver,
					"eventday_yearly_cache_last_modify", -1L);
			// A missing setting reads as -1, which any build time passes; a write newer than the
			// build forces a rebuild.
			if (cacheBuiltAt >= lastModify) {
				needsRebuild = false;
			}
		}
		return needsRebuild;
	}

	static boolean isWithinCacheRange(int year, int month) {
		// The window runs from the cached month -5 to +6, the twelve months rebuildCache loads.
		// With cached month 5, months 0 to 11 of that year match, while month 0 of the next year
		// gives 12+0-5 = 7 and triggers a rebuild.
		int monthDiff = (year - cachedYear) * 12 + month - cachedMonth;
		return monthDiff >= -5 && monthDiff <= 6;
	}

	private static void rebuildCache(Context context, int year, int month) {
		Calendar cal = Calendar.getInstance();
		
	        // The range starts at 00:00:00.000 on the first of month-5; Calendar.add rolls the
	        // year back as needed.
	        cal.set(year, month, 1, 0, 0, 0);
	        cal.set(Calendar.MILLISECOND, 0);
	        cal.add(Calendar.MONTH, -5);
	        long begin = cal.getTimeInMillis();
	        
	        // Resetting to the first before adding 6 makes the last-day lookup apply to month+6;
	        // the range then ends at 23:59:59 of that day.
	        cal.set(year,month, 1);
	        cal.add(Calendar.MONTH, 6);
	        final int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	        cal.set(Calendar.DAY_OF_MONTH, lastDay);
	        cal.set(Calendar.HOUR_OF_DAY, 23);
	        cal.set(Calendar.MINUTE, 59);
	        cal.set(Calendar.SECOND, 59);
	        long end = cal.getTimeInMillis();
	        
		List events = Event.getEventsInRange(context, begin, end);
		cache = new HashMap();
		for (int i = 0; i < events.size(); ++i) {
			Event event = (Event) events.get(i);
			if (event.repeatType == RepeatType.REMINDER_NO_REPEAT.ordinal()) {
				// cal is reused as scratch; begin and end were already taken from it.
				addEventDay(cal, event.eventTime);
			} else {
				// The search starts at the later of the event start and the range start, so no
				// occurrence before either is recorded.
				long occurTime = event.eventTime > begin ? event.eventTime
						: begin;
				occurTime = CalendarUtil.nextOccurrence(occurTime,
						event.eventTime, event.repeatType);
				// The +1 ms moves past the occurrence just added. The loop ends at the range end,
				// or when a returned time falls before the event start.
				while (occurTime < end && occurTime >= event.eventTime) {
					addEventDay(cal, occurTime);
					occurTime = CalendarUtil.nextOccurrence(occurTime + 1L,
							event.eventTime, event.repeatType);
				}
			}
		}
		cachedYear = year;
		cachedMonth = month;
		cacheDirty = false;
		cacheBuiltAt = System.currentTimeMillis();
	}

	private static void addEventDay(Calendar calendar, long eventTime) {
		calendar.setTimeInMillis(eventTime);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int date = calendar.get(Calendar.DAY_OF_MONTH);
		String key = year + "-" + month + "-" + date;
		// Several events on the same day leave a single key.
		if (!cache.containsKey(key)) {
			cache.put(key, true);
		}
	}

}
