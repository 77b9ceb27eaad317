/*
 * Checks that handling the provider-changed broadcast copies rows from the calendar content
 * provider into the app's calendar-type events. A row edited in the provider then updates its
 * copied event in place rather than adding another. The test registers a provider under the
 * calendar authority, inserts two rows, broadcasts and idles, updates one row and broadcasts
 * again.
 */
package net.renrira.launcher.widget.calendar.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.calendar.CalendarEventsProvider;
import unnamed.Event;
import unnamed.ReminderType;

@RunWith(RobolectricTestRunner.class)
public class GoogleCalendarConverterTest {

	private static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");

	@Test
	public void providerEventsAreInsertedThenUpdatedInPlace() {
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(CalendarEventsProvider.class, "com.android.calendar");
		context.getContentResolver().insert(EVENTS, event("Dentist", 1757491200000L, 1));
		context.getContentResolver().insert(EVENTS, event("Flight", 1757577600000L, 0));

		changed(context);
		List first = Event.getEventsByType(context, ReminderType.REMINDER_TYPE_GOOGLE_CALENDAR);
		context.getContentResolver().update(EVENTS, event("Flight LH 123", 1757581200000L, 1), "title = ?",
				new String[] { "Flight" });
		changed(context);
		List second = Event.getEventsByType(context, ReminderType.REMINDER_TYPE_GOOGLE_CALENDAR);

		assertEquals(2, first.size());
		assertEquals(2, second.size());
		Event dentist = (Event) second.get(0);
		Event flight = (Event) second.get(1);
		assertEquals("Dentist", dentist.title);
		assertEquals(1757491200000L, dentist.eventTime);
		// The same id across both syncs shows the row was updated in place rather than inserted
		// again.
		assertEquals(((Event) first.get(1)).id, flight.id);
		assertEquals("Flight LH 123", flight.title);
		assertEquals(1757581200000L, flight.eventTime);
		assertEquals(1, flight.hasAlarm);
	}

	/**
	 * Builds a provider row lasting one hour from start, with hasAlarm 1 or 0.
	 */
	private static ContentValues event(String title, long start, int hasAlarm) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("description", "");
		values.put("dtstart", start);
		values.put("dtend", start + 3600000L);
		values.put("hasAlarm", hasAlarm);
		return values;
	}

	/**
	 * The broadcast is delivered on the main looper, so it must be idled before the app's events
	 * are read.
	 */
	private static void changed(Context context) {
		context.sendBroadcast(new Intent("google.calendar.provider.changed"));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
