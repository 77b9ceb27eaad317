package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import net.renrira.launcher.widget.calendar.MonthlyCalendarView;
import net.renrira.launcher.widget.calendar.R;
import net.renrira.launcher.widget.calendar.util.SlideView;

/**
 * Pages the month on a horizontal fling over the month view: a leftward fling shows the next
 * month, a rightward one the previous. Flings the month grid is dragging itself are left to the
 * grid, so one swipe moves one month.
 */
public class MonthlyGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MonthlyCalendarView view;

	public MonthlyGestureListener(MonthlyCalendarView view) {
		this.view = view;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		SlideView grid = (SlideView) view.findViewById(R.id.monthly_calendar);
		// Mostly vertical flings and any fling while the grid is not at rest return false, so
		// other handlers still get them.
		if (Math.abs(velocityX) <= Math.abs(velocityY) || SlideView.getTouchState(grid) != SlideView.TOUCH_STATE_REST) {
			return false;
		}
		// Negative velocityX means the finger moved left.
		if (velocityX < 0) {
			view.showNextMonth();
		} else {
			view.showPreviousMonth();
		}
		return true;
	}
}
