/*
 * Lists reminder categories, which events store by ordinal, and maps each to a string resource
 * name and to the intent for its detail screen. Constant order must stay fixed because Reminder
 * turns stored ints back into constants by index.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.util.Locale;

import net.renrira.launcher.widget.calendar.AnniversaryActivity;
import net.renrira.launcher.widget.calendar.BirthdaytActivity;
import net.renrira.launcher.widget.calendar.MeetingActivity;
import net.renrira.launcher.widget.calendar.MovementActivity;
import net.renrira.launcher.widget.calendar.NoteActivity;

public enum ReminderType {
	REMINDER_TYPE_MEETING,
	REMINDER_TYPE_MOVEMENT,
	REMINDER_TYPE_ANNIVERSARY,
	REMINDER_TYPE_NOTE,
	REMINDER_TYPE_OTHERS,
	REMINDER_TYPE_ALL,
	REMINDER_TYPE_GOOGLE_CALENDAR,
	REMINDER_TYPE_BIRTHDAY;

	/**
	 * Looks up the string resource "add_reminder_activity_name" followed by
	 * the last "_" part of the type name, e.g. "add_reminder_activity_name_meeting".
	 */
	public String getActivityName(Context cxt) {
		String key = toString().toLowerCase(Locale.ENGLISH);
		key = "add_reminder_activity_name"
				+ key.substring(key.lastIndexOf("_"), key.length());
		Resources res = cxt.getResources();
		final int id = res.getIdentifier(key, "string", cxt.getPackageName());
		// getIdentifier returns 0 when no such string exists, which is reported as
		// IndexOutOfBoundsException; a name ending in "_calendar" looks up
		// "add_reminder_activity_name_calendar".
		if (id > 0) {
			return res.getString(id);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	public Intent createIntent(Context context) {
		Intent intent = new Intent();
		switch (this) {
		case REMINDER_TYPE_MEETING:
			intent.setClass(context, MeetingActivity.class);
			break;
		case REMINDER_TYPE_MOVEMENT:
			intent.setClass(context, MovementActivity.class);
			break;
		case REMINDER_TYPE_ANNIVERSARY:
			intent.setClass(context, AnniversaryActivity.class);
			break;
		case REMINDER_TYPE_NOTE:
			intent.setClass(context, NoteActivity.class);
			break;
		case REMINDER_TYPE_BIRTHDAY:
			// When the version check against 230 passes, the intent names a component in another
			// package and adds FLAG_ACTIVITY_NEW_TASK; otherwise the local birthday screen opens.
			if (CalendarUtil.isBirthdayPlusAtLeast(context, 230)) {
				intent.setComponent(new ComponentName(
						"com.octinn.birthdayplus",
						"com.octinn.birthdayplus.BirthdayDetatilActivity"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else {
				intent.setClass(context, BirthdaytActivity.class);
			}
			break;
		case REMINDER_TYPE_GOOGLE_CALENDAR:
			// This type gets a bare intent with no target set.
			intent = new Intent();
			break;
		// REMINDER_TYPE_OTHERS and REMINDER_TYPE_ALL end up here.
		default:
			throw new IndexOutOfBoundsException();
		}

		return intent;
	}

}
