package unnamed;

import android.content.ContentValues;

public class NoYearSyncItem extends SyncItem {

	private static final String[] ALL_COLUMNS = new String[] { "note",
			"month", "day" };

	public NoYearSyncItem(int tp, int ver) {
		super(tp, ver);
	}

	@Override
	public String[] getColumns() {
		return ALL_COLUMNS;
	}

	@Override
	public void fillValues(ContentValues m) {
		m.put("repeat_type", Integer.valueOf(RepeatType.REMINDER_REPEAT_EVERY_YEAR.ordinal()));
	}
}
