/*
 * Moves the calendar view's top margin back up to 0 in steps of marginStep, reposting itself on
 * the activity's handler until the margin is 0. It then clears the list-overscrolled and
 * header-sliding flags.
 */
package unnamed;

import android.view.ViewGroup;

import net.renrira.launcher.widget.calendar.CalendarActivity;

public class HeaderSlideOutTask implements Runnable {
	final CalendarActivity activity;
	private final int marginStep;

	public HeaderSlideOutTask(CalendarActivity activity, int marginStep) {
		this.activity = activity;
		this.marginStep = marginStep;
	}

	@Override
	public void run() {
		CalendarActivity.setHeaderSliding(this.activity, true);
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) CalendarActivity
				.getCalendarView(this.activity).getLayoutParams();
		marginLayoutParams.topMargin += this.marginStep;
		// A step that passes 0 is clamped. Example: margin -10 and step 25 give 15, which is set
		// to 0, and the task ends.
		if (marginLayoutParams.topMargin > 0)
			marginLayoutParams.topMargin = 0;
		CalendarActivity.getCalendarView(this.activity).requestLayout();
		if (marginLayoutParams.topMargin != 0) {
			CalendarActivity.getHandler(this.activity).postDelayed(this, 1L);
			return;
		}
		CalendarActivity.setListOverscrolled(this.activity, false);
		CalendarActivity.setHeaderSliding(this.activity, false);
	}
}
