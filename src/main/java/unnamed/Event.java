/*
 * Parcelable record of an event row, plus static queries against the events content provider. The
 * cursor constructor reads columns by position in EventColumns.PROJECTION order, and the parcel
 * constructor reads in the exact order writeToParcel writes. The day, month and range queries
 * merge provider rows with birthdays from BirthdayQuery, then sort the result with
 * StartTimeComparator. Provider rows include repeating events whose next occurrence falls in the
 * window. Birthdays become TYPE_BIRTHDAY Events at local midnight. Only eventTime can change after
 * construction.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class Event implements Parcelable {

    /**
     * For provider rows this is _id, and for birthday Events it is BirthdayEntry.getId.
     */
    public final long id;
    public final int eventType;
    public final String title;
    public final String note;
    public long eventTime;
    public final int hasAlarm;
    public final int repeatType;
    public final int state;

    /**
     * The type constants are ReminderType ordinals, the same numbers stored in event_type and
     * compared with scope.ordinal() in the queries. Reordering the enum would change what stored
     * rows mean.
     */
    public static final int TYPE_MEETING = ReminderType.REMINDER_TYPE_MEETING.ordinal();
    public static final int TYPE_MOVEMENT = ReminderType.REMINDER_TYPE_MOVEMENT.ordinal();
    public static final int TYPE_ANNIVERSARY = ReminderType.REMINDER_TYPE_ANNIVERSARY.ordinal();
    public static final int TYPE_NOTE = ReminderType.REMINDER_TYPE_NOTE.ordinal();
    public static final int TYPE_OTHERS = ReminderType.REMINDER_TYPE_OTHERS.ordinal();
    public static final int TYPE_GOOGLE_CALENDAR = ReminderType.REMINDER_TYPE_GOOGLE_CALENDAR
            .ordinal();
    public static final int TYPE_BIRTHDAY = ReminderType.REMINDER_TYPE_BIRTHDAY.ordinal();

    public int describeContents() {
        return 0;
    }

    /**
     * The order written here is the contract that Event(Parcel) reads back, so the two must change
     * together.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeInt(eventType);
        out.writeString(title);
        out.writeString(note);
        out.writeLong(eventTime);
        out.writeInt(hasAlarm);
        out.writeInt(repeatType);
        out.writeInt(state);
    }

    public Event(Parcel in) {
        id = in.readLong();
        eventType = in.readInt();
        title = in.readString();
        note = in.readString();
        eventTime = in.readLong();
        hasAlarm = in.readInt();
        repeatType = in.readInt();
        state = in.readInt();
    }

    /**
     * Indexes 0 to 7 follow EventColumns.PROJECTION: _id, event_type, title, note, event_time,
     * has_alarm, repeat_type, state.
     */
    public Event(Cursor c) {
        id = c.getInt(0);
        eventType = c.getInt(1);
        title = c.getString(2);
        note = c.getString(3);
        eventTime = c.getLong(4);
        hasAlarm = c.getInt(5);
        repeatType = c.getInt(6);
        state = c.getInt(7);
    }

    /**
     * Used for birthdays: empty note, with no alarm, repeat type 0 and state 0.
     */
    public Event(long id, int eventType, String title, long eventTime) {
        this(id, eventType, title, "", eventTime, 0, 0, 0);
    }

    public Event(long id, int eventType, String title, String note,
            long eventTime, int hasAlarm, int repeatType, int state) {
        this.id = id;
        this.eventType = eventType;
        this.title = title;
        this.note = note;
        this.eventTime = eventTime;
        this.hasAlarm = hasAlarm;
        this.repeatType = repeatType;
        this.state = state;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("id ").append(id);
        str.append(" eventType ").append(eventType);
        str.append(" title ").append(title);
        str.append(" note ").append(note);
        str.append(" eventTime ").append(eventTime);
        str.append(" hasAlarm ").append(hasAlarm);
        str.append(" state ").append(state);
        return str.toString();
    }

    /**
     * Every field except id and repeatType is compared, so rows with different ids but the same
     * content are equal. TextUtils.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Event) {
            Event ev = (Event) o;
            return eventType == ev.eventType && TextUtils.equals(title, ev.title)
                    && TextUtils.equals(note, ev.note)
                    && eventTime == ev.eventTime
                    && hasAlarm == ev.hasAlarm && state == ev.state;
        } else {
            return false;
        }
    }

    /**
     * The lunar month is 1-based and Calendar months are 0-based, hence the -1. The window runs
     * from local 00:00:00.000 of that day, and that day's birthdays from BirthdayQuery are added
     * before sorting.
     */
    static List getEventsForLunarDay(Context context, LunarCalendar lunar, ReminderType scope) {
        Calendar openCalendar = Calendar.getInstance();
        openCalendar.set(lunar.getYear(), lunar.getMonth() - 1, lunar.getDay(), 0, 0, 0);
        openCalendar.set(Calendar.MILLISECOND, 0);

        long begin = openCalendar.getTimeInMillis();

        // The end is 23:59:59.000, so the window misses the last second of the day.
        openCalendar.set(lunar.getYear(), lunar.getMonth() - 1, lunar.getDay(), 23, 59, 59);
        long end = openCalendar.getTimeInMillis();

        List events = Event.queryEvents(context, begin, end, scope);
        List birthdays = Event.getBirthdaysForDay(context, lunar.getYear(), lunar.getMonth(),
                lunar.getDay());
        events.addAll(birthdays);
        Collections.sort(events, new StartTimeComparator());
        return events;
    }

    /**
     * This is the Gregorian counterpart of getEventsForLunarDay. The end keeps millisecond 0 from
     * the earlier set, and BirthdayQuery gets a 1-based month.
     */
    static List getEventsForDay(Context context, Calendar date, ReminderType scope) {
        Calendar openCalendar = Calendar.getInstance();
        openCalendar.set(date.get(Calendar.YEAR),
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);
        openCalendar.set(Calendar.MILLISECOND, 0);

        long begin = openCalendar.getTimeInMillis();
        openCalendar.set(date.get(Calendar.YEAR),
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH),
                23, 59, 59);
        long end = openCalendar.getTimeInMillis();

        List events = Event.queryEvents(context, begin, end, scope);
        List birthdays = Event.getBirthdaysForDay(context, date.get(Calendar.YEAR),
                date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
        events.addAll(birthdays);
        Collections.sort(events, new StartTimeComparator());
        return events;
    }

    /**
     * BIRTHDAY returns only the current year's birthdays, sorted, with no provider query. ALL
     * merges provider rows with those birthdays and sorts them. Any other type filters event_type
     * by ordinal and keeps the provider's event_time order. A null cursor returns an empty list,
     * so even ALL then loses its birthdays.
     */
    public static List getEventsByType(Context context, ReminderType type) {
        List birthdays = null;
        if (type == ReminderType.REMINDER_TYPE_ALL || type == ReminderType.REMINDER_TYPE_BIRTHDAY) {
            birthdays = Event.getBirthdays(context);
            if (type == ReminderType.REMINDER_TYPE_BIRTHDAY) {
                Collections.sort(birthdays, new StartTimeComparator());
                return birthdays;
            }
        }

        ContentResolver cr = context.getContentResolver();
        boolean seeAll = type == ReminderType.REMINDER_TYPE_ALL;
        String selection = seeAll ? null : "event_type=?";
        String[] selectionArgs = seeAll ? null : new String[] {
            String.valueOf(type.ordinal())
        };

        Cursor c = cr.query(EventColumns.CONTENT_URI,
                EventColumns.PROJECTION, selection, selectionArgs,
                "event_time ASC");
        List events = new ArrayList();
        if (c == null) {
            return events;
        }
        if (c.moveToFirst()) {
            do {
                Event event = new Event(c);
                events.add(event);
            } while (c.moveToNext());
        }

        if (type == ReminderType.REMINDER_TYPE_ALL && birthdays != null) {
            events.addAll(birthdays);
            Collections.sort(events, new StartTimeComparator());
        }

        c.close();
        return events;
    }

    /**
     * Uses the same selection as queryEvents with ALL. There is no nextOccurrence check, so every
     * repeating event that starts before end is returned as well.
     */
    static List getEventsInRange(Context context, long begin, long end) {
        ContentResolver cr = context.getContentResolver();
        String selection = buildSelection(true, true);
        String selectionArgs[] = buildSelectionArgs(true, true, begin, end,
                ReminderType.REMINDER_TYPE_ALL);
        Cursor c = cr.query(EventColumns.CONTENT_URI,
                EventColumns.PROJECTION, selection, selectionArgs,
                "event_time ASC");
        List events = new ArrayList();
        if (c == null) {
            return events;
        }
        if (c.moveToFirst()) {
            do {
                Event event = new Event(c);
                events.add(event);
            } while (c.moveToNext());
        }
        c.close();
        events.addAll(getBirthdaysInRange(context, begin, end));
        Collections.sort(events, new StartTimeComparator());
        return events;
    }

    /**
     * Steps month by month from the first of begin's month while it is before end and returns every
     * birthday in each month touched, so days outside [begin, end] inside the edge months are
     * included.
     */
    static List getBirthdaysInRange(Context context, long begin, long end) {
        Calendar openCalendar = Calendar.getInstance();
        openCalendar.setTimeInMillis(begin);
        openCalendar.set(Calendar.DAY_OF_MONTH, 1);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(end);
        Calendar birthday = Calendar.getInstance();
        List birthdays = new ArrayList();
        // Example: with begin on day 15 of one month and end on day 3 two months later, three
        // months are queried. The first of end's month is still before end, so it counts.
        while (openCalendar.before(endCalendar)) {
            List<BirthdayEntry> monthBirthday = BirthdayQuery.queryMonthBirthdays(context,
                    openCalendar.get(Calendar.YEAR), openCalendar.get(Calendar.MONTH) + 1);
            for (BirthdayEntry ev : monthBirthday) {
                birthday.set(ev.getYear(), ev.getMonth() - 1, ev.getDay(), 0, 0, 0);
                birthdays.add(new Event(ev.getId(), TYPE_BIRTHDAY, ev.getTitle(), birthday
                        .getTimeInMillis()));
            }
            openCalendar.add(Calendar.MONTH, 1);
        }
        return birthdays;
    }

    /**
     * Birthdays for the current calendar year only.
     */
    static List getBirthdays(final Context context) {
        return getBirthdaysForYear(context, Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Converts each BirthdayEntry of the year into an Event at local midnight of its stored date.
     * The entry's month is 1-based.
     */
    static List getBirthdaysForYear(Context context, final int year) {
        Calendar birthday = Calendar.getInstance();
        List birthdays = new ArrayList();
        List<BirthdayEntry> yearBirthdays = BirthdayQuery.queryYearBirthdays(context, year);
        for (BirthdayEntry ev : yearBirthdays) {
            birthday.set(ev.getYear(), ev.getMonth() - 1, ev.getDay(), 0, 0, 0);
            birthdays.add(new Event(ev.getId(), TYPE_BIRTHDAY, ev.getTitle(), birthday
                    .getTimeInMillis()));
        }
        return birthdays;
    }

    /**
     * The month argument is 1-based, as BirthdayQuery expects.
     */
    static List getBirthdaysForMonth(Context context, final int year, final int month) {
        Calendar birthday = Calendar.getInstance();
        List birthdays = new ArrayList();
        List<BirthdayEntry> monthBirthdays = BirthdayQuery.queryMonthBirthdays(context, year,
                month);
        for (BirthdayEntry ev : monthBirthdays) {
            birthday.set(ev.getYear(), ev.getMonth() - 1, ev.getDay(), 0, 0, 0);
            birthdays.add(new Event(ev.getId(), TYPE_BIRTHDAY, ev.getTitle(), birthday
                    .getTimeInMillis()));
        }
        return birthdays;
    }

    /**
     * The month argument is 1-based. Each entry becomes an Event at local midnight.
     */
    static List getBirthdaysForDay(Context context, final int year, final int month,
            final int day) {
        Calendar birthday = Calendar.getInstance();
        List birthdays = new ArrayList();
        List<BirthdayEntry> dayBirthdays = BirthdayQuery.queryDayBirthdays(context, year, month,
                day);
        for (BirthdayEntry ev : dayBirthdays) {
            birthday.set(ev.getYear(), ev.getMonth() - 1, ev.getDay(), 0, 0, 0);
            birthdays.add(new Event(ev.getId(), TYPE_BIRTHDAY, ev.getTitle(), birthday
                    .getTimeInMillis()));
        }
        return birthdays;
    }

    /**
     * The month argument is 0-based, in Calendar.MONTH form, which is why month + 1 goes to
     * getBirthdaysForMonth.
     */
    static List getEventsForMonth(Context context, int year, int month, ReminderType scope) {
        Calendar openCalendar = Calendar.getInstance();
        openCalendar.set(Calendar.DAY_OF_MONTH, 1);
        openCalendar.set(Calendar.YEAR, year);
        openCalendar.set(Calendar.MONTH, month);
        openCalendar.set(Calendar.HOUR_OF_DAY, 0);
        openCalendar.set(Calendar.MINUTE, 0);
        openCalendar.set(Calendar.SECOND, 0);
        openCalendar.set(Calendar.MILLISECOND, 0);
        // The begin of the window is 00:00:00.000 on the first of the month.
        long begin = openCalendar.getTimeInMillis();

        // The end is the last day of the month at the maximum hour, minute, second and
        // millisecond.
        openCalendar.set(Calendar.DAY_OF_MONTH, openCalendar
                .getActualMaximum(Calendar.DAY_OF_MONTH));
        openCalendar.set(Calendar.HOUR_OF_DAY, openCalendar
                .getMaximum(Calendar.HOUR_OF_DAY));
        openCalendar.set(Calendar.MINUTE, openCalendar
                .getMaximum(Calendar.MINUTE));
        openCalendar.set(Calendar.SECOND, openCalendar.getMaximum(Calendar.SECOND));
        openCalendar.set(Calendar.MILLISECOND, openCalendar.getMaximum(Calendar.MILLISECOND));
        long end = openCalendar.getTimeInMillis();

        List events = queryEvents(context, begin, end, scope);
        List birthdays = Event.getBirthdaysForMonth(context, year, month + 1);
        events.addAll(birthdays);
        Collections.sort(events, new StartTimeComparator());
        return events;
    }

    /**
     * The provider returns in-window rows plus any repeating row that starts before end, and this
     * loop re-checks the window. A row outside the window is kept only when
     * CalendarUtil.nextOccurrence from begin lands in [begin, end). With a specific scope,
     * repeating rows of every type pass the SQL filter, so the event type is checked again here.
     */
    private static List queryEvents(Context context, long begin, long end, ReminderType scope) {
        ContentResolver cr = context.getContentResolver();
        boolean seeAll = scope == ReminderType.REMINDER_TYPE_ALL;
        String selection = buildSelection(seeAll, true);
        String selectionArgs[] = buildSelectionArgs(seeAll, true, begin, end, scope);
        Cursor c = cr.query(EventColumns.CONTENT_URI,
                EventColumns.PROJECTION, selection, selectionArgs,
                "event_time ASC");
        List events = new ArrayList();
        if (c == null) {
            return events;
        }

        if (c.moveToFirst()) {
            do {
                final Event event = new Event(c);
                // begin is inclusive and end exclusive, so an event at exactly midnight belongs to
                // the day that starts then.
                if (event.eventTime >= begin && event.eventTime < end) {
                    if (seeAll) {
                        events.add(event);
                    } else if (event.eventType == scope.ordinal()) {
                        events.add(event);
                    }
                } else {
                    long nextOccurrence = CalendarUtil.nextOccurrence(begin, event.eventTime,
                            event.repeatType);
                    if (nextOccurrence >= begin && nextOccurrence < end) {
                        if (seeAll) {
                            events.add(event);
                        } else if (event.eventType == scope.ordinal()) {
                            events.add(event);
                        }
                    }
                }

            } while (c.moveToNext());
        }
        c.close();
        return events;
    }

    /**
     * Builds " ( event_time>=? and event_time<? [and event_type=?] ) or ( repeat_type != N )".
     * With needRepeat, it wraps this as "event_time<? and ( … )", which adds a leading
     * placeholder. Every caller shown passes needRepeat as true.
     */
    private static String buildSelection(boolean seeAll, boolean needRepeat) {
        String tmpSelection = null;
        if (seeAll) {
            tmpSelection = " ( " + "event_time>=? and event_time<?" + " )  or ( "
                    + "repeat_type != " + Alarm.REPEAT_NONE + " )";
        } else {
            tmpSelection = " ( " + "event_time>=? and event_time<? and event_type=?" + " )  or ( "
                    + "repeat_type != " + Alarm.REPEAT_NONE + " )";
        }
        if (needRepeat) {
            tmpSelection = "event_time<? and ( " + tmpSelection + " )";
        }
        return tmpSelection;
    }

    /**
     * The arguments follow the placeholder order of buildSelection. With needRepeat the order is
     * end for the outer bound, then begin, end and the type ordinal when scoped.
     */
    private static String[] buildSelectionArgs(boolean seeAll, boolean needRepeat, long begin,
            long end, ReminderType scope) {
        String[] tmpSelectionArgs = null;
        if (seeAll) {
            tmpSelectionArgs = needRepeat ? new String[] {
                    String.valueOf(end), String.valueOf(begin),
                    String.valueOf(end)
            } : new String[] {
                    String.valueOf(begin), String.valueOf(end)
            };
        } else {
            tmpSelectionArgs = needRepeat ? new String[] {
                    String.valueOf(end), String.valueOf(begin),
                    String.valueOf(end),
                    String.valueOf(scope.ordinal())
            } : new String[] {
                    String.valueOf(begin), String.valueOf(end), String.valueOf(scope.ordinal())
            };
        }
        return tmpSelectionArgs;
    }

    public static long insertEvent(Context context, int eventType, String title,
            String note, long eventTime, int repeatType, int state,
            boolean hasAlarm) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("event_type", Integer.valueOf(eventType));
        cv.put("title", title);
        cv.put("note", note);
        cv.put("event_time", Long.valueOf(eventTime));
        // hasAlarm is stored as a Boolean, which SQLite keeps as 1 or 0. That matches the int that
        // Event reads back and that updateEvent writes.
        cv.put("has_alarm", Boolean.valueOf(hasAlarm));
        cv.put("repeat_type", Integer.valueOf(repeatType));
        cv.put("state", Integer.valueOf(state));
        Uri newEventUri = cr.insert(EventColumns.CONTENT_URI, cv);
        // The new row id is the last path segment of the URI the provider returns.
        return ContentUris.parseId(newEventUri);
    }

    /**
     * Rewrites every column except _id on the row chosen by record.id.
     */
    public static void updateEvent(Context context, Event record) {
        final ContentValues cv = new ContentValues();
        cv.put("event_type", Integer.valueOf(record.eventType));
        cv.put("title", record.title);
        cv.put("note", record.note);
        cv.put("event_time", Long.valueOf(record.eventTime));
        cv.put("has_alarm", Integer.valueOf(record.hasAlarm));
        cv.put("repeat_type", Integer.valueOf(record.repeatType));
        cv.put("state", Integer.valueOf(record.state));
        updateEventRow(context, record.id, cv);
    }

    private static void updateEventRow(Context context, long id, ContentValues cv) {
        Uri uri = ContentUris.withAppendedId(EventColumns.CONTENT_URI, id);
        ContentResolver cr = context.getContentResolver();
        cr.update(uri, cv, null, null);
    }

    /**
     * Returns true when at least one row matched the _id.
     */
    static boolean deleteEvent(Context context, int id) {
        return context.getContentResolver().delete(EventColumns.CONTENT_URI,
                "_id=?", new String[] {
                    String.valueOf(id)
                }) >= 1;
    }

    /**
     * Parcelable requires CREATOR, and EventCreator delegates to Event(Parcel).
     */
    public final static Creator CREATOR = new EventCreator();

    /**
     * Returns null when the cursor is null or no row has this _id.
     */
    public static Event getEventById(Context context, int id) {
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(EventColumns.CONTENT_URI,
                EventColumns.PROJECTION,
                "_id =?", new String[] { String.valueOf(id) }, "event_time ASC");
        Event event = null;
        // Only the first matching row is read.
        if (c != null && c.moveToFirst()) {
            event = new Event(c);
        }
        if (c != null) {
            c.close();
        }

        return event;
    }

}
