/*
 * Drives CalendarActivity, CalendarTypeListActivity and CalendarPickerActivity under Robolectric
 * with the default time zone pinned to Europe/Berlin, so day counts cross a 23-hour summer-time
 * day. Reminders are written straight through Reminder by note() and anniversary(). open() then
 * starts the calendar on a date and lets the welcome delay pass, after which rows() and shown()
 * read the event list labels and the displayed month and selected day. Time zone and locale are
 * put back after each change so later tests see the JVM defaults.
 */
package net.renrira.launcher.widget.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.renrira.launcher.widget.calendar.util.EventListItemLayout;
import net.renrira.launcher.widget.calendar.util.MonthlyLineLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.EventListAdapter;
import unnamed.Reminder;
import unnamed.ReminderAlertMode;
import unnamed.ReminderType;
import unnamed.RepeatType;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    /**
     * Captured at construction, before setUp replaces the default, so tearDown can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // Summer time starts on 30 March 2025 here, so a day across it is 23 hours long.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Month is a 0-based Calendar constant; clear() zeroes seconds and milliseconds, so equal
     * arguments give equal instants, read in the default zone that setUp set.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, 0);
        return c.getTimeInMillis();
    }

    private static void note(String title, long time) {
        Reminder.addSimple(RuntimeEnvironment.getApplication(), ReminderType.REMINDER_TYPE_NOTE.ordinal(), title, time, false);
    }

    private static void anniversary(String title, long time) {
        // Start and event time are the same; with a yearly repeat the date recurs in each later
        // year, which is how a 2015 date shows up in 2025.
        Reminder.addRepeating(RuntimeEnvironment.getApplication(), ReminderType.REMINDER_TYPE_ANNIVERSARY.ordinal(), title,
                time, time, RepeatType.REMINDER_REPEAT_EVERY_YEAR, ReminderAlertMode.REMINDER_ALERT_AND_DIALOG);
    }

    private static CalendarActivity open(long date) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
                .putExtra("EXTRA_KEY_DATE", date);
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        // The welcome image stays up for a second before the month is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static List<String> rows(CalendarActivity activity) {
        EventListAdapter adapter = CalendarActivity.getEventAdapter(activity);
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.events);
        List<String> labels = new ArrayList<>();
        for (int i = 1; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, whose
            // label text is then read.
            EventListItemLayout row = (EventListItemLayout) adapter.getView(i, null, list);
            labels.add(EventListItemLayout.getLabel(row).getText().toString());
        }
        return labels;
    }

    private static String shown(CalendarActivity activity) {
        Calendar c = CalendarActivity.getCalendar(activity);
        // Joins the header text and the selected day, e.g. header 2025-03 with day 28 gives
        // 2025-03/28, so one string checks both.
        return ((TextView) activity.findViewById(R.id.today_date)).getText() + "/" + c.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void opensOnTheDateWithItsRemindersAndComingAnniversaries() {
        note("Dentist", at(2025, Calendar.MARCH, 28, 15));
        anniversary("Wedding", at(2015, Calendar.APRIL, 4, 9));

        CalendarActivity activity = open(at(2025, Calendar.MARCH, 28, 12));

        assertEquals("2025-03/28", shown(activity));
        // 4 April is seven calendar days on, across the month end and the summer time change.
        assertEquals(Arrays.asList("Dentist", "Wedding in 7 days"), rows(activity));
        // New festival data redraws the same month.
        activity.sendBroadcast(new Intent("net.renrira.launcher.widget.calendar.festival.sync.success"));
        // Runs the broadcast's delivery and anything it posts before the header is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2025-03/28", shown(activity));
    }

    @Test
    public void anniversariesAreListedOnlyOneSevenAndThirtyDaysAhead() {
        anniversary("A", at(2000, Calendar.APRIL, 27, 9));
        anniversary("B", at(2000, Calendar.MARCH, 29, 9));
        anniversary("C", at(2000, Calendar.MARCH, 31, 9));
        note("D", at(2025, Calendar.MARCH, 29, 10));

        CalendarActivity activity = open(at(2025, Calendar.MARCH, 28, 23));

        // Opened at 23:00 on 28 March. B on the 29th counts as 1 day though only ten hours away,
        // so days are calendar days. C at 3 days is not one of the listed distances, and A on 27
        // April is 30 days across the summer-time change. D, a note on the 29th, is not a reminder
        // of the 28th.
        assertEquals(Arrays.asList("B in 1 days", "A in 30 days"), rows(activity));
    }

    @Test
    public void typeListGroupsRemindersByLocalDay() {
        // 00:30 and 02:00 in Berlin lie on both sides of midnight UTC.
        note("Early", at(2025, Calendar.MARCH, 28, 0) + 30 * 60 * 1000L);
        note("Late", at(2025, Calendar.MARCH, 28, 2));
        CalendarTypeListActivity list = Robolectric.buildActivity(CalendarTypeListActivity.class).setup().get();
        ExpandableListAdapter groups = ((ExpandableListView) list.findViewById(R.id.expandable_list_view)).getExpandableListAdapter();
        // 28 March is still UTC+1 here, so 00:30 is 23:30 UTC on the 27th and 02:00 is 01:00 UTC
        // on the 28th; grouping by the local day gives one group of two.
        assertEquals(1, groups.getGroupCount());
        assertEquals(2, groups.getChildrenCount(0));
    }

    @Test
    public void aMonthStartingOnSaturdayShowsItsSixthRowWhateverTheLocaleWeek() {
        Locale saved = Locale.getDefault();
        // The German locale starts the week on Monday; the previous default is restored in
        // finally.
        Locale.setDefault(Locale.GERMANY);
        try {
            CalendarActivity activity = open(at(2025, Calendar.NOVEMBER, 15, 12));
            MonthlyLineLayout month = MonthlyCalendarGridView.getCurrentMonthLayout(
                    (MonthlyCalendarGridView) activity.findViewById(R.id.monthly_calendar));
            // The test treats dayToIndex as a cell number with seven cells per row, so /7 picks
            // the row whose generated id is looked up. November 2025 begins on a Saturday, so with
            // a Sunday-first grid the 30th is cell 35, row 5, the sixth row.
            int row = activity.getResources().getIdentifier("table_layout_item" + month.dayToIndex(30) / 7, "id", activity.getPackageName());
            assertEquals(View.VISIBLE, month.findViewById(row).getVisibility());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void buttonsPageOneMonthAndATappedDayIsSelected() {
        note("Dentist", at(2025, Calendar.FEBRUARY, 10, 9));
        CalendarActivity activity = open(at(2025, Calendar.JANUARY, 31, 12));

        activity.findViewById(R.id.next_month_btn).performClick();
        // Day 31 does not exist in February 2025, so paging from 31 January selects the month's
        // last day, the 28th.
        assertEquals("2025-02/28", shown(activity));

        MonthlyCalendarGridView grid = (MonthlyCalendarGridView) activity.findViewById(R.id.monthly_calendar);
        MonthlyLineLayout month = MonthlyCalendarGridView.getCurrentMonthLayout(grid);
        // The tapped cell is taken at child position column times two, so cells sit at even
        // positions of the row.
        int index = month.dayToIndex(10);
        int row = activity.getResources().getIdentifier("table_layout_item" + index / 7, "id", activity.getPackageName());
        ((ViewGroup) month.findViewById(row)).getChildAt(index % 7 * 2).performClick();
        assertEquals("2025-02/10", shown(activity));
        assertEquals(Arrays.asList("Dentist"), rows(activity));

        activity.findViewById(R.id.last_month_btn).performClick();
        // Paging back keeps the tapped day 10; January has no reminders, so the list is empty.
        assertEquals("2025-01/10", shown(activity));
        assertEquals(Arrays.asList(), rows(activity));
    }

    @Test
    public void pickerOpensWithItsRepeatRow() {
        CalendarPickerActivity picker = Robolectric.buildActivity(CalendarPickerActivity.class).setup().get();
        View repeat = picker.findViewById(R.id.reminder_repeat);
        // The repeat row's main text is filled in before any choice is made, with the no-repeat
        // label from the default resources.
        assertEquals("No repeat", ((TextView) repeat.findViewById(R.id.main_text)).getText().toString());
    }
}
