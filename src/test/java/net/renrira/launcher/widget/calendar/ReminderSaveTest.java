/*
 * Drives the reminder editors (MeetingActivity, MovementActivity, AnniversaryActivity,
 * NoteActivity) through their views and dialogs, then reads back what they wrote to the events and
 * alarms providers. click(), pick() and wheels() each run the main looper after acting, so a
 * dialog opened by one step is the latest dialog when the next helper looks for it. rows() copies
 * each provider row into ContentValues for column checks by name, while some tests seed or inspect
 * data through Reminder directly. Every save test starts from the instant set in setUp, tomorrow
 * at 09:30.
 */
package net.renrira.launcher.widget.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.Reminder;
import unnamed.ReminderAlertMode;
import unnamed.ReminderType;
import unnamed.RepeatType;

@RunWith(RobolectricTestRunner.class)
public class ReminderSaveTest {
    /**
     * The L suffix keeps every product with MINUTE in long arithmetic.
     */
    private static final long MINUTE = 60 * 1000L;
    /**
     * rows() reads these two providers: events hold the reminders, and alarms hold the alert rows
     * linked to them by event_id.
     */
    private static final Uri EVENTS = Uri.parse("content://net.renrira.launcher.provider.event/events");
    private static final Uri ALARMS = Uri.parse("content://net.renrira.launcher.provider.alarm/alarms");

    private Context app;
    /** Tomorrow at 09:30. */
    private long at;

    @Before
    public void setUp() {
        // at is one day ahead of now at 09:30:00.000; zeroed seconds and milliseconds let it, and
        // times derived from it, compare exactly with stored values.
        app = RuntimeEnvironment.getApplication();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        at = c.getTimeInMillis();
    }

    /**
     * The single long extra is either a time for a new reminder or the _id of one to edit, as the
     * tests pass it.
     */
    private <T extends Activity> T open(Class<T> screen, String extra, long value) {
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra(extra, value)).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Running the looper lets whatever the click posted, such as a dialog, happen before the
        // next step.
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity a, String title) {
        ((TextView) a.findViewById(R.id.reminder_title)).setText(title);
    }

    /** Taps row {@code which} of the list dialog on top. */
    private static void pick(int which) {
        // which is used as child index, position and id alike, so it must be a row the list has
        // already laid out.
        ListView list = (ListView) all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        list.performItemClick(list.getChildAt(which), which, which);
        ShadowLooper.idleMainLooper();
    }

    /** Turns the wheels of the date dialog on top to the given date (and time) and confirms. */
    private static void wheels(Calendar c, boolean withTime) {
        // Wheel items are indexes. The year wheel is set to year - 1, so item 0 stands for year 1.
        // Month takes Calendar's 0-based value as it is, day takes its day minus one, and hour and
        // minute take their values directly.
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(R.id.year)).setCurrentItem(c.get(Calendar.YEAR) - 1);
        ((WheelView) d.findViewById(R.id.month)).setCurrentItem(c.get(Calendar.MONTH));
        ((WheelView) d.findViewById(R.id.day)).setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        if (withTime) {
            ((WheelView) d.findViewById(R.id.hour)).setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
            ((WheelView) d.findViewById(R.id.minute)).setCurrentItem(c.get(Calendar.MINUTE));
        }
        // Confirming is what hands the wheel values back to the screen; the looper run lets that
        // happen before returning.
        d.findViewById(R.id.tail_btn_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first: v itself comes first, then each child's matches in child order.
     */
    private static List<View> all(View v, Class<?> type) {
        List<View> out = new ArrayList<View>();
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    private List<ContentValues> rows(Uri uri) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        // Null projection and selection return every column of every row; the cursor is closed
        // once all rows are copied.
        Cursor c = app.getContentResolver().query(uri, null, null, null, null);
        while (c.moveToNext()) {
            ContentValues row = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, row);
            rows.add(row);
        }
        c.close();
        return rows;
    }

    /**
     * Seconds and milliseconds are kept from day, and they are zero for anything derived from at.
     */
    private static long dayAt(long day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void meetingSavesItsAlarmTheChosenIntervalBeforeThePickedTimeAndRepeats() {
        MeetingActivity meeting = open(MeetingActivity.class, "intent_extra_remidner_time", at);
        click(meeting, R.id.reminder_time_container);
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(at + 2 * 24 * 60 * MINUTE);
        picked.set(Calendar.HOUR_OF_DAY, 18);
        picked.set(Calendar.MINUTE, 45);
        wheels(picked, true);
        // Read after the wheels from the same Calendar: tomorrow plus two days, that is three days
        // from today, at 18:45:00.
        long time = picked.getTimeInMillis();
        click(meeting, R.id.reminder_interval_container);
        pick(2); // 10 minutes before
        click(meeting, R.id.reminder_repeat_container);
        pick(1); // every day
        type(meeting, "Standup");
        click(meeting, R.id.tail_btn_ok);

        assertTrue(meeting.isFinishing());
        ContentValues event = rows(EVENTS).get(0);
        assertEquals("Standup", event.getAsString("title"));
        assertEquals(ReminderType.REMINDER_TYPE_MEETING.ordinal(), (int) event.getAsInteger("event_type"));
        assertEquals(time, (long) event.getAsLong("event_time"));
        assertEquals(RepeatType.REMINDER_REPEAT_EVERY_DAY.ordinal(), (int) event.getAsInteger("repeat_type"));
        // The alarm row points at the event through event_id, fires 10 minutes before the event,
        // so at 18:35, and repeats like the event.
        ContentValues alarm = rows(ALARMS).get(0);
        assertEquals(event.getAsLong("_id"), alarm.getAsLong("event_id"));
        assertEquals(time - 10 * MINUTE, (long) alarm.getAsLong("alarm_time"));
        assertEquals(RepeatType.REMINDER_REPEAT_EVERY_DAY.ordinal(), (int) alarm.getAsInteger("repeat_type"));
        // AlarmManager's next scheduled alarm must match the stored alarm time, so saving also
        // schedules it.
        assertEquals(time - 10 * MINUTE, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void newMovementAlertsAtItsOwnTimeByDefault() {
        MovementActivity movement = open(MovementActivity.class, "intent_extra_remidner_time", at);
        type(movement, "Run");
        click(movement, R.id.tail_btn_ok);

        // No picker was touched, so event and alarm both keep at, the time passed in the intent,
        // and the alarm does not repeat.
        assertEquals(at, (long) rows(EVENTS).get(0).getAsLong("event_time"));
        ContentValues alarm = rows(ALARMS).get(0);
        assertEquals(at, (long) alarm.getAsLong("alarm_time"));
        assertEquals(RepeatType.REMINDER_NO_REPEAT.ordinal(), (int) alarm.getAsInteger("repeat_type"));
    }

    @Test
    public void anniversaryAlertsAtEightOnThePickedDayEveryYear() {
        AnniversaryActivity anniversary = open(AnniversaryActivity.class, "intent_extra_remidner_time", at);
        click(anniversary, R.id.reminder_date_container);
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(at + 10 * 24 * 60 * MINUTE);
        wheels(picked, false);
        click(anniversary, R.id.notify_setting_container);
        type(anniversary, "Wedding");
        click(anniversary, R.id.tail_btn_ok);

        ContentValues event = rows(EVENTS).get(0);
        // Only the date wheels turned, so the event keeps 09:30 from at on the day picked ten days
        // on, while the alarm row is at 08:00 that day.
        assertEquals(dayAt(picked.getTimeInMillis(), 9, 30), (long) event.getAsLong("event_time"));
        assertEquals(RepeatType.REMINDER_REPEAT_EVERY_YEAR.ordinal(), (int) event.getAsInteger("repeat_type"));
        ContentValues alarm = rows(ALARMS).get(0);
        assertEquals(dayAt(picked.getTimeInMillis(), 8, 0), (long) alarm.getAsLong("alarm_time"));
        assertEquals(ReminderAlertMode.REMINDER_ALERT_AND_DIALOG.ordinal(), (int) alarm.getAsInteger("notify_type"));
    }

    @Test
    public void meetingLabelsResolveUnderATurkishDefaultLocale() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            MeetingActivity meeting = open(MeetingActivity.class, "intent_extra_remidner_time", at);
            click(meeting, R.id.reminder_interval_container);
            pick(2); // 10 minutes before
            TextView interval = (TextView) meeting.findViewById(R.id.reminder_interval_container).findViewById(R.id.main_text);
            assertEquals(app.getString(R.string.add_reminder_interval_ten_minutes_before), interval.getText().toString());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void anniversaryWithoutAlarmRowDoesNotAlert() {
        // Seeded through Reminder with no alarm row; Reminder.get loads it back by the _id the
        // events provider gave it.
        Reminder.addSimple(app, ReminderType.REMINDER_TYPE_ANNIVERSARY.ordinal(), "Met", at, true);
        assertFalse(Reminder.get(app, rows(EVENTS).get(0).getAsInteger("_id")).shouldAlert(app));
    }

    @Test
    public void readingEventsNotifiesNoOneAndWatchesForChanges() {
        Cursor c = app.getContentResolver().query(EVENTS, null, null, null, null);
        // The cursor watches the events URI itself, so observers of that URI learn of later
        // changes; the empty list of notified URIs shows that a query alone sends no change
        // notification.
        assertEquals(EVENTS, c.getNotificationUri());
        c.close();
        assertTrue(shadowOf(app.getContentResolver()).getNotifiedUris().isEmpty());
    }

    @Test
    public void noteNeedsATitleAndSavesWithoutAlarm() {
        NoteActivity note = open(NoteActivity.class, "intent_extra_remidner_time", at);
        // The first tap has no title, so it gives only a toast and writes no row.
        click(note, R.id.tail_btn_ok);
        assertEquals(app.getString(R.string.add_reminder_have_no_title), ShadowToast.getTextOfLatestToast());
        assertTrue(rows(EVENTS).isEmpty());

        type(note, "Buy milk");
        click(note, R.id.tail_btn_ok);
        ContentValues event = rows(EVENTS).get(0);
        assertEquals(ReminderType.REMINDER_TYPE_NOTE.ordinal(), (int) event.getAsInteger("event_type"));
        assertEquals(0, (int) event.getAsInteger("has_alarm"));
        assertTrue(rows(ALARMS).isEmpty());
    }

    @Test
    public void changingTheTypeKeepsTheSameRow() {
        Reminder.addRepeating(app, ReminderType.REMINDER_TYPE_MEETING.ordinal(), "Review", at, at,
                RepeatType.REMINDER_NO_REPEAT, ReminderAlertMode.REMINDER_ALERT_AND_DIALOG);
        long id = rows(EVENTS).get(0).getAsLong("_id");
        MeetingActivity meeting = open(MeetingActivity.class, "intent_extra_remidner_id", id);
        click(meeting, R.id.reminder_type_container);
        pick(2); // movement, anniversary, note
        // Choosing another type makes the meeting screen start the note screen; that intent is
        // built into a NoteActivity and saved as it is.
        Intent next = shadowOf(meeting).getNextStartedActivity();
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, next).setup().get();
        click(note, R.id.tail_btn_ok);

        List<ContentValues> events = rows(EVENTS);
        // Saving through the note screen updates the seeded row: one event, the same _id, the new
        // type, and the meeting's alarm row is gone.
        assertEquals(1, events.size());
        assertEquals(id, (long) events.get(0).getAsLong("_id"));
        assertEquals(ReminderType.REMINDER_TYPE_NOTE.ordinal(), (int) events.get(0).getAsInteger("event_type"));
        assertTrue(rows(ALARMS).isEmpty());
    }

    @Test
    public void deleteAsksFirstThenRemovesEventAndAlarm() {
        Reminder.addRepeating(app, ReminderType.REMINDER_TYPE_MEETING.ordinal(), "Review", at, at,
                RepeatType.REMINDER_NO_REPEAT, ReminderAlertMode.REMINDER_ALERT_AND_DIALOG);
        MeetingActivity meeting = open(MeetingActivity.class, "intent_extra_remidner_id", rows(EVENTS).get(0).getAsLong("_id"));
        // Cancel on an existing reminder first shows a confirm dialog; the row survives until its
        // confirm text is clicked.
        click(meeting, R.id.tail_btn_cancel);
        assertEquals(1, rows(EVENTS).size());

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Every TextView whose text equals the confirm string is clicked, so the match is by label
        // rather than by view id.
        for (View v : all(dialog, TextView.class)) {
            if (app.getString(R.string.globle_confirm).equals(((TextView) v).getText().toString())) v.performClick();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(meeting.isFinishing());
        assertTrue(rows(EVENTS).isEmpty());
        assertTrue(rows(ALARMS).isEmpty());
    }
}
