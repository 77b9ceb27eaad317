/*
 * Expands the calendar's overscroll area on an upward fling that is mostly vertical.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import net.renrira.launcher.widget.calendar.CalendarActivity;

public class CalendarGestureListener extends GestureDetector.SimpleOnGestureListener {
	final CalendarActivity activity;

	public CalendarGestureListener(final CalendarActivity calendarActivity) {
		this.activity = calendarActivity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Mostly vertical means |vx/vy| below 0.8: vx 100 with vy -500 gives 0.2 and expands. With
		// vy 0 the ratio is infinite or NaN, the test fails and nothing happens.
		if (Math.abs(velocityX / velocityY) < .8f) {
			if (velocityY < 0) {
				activity.expandOverscroll();
			}
		}
		// The base class returns false, so the fling is not reported as consumed.
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
