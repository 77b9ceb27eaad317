/*
 * Tests alarm scheduling and delivery, the notification, the alert screen and the alert service
 * against Robolectric's alarm and notification shadows. setUp() starts the simulated clock at wall
 * time and rounds now down to a whole minute. Each test adds reminders relative to now, moves time
 * with pass() or idle(), then checks the next scheduled alarm, the notifications, the started
 * alert activity and the alert service intents. pass() fires due alarms one at a time a second
 * late and fails if an eleventh alarm comes due within one call.
 */
package net.renrira.launcher.widget.calendar.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.platform.LegacyServiceIntents;

import net.renrira.launcher.widget.calendar.R;

import unnamed.Alarm;
import unnamed.AlarmHelper;
import unnamed.Reminder;
import unnamed.ReminderAlertMode;
import unnamed.ReminderType;
import unnamed.RepeatType;

/**
 * The app's packages are instrumented so that its System.currentTimeMillis() follows Robolectric's
 * clock, which starts at the wall time; alarms are delivered a second after their time, as on a
 * device (Robolectric's auto-schedule reads RTC times as elapsed time).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyServiceIntents.class, instrumentedPackages = { "unnamed", "net.renrira" })
public class AlarmTest {
    private static final long MINUTE = 60 * 1000L;

    private Application app;
    private ShadowAlarmManager alarms;
    private NotificationManager nm;
    // Rounded down to a whole minute, e.g. 125,000 ms becomes 120,000, so offsets such as now + 5
    // * MINUTE fall on minute boundaries.
    private long now;

    @Before
    public void setUp() {
        // The clock is set before anything reads it.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        now = clock() / MINUTE * MINUTE;
    }

    /** Moves the clock on, delivering each due alarm a second after its time. */
    private void pass(long millis) {
        long end = clock() + millis;
        ShadowAlarmManager.ScheduledAlarm next;
        for (int guard = 0; (next = alarms.peekNextScheduledAlarm()) != null
                && next.triggerAtTime <= end; guard++) {
            assertTrue("alarm keeps firing", guard < 10);
            // Idles to one second past the alarm time; idle() turns a time already passed into
            // zero.
            idle(next.triggerAtTime + 1000 - clock());
            alarms.fireAlarm(next);
            // Runs what the alarm's receiver posted without moving the clock.
            idle(0);
        }
        idle(end - clock());
    }

    /** The app's clock: its instrumented System.currentTimeMillis() reads this simulated time. */
    private static long clock() {
        return SystemClock.uptimeMillis();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, millis)));
    }

    // Takes the next started activity off the queue whether or not it matches, so each call uses
    // up one entry; it is returned only if it is the alert activity.
    private Intent nextAlert() {
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null && AlarmAlert.class.getName().equals(started.getComponent().getClassName()) ? started : null;
    }

    private void add(ReminderType type, String title, long time, long alarmTime, RepeatType repeat,
            ReminderAlertMode mode) {
        // The type is passed by its ordinal.
        Reminder.addRepeating(app, type.ordinal(), title, time, alarmTime, repeat, mode);
    }

    @Test
    public void savedMeetingFiresNotifiesAndAlertsThenSnoozesAndDismisses() {
        add(ReminderType.REMINDER_TYPE_MEETING, "Standup", now + 15 * MINUTE, now + 5 * MINUTE,
                RepeatType.REMINDER_NO_REPEAT, ReminderAlertMode.REMINDER_ALERT_AND_DIALOG);
        // The alarm is set for the alert time, ten minutes before the event time.
        assertEquals(now + 5 * MINUTE, alarms.peekNextScheduledAlarm().triggerAtTime);

        pass(5 * MINUTE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Standup", shadowOf(n).getContentTitle());
        assertEquals(app.getString(R.string.alarm_notify_text), shadowOf(n).getContentText());
        Intent alert = nextAlert();
        assertNotNull(alert);
        assertEquals("net.renrira.launcher.calendar.ALARM_ALERT", shadowOf(app).getNextStartedService().getAction());

        AlarmAlert screen = Robolectric.buildActivity(AlarmAlert.class, alert).setup().get();
        screen.findViewById(R.id.alarm_snooze).performClick();
        assertTrue(screen.isFinishing());
        // The snoozed alarm is expected ten minutes after the click.
        long snoozeAt = clock() + 10 * MINUTE;
        assertEquals(snoozeAt, alarms.peekNextScheduledAlarm().triggerAtTime);
        pass(10 * MINUTE);
        alert = nextAlert();
        assertNotNull(alert);

        screen = Robolectric.buildActivity(AlarmAlert.class, alert).setup().get();
        screen.findViewById(R.id.alarm_dismiss).performClick();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // Dismiss stops the alert service that the first alert started.
        assertEquals("net.renrira.launcher.calendar.ALARM_ALERT", shadowOf(app).getNextStoppedService().getAction());
    }

    @Test
    public void nextAlarmIsTheEarliestComingOccurrence() {
        add(ReminderType.REMINDER_TYPE_MEETING, "later", now + 120 * MINUTE, now + 120 * MINUTE,
                RepeatType.REMINDER_NO_REPEAT, ReminderAlertMode.REMINDER_ALERT_AND_DIALOG);
        // Started 23 hours ago, so its next daily occurrence is one hour from now, earlier than
        // the others; the third reminder's alert time has already passed.
        add(ReminderType.REMINDER_TYPE_MEETING, "daily", now - 23 * 60 * MINUTE, now - 23 * 60 * MINUTE,
                RepeatType.REMINDER_REPEAT_EVERY_DAY, ReminderAlertMode.REMINDER_ALERT_AND_DIALOG);
        add(ReminderType.REMINDER_TYPE_MEETING, "alert passed", now + 5 * MINUTE, now - 5 * MINUTE,
                RepeatType.REMINDER_NO_REPEAT, ReminderAlertMode.REMINDER_ALERT_AND_DIALOG);

        Alarm next = AlarmHelper.findNextAlarm(app);
        assertEquals("daily", next.getLabel(app));
        assertEquals(now + 60 * MINUTE, next.notifyTime);
        assertEquals(1, Alarm.get(app, 3).state);
        assertEquals(now + 60 * MINUTE, alarms.peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void alarmsWithoutTheirRowsAreSkipped() {
        // No begin time, so it follows its event, which is gone.
        Alarm.insert(app, new Alarm(-1, 99, -1L, Long.MAX_VALUE, now + 5 * MINUTE, now + 5 * MINUTE, 0,
                Alarm.REPEAT_NONE, ReminderAlertMode.REMINDER_ALERT_AND_DIALOG.ordinal()));
        // An alarm whose event row is gone schedules nothing, and neither does setting the state
        // of the unknown id 42.
        AlarmHelper.scheduleNextAlarm(app);
        assertNull(alarms.peekNextScheduledAlarm());
        AlarmHelper.setAlarmState(app, 42, true);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void alarmDeliveredMoreThanHalfAnHourLateIsDropped() {
        add(ReminderType.REMINDER_TYPE_MEETING, "late", now + 5 * MINUTE, now + 5 * MINUTE,
                RepeatType.REMINDER_NO_REPEAT, ReminderAlertMode.REMINDER_ALERT_AND_DIALOG);
        ShadowAlarmManager.ScheduledAlarm due = alarms.peekNextScheduledAlarm();
        // Idles 36 minutes, past the half-hour limit, and then fires the alarm by hand rather than
        // through pass().
        idle(36 * MINUTE);
        alarms.fireAlarm(due);
        idle(0);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertNull(nextAlert());
    }

    @Test
    public void statusBarAnniversaryNotifiesWithoutAlertScreen() {
        add(ReminderType.REMINDER_TYPE_ANNIVERSARY, "Wedding", now + 5 * MINUTE, now + 5 * MINUTE,
                RepeatType.REMINDER_REPEAT_EVERY_YEAR, ReminderAlertMode.REMINDER_STATUS_BAR);
        pass(5 * MINUTE);
        assertEquals("Wedding", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
        assertNull(nextAlert());
    }

    @Test
    public void dailyMeetingFiresAgainOnTheNextDay() {
        add(ReminderType.REMINDER_TYPE_MEETING, "Daily", now + 5 * MINUTE, now + 5 * MINUTE,
                RepeatType.REMINDER_REPEAT_EVERY_DAY, ReminderAlertMode.REMINDER_ALERT_AND_DIALOG);
        pass(5 * MINUTE);
        assertNotNull(nextAlert());
        // The next occurrence is exactly 24 hours after the first.
        assertEquals(now + 5 * MINUTE + 24 * 60 * MINUTE, alarms.peekNextScheduledAlarm().triggerAtTime);
        pass(24 * 60 * MINUTE);
        assertNotNull(nextAlert());
    }

    @Test
    public void alertServiceStopsAfterItsTimeoutAndReportsTheSilencedAlarm() {
        add(ReminderType.REMINDER_TYPE_MEETING, "Ring", now + 60 * MINUTE, now + 60 * MINUTE,
                RepeatType.REMINDER_NO_REPEAT, ReminderAlertMode.REMINDER_ALERT_AND_DIALOG);
        Intent start = new Intent("net.renrira.launcher.calendar.ALARM_ALERT")
                .putExtra("intent.extra.alarm", Alarm.get(app, 1));
        // Starts the service directly with alarm 1 instead of waiting an hour for its alarm.
        AlarmAlertService service = Robolectric.buildService(AlarmAlertService.class, start).create()
                .startCommand(0, 1).get();
        // Ten minutes of idling reaches the service's timeout; the silenced notice takes that
        // count of minutes as its format argument.
        idle(10 * MINUTE);
        assertTrue(shadowOf(service).isStoppedBySelf());
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(app.getString(R.string.alarm_alert_alert_silenced, 10), shadowOf(shown.get(0)).getContentText());
    }
}
