/*
 * Static helpers that read and write typed values in one private SharedPreferences file, plus skin
 * wrappers that store the chosen skin id per calendar. Each call fetches the preferences afresh,
 * and every writer commits synchronously before returning, so a value can be read back as soon as
 * the put call ends. Reading a key with a getter of a different type than the one it was written
 * with throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class CalendarPrefs {
	
	
	public static void saveSkin(Context context, long calendarId,
			String skinId) {
		// Keys are "calendar_skin_" plus the id: calendar 7 uses "calendar_skin_7". getSkin and
		// clearSkin must build the same form.
		putString(context, "calendar_skin_" + calendarId, skinId);
	}

	public static String getSkin(Context context, long calendarId) {
		// With nothing saved for the calendar, the fixed default id string is returned.
		return getString(context, "calendar_skin_" + calendarId, "net.renrira.launcher.widget.calendar");
	}

	public static void clearSkin(Context context, long calendarId) {
			remove(context, "calendar_skin_" + calendarId);
	}
	



	public static String getString(Context cxt, String key, String defValue) {
			SharedPreferences prefs = cxt.getSharedPreferences(
					"calendar_preferences",
					Context.MODE_PRIVATE);
			return prefs.getString(key, defValue);
	}
	
	public static void putString(Context cxt, String key, String value) {
			SharedPreferences prefs = cxt.getSharedPreferences(
					"calendar_preferences",
					Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putString(key, value);
			// commit writes to disk before returning; its boolean result is not passed back to
			// callers.
			editor.commit();
	}
	
	public static void remove(Context cxt, String key) {
			SharedPreferences prefs = cxt.getSharedPreferences(
					"calendar_preferences", Context.MODE_PRIVATE);
			Editor edit = prefs.edit();
			// Removing a key that is not present changes nothing.
			edit.remove(key);
			edit.commit();
	}
	



	public static boolean getBoolean(Context cxt, String key, boolean defValue) {
			SharedPreferences prefs = cxt.getSharedPreferences(
					"calendar_preferences",
					Context.MODE_PRIVATE);
			return prefs.getBoolean(key, defValue);
	}
	
	public static void putBoolean(Context cxt, String key, boolean value) {
			SharedPreferences prefs = cxt.getSharedPreferences(
					"calendar_preferences",
					Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putBoolean(key, value);
			editor.commit();
	}
	



	public static int getInt(Context cxt, String key, int defValue) {
			SharedPreferences prefs = cxt.getSharedPreferences(
					"calendar_preferences",
					Context.MODE_PRIVATE);
			return prefs.getInt(key, defValue);
	}
	
	public static void putInt(Context cxt, String key, int value) {
			SharedPreferences prefs = cxt.getSharedPreferences(
					"calendar_preferences",
					Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putInt(key, value);
			editor.commit();
	}
	



	public static long getLong(Context cxt, String key, long defValue) {
			SharedPreferences prefs = cxt.getSharedPreferences(
					"calendar_preferences",
					Context.MODE_PRIVATE);
			return prefs.getLong(key, defValue);
	}
	
	public static void putLong(Context cxt, String key, long value) {
			SharedPreferences prefs = cxt.getSharedPreferences(
					"calendar_preferences",
					Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putLong(key, value);
			editor.commit();
	}
}
