package unnamed;

import android.view.View;
import android.widget.AdapterView;

import net.renrira.launcher.widget.calendar.CalendarActivity;

/**
 * Opens the event menu for a tapped item unless the header is sliding.
 */
public class CalendarItemClickListener implements AdapterView.OnItemClickListener {
	final CalendarActivity activity;

	public CalendarItemClickListener(final CalendarActivity calendarActivity) {
		this.activity = calendarActivity;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		if (!CalendarActivity.isHeaderSliding(activity)) {
			CalendarActivity.getEventAdapter(activity)
					.onItemClick(view);
		}
	}
}
