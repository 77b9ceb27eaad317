/*
 * A sync item whose rows match on note, year, month and day; fillValues keeps the base values and
 * then marks rows as not repeating.
 */
package unnamed;

import android.content.ContentValues;

public class YearSyncItem extends SyncItem {

	private static final String[] KEY_COLUMNS = new String[] {
			"note", "year",
			"month",
			"day" };

	public YearSyncItem(int type, int version) {
		super(type, version);
	}

	@Override
	public String[] getColumns() {
		return KEY_COLUMNS;
	}
	
	@Override
	public void fillValues(ContentValues values) {
		super.fillValues(values);
		values.put("repeat_type", Integer.valueOf(RepeatType.REMINDER_NO_REPEAT.ordinal()));
	}
}
