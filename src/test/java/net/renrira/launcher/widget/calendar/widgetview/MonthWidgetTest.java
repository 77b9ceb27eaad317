/*
 * Robolectric tests of the month widget's grid and of festival lookup through ReminderFinder.
 * setUp clears two static caches so each test reads only its own fresh databases. The first test
 * inserts an event, opens LauncherHost, pages to February 2026 and reads each cell's text, badge
 * and reminder dot through the cell, text and hasDot helpers. The other tests ask ReminderFinder
 * for the display name or priority of fixed dates built at 10:00 local time.
 */
package net.renrira.launcher.widget.calendar.widgetview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import net.renrira.launcher.widget.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.launcher.LauncherHost;
import unnamed.EventColumns;
import unnamed.EventDayCache;
import unnamed.FestivalCache;
import unnamed.ReminderFinder;

@RunWith(RobolectricTestRunner.class)
public class MonthWidgetTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Both caches are static and would otherwise outlive the previous test's databases.
        FestivalCache.clearCache();
        EventDayCache.clearCache();
    }

    /**
     * The month argument is 1-based and converted for Calendar; clear() drops the current time
     * fields so only the date and 10:00 remain. Example: day(2026, 2, 24) is 24 February 2026,
     * 10:00.
     */
    private static Calendar day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 10, 0);
        return c;
    }

    /**
     * Returns the display name of the reminder that ReminderFinder chooses for that date, which
     * shows which festival wins on that day.
     */
    private String label(int year, int month, int day) {
        return new ReminderFinder(day(year, month, day), context).getNextReminder().getDisplayName(context);
    }

    /**
     * Rows are the views with ids table_layout_item0, table_layout_item1 and so on, and day cells
     * are taken at even child indices, skipping the odd children. Example: row 1, column 6 reads
     * child 12.
     */
    private static View cell(View widget, int row, int column) {
        int id = widget.getResources().getIdentifier("table_layout_item" + row, "id", widget.getContext().getPackageName());
        return ((ViewGroup) widget.findViewById(id)).getChildAt(column * 2);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    /**
     * A reminder shows as a compound drawable on the sub text; all four drawable slots are
     * checked, so a drawable on any side counts.
     */
    private static boolean hasDot(View cell) {
        for (Object d : ((TextView) cell.findViewById(R.id.sub_text)).getCompoundDrawables()) {
            if (d != null) return true;
        }
        return false;
    }

    @Test
    public void launcherShowsFebruary2026WithLabelsBadgesAndReminderDot() {
        // The event is inserted before the host is built so the widget's first load includes it.
        ContentValues event = new ContentValues();
        event.put("event_type", 0);
        event.put("title", "Dentist");
        event.put("event_time", day(2026, 2, 24).getTimeInMillis());
        event.put("has_alarm", 0);
        event.put("repeat_type", 0);
        event.put("state", 0);
        context.getContentResolver().insert(EventColumns.CONTENT_URI, event);

        LauncherHost host = Robolectric.buildActivity(LauncherHost.class).setup().get();
        Calendar now = Calendar.getInstance();
        // Months from February 2026 to now: the sign picks the button and the absolute value the
        // number of clicks. Example: in May 2026 it is 0 * 12 + 4 - 1 = 3, so last_month is
        // clicked three times.
        int months = (now.get(Calendar.YEAR) - 2026) * 12 + now.get(Calendar.MONTH) - Calendar.FEBRUARY;
        for (int i = 0; i < Math.abs(months); i++) {
            host.findViewById(months > 0 ? R.id.last_month : R.id.next_month).performClick();
        }
        View widget = host.findViewById(R.id.monthly_calendar);

        // The header shows the year and month as "yyyy - m", with the month not zero-padded.
        assertEquals("2026 - 2", ((TextView) host.findViewById(R.id.today_date)).getText().toString());
        // 1 February 2026 is a Sunday; the month fills exactly four rows.
        assertEquals("1", text(cell(widget, 0, 0), R.id.text));
        assertEquals(View.GONE, widget.findViewById(R.id.table_layout_item4).getVisibility());
        // 14 February: Valentine's Day shows, and the dated working day gives the badge.
        View saturday = cell(widget, 1, 6);
        assertEquals("Valentine", text(saturday, R.id.sub_text));
        assertEquals(View.VISIBLE, saturday.findViewById(R.id.weekend_img).getVisibility());
        // 17 February: the lunar New Year, no badge; 18 February: a dated day off.
        assertEquals("Spring Festival", text(cell(widget, 2, 2), R.id.sub_text));
        assertEquals(View.GONE, cell(widget, 2, 2).findViewById(R.id.weekend_img).getVisibility());
        View holiday = cell(widget, 2, 3);
        assertEquals("18", text(holiday, R.id.text));
        assertEquals("Holiday", text(holiday, R.id.sub_text));
        assertEquals(View.VISIBLE, holiday.findViewById(R.id.weekend_img).getVisibility());
        // 24 February: lunar day 8 and the inserted reminder's dot; the next day has none.
        View reminderDay = cell(widget, 3, 2);
        assertEquals("24", text(reminderDay, R.id.text));
        assertEquals("8", text(reminderDay, R.id.sub_text));
        assertTrue(hasDot(reminderDay));
        assertFalse(hasDot(cell(widget, 3, 3)));
    }

    @Test
    public void mothersDayIsTheSecondSundayOfMay() {
        // May 2026 starts on a Friday, so the 3rd is the first Sunday and the 10th the second; May
        // 2027 starts on a Saturday, so the 9th is the second Sunday.
        assertEquals("Mother's", label(2026, 5, 10));
        assertNotEquals("Mother's", label(2026, 5, 3));
        assertEquals("Mother's", label(2027, 5, 9));
        assertNotEquals("Mother's", label(2027, 5, 10));
    }

    @Test
    public void festivalsAreFoundByDate() {
        // Yearly rows hold for any year.
        assertEquals("New Year", label(2026, 1, 1));
        assertEquals("New Year", label(2031, 1, 1));
        // Dated rows: 1 is a day off, 2 a working day, only in their own year.
        assertEquals(1, new ReminderFinder(day(2026, 2, 18), context).getPriority());
        assertEquals(2, new ReminderFinder(day(2026, 2, 14), context).getPriority());
        assertEquals(0, new ReminderFinder(day(2027, 2, 18), context).getPriority());
        assertNotEquals("Holiday", label(2027, 2, 18));
    }
}
