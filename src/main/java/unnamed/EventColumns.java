/*
 * Holds the events content URI and the column projection whose order Event(Cursor) reads by index.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public class EventColumns implements BaseColumns {

    public static final Uri CONTENT_URI = Uri
        .parse("content://net.renrira.launcher.provider.event/events");

    static final String PROJECTION[] = {
        "_id", "event_type", "title", "note", "event_time",
        "has_alarm", "repeat_type", "state"
    };
}
