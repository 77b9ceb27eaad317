/*
 * Maps an alarm row between three forms: a Cursor read with PROJECTION, a Parcel, and
 * ContentValues for writes. The static helpers query, insert, update and delete against
 * AlarmUris.CONTENT_URI. Lookups, updateRow and delete match the event_id column, while update
 * matches the row's own id. The Cursor constructor reads columns by index, so it relies on the
 * cursor having been queried with PROJECTION.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the alarms table. Parcel order, cursor column order and PROJECTION must all match
 * field for field.
 */
public class Alarm implements Parcelable {

    /**
     * Stored as the enum's ordinal, so reordering RepeatType's constants changes what existing
     * rows mean.
     */
    public static final int REPEAT_NONE = RepeatType.REMINDER_NO_REPEAT.ordinal();
    /** Status-bar reminders get a notification only, no alert screen. */
    public static final int ALERT_NONE = ReminderAlertMode.REMINDER_STATUS_BAR.ordinal();

    /**
     * This column order fixes the indexes 0 to 8 that Alarm(Cursor) reads; "notify_type" holds
     * alertMode.
     */
    static final String PROJECTION[] = {
        "_id", "event_id", "begin", "end", "alarm_time",
        "notify_time", "state", "repeat_type", "notify_type"
    };

    public int id;
    public int eventId;
    public long beginTime;
    public long end;
    public long alarmTime;
    public long notifyTime;
    public int state;
    public int repeatType;
    public int alertMode;

    public Alarm(int id, int eventId, long begin, long end, long alarmTime, long notifyTime,
            int state, int repeatType, int alertMode) {
        this.id = id;
        this.eventId = eventId;
        this.beginTime = begin;
        this.end = end;
        this.alarmTime = alarmTime;
        this.notifyTime = notifyTime;
        this.state = state;
        this.repeatType = repeatType;
        this.alertMode = alertMode;
    }

    /**
     * Reads by position, not by column name: index 2 is begin and index 8 is notify_type, so a
     * cursor built from another projection fills the wrong fields.
     */
    public Alarm(Cursor c) {
        this(c.getInt(0), c.getInt(1), c.getLong(2), c.getLong(3), c.getLong(4), c.getLong(5),
                c.getInt(6), c.getInt(7), c.getInt(8));
    }

    /**
     * Java evaluates the arguments left to right, so the reads follow writeToParcel's order of two
     * ints, four longs and three ints.
     */
    public Alarm(Parcel in) {
        this(in.readInt(), in.readInt(), in.readLong(), in.readLong(), in.readLong(),
                in.readLong(), in.readInt(), in.readInt(), in.readInt());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeInt(eventId);
        out.writeLong(beginTime);
        out.writeLong(end);
        out.writeLong(alarmTime);
        out.writeLong(notifyTime);
        out.writeInt(state);
        out.writeInt(repeatType);
        out.writeInt(alertMode);
    }

    public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    /** The title of the alarm's event, or an empty label when the event is gone. */
    public String getLabel(Context context) {
        Event event = Event.getEventById(context, eventId);
        return event == null ? "" : event.title;
    }

    /**
     * id is never put, so inserts and updates through these values never write the _id column.
     */
    private ContentValues toValues() {
        ContentValues cv = new ContentValues();
        cv.put("event_id", Integer.valueOf(eventId));
        cv.put("begin", Long.valueOf(beginTime));
        cv.put("end", Long.valueOf(end));
        cv.put("alarm_time", Long.valueOf(alarmTime));
        cv.put("notify_time", Long.valueOf(notifyTime));
        cv.put("state", Integer.valueOf(state));
        cv.put("repeat_type", Integer.valueOf(repeatType));
        cv.put("notify_type", Integer.valueOf(alertMode));
        return cv;
    }

    public static Cursor queryAll(Context context) {
        return context.getContentResolver().query(AlarmUris.CONTENT_URI, PROJECTION, null, null,
                null);
    }

    /** Alarms in state 0 (enabled). */
    public static Cursor queryActive(Context context) {
        // The state is passed as the string "0" in the selection arguments.
        return context.getContentResolver().query(AlarmUris.CONTENT_URI, PROJECTION, "state=?",
                new String[] { "0" }, null);
    }

    /** The alarm of the given event, or null when it has none. */
    public static Alarm get(Context context, long eventId) {
        // Takes only the first matching row; if several alarms share the event id, the rest are
        // ignored. A null cursor also gives null.
        Cursor c = context.getContentResolver().query(AlarmUris.CONTENT_URI, PROJECTION,
                "event_id=?", new String[] { String.valueOf(eventId) }, null);
        Alarm alarm = null;
        if (c != null) {
            if (c.moveToFirst()) {
                alarm = new Alarm(c);
            }
            // Closed on both paths, whether or not a row was found.
            c.close();
        }
        return alarm;
    }

    /** Inserts the alarm as a new row and returns its id, or -1. */
    public static long insert(Context context, Alarm alarm) {
        Uri uri = context.getContentResolver().insert(AlarmUris.CONTENT_URI, alarm.toValues());
        // A null Uri from the resolver maps to -1; otherwise the id is parsed from the URI's last
        // path segment.
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    /** Writes every column of the alarm to the row with its id. */
    public static int update(Context context, Alarm alarm) {
        // Matches by alarm.id through the appended URI, unlike updateRow and delete, which match
        // event_id.
        return context.getContentResolver().update(
                ContentUris.withAppendedId(AlarmUris.CONTENT_URI, alarm.id), alarm.toValues(),
                null, null);
    }

    /**
     * Writes only the given columns to every row with this event id and returns the number of rows
     * changed.
     */
    public static int updateRow(Context context, long eventId, ContentValues values) {
        return context.getContentResolver().update(AlarmUris.CONTENT_URI, values, "event_id=?",
                new String[] { String.valueOf(eventId) });
    }

    /**
     * Removes every alarm row for the event and returns how many rows were deleted.
     */
    public static int delete(Context context, long eventId) {
        return context.getContentResolver().delete(AlarmUris.CONTENT_URI, "event_id=?",
                new String[] { String.valueOf(eventId) });
    }
}
