package net.renrira.launcher.widget.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import net.renrira.launcher.widget.calendar.util.SlideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Swipes over CalendarActivity's month: whatever the gesture, it settles on exactly one month,
 * in the direction of the swipe, or on the same month when the drag was short.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthlyCalendarGridViewPagingTest {
    private CalendarActivity activity;

    private void open(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Noon, so the date cannot slip across midnight.
        c.set(year, month, day, 12, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
                .putExtra("EXTRA_KEY_DATE", c.getTimeInMillis());
        activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String shown() {
        Calendar c = CalendarActivity.getCalendar(activity);
        return ((TextView) activity.findViewById(R.id.today_date)).getText() + "/" + c.get(Calendar.DAY_OF_MONTH);
    }

    private void touch(int action, long downTime, float x, float y) {
        // Every event carries the same downTime, so they all belong to one gesture.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Runs the slides the way frames would: the clock moves 10 ms, then the tasks due run. */
    private void runFrames(int millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int t = 0; t < millis; t += 10) {
            // Moving the clock also moves uptimeMillis, which the slides measure against.
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10);
            // Runs at most five due tasks per frame. A next time of 0 means nothing is scheduled.
            for (int i = 0; i < 5 && looper.getNextScheduledTaskTime().toMillis() != 0
                    && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
                looper.runOneTask();
            }
        }
    }

    /**
     * Puts a finger on the grid at (startX, startY), shares of its size, moves it along segments
     * of (dx, dy, steps), shares again, one step per 20 ms, and lets go.
     */
    private void gesture(float startX, float startY, float... segments) {
        View grid = activity.findViewById(R.id.monthly_calendar);
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        // Converts shares of the grid's size into window pixels, offset by the grid's position.
        float x = at[0] + grid.getWidth() * startX;
        float y = at[1] + grid.getHeight() * startY;
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, x, y);
        for (int s = 0; s < segments.length; s += 3) {
            // Segments come in threes. A segment with zero distance only lets time pass, e.g. 15
            // steps hold for 300 ms.
            for (int i = 0; i < segments[s + 2]; i++) {
                SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 20);
                x += grid.getWidth() * segments[s] / segments[s + 2];
                y += grid.getHeight() * segments[s + 1] / segments[s + 2];
                touch(MotionEvent.ACTION_MOVE, down, x, y);
            }
        }
        touch(MotionEvent.ACTION_UP, down, x, y);
        runFrames(1000);
    }

    /** A sideways swipe of dx; a held one stops for 300 ms before the finger lets go. */
    private void swipe(float dx, boolean hold) {
        // Starts near the edge the swipe moves away from, so the finger stays on the grid. Four
        // steps (80 ms) make a fling. The held form moves over 20 steps and then stands still, so
        // it lets go with no speed.
        gesture(dx < 0 ? 0.9f : 0.1f, 0.5f, dx, 0, hold ? 20 : 4, 0, 0, hold ? 15 : 0);
    }

    private void assertAtRest() {
        SlideView grid = (SlideView) activity.findViewById(R.id.monthly_calendar);
        assertEquals(SlideView.TOUCH_STATE_REST, SlideView.getTouchState(grid));
        assertEquals(1, grid.getCurrentIndex());
        // At rest the current page is child 1, and the scroll sits exactly at its left edge.
        assertEquals(grid.getChildAt(1).getLeft() - grid.getPaddingLeft(), grid.getScrollX());
    }

    @Test
    public void aFlingSettlesOneMonthInItsDirection() {
        open(2025, Calendar.JANUARY, 31);

        swipe(-0.3f, false);
        // 31 January has no match in February, so the day clamps to 28. Paging back keeps 28.
        assertEquals("2025-02/28", shown());
        assertAtRest();

        swipe(0.3f, false);
        assertEquals("2025-01/28", shown());
        swipe(0.3f, false);
        assertEquals("2024-12/28", shown());
        assertAtRest();
    }

    @Test
    public void aHeldDragSettlesOnTheNearerMonthAndNeverPastOne() {
        open(2025, Calendar.MARCH, 15);

        swipe(-0.3f, true);
        // A held drag of 0.3 of the width is under half a page, so the month stays.
        assertEquals("2025-03/15", shown());
        assertAtRest();

        swipe(-0.7f, true);
        assertEquals("2025-04/15", shown());

        // Dragged past the next month, the content springs back to it.
        swipe(0.8f, true);
        assertEquals("2025-03/15", shown());
        // Drags 1.5 widths over 30 steps, yet it still moves only one month.
        gesture(0.95f, 0.5f, -1.5f, 0, 30, 0, 0, 15);
        assertEquals("2025-04/15", shown());
        assertAtRest();
    }

    @Test
    public void aSidewaysFlingTheGridDoesNotDragPagesOnce() {
        open(2025, Calendar.MARCH, 15);

        // Down first, so the grid never takes the drag, then a short flick to the left.
        gesture(0.6f, 0.1f, 0, 0.6f, 10, 0, 0, 15, -0.2f, 0, 3);
        assertEquals("2025-04/15", shown());
        assertAtRest();
    }
}
