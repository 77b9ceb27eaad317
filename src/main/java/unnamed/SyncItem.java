package unnamed;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One festival data type of the sync dictionary: its server version, the local version and the
 * rows fetched for it, split into deletes (key columns only) and updates.
 */
public abstract class SyncItem {

	private static final String[] COLUMNS = new String[] { "note", "data_key", "year", "month",
			"day", "display_weight", "week_of_month", "day_of_week", "all_day", "recess" };

	int type;
	int version;
	int localVersion;
	ContentValues[] deleteValues;
	ContentValues[] updateValues;

	public SyncItem(int type, int version) {
		this.type = type;
		this.version = version;
	}

	/** The key columns that identify a row. */
	public abstract String[] getColumns();

	/** Adds the values every updated row of this type gets. */
	public void fillValues(ContentValues values) {
	}

	public String getUrl() {
		// type and version are ints, so they need no encoding.
		return "http://sync.example/launcher/calendar/item?tp=" + type + "&ver=" + version;
	}

	/** Rows marked "del" go to deleteValues, the others to updateValues; false if malformed. */
	public boolean applyJson(JSONArray rows) {
		String[] keys = getColumns();
		List dels = new ArrayList();
		List updates = new ArrayList();
		try {
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				boolean delete = row.optBoolean("del", false);
				ContentValues values = new ContentValues();
				for (String key : keys) {
					// Every key column is required in deletes and updates alike; one missing fails
					// the whole batch.
					if (!row.has(key)) {
						return false;
					}
				}
				// Deletes keep only key columns; updates take whichever of COLUMNS the row has.
				for (String column : delete ? keys : COLUMNS) {
					if (row.has(column)) {
						// note and data_key are text, the rest ints; a non-numeric int throws and
						// fails the batch.
						if ("note".equals(column) || "data_key".equals(column)) {
							values.put(column, row.getString(column));
						} else {
							values.put(column, Integer.valueOf(row.getInt(column)));
						}
					}
				}
				if (delete) {
					dels.add(values);
				} else {
					// Type-wide values go in after the row's own, so they win on a clash.
					fillValues(values);
					updates.add(values);
				}
			}
		} catch (JSONException e) {
			return false;
		}
		// Assigned only on success, so a failed parse keeps the previous arrays.
		deleteValues = (ContentValues[]) dels.toArray(new ContentValues[dels.size()]);
		updateValues = (ContentValues[]) updates.toArray(new ContentValues[updates.size()]);
		return true;
	}

	public void applyChanges() {
		// Drops both batches; a later applyJson fills them again.
		deleteValues = null;
		updateValues = null;
	}
}
