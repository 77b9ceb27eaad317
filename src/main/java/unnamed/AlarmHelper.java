/*
 * Schedules one system wake-up broadcast for the next due alarm row, and a snooze kept in the
 * "alarm" shared preferences takes precedence over it. scheduleNextAlarm first tries the stored
 * snooze. If none applies, findNextAlarm scans every alarm row, marks overdue candidates with
 * state 1 and picks the earliest future notify time. Scheduling marshals the Alarm into the
 * broadcast intent, announces the change and writes the formatted time into the system next-alarm
 * setting. Cancelling clears that setting. The snooze id and snooze time are written together and
 * removed together.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Parcel;
import android.provider.Settings;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Helper class for the Alarm table
 */
public class AlarmHelper {

    /**
     * An id of -1 clears the snooze, and any other id stores the id and time. Both paths then
     * reschedule, so applySnooze picks up the new snooze at once.
     */
    public static void setSnoozeAlarm(Context context, int id, long alarmTime) {
        SharedPreferences prefs = context.getSharedPreferences("alarm", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        if (id == -1) {
            clearSnoozePrefs(ed);
        } else {
            ed.putInt("snooze_id", id);
            ed.putLong("snooze_time", alarmTime);

            ed.commit();
        }

        scheduleNextAlarm(context);
    }

    /**
     * Marks each active one-shot alarm whose nonzero alarm time has passed with state 1. Repeating
     * alarms and alarms with time 0 are left alone, and nothing is rescheduled here.
     */
    public static void fireDueAlarms(Context context) {
        final Cursor c = Alarm.queryActive(context);
        final long nowTime = System.currentTimeMillis();
        if (c.moveToFirst()) {
            do {
                final Alarm alarm = new Alarm(c);
                if (alarm.alarmTime != 0 && alarm.alarmTime < nowTime
                        && alarm.repeatType == Alarm.REPEAT_NONE) {
                    setEventState(context, alarm, 1);
                }
            } while (c.moveToNext());
        }
        c.close();
    }

    /**
     * Only state 0 also rewrites notify_time. A one-shot alarm keeps its own alarm time, and a
     * repeating one gets its next occurrence from computeNotifyTime. Any other state changes only
     * the state column.
     */
    private static void setEventState(Context context, Alarm alarm, int state) {
        final ContentValues values = new ContentValues(2);
        values.put("state", Integer.valueOf(state));
        if (state == 0) {
            long notifyTime = alarm.alarmTime;
            if (alarm.repeatType != Alarm.REPEAT_NONE) {
                notifyTime = computeNotifyTime(alarm.alarmTime, alarm.repeatType);
            }
            values.put("notify_time", Long.valueOf(notifyTime));
        }

        Alarm.updateRow(context, alarm.eventId, values);
    }

    /**
     * The search starts from the later of now and the alarm time. For example, an alarm at 1000
     * with now at 5000 searches from 5000, while an alarm at 9000 searches from 9000 itself.
     */
    private static long computeNotifyTime(final long alarmTime, final int repeatType) {
        final long nowTime = System.currentTimeMillis();
        final long startTime = nowTime > alarmTime ? nowTime : alarmTime;
        return CalendarUtil.nextOccurrence(startTime, alarmTime, repeatType);
    }

    /**
     * A snooze wins: when applySnooze schedules one, the regular scan is skipped entirely. When no
     * candidate exists, the pending broadcast is cancelled.
     */
    public static void scheduleNextAlarm(Context context) {
        if (!applySnooze(context)) {
            final Alarm next = findNextAlarm(context);
            if (next != null) {
                scheduleAlarm(context, next, next.notifyTime);
            } else {
                cancelAlarm(context);
            }
        }
    }

    /**
     * Returns the alarm with the smallest notify time at or after now, or null. Repeating alarms
     * always count. A one-shot alarm counts only while its begin time, or its event's time when
     * begin is -1, is not in the past. A candidate whose computed notify time is already past gets
     * state 1 instead. Because the comparison is strict, a tie keeps the row read first.
     */
    public static Alarm findNextAlarm(Context context) {
        Alarm next = null;
        long minTime = Long.MAX_VALUE;
        final long nowTime = System.currentTimeMillis();
        final Cursor c = Alarm.queryAll(context);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    final Alarm alarm = new Alarm(c);
                    boolean updateAlarm = false;
                    if (alarm.beginTime != -1L) {
                        updateAlarm = alarm.beginTime >= nowTime
                                || alarm.repeatType != Alarm.REPEAT_NONE;
                    } else {
                        // Without a begin time the alarm follows its event's time.
                        final Event event = Event.getEventById(context, alarm.eventId);
                        // getEventById returns null when no event row matches; such a one-shot
                        // alarm no longer counts.
                        updateAlarm = event != null && event.eventTime >= nowTime
                                || alarm.repeatType != Alarm.REPEAT_NONE;
                    }
                    // In a do-while loop, continue jumps to the moveToNext condition, so a skipped
                    // row still advances the cursor.
                    if (!updateAlarm) {
                        continue;
                    }
                    // The notify time is set only on this in-memory Alarm. It reaches the database
                    // when scheduleAlarm calls Alarm.update.
                    alarm.notifyTime = computeNotifyTime(alarm.alarmTime, alarm.repeatType);
                    if (alarm.notifyTime < nowTime) {
                        setEventState(context, alarm, 1);
                    } else if (alarm.notifyTime < minTime) {
                        minTime = alarm.notifyTime;
                        next = alarm;
                    }
                } while (c.moveToNext());
            }
            c.close();
        }
        return next;
    }

    /**
     * Collects the alarms whose next occurrence, counted from nowTime, equals eventTime exactly.
     * Unlike findNextAlarm, it applies no begin-time check and changes no state.
     */
    public static List getAlarmsAtTime(Context context, long nowTime, long eventTime) {
        final List alarms = new ArrayList();
        final Cursor c = Alarm.queryAll(context);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    final Alarm alarm = new Alarm(c);
                    alarm.notifyTime = CalendarUtil.nextOccurrence(nowTime, alarm.alarmTime,
                            alarm.repeatType);
                    if (alarm.notifyTime == eventTime) {
                        alarms.add(alarm);
                    }
                } while (c.moveToNext());
            }
            c.close();
        }
        return alarms;
    }

    /**
     * Returns true only when a snooze id is stored and Alarm.get finds that row, which is then
     * scheduled at the stored snooze time. For an id with no row it returns false and leaves the
     * preferences as they are.
     */
    private static boolean applySnooze(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("alarm",
                Context.MODE_PRIVATE);
        final int snoozeId = prefs.getInt("snooze_id", -1);
        if (snoozeId != -1) {
            final long alarmTime = prefs.getLong("snooze_time", -1);
            Alarm alarm = Alarm.get(context, snoozeId);
            if (alarm != null) {
                alarm.notifyTime = alarmTime;
                scheduleAlarm(context, alarm, alarmTime);
                return true;
            }
        }
        return false;
    }

    /**
     * The alarm travels as a marshalled byte array rather than as a Parcelable extra, so a
     * receiver must unmarshal it and read the fields in writeToParcel order. Request code 0 with
     * FLAG_CANCEL_CURRENT replaces any earlier pending broadcast for this action, so at most one
     * alarm is pending.
     */
    private static void scheduleAlarm(Context context, final Alarm alarm, final long alarmTime) {
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent("net.renrira.launcher.calendar.ALARM_ALERT");
        final Parcel out = Parcel.obtain();
        alarm.writeToParcel(out, 0);
        out.setDataPosition(0);
        intent.putExtra("intent.extra.alarm_raw", out.marshall());
        out.recycle();

        PendingIntent sender = PendingIntent
                .getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // RTC_WAKEUP takes a wall-clock time in milliseconds and wakes the device when it fires.
        am.set(AlarmManager.RTC_WAKEUP, alarmTime, sender);

        broadcastAlarmChanged(context, true);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(alarmTime));
        // The shown text comes from the same alarmTime, in the "E h:mm aa" or "E k:mm" pattern
        // chosen by formatAlarmTime.
        setNextAlarmText(context, formatAlarmTime(context, calendar));

        // Persists the notifyTime that the caller set on the alarm before scheduling.
        Alarm.update(context, alarm);
    }

    /**
     * This builds the same action and request code as scheduleAlarm so that the system matches and
     * cancels that pending broadcast. Extras play no part in intent matching.
     */
    static void cancelAlarm(Context context) {
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent("net.renrira.launcher.calendar.ALARM_ALERT");
        final PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        am.cancel(sender);

        broadcastAlarmChanged(context, false);

        setNextAlarmText(context, "");
    }

    private static void broadcastAlarmChanged(Context context, boolean alarmSet) {
        final Intent intent = new Intent("android.intent.action.ALARM_CHANGED");
        intent.putExtra("alarmSet", alarmSet);
        context.sendBroadcast(intent);
    }

    private static void clearSnoozePrefs(SharedPreferences.Editor ed) {
        ed.remove("snooze_id");
        ed.remove("snooze_time");
        ed.commit();
    }

    /**
     * Writes the system-wide next-alarm string, and an empty string clears it.
     */
    static void setNextAlarmText(Context context, String strTime) {
        Settings.System.putString(context.getContentResolver(),
                Settings.System.NEXT_ALARM_FORMATTED, strTime);
    }

    /**
     * Picks the pattern from the device's 24-hour setting and returns an empty string for a null
     * calendar.
     */
    public static String formatAlarmTime(Context context, Calendar c) {
        final String formatString = is24Hour(context) ? "E k:mm" : "E h:mm aa";

        return c == null ? "" : (String) DateFormat.format(formatString, c);
    }

    static boolean is24Hour(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * A short form without the weekday, where "kk" pads the 24-hour hour to two digits.
     */
    public static String formatAlarmTimeShort(Context context, Calendar c) {
        final String formatString = is24Hour(context) ? "kk:mm" : "h:mm aa";

        return c == null ? "" : (String) DateFormat.format(formatString, c);
    }

    /**
     * Clears the snooze only when the stored id equals id, and leaves scheduling unchanged. The
     * stored int is widened to long before the comparison.
     */
    public static void cancelSnoozeIfMatch(Context context, int id) {
        final SharedPreferences prefs = context.getSharedPreferences("alarm",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = prefs.edit();
        final long snoozeId = prefs.getInt("snooze_id", -1);
        if (snoozeId != -1 && snoozeId == id) {
            clearSnoozePrefs(ed);
        }
    }

    public static void setAlarmState(Context context, int id, boolean enabled) {
        updateAlarmState(context, id, enabled);
        // Rescheduling after the row update lets the pending broadcast reflect the new state.
        scheduleNextAlarm(context);
    }

    private static void updateAlarmState(Context context, int eventId, boolean enabled) {
        final Alarm alarm = Alarm.get(context, eventId);
        // Enabled maps to state 0 and disabled to state 2. Alarm.get returns null for an
        // unknown id, which has no row to update.
        if (alarm != null) {
            setEventState(context, alarm, enabled ? 0 : 2);
        }
    }
}
