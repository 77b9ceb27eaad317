/*
 * Mirrors rows from the system calendar provider into the app's own events whenever a
 * provider-changed broadcast arrives. syncEvents reads the remote rows, loads the local events of
 * the calendar reminder type, and pairs them by the remote row id, which each local event keeps in
 * its state field. Remote rows with no local pair are inserted, pairs that differ are updated in
 * place under the local id, and the day cache is cleared afterwards so later reads see the new
 * data.
 */
package net.renrira.launcher.widget.calendar.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.CalendarProviderUris;
import unnamed.Event;
import unnamed.EventDayCache;
import unnamed.RepeatType;
import unnamed.ReminderType;

public class GoogleCalendarConverter extends BroadcastReceiver{
	private static final String[] EVENT_COLUMNS = {"_id","title","description","dtstart","dtend","hasAlarm","rrule" };

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("google.calendar.provider.changed")){
			syncEvents(context);
		}
	}

	private static void syncEvents(Context context) {
		Cursor c = context.getContentResolver().query(CalendarProviderUris.eventsUri, EVENT_COLUMNS, null, null, null);
		List<Event> localEvents = loadLocalEvents(context);
		Map<Integer, Event> localEventMap = new LinkedHashMap<Integer, Event>();
		for(Event event : localEvents){
			// Keyed by state, which toEvent fills with the remote _id.
			localEventMap.put(event.state, event);
		}
		ArrayList<Event> changedEvents = new ArrayList<Event>();
		ArrayList<Event> newEvents = new ArrayList<Event>();
		while (c.moveToNext()) {
			Event event = toEvent(c);
			if(localEventMap.containsKey(event.state)){
				if(!(localEventMap.get(event.state)).equals(event)){
					// The copy keeps the local id and takes every other field from the remote row,
					// so updateEvent rewrites the existing local row.
					changedEvents.add(new Event(localEventMap.get(event.state).id, event.eventType, event.title, event.note, event.eventTime, event.hasAlarm, event.repeatType, event.state));
				}
				localEventMap.remove(event.state);
			}else {
				newEvents.add(event);
			}
		}
		c.close();
		for(Event event : newEvents){
			Event.insertEvent(context, event.eventType, event.title, event.note, event.eventTime, event.repeatType, event.state, event.hasAlarm == 1);
		}
		for(Event event : changedEvents){
			Event.updateEvent(context, event);
		}
		EventDayCache.clearCache();
	}
	
	private static Event toEvent(Cursor c){
		// Indexes follow EVENT_COLUMNS: 1 title, 2 description as note, 3 dtstart as time, 5
		// hasAlarm, and 0 the remote id stored as state; each imported event is non-repeating and
		// carries id -1 until inserted.
		return new Event(-1L, Event.TYPE_GOOGLE_CALENDAR, c.getString(1), c.getString(2), c.getLong(3), c.getInt(5), RepeatType.REMINDER_NO_REPEAT.ordinal(),c.getInt(0));
	}
	
	private static List<Event> loadLocalEvents(Context context){
		return Event.getEventsByType(context, ReminderType.REMINDER_TYPE_GOOGLE_CALENDAR);
	}

}
