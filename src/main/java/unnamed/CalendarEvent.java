/*
 * Holds one festival row and reads, writes and groups festival rows through FestivalContract's
 * content provider. A row comes either from a Cursor, whose first twelve columns must follow the
 * field order, or from a Parcel written by writeToParcel in that same order. buildEventMap runs
 * two queries and groups both results into ReminderItem lists keyed by month-day: one for dates
 * fixed by month and day, one for dates given as a weekday of a week in the month. updateEvents
 * and deleteEvents match rows by equality on key columns taken from ContentValues.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CalendarEvent implements Parcelable {

	public final int id;

	public final int category;

	public final String title;

	public final String content;

	public final int year;

	/**
	 * One-based month, 1 to 12, as buildEventMap's index math and its month - 1 conversion show.
	 */
	public final int month;

	public final int day;

	/**
	 * Occurrence of dayOfWeek within the month, or -1 for rows pinned to a fixed day; the two
	 * queries split on that -1.
	 */
	public final int weekOfMonth;

	/**
	 * Used as a Calendar.DAY_OF_WEEK value for week-based rows.
	 */
	public final int dayOfWeek;

	public final int displayWeight;

	/**
	 * Compared with RepeatType ordinals.
	 */
	public final int repeatType;

	public final int timestamp;

	/**
	 * Raw-typed creator, so unparceling through it returns Object and needs a cast.
	 */
	public static final Parcelable.Creator CREATOR = new CalendarEventCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(id);
		parcel.writeInt(category);
		parcel.writeString(title);
		parcel.writeString(content);
		parcel.writeInt(year);
		parcel.writeInt(month);
		parcel.writeInt(day);
		parcel.writeInt(weekOfMonth);
		parcel.writeInt(dayOfWeek);
		parcel.writeInt(displayWeight);
		parcel.writeInt(repeatType);
		parcel.writeInt(timestamp);
	}

	public CalendarEvent(Parcel parcel) {
		this.id = parcel.readInt();
		this.category = parcel.readInt();
		this.title = parcel.readString();
		this.content = parcel.readString();
		this.year = parcel.readInt();
		this.month = parcel.readInt();
		this.day = parcel.readInt();
		this.weekOfMonth = parcel.readInt();
		this.dayOfWeek = parcel.readInt();
		this.displayWeight = parcel.readInt();
		this.repeatType = parcel.readInt();
		this.timestamp = parcel.readInt();
	}

	/**
	 * Reads columns by position 0 to 11, so the cursor's projection must list the columns in field
	 * order.
	 */
	public CalendarEvent(Cursor cursor) {
		this.id = cursor.getInt(0);
		this.category = cursor.getInt(1);
		this.title = cursor.getString(2);
		this.content = cursor.getString(3);
		this.year = cursor.getInt(4);
		this.month = cursor.getInt(5);
		this.day = cursor.getInt(6);
		this.weekOfMonth = cursor.getInt(7);
		this.dayOfWeek = cursor.getInt(8);
		this.displayWeight = cursor.getInt(9);
		this.repeatType = cursor.getInt(10);
		this.timestamp = cursor.getInt(11);
	}

	/**
	 * Groups festivals by "month-day" key; monthsBefore is added to curMonth, so a negative value looks
	 * backward.
	 */
	static HashMap buildEventMap(Context context, int curYear, int curMonth,
			int monthsBefore, int monthsAfter) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = queryFixedEvents(resolver);
		HashMap eventMap = new HashMap();
		// Example: curMonth 2 with monthsBefore -3 gives month -1, then 11 of the previous year.
		int beginYear = curMonth > -monthsBefore ? curYear : curYear - 1;
		// beginMonth stays one-based; a result of 0 or below wraps to the matching month of the
		// previous year.
		int beginMonth = curMonth + monthsBefore;
		if (beginMonth <= 0) {
			beginMonth += 12;
		}
		// Months become one count, year*12+month, so ranges across a year end compare as plain
		// ints. With curMonth 11, monthsBefore -1 and monthsAfter 2 in year Y, begin is Y*12+10
		// and end is (Y+1)*12+1.
		int beginIndex = beginYear * 12 + beginMonth;
		int endYear = curMonth + monthsAfter > 12 ? curYear + 1 : curYear;
		// A sum that is a multiple of 12 maps to 12, not 0: curMonth 10 plus 2 gives endMonth 12
		// in the same year.
		int endMonth = (curMonth + monthsAfter) % 12 == 0 ? 12 : (curMonth + monthsAfter)
				% 12;
		int endIndex = endYear * 12 + endMonth;
		while (cursor.moveToNext()) {
			CalendarEvent event = new CalendarEvent(cursor);
			int index = event.year * 12 + event.month;
			// Yearly-repeating rows are kept whatever their stored year, since they fall on the
			// same month and day every year.
			if (index >= beginIndex && index <= endIndex
					|| event.repeatType == RepeatType.REMINDER_REPEAT_EVERY_YEAR
							.ordinal()) {
				ReminderItem item = new ReminderItem(event.title,
						0, event.id,
						event.timestamp);
				// Keys carry no year, so rows of different years on the same month and day share
				// one list.
				String key = new StringBuilder(String.valueOf(event.month))
						.append("-").append(event.day).toString();
				// Within a key, items keep cursor order, which is month, day and then
				// display_weight ascending.
				if (eventMap.containsKey(key)) {
					((List) eventMap.get(key)).add(item);
				} else {
					List list = new ArrayList();
					list.add(item);
					eventMap.put(key, list);
				}
			}
		}
		cursor.close();
		// Week-based rows get no range filter; each one is placed once, in the year picked below.
		cursor = queryWeekEvents(resolver);
		Calendar calendar = Calendar.getInstance();
		while (cursor.moveToNext()) {
			CalendarEvent event = new CalendarEvent(cursor);
			ReminderItem item = new ReminderItem(event.title, 0, event.id,
					event.timestamp);
			// The year comes from whichever end of the range this month belongs to, so a weekday
			// rule resolves in the right year when the range crosses a year end.
			calendar.set(Calendar.YEAR, event.month >= beginMonth ? beginYear
					: endYear);
			calendar.set(Calendar.MONTH, event.month - 1);
			// With DAY_OF_WEEK_IN_MONTH and DAY_OF_WEEK set last, Calendar resolves the day from
			// them. For example, weekOfMonth 2 with Calendar.SUNDAY gives that month's second
			// Sunday.
			calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, event.weekOfMonth);
			calendar.set(Calendar.DAY_OF_WEEK, event.dayOfWeek);
			// The key uses the resolved date, adding 1 back to the zero-based Calendar month.
			String key = new StringBuilder(String.valueOf(calendar
					.get(Calendar.MONTH) + 1)).append("-").append(
					calendar.get(Calendar.DAY_OF_MONTH)).toString();
			if (eventMap.containsKey(key)) {
				((List) eventMap.get(key)).add(item);
			} else {
				List list = new ArrayList();
				list.add(item);
				eventMap.put(key, list);
			}
		}
		cursor.close();
		return eventMap;
	}

	/**
	 * A week_of_month of -1 marks rows on a fixed month and day.
	 */
	private static Cursor queryFixedEvents(ContentResolver resolver) {
		return resolver.query(FestivalContract.CONTENT_URI,
				FestivalContract.projection, "week_of_month=-1 ", null,
				"month,day,display_weight ASC");
	}

	private static Cursor queryWeekEvents(ContentResolver resolver) {
		return resolver.query(FestivalContract.CONTENT_URI,
				FestivalContract.projection, "week_of_month!=-1 ", null,
				"month,day,display_weight ASC");
	}

	public static String getFestivalName(Context context, String title) {
		// A result of 0 from getStringId means no such resource and becomes null.
		int stringId = CalendarUtil.getStringId(context, "festival_" + title);
		return stringId == 0 ? null : context.getString(stringId);
	}

	public static String getFestivalShortName(Context context, String title) {
		int stringId = CalendarUtil.getStringId(context, "festival_" + title
				+ "_short");
		// Falls back to the full name when no short form exists, so the result is null only when
		// neither resource exists.
		return stringId == 0 ? getFestivalName(context, title) : context
				.getString(stringId);
	}

	/**
	 * Unlike getFestivalShortName, this gives null rather than the full name when the short form
	 * is missing.
	 */
	static String getFestivalShortNameOnly(Context context, String title) {
		int stringId = CalendarUtil.getStringId(context, "festival_" + title
				+ "_short");
		return stringId == 0 ? null : context.getString(stringId);
	}

	public static Uri insertEvent(Context context, ContentValues values) {
		return context.getContentResolver().insert(
				FestivalContract.CONTENT_URI, values);
	}

	/**
	 * Builds one equality group per ContentValues entry, joined by OR, into whereClause, and
	 * returns the matching flat argument array. For cols {month, day} and two entries the clause
	 * is "month = ? AND day = ? OR month = ? AND day = ?" with four args; SQL binds AND tighter
	 * than OR, so each pair is matched together. An empty array leaves whereClause untouched and
	 * returns null.
	 */
	private static String[] buildWhereClause(ContentValues[] valuesArray,
			StringBuffer whereClause, String[] cols) {
		int colLen = cols.length;
		int arrLen = valuesArray.length;
		if (arrLen > 0) {
			String selection = buildEqualsSelection(cols);
			String[] selectArgs = new String[arrLen * colLen];
			StringBuffer buffer = new StringBuffer();
			buffer.append(selection);
			for (int i = 0; i < arrLen; ++i) {
				if (i != 0) {
					buffer.append(" OR ").append(selection);
				}
				ContentValues values = valuesArray[i];
				if (values == null) {
					for (int j = 0; j < colLen; ++j) {
						// A null entry still gets its group, filled with null args, so later
						// placeholders stay aligned.
						selectArgs[i * colLen + j] = null;
					}
				} else {
					for (int j = 0; j < colLen; ++j) {
						// Index i*colLen+j puts column j of entry i at its own placeholder.
						selectArgs[i * colLen + j] = values
								.getAsString(cols[j]);
					}
				}
			}
			whereClause.append(buffer.toString());
			return selectArgs;
		}
		return null;
	}

	/**
	 * ContentValues.getAsString returns null for an absent key, so a missing column yields a null
	 * argument.
	 */
	private static String[] valuesToArgs(ContentValues values,
			String[] cols) {
		int len = cols.length;
		String[] args = new String[len];
		for (int i = 0; i < len; ++i) {
			args[i] = values.getAsString(cols[i]);
		}
		return args;
	}

	/**
	 * Needs at least one column, since cols[0] is read without a check.
	 */
	private static String buildEqualsSelection(String[] cols) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(cols[0]).append(" = ?");
		int length = cols.length;
		for (int i = 1; i < length; ++i) {
			buffer.append(" AND ").append(cols[i]).append(" = ?");
		}
		return buffer.toString();
	}

	/**
	 * Updates each row matching the key columns and inserts it when nothing matched. Returns -1 on
	 * any failure and -100 for empty input; otherwise the number of rows updated.
	 */
	public static int updateEvents(Context context,
			ContentValues[] valuesArray, String[] cols) {
		if (valuesArray != null && valuesArray.length > 0) {
			int len = valuesArray.length;
			int count = 0;
			String selection = buildEqualsSelection(cols);
			for (int i = 0; i < len; ++i) {
				ContentValues values = valuesArray[i];
				// Null entries are skipped and add nothing to the count.
				if (values != null) {
					String[] args = valuesToArgs(values, cols);
					try {
						int num = context.getContentResolver().update(
								FestivalContract.CONTENT_URI, values,
								selection, args);
						// Rows matched by update add to count; a miss falls back to insert, and
						// inserted rows are not counted.
						if (num > 0) {
							count += num;
						} else if (insertEvent(context, values) == null) {
							// Stops at the first failure; entries written before it stay written.
							return -1;
						}
					} catch (Exception e) {
						return -1;
					}
				}
			}
			return count;
		}
		return -100;
	}

	public static int deleteEvents(Context context,
			ContentValues[] valuesArray, String[] cols) {
		if (valuesArray != null && valuesArray.length > 0) {
			StringBuffer buffer = new StringBuffer();
			// Every entry shares one delete call, whose selection ORs the per-entry groups
			// together.
			String[] selectArgs = buildWhereClause(valuesArray, buffer, cols);
			// Returns the provider's count of deleted rows; -100 below signals empty input.
			return context.getContentResolver().delete(
					FestivalContract.CONTENT_URI, buffer.toString(), selectArgs);
		}
		return -100;
	}
}
