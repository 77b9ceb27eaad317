/*
 * Repeat kinds, stored by ordinal, whose lowercased name completes a format-string key such as
 * "add_reminder_repeat_reminder_every_day", filled with the month, week of month and weekday.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

public enum RepeatType {
	REMINDER_NO_REPEAT,
	REMINDER_REPEAT_EVERY_DAY,
	REMINDER_REPEAT_EVERY_DAY_OF_WEEK,
	REMINDER_REPEAT_EVERY_DAY_OF_MONTH,
	REMINDER_REPEAT_EVERY_YEAR,
	REMINDER_REPEAT_EVERY_POS_DAY_AND_WEEK,
	REMINDER_REPEAT_ALL;

	public String getRepeatText(Context cxt, String month, String weekOfMonth,
			String weekday) {
		Resources res = cxt.getResources();
		final String key = "add_reminder_repeat_"
				+ toString().toLowerCase(Locale.ENGLISH);
		final int id = res.getIdentifier(key, "string", cxt.getPackageName());
		// A missing key gives id 0, and getString then throws Resources.NotFoundException.
		return res.getString(id, month, weekOfMonth, weekday);
	}
}
