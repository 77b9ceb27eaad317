/*
 * Keeps one static map of festival entries keyed by "month-day", built for a window of months
 * around a requested year and month, and rebuilds it on a miss. getFestivals serves lookups from
 * the map; clearCache forces the next lookup to reload.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class FestivalCache {

	private static HashMap mCacheDaily = null;

	private static int mCachedYear = -1;
	private static int mCachedMonth = -1;

	private static boolean mCacheInvalid = true;

	@SuppressWarnings("unchecked")
	static List getFestivals(Context context, int year, int month, int day) {
		if (mCacheDaily == null || mCacheInvalid || !isCached(year, month)) {
			reloadCache(context, year, month);
		}

		String key = (month) + "-" + day;
		if (mCacheDaily.containsKey(key)) {
			// Returns a new list, so adding to or removing from it leaves the cached collection
			// unchanged; null means there is no entry for that day.
			return new ArrayList((Collection) mCacheDaily.get(key));
		}
		return null;
	}

	private static void reloadCache(Context context, int year, int month) {
		final int cachePast = -5;
		final int cacheFuture = 6;

		mCacheDaily = CalendarEvent.buildEventMap(context, year, month, cachePast,
				cacheFuture);

		mCachedYear = year;
		mCachedMonth = month;
		mCacheInvalid = false;
	}

	public static void clearCache() {
		if (mCacheDaily != null) {
			mCacheDaily.clear();
		}
		mCacheDaily = null;

		mCachedYear = -1;
		mCachedMonth = -1;
		mCacheInvalid = true;
	}

	static boolean isCached(int year, int month) {
		// span counts months from the cached month: year 2001 month 1 against cached year 2000
		// month 11 gives 12 + 1 - 11 = 2, inside -5..6, the same window passed to buildEventMap.
		int span = (year - mCachedYear) * 12 + month - mCachedMonth;
		return span >= -5 && span <= 6;
	}
}
