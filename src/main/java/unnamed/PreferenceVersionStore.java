package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, per preference key, the last "new" badge version the user has seen. A group exists
 * once a version has been saved under its key.
 */
public class PreferenceVersionStore {
	private static final String PREFS_NAME = "preference_versions";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static int getVersion(Context context, String key) {
		// A key never saved reads as version 0.
		return getPrefs(context).getInt(key, 0);
	}

	public static void saveVersion(Context context, String key, int version) {
		// commit blocks until the value is written to disk.
		getPrefs(context).edit().putInt(key, version).commit();
	}

	public static boolean hasGroup(Context context, String groupKey) {
		// True even when the saved version is 0; only the key's presence counts.
		return getPrefs(context).contains(groupKey);
	}
}
