/*
 * Adapts the reminders of one year and month to rows of a list shown inside a month calendar
 * widget view. Reminders are loaded through Reminder.listByYearMonth with REMINDER_TYPE_ALL, using
 * the view's host context. The row count is padded to at least seven; padding rows are drawn as
 * empty days and have no click action. Real rows bind their reminder and open it through
 * ReminderClickListener. The view's theme is applied to every row on every bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

import net.renrira.launcher.widget.calendar.R;
import net.renrira.launcher.widget.calendar.widgetview.MonthCalendarWidgetView;
import net.renrira.launcher.widget.calendar.widgetview.MonthlyWidgetReminderCell;

public class MonthReminderAdapter extends BaseAdapter {

    /**
     * Replaced as a whole on each load rather than edited in place.
     */
    private List reminders;

    /**
     * Package-visible so that ReminderClickListener can reach the host context through
     * adapter.widgetView.
     */
    final MonthCalendarWidgetView widgetView;

	public MonthReminderAdapter(MonthCalendarWidgetView view, int year, int month) {
        super();
        widgetView = view;
		this.loadReminders(year, month);
	}
	
	public void refresh(int year, int month) {
		this.loadReminders(year, month);
		// The list is notified after the reload so it rebinds its rows from the new data.
		this.notifyDataSetChanged();
	}

	private void loadReminders(int year, int month) {
		reminders = Reminder.listByYearMonth(MonthCalendarWidgetView.getHostContext(widgetView),
				year, month, ReminderType.REMINDER_TYPE_ALL);
	}

	// Always show at least seven rows; missing ones are drawn empty.
	@Override
	public int getCount() {
		// For example, 3 reminders give 7 rows, with positions 3 to 6 empty, and 10 reminders give
		// 10 rows.
		return reminders.size() >= 7 ? reminders.size() : 7;
	}

	@Override
	public Object getItem(int position) {
		// Positions beyond the loaded reminders return null, which getView treats as an empty row.
		return position < reminders.size() ? reminders.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout = null;

		// A recycled view is reused only when it is a LinearLayout; otherwise the row layout is
		// inflated again.
		if (convertView != null && convertView instanceof LinearLayout) {
			layout = (LinearLayout) convertView;
		} else {
			layout = (LinearLayout) LayoutInflater.from(MonthCalendarWidgetView.getHostContext(widgetView))
					.inflate(R.layout.default_widget_reminder_list_item, null);

		}
		// The background and theme are set again on every bind, because a recycled row may carry
		// the state of an earlier position.
		layout
				.setBackgroundColor(MonthCalendarWidgetView.getTheme(widgetView).getTransparentColor(MonthCalendarWidgetView.getHostContext(widgetView)));

		MonthlyWidgetReminderCell cell = (MonthlyWidgetReminderCell) layout
				.findViewById(R.id.reminder_cell);
		cell.applyTheme(MonthCalendarWidgetView.getTheme(widgetView));
		if (this.getItem(position) != null) {

			Reminder reminder = (Reminder) this.getItem(position);
			cell.bindReminder(MonthCalendarWidgetView.getHostContext(widgetView), reminder, position);

			// A new listener is made on each bind so it captures this position's reminder.
			layout.setOnClickListener(new ReminderClickListener(this, reminder));

		} else {
			// Clearing the listener stops a recycled row that last showed a reminder from still
			// opening it.
			layout.setOnClickListener(null);
			cell.setEmptyDay(MonthCalendarWidgetView.getHostContext(widgetView), position);
		}

		return layout;
	}
}
