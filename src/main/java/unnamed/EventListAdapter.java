/*
 * List adapter for a day's events. Position 0 is a header built from the activity's calendar date.
 * Positions 1 through eventItems.size() show eventItems, and any later positions show
 * featureItems. The header text joins the date, the weekday, a reminder's secondary name and a
 * lunar label, with "~" placed before the lunar label; getView splits on that mark to show the
 * label on its own. Each row carries its position as a tag, which onItemClick reads to open that
 * row's reminder.
 */
package unnamed;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Date;
import java.util.List;

import net.renrira.launcher.widget.calendar.CalendarActivity;
import net.renrira.launcher.widget.calendar.R;
import net.renrira.launcher.widget.calendar.util.EventListItemLayout;

public class EventListAdapter extends BaseAdapter {
	final CalendarActivity activity;
	private List eventItems;
	private List featureItems;

	private EventListAdapter(CalendarActivity activity, List eventItems) {
		this.activity = activity;
		this.eventItems = eventItems;
	}

	// the third argument is not used
	public EventListAdapter(CalendarActivity activity, List eventItems,
			EventListAdapter ignored) {
		this(activity, eventItems);
	}

	/**
	 * featureItems may be null or empty. The list then holds only the header and the events.
	 */
	public void updateData(List eventItems, List featureItems) {
		this.eventItems = eventItems;
		this.featureItems = featureItems;
		notifyDataSetChanged();
	}

	public int getCount() {
		// The 1 counts the header row. Example: 3 events and 2 feature items give 6 rows.
		int count = 1 + this.eventItems.size();
		if ((this.featureItems != null) && (!this.featureItems.isEmpty()))
			count += this.featureItems.size();
		return count;
	}

	public Object getItem(int position) {
		Object result = null;
		if (position == 0) {
			long time = CalendarActivity.getCalendar(this.activity)
					.getTimeInMillis();
			String date = DateUtils.formatDateTime(this.activity, time, DateUtils.FORMAT_ABBREV_ALL);
			String weekday = DateUtils.formatDateTime(this.activity, time, DateUtils.FORMAT_SHOW_WEEKDAY);
			List reminders = new ReminderFinder(
					CalendarActivity.getCalendar(this.activity), this.activity)
					.getReminders(false);
			if (reminders != null) {
				// The first reminder with a non-null secondary name supplies the name shown in the
				// header.
				for (Object item : reminders) {
					result = ((ReminderItem) item).getSecondaryName(this.activity);
					if (result != null)
						break;
				}
			}

			String lunarLabel = null;
			try {
				// A festival name is preferred, then a holiday name, then a solar term name; the
				// first non-null one is used.
				LunarCalendar lunarCal = new LunarCalendar(this.activity,
						CalendarActivity.getCalendar(this.activity), true);
				lunarLabel = lunarCal.getFestivalName();
				if (lunarLabel == null)
					lunarLabel = lunarCal.getHolidayName();
				if (lunarLabel == null)
					lunarLabel = lunarCal.getSolarTermName();
			} catch (LunarException e) {
				// the day is shown without a lunar label
			}
			StringBuilder str = new StringBuilder();
			str.append(date);
			str.append(" ");
			str.append(weekday);
			String name = (String) result;
			str.append(name == null ? "" : new StringBuilder(" ").append(
					name).toString());
			// The lunar label follows "~" so that getView can split it off from the rest of the
			// header text.
			str.append(lunarLabel == null ? "" : new StringBuilder("~").append(
					lunarLabel).toString());
			result = str.toString();
		} else {
			// Example: with 3 events, positions 1 to 3 map to eventItems 0 to 2, and position 4
			// maps to featureItems 0.
			if (position < 1 + this.eventItems.size())
				return this.eventItems.get(position - 1);
			result = this.featureItems.get(position - this.eventItems.size() - 1);
		}
		return result;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		EventListItemLayout itemLayout;
		if (convertView != null) {
			itemLayout = (EventListItemLayout) convertView;
		} else {
			itemLayout = (EventListItemLayout) this.activity
					.getLayoutInflater().inflate(R.layout.event_list_item, null);
		}
		// A header with a lunar label passes the label as the last argument; a header without one
		// shows only the date text.
		if (position == 0) {
			String[] parts = ((String) getItem(position))
					.split("~");
			if (parts.length > 1) {
				itemLayout.set(parts[0], false,
						null, null, null, parts[1]);
			} else {
				itemLayout.set(parts[0]);
			}
			itemLayout.setFeatureItem(true);
		} else if (position < 1 + eventItems.size()) {
			Date triggerDate;
			Reminder reminder = (Reminder) getItem(position);
			// Event rows show the trigger time computed for the activity's selected day.
			triggerDate = new Date(reminder
					.getTriggerMillis(CalendarActivity
							.getCalendar(this.activity)));
			Date nextDate = null;
			if (reminder.shouldAlert(activity)) {
				nextDate = reminder.getNextDate(this.activity);
			}
			itemLayout.setFeatureItem(false);
			itemLayout.set(reminder.getName(), triggerDate,
					nextDate);
		} else {
			Reminder reminder = (Reminder) getItem(position);
			// Feature rows use the next occurrence on or after the selected day for the reminder's
			// repeat, passed by ordinal, and show how many days away it is.
			long occurrenceMillis = CalendarUtil.nextOccurrence(CalendarActivity
					.getCalendar(activity).getTimeInMillis(), reminder
					.getTime(), reminder.getRepeat().ordinal());
			Date nextDate = null;
			if (reminder.shouldAlert(activity)) {
				nextDate = reminder.getNextDate(this.activity);
			}

			Date today = new Date(CalendarActivity.getCalendar(activity)
					.getTimeInMillis());
			int days = DayCounter.daysBetween(CalendarActivity.getCalendar(activity)
					.getTimeInMillis(), occurrenceMillis);
			String str = CalendarUtil.formatDate(new Date(occurrenceMillis));
			itemLayout.setFeatureItem(false);
			itemLayout.set(this.activity.getString(
					R.string.days_later, new Object[] {
							reminder.getName(), Integer.valueOf(days) }),
					true, str, today, nextDate);
			itemLayout.setColor(true);
		}
		// onItemClick reads this position tag back.
		itemLayout.setTag(Integer.valueOf(position));
		return itemLayout;
	}

	public void onItemClick(View view) {
		int position = ((Integer) view.getTag()).intValue();
		// Clicks on the header row, and any click while the header is sliding, are ignored.
		if ((position != 0) && (!CalendarActivity.isHeaderSliding(this.activity)))
			((Reminder) getItem(position)).openDetail(this.activity);
	}
}
