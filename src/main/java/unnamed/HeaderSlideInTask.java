/*
 * Moves the calendar view's top margin toward a target, one step per run, by reposting itself on
 * the activity's handler. While it runs the header is marked as sliding. When the margin reaches
 * the target, the task marks the list as overscrolled and clears the sliding flag.
 */
package unnamed;

import android.view.ViewGroup;

import net.renrira.launcher.widget.calendar.CalendarActivity;

public class HeaderSlideInTask implements Runnable {
	final CalendarActivity activity;
	private final int topMarginStep;
	private final int targetMargin;

	public HeaderSlideInTask(CalendarActivity activity, int topMarginStep,
			int targetMargin) {
		this.activity = activity;
		this.topMarginStep = topMarginStep;
		this.targetMargin = targetMargin;
	}

	@Override
	public void run() {
		CalendarActivity.setHeaderSliding(this.activity, true);
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) CalendarActivity
				.getCalendarView(this.activity).getLayoutParams();
		// Any result below the target is set to the target. Example: margin -90, step -20 and
		// target -100 give -110, which is clamped to -100, and the task stops.
		marginLayoutParams.topMargin += this.topMarginStep;
		if (marginLayoutParams.topMargin < this.targetMargin)
			marginLayoutParams.topMargin = this.targetMargin;
		CalendarActivity.getCalendarView(this.activity).requestLayout();
		if (marginLayoutParams.topMargin != this.targetMargin) {
			// The 1 ms delay places the next step on a later handler pass, after this layout
			// request.
			CalendarActivity.getHandler(this.activity).postDelayed(this, 1L);
			return;
		}
		CalendarActivity.setListOverscrolled(this.activity, true);
		CalendarActivity.setHeaderSliding(this.activity, false);
	}
}
