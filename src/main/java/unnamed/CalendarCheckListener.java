/*
 * Collapses the calendar's overscroll area when a result callback reports failure; success leaves
 * the view as it is.
 */
package unnamed;

import net.renrira.launcher.widget.calendar.CalendarActivity;

public class CalendarCheckListener implements ResultCallback {
	final CalendarActivity activity;

	public CalendarCheckListener(final CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final boolean success) {
		if (!success) {
			activity.collapseOverscroll();
		}
	}
}
