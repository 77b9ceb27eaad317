/*
 * Picks the calendar content-provider URIs once, when the class loads. It uses the
 * com.android.calendar authority on Froyo and later, and the older calendar authority on earlier
 * releases.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;

public abstract class CalendarProviderUris {
	/**
	 * These fields are set only by the static block below, but they are public and not final.
	 */
	public static Uri calendarsUri;
	public static Uri eventsUri;
	public static Uri remindersUri;
	static {
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
			calendarsUri = Uri
					.parse("content://com.android.calendar/calendars");
			eventsUri = Uri.parse("content://com.android.calendar/events");
			remindersUri = Uri
					.parse("content://com.android.calendar/reminders");
		} else {
			calendarsUri = Uri.parse("content://calendar/calendars");
			eventsUri = Uri.parse("content://calendar/events");
			remindersUri = Uri.parse("content://calendar/reminders");
		}
	}
}
