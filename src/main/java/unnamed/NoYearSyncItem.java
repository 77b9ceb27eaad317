/*
 * A sync item whose rows match on note, month and day and are stored as repeating every year;
 * unlike YearSyncItem, its fillValues does not call the base version.
 */
package unnamed;

import android.content.ContentValues;

public class NoYearSyncItem extends SyncItem {

	private static final String[] KEY_COLUMNS = new String[] { "note",
			"month", "day" };

	public NoYearSyncItem(int type, int version) {
		super(type, version);
	}

	@Override
	public String[] getColumns() {
		return KEY_COLUMNS;
	}

	@Override
	public void fillValues(ContentValues values) {
		values.put("repeat_type", Integer.valueOf(RepeatType.REMINDER_REPEAT_EVERY_YEAR.ordinal()));
	}
}
