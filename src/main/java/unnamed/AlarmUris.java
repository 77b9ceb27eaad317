package unnamed;

import android.net.Uri;

/**
 * Holds only the alarms URI; the provider must declare the same authority.
 */
public class AlarmUris {

    /**
     * Authority and path of AlarmProvider's alarms table; Alarm runs all its queries and updates
     * against this URI.
     */
    public static final Uri CONTENT_URI = Uri
        .parse("content://net.renrira.launcher.provider.alarm/alarms");
}
