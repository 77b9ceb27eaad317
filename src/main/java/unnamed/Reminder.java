/*
 * Wraps one stored Event as an immutable reminder and holds the write paths for events and their
 * alarms. The static list methods fetch Event rows for a lunar day, a date, a type or a month and
 * copy each into a Reminder, mapping the stored type and repeat ints to enum constants by ordinal.
 * Writes stamp a modification time in system settings, truncate times to whole minutes, store the
 * event, then insert, update or delete the linked Alarm and reschedule through AlarmHelper. Alarms
 * are looked up by event id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Reminder {

	private final long id;

	private final String name;

	/**
	 * Event time in epoch milliseconds; getTriggerMillis uses only its time of day.
	 */
	private final long time;

	private final boolean enabled;

	private final ReminderType type;

	private final RepeatType repeat;

	/**
	 * type and repeat are ordinals, and a value outside an enum's range throws
	 * ArrayIndexOutOfBoundsException, so constant order must stay fixed while stored data uses it.
	 */
	private Reminder(long id, String name, long time,
	                 boolean enabled, int type, int repeat) {
		this.id = id;
		this.name = name;
		this.time = time;
		this.enabled = enabled;
		this.type = ReminderType.values()[type];
		this.repeat = RepeatType.values()[repeat];
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public long getTriggerMillis(final Calendar day) {
		return applyDateOf(day).getTimeInMillis();
	}

	/**
	 * 在当天日期的基础上应用时间.
	 * 
	 * @param baseDay
	 *            基础日期.
	 */
	private Calendar applyDateOf(final Calendar baseDay) {
		// Starting from the reminder's own instant keeps its hour, minute, second and millisecond,
		// and only year, month and date are taken from the base day. For example, a reminder
		// stored at 08:30 on some earlier day, given a base day of the 20th, triggers at 08:30 on
		// the 20th.
		final Calendar cc = Calendar.getInstance();
		cc.setTimeInMillis(this.time);
		cc.set(Calendar.YEAR, baseDay.get(Calendar.YEAR));
		cc.set(Calendar.MONTH, baseDay.get(Calendar.MONTH));
		cc.set(Calendar.DATE, baseDay.get(Calendar.DATE));
		return cc;
	}

	public boolean shouldAlert(Context context) {
		// Anniversaries alert only in dialog mode, read from the alarm row; one without an alarm
		// row does not alert.
		if (type != ReminderType.REMINDER_TYPE_ANNIVERSARY) {
			return enabled;
		} else {
			Alarm alarm = Alarm.get(context, id);
			return alarm != null && alarm.alertMode == ReminderAlertMode.REMINDER_ALERT_AND_DIALOG
					.ordinal() && enabled;
		}
	}

	public int getAlertMode(Context context) {
		Alarm alarm = Alarm.get(context, id);
		return alarm.alertMode;
	}

	public ReminderType getType() {
		return type;
	}

	public RepeatType getRepeat() {
		return repeat;
	}

	/**
	 * Yearly, positional and all-repeat reminders collapse to no repeat, while daily, monthly and
	 * weekly repeats pass through unchanged.
	 */
	public RepeatType getBaseRepeat() {
		switch (repeat) {
		case REMINDER_NO_REPEAT:
		case REMINDER_REPEAT_EVERY_YEAR:
		case REMINDER_REPEAT_EVERY_POS_DAY_AND_WEEK:
		case REMINDER_REPEAT_ALL:
			return RepeatType.REMINDER_NO_REPEAT;
		case REMINDER_REPEAT_EVERY_DAY:
		case REMINDER_REPEAT_EVERY_DAY_OF_MONTH:
		case REMINDER_REPEAT_EVERY_DAY_OF_WEEK:
		default:
			return repeat;
		}
	}
	
	public Date getNextDate(Context context){
		Date date=null;
		if(enabled){
			Alarm alarm = Alarm.get(context, id);
			if(alarm!=null){
				// The next occurrence is computed from now using the alarm's start time and repeat
				// type and is set only on this loaded Alarm object; a disabled reminder or a
				// missing alarm row gives null.
				alarm.notifyTime=CalendarUtil.nextOccurrence(System.currentTimeMillis(),alarm.alarmTime,alarm.repeatType);
				date=new Date(alarm.notifyTime);
			}
		}
		return date;
	}
	
	public Date getStartDate(Context context){
		Date date=null;
		if(enabled){
			Alarm alarm = Alarm.get(context, id);
			if(alarm!=null){
				date=new Date(alarm.alarmTime);
			}
		}
		return date;
	}

	public void openDetail(Activity ctx) {
		// createIntent throws IndexOutOfBoundsException for types that have no detail screen.
		Intent intent = type.createIntent(ctx);
		if (type == ReminderType.REMINDER_TYPE_BIRTHDAY) {
			intent.putExtra("localid", id);
		} else {
			intent.putExtra("intent_extra_remidner_id", id);
		}
		ctx.startActivity(intent);
	}

	final static List listByScope(Context context, LunarCalendar lc,
			ReminderType type) {
		List list = new ArrayList();
		List entries = Event.getEventsForLunarDay(context, lc, type);
		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			Event e = (Event) iter.next();
			// A hasAlarm value of 1 is what marks a reminder enabled.
			list.add(new Reminder(e.id, e.title, e.eventTime,
					e.hasAlarm == 1, e.eventType,
					e.repeatType));
		}
		// entries is emptied once copied, so callers hold only the new list.
		entries.clear();
		return list;
	}

	public final static List listByDate(Context ctx, Calendar start,
			ReminderType type) {
		List list = new ArrayList();
		List entries = Event.getEventsForDay(ctx, start, type);
		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			Event e = (Event) iter.next();
			list.add(new Reminder(e.id, e.title, e.eventTime,
					e.hasAlarm == 1, e.eventType,
					e.repeatType));
		}
		entries.clear();
		return list;
	}

	public final static List listByType(Context ctx, ReminderType type) {
		List list = new ArrayList();
		List entries = Event.getEventsByType(ctx, type);
		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			Event e = (Event) iter.next();
			list.add(new Reminder(e.id, e.title, e.eventTime,
					e.hasAlarm == 1, e.eventType,
					e.repeatType));
		}
		entries.clear();
		return list;
	}

	public static List listByYearMonth(Context context, int year, int month,
			ReminderType type) {
		List list = new ArrayList();
		List entries = Event.getEventsForMonth(context, year, month,
				type);
		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			Event e = (Event) iter.next();
			list.add(new Reminder(e.id, e.title, e.eventTime,
					e.hasAlarm == 1, e.eventType,
					e.repeatType));
		}
		entries.clear();
		return list;
	}

	public static boolean addSimple(Context context, int type, String name,
			long time, boolean enabled) {
		// Built with hasAlarm 0 and no repeat, so save stores only the event and never creates an
		// alarm.
		Event event = new Event(-1, type, name, "", time,
				0, RepeatType.REMINDER_NO_REPEAT
						.ordinal(), -1);
		return save(context, event, null);
	}

	public static boolean addRepeating(Context context, int type, String title,
			long time, long startDate, RepeatType repeat,
			ReminderAlertMode alertMode) {
		Event event = new Event(-1, type, title, "", time,
				1, repeat.ordinal(),
				-1);
		// Event and alarm ids start as -1; save sets the alarm's event id once the event row
		// exists.
		Alarm alarm = new Alarm(-1, -1, time, Long.MAX_VALUE, startDate,
				startDate, 0, repeat.ordinal(), alertMode.ordinal());
		return save(context, event, alarm);
	}

	private static boolean save(Context context, Event event, Alarm alarm) {
		if (event == null) {
			return false;
		}
		// The stamp is written before the insert, so it changes even when the insert fails.
		Settings.System.putLong(context.getContentResolver(),
				"eventday_yearly_cache_last_modify", System
						.currentTimeMillis());
		// Integer division drops seconds and milliseconds: 90,500 ms becomes 60,000 ms, one whole
		// minute.
		event.eventTime = event.eventTime / (1 * 60 * 1000) * 60 * 1000;
		long id = Event.insertEvent(context, event.eventType,
				event.title, event.note, event.eventTime,
				event.repeatType, event.state,
				event.hasAlarm == 1);
		if (id < 0) {
			return false;
		}

		if (event.hasAlarm == 1 && alarm != null) {
			alarm.eventId = (int) id;
			alarm.alarmTime = alarm.alarmTime / (1 * 60 * 1000) * 60 * 1000;
			alarm.notifyTime = alarm.notifyTime / (1 * 60 * 1000) * 60 * 1000;
			alarm.beginTime = event.eventTime;
			boolean inserted = Alarm.insert(context, alarm) >= 0;
			// A failed alarm insert deletes the new event, so no event is left with hasAlarm 1 and
			// no alarm row.
			if (!inserted) {
				Event.deleteEvent(context, (int) id);
				return false;
			}
			AlarmHelper.scheduleNextAlarm(context);
		}

		return true;
	}

	public static boolean updateSimple(Context context, long id, int type,
			String name, long time, RepeatType repeat) {
		Event event = new Event((int) id, type, name, "", time,
				0, repeat.ordinal(), -1);
		return persist(context, event, null);
	}

	public static boolean updateRepeating(Context context, long id, int type,
			String title, long time, long startDate, RepeatType repeat,
			ReminderAlertMode alertMode) {
		Event event = new Event((int) id, type, title, "", time,
				1, repeat.ordinal(), -1);
		Alarm alarm = new Alarm(-1, (int) id, time, Long.MAX_VALUE, startDate,
				startDate, 0, repeat.ordinal(), alertMode.ordinal());
		return persist(context, event, alarm);
	}

	private static boolean persist(Context context, Event event, Alarm alarm) {
		if (event == null) {
			return false;
		}
		Settings.System.putLong(context.getContentResolver(),
				"eventday_yearly_cache_last_modify", System
						.currentTimeMillis());
		event.eventTime = event.eventTime / (1 * 60 * 1000) * 60 * 1000;
		Event.updateEvent(context, event);

		if (event.hasAlarm == 1 && alarm != null) {
			// An update reuses the id of the event's existing alarm row; with no such row, a new
			// one is inserted.
			Alarm existed = Alarm.get(context, event.id);
			alarm.alarmTime = alarm.alarmTime / (1 * 60 * 1000) * 60 * 1000;
			alarm.notifyTime = alarm.notifyTime / (1 * 60 * 1000) * 60 * 1000;
			alarm.beginTime = event.eventTime;
			if (existed == null) {
				Alarm.insert(context, alarm);
			} else {
				alarm.id = existed.id;
				Alarm.update(context, alarm);
			}
			AlarmHelper.scheduleNextAlarm(context);
		} else {
			// With hasAlarm cleared, any alarm row tied to this event id is deleted.
			Alarm.delete(context, event.id);
		}

		return true;
	}

	public static boolean remove(Context context, int id) {
		if (id < 0) {
			return false;
		}
		Settings.System.putLong(context.getContentResolver(),
				"eventday_yearly_cache_last_modify", System
						.currentTimeMillis());
		// Only the event delete result is returned; the alarm delete and rescheduling run
		// regardless.
		boolean deleted = Event.deleteEvent(context, id);
		Alarm.delete(context, id);

		AlarmHelper.scheduleNextAlarm(context);
		return deleted;
	}

	public static Reminder get(Context context, int id) {
		Event e = Event.getEventById(context, id);
		return new Reminder(e.id, e.title, e.eventTime,
				e.hasAlarm == 1, e.eventType, e.repeatType);
	}

}
