/*
 * SQLite helper for "event.db" that creates an events table and an alarms table. The events
 * table's column order matches EventColumns.PROJECTION. An alarms row points to an event through
 * event_id. Any version upgrade drops both tables and recreates them, so all stored rows are lost.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "event.db";
    /**
     * Raising this number runs onUpgrade, which discards every event and alarm row.
     */
    private static final int DATABASE_VERSION = 1;

    public EventDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String events_table_cols = "_id INTEGER PRIMARY KEY,"
            + "event_type INTEGER, "
            + "title TEXT, "
            + "note TEXT, "
            + "event_time INTEGER, "
            + "has_alarm INTEGER, "
            + "repeat_type INTEGER, "
            + "state INTEGER";

        db.execSQL("CREATE TABLE events (" + events_table_cols + ");");
        // notify_time and state are the columns that setEventState rewrites, and event_id holds
        // the events _id used by Alarm.updateRow.
        String alarms_table_cols = "_id INTEGER PRIMARY KEY,"
            + "event_id INTEGER, "
            + "begin INTEGER, "
            + "end INTEGER, "
            + "alarm_time INTEGER, "
            + "notify_time INTEGER, "
            + "repeat_type INTEGER, "
            + "notify_type INTEGER, "
            + "state INTEGER";
        db.execSQL("CREATE TABLE alarms (" + alarms_table_cols + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS events");
        db.execSQL("DROP TABLE IF EXISTS alarms");
        onCreate(db);
    }
}
