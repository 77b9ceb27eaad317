/*
 * Opens CalendarActivity on the date of the reminder a row was bound to. The host context comes
 * from the adapter's widget view.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import net.renrira.launcher.widget.calendar.CalendarActivity;
import net.renrira.launcher.widget.calendar.widgetview.MonthCalendarWidgetView;

class ReminderClickListener implements View.OnClickListener {

    final MonthReminderAdapter adapter;

	private final Reminder reminder;
	
	ReminderClickListener(MonthReminderAdapter adapter, Reminder reminder) {
        this.adapter = adapter;
		this.reminder = reminder;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		// NEW_TASK lets the host context start the activity even when that context is not an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName(MonthCalendarWidgetView.getHostContext(adapter.widgetView), CalendarActivity.class
				.getName());
		// The reminder's time travels under the EXTRA_KEY_DATE key.
		intent.putExtra("EXTRA_KEY_DATE", reminder.getTime());

		MonthCalendarWidgetView.getHostContext(adapter.widgetView).startActivity(intent);
	}
}
