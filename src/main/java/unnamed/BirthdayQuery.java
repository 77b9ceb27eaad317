/*
 * Reads birthdays from the Person content provider and turns rows into BirthdayEntry objects dated
 * within a requested year. A day query passes to the month query when day is -1, and that passes
 * to the year query when month is -1. Each method builds a Birthday from a row's year, month, day
 * and lunar flag. It asks the Birthday for the first date at or after the 1st of the month, or 1
 * January, and keeps the row only if that date lies in the requested year. A cursor is closed
 * either in a finally block or on the invalid-date branch.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

public class BirthdayQuery {
	/**
	 * 获得指定日期的生日人员的信息 ，day为-1查询整个月份
	 */
	public static ArrayList queryDayBirthdays(Context context, int year,
			int month, int day) {
		if (day == -1) {
			return queryMonthBirthdays(context, year, month);
		}

		ArrayList entries = new ArrayList();
		SolarDate query_date = new SolarDate(year, month, day);
		// Checking validity first also keeps toLunar from returning null, since SolarDate accepts
		// only 1902 to 2049, which lies inside the range toLunar converts.
		if (!query_date.isValid()) {
			return entries;
		}
		LunarDate ldate = query_date.toLunar();

		// The cursor reads below depend on these positions: 0 year, 1 month, 2 day, 3 islunar, 4
		// gender, 5 name, 6 photo, 7 localid, so reordering this array breaks them.
		String[] columns = { "year", "month", "day", "islunar", "gender",
				"name", "photo", "localid" };
		// Lunar rows match the lunar month as given or negated, the negated form being the leap
		// month. If the lunar form were month 2 day 12 and the solar date March 5, the arguments
		// would be 2, -2, 12, 3, 5.
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://com.octinn.provider.Person/person"),
				columns,
				"oper !=3 and year != 3333 and "
						+ "(((month=? or month = ?) "
						+ "and day = ? and isLunar= 1) "
						+ "or (month=? and day = ? and isLunar = 0) )  ",
				new String[] { ldate.getMonth() + "",
						(ldate.getMonth() * -1) + "", ldate.getDay() + "",
						query_date.getMonth() + "", query_date.getDay() + "" },
				null);

		if (cursor != null) {
			// Dates and values are computed from the 1st of the month, not from the queried day.
			SolarDate solar_date = new SolarDate(year, month, 1);
			try {
				while (cursor.moveToNext()) {
					Birthday birthday = new Birthday(cursor.getInt(0), cursor
							.getInt(1), cursor.getInt(2));
					birthday.setLunar(cursor.getInt(3));
					birthday.setOffset(-1);
					birthday.setOriginalDay(cursor.getInt(2));
					SolarDate date = birthday.firstAtOrAfter(solar_date);
					// A null date, or one outside the requested year, drops the row.
					if (date != null && date.getYear() == year) {
						BirthdayEntry entry = new BirthdayEntry(
								cursor.getLong(7), cursor.getString(5), date
										.getYear(), date.getMonth(), date
										.getDay(), cursor.getInt(4));
						entry.setPhoto(cursor.getString(6));
						entry.setValue(birthday.valueAt(solar_date));
						entry.setLunar(birthday.isLunar());
						entries.add(entry);
					}
				}
			} finally {
				cursor.close();
			}

		}

		return entries;
	}

	/**
	 * 查询指定月份从1号开始的生日人员
	 * @param month  为-1时，查询整个年份的生日
	 */
	public static ArrayList queryMonthBirthdays(Context context, int year,
			int month) {
		if (month == -1) {
			return queryYearBirthdays(context, year);
		}

		ArrayList entries = new ArrayList();
		String[] columns = { "year", "month", "day", "islunar", "gender",
				"name", "photo", "localid" };
		// SQL limits only solar rows to the month; every lunar row is fetched and kept or dropped
		// by the year test alone.
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://com.octinn.provider.Person/person"),
				columns,
				"oper !=3 and year != 3333 "
						+ "and ((month= " + month + " and isLunar = 0) "
						+ "or  isLunar = 1)",
				null,
				null);
		if (cursor != null) {
			SolarDate solar_date = new SolarDate(year, month, 1);
			// An invalid start date returns an empty list, with the cursor closed as well.
			if (!solar_date.isValid()) {
				cursor.close();
			} else {
				try {
					while (cursor.moveToNext()) {
						Birthday birthday = new Birthday(cursor.getInt(0),
								cursor.getInt(1), cursor.getInt(2));
						birthday.setLunar(cursor.getInt(3));
						birthday.setOffset(-1);
						birthday.setOriginalDay(cursor.getInt(2));
						SolarDate date = birthday.firstAtOrAfter(solar_date);
						if (date != null && date.getYear() == year) {
							BirthdayEntry entry = new BirthdayEntry(cursor
									.getLong(7), cursor.getString(5), date
									.getYear(), date.getMonth(), date.getDay(),
									cursor.getInt(4));
							entry.setPhoto(cursor.getString(6));
							entry.setValue(birthday.valueAt(solar_date));
							entry.setLunar(birthday.isLunar());
							entries.add(entry);
						}
					}
				} finally {
					cursor.close();
				}
			}
		}
		return entries;
	}

	/**
	 * 从1月1号开始查找指定年份的生日
	 */
	public static ArrayList queryYearBirthdays(Context context, int year) {
		ArrayList entries = new ArrayList();
		String[] columns = { "year", "month", "day", "islunar", "gender",
				"name", "photo", "localid" };
		// Every row that passes the oper and year filters is read, and the year test below picks
		// those dated in the requested year.
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://com.octinn.provider.Person/person"),
				columns, "oper !=3 and year != 3333", null, null);
		if (cursor != null) {
			SolarDate solar_date = new SolarDate(year, 1, 1);
			if (!solar_date.isValid()) {
				cursor.close();
			} else {
				try {
					while (cursor.moveToNext()) {
						Birthday birthday = new Birthday(cursor.getInt(0),
								cursor.getInt(1), cursor.getInt(2));
						birthday.setLunar(cursor.getInt(3));
						birthday.setOffset(-1);
						birthday.setOriginalDay(cursor.getInt(2));
						SolarDate date = birthday.firstAtOrAfter(solar_date);
						if (date != null && date.getYear() == year) {
							BirthdayEntry entry = new BirthdayEntry(cursor
									.getLong(7), cursor.getString(5), date
									.getYear(), date.getMonth(), date.getDay(),
									cursor.getInt(4));
							entry.setPhoto(cursor.getString(6));
							entry.setValue(birthday.valueAt(solar_date));
							entry.setLunar(birthday.isLunar());
							entries.add(entry);
						}
					}
				} finally {
					cursor.close();
				}
			}
		}
		return entries;
	}

}
