/*
 * Wraps CalendarPrefs to keep per-type downloaded versions, the last sync time and a
 * server-has-new-data flag.
 */
package unnamed;

import android.content.Context;

public class SyncPreferences {
	public static int getTypeVersion(Context context, int tp) {
		// Types never synced default to version 10, so a dictionary version of 10 or below is
		// never downloaded for them.
		return CalendarPrefs.getInt(context, "version_code_type_" + tp, 10);
	}

	public static void setTypeVersion(Context context, int tp, int version) {
		CalendarPrefs.putInt(context, "version_code_type_" + tp, version);
	}

	public static long getLastSyncTime(Context context) {
		// The default of 0 keeps isSyncExpired true until the first successful check.
		return CalendarPrefs.getLong(context, "last_sync_time", 0L);
	}

	public static void setLastSyncTime(Context context, long current) {
		CalendarPrefs.putLong(context, "last_sync_time", current);
	}
	
	public static boolean hasServerNewData(Context context) {
		return CalendarPrefs.getBoolean(context, "server_has_new_data", false); 
	}
	
	public static void setServerHasNewData(Context context, boolean set) {
		CalendarPrefs.putBoolean(context, "server_has_new_data", set);
	}
}
