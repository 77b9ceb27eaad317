/*
 * Robolectric tests that drive the widget hosted in LauncherHost by clicks and synthetic touch
 * drags, then read the month header. setUp builds a fresh host for each test, and click and drag
 * idle the main looper afterwards so posted work has run before any assertion. month computes the
 * expected header for an offset from the current month, and shown reads the actual one. open
 * checks that the next started activity is of a given class and builds it from that intent. The
 * first test follows the widget into the date chooser, the add-type list, the note and day
 * screens, and the festival update confirmation.
 */
package net.renrira.launcher.widget.calendar.widgetview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import net.renrira.launcher.widget.calendar.CalendarActivity;
import net.renrira.launcher.widget.calendar.NoteActivity;
import net.renrira.launcher.widget.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.launcher.LauncherHost;

@RunWith(RobolectricTestRunner.class)
public class WidgetInteractionTest {
    private LauncherHost host;

    @Before
    public void setUp() {
        // The framework pools two recycled VelocityTrackers across test classes, and Robolectric's
        // clear() keeps their old samples, which then skew the widget's fling velocity; take both out.
        VelocityTracker.obtain();
        VelocityTracker.obtain();
        host = Robolectric.buildActivity(LauncherHost.class).setup().get();
        // Idling lets work posted during setup finish before the first read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown() {
        return ((TextView) host.findViewById(R.id.today_date)).getText().toString();
    }

    /**
     * Builds the expected header for offset months from today, with a 1-based month. Example:
     * offset -1 in January 2026 gives "2025 - 12".
     */
    private static String month(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DATE, 1);
        c.add(Calendar.MONTH, offset);
        return c.get(Calendar.YEAR) + " - " + (c.get(Calendar.MONTH) + 1);
    }

    private void click(int id) {
        host.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started intent off Robolectric's queue, so calls must follow the order in
     * which the app started its activities; the test fails unless that intent names the given
     * class.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Drags a finger through the widget from the month grid's centre, by (dx, dy) per 10 ms step. */
    private void drag(int[] dx, int[] dy) {
        // The touch starts at the grid's centre in window coordinates, shifted 75 pixels down, and
        // events go to the decor view so they pass through normal dispatch.
        View grid = host.findViewById(R.id.monthly_calendar_container);
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        float x = at[0] + grid.getWidth() / 2f, y = at[1] + grid.getHeight() / 2f + 75;
        View root = host.getWindow().getDecorView();
        // All events share one down time t so they form a single gesture; the up lands one step
        // after the last move.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < dx.length; i++) {
            x += dx[i];
            y += dy[i];
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * (i + 1), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * (dx.length + 1), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void widgetPagesJumpsAndOpensTheAddAndDayScreens() {
        // One step forward and two back end one month before the current month.
        click(R.id.next_month);
        assertEquals(month(1), shown());
        click(R.id.last_month);
        click(R.id.last_month);
        assertEquals(month(-1), shown());
        click(R.id.btn_today);
        assertEquals(month(0), shown());

        click(R.id.today_date);
        ChooseDateActivity chooser = open(ChooseDateActivity.class);
        ((WheelView) chooser.findViewById(R.id.year)).setCurrentItem(2037);
        ((WheelView) chooser.findViewById(R.id.month)).setCurrentItem(5);
        // The year wheel at index 2037 and the month wheel at index 5 must give the header "2038 -
        // 6".
        chooser.findViewById(R.id.tail_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chooser.isFinishing());
        // The chooser must finish and the widget must show the chosen month.
        assertEquals("2038 - 6", shown());

        click(R.id.btn_add);
        ChooseAddTypeActivity types = open(ChooseAddTypeActivity.class);
        // The add-type entries are the first child of contentPanel; its second entry is expected
        // to start NoteActivity.
        ViewGroup list = (ViewGroup) ((ViewGroup) types.findViewById(R.id.contentPanel)).getChildAt(0);
        list.getChildAt(1).performClick();
        Intent note = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), note.getComponent().getClassName());
        Calendar date = Calendar.getInstance();
        // A missing extra reads as 0, which would fail the date check below.
        date.setTimeInMillis(note.getLongExtra("intent_extra_remidner_time", 0));
        // Another year than now: the shown month's first day.
        assertEquals("2038-5-1", date.get(Calendar.YEAR) + "-" + date.get(Calendar.MONTH) + "-" + date.get(Calendar.DATE));

        // 15 June 2038 is a Tuesday in the third row.
        View fifteenth = ((ViewGroup) host.findViewById(R.id.table_layout_item2)).getChildAt(2 * 2);
        // Child 2 * 2 is column 2, since day cells sit at even child indices.
        assertEquals("15", ((TextView) fifteenth.findViewById(R.id.text)).getText().toString());
        fifteenth.performClick();
        Intent day = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), day.getComponent().getClassName());
        date.setTimeInMillis(day.getLongExtra("EXTRA_KEY_DATE", 0));
        assertEquals("2038-5-15", date.get(Calendar.YEAR) + "-" + date.get(Calendar.MONTH) + "-" + date.get(Calendar.DATE));

        // The server-updated broadcast is sent before the refresh click, and the confirm screen is
        // then expected as the next started activity.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("net.renrira.launcher.widget.calendar.festival.server.updated"));
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.btn_fresh);
        open(ConfirmUpdateActivity.class).findViewById(R.id.button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean syncStarted = false;
        // Every broadcast sent during the test is scanned, so a single sync start action anywhere
        // is enough.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            syncStarted |= "net.renrira.launcher.widget.calendar.festival.sync.start".equals(sent.getAction());
        }
        assertTrue(syncStarted);
    }

    @Test
    public void flingsPageOnlyInTheClaimedVerticalDirection() {
        // Five upward steps of 30 pixels, one every 10 ms, from the start point.
        drag(new int[] {0, 0, 0, 0, 0}, new int[] {-30, -30, -30, -30, -30});
        assertEquals("an up-fling shows the next month", month(1), shown());
        // Two down-flings: the first returns to the current month and the second goes one month
        // back.
        drag(new int[] {0, 0, 0, 0, 0}, new int[] {30, 30, 30, 30, 30});
        drag(new int[] {0, 0, 0, 0, 0}, new int[] {30, 30, 30, 30, 30});
        assertEquals("a down-fling shows the previous month", month(-1), shown());
        // A sideways fling of the same size must leave the month unchanged.
        drag(new int[] {-30, -30, -30, -30, -30}, new int[] {0, 0, 0, 0, 0});
        assertEquals("a horizontal fling does not page", month(-1), shown());
        // The first move goes sideways, so the drag is claimed horizontal; the upward fling after it is ignored.
        drag(new int[] {10, -10, 0, 0, 0}, new int[] {-5, -40, -40, -40, -40});
        assertEquals(month(-1), shown());
    }

    @Test
    public void todayShowsOnlyAwayFromTheCurrentMonth() {
        View today = host.findViewById(R.id.btn_today);
        // The today button is hidden while the current month is shown.
        assertEquals(View.GONE, today.getVisibility());
        // Twelve forward clicks cross into the next year and land on the same month.
        for (int i = 0; i < 12; i++) {
            click(R.id.next_month);
        }
        assertEquals("the same month a year on", month(12), shown());
        assertEquals(View.VISIBLE, today.getVisibility());
        click(R.id.btn_today);
        assertEquals(month(0), shown());
        assertEquals(View.GONE, today.getVisibility());
    }
}
