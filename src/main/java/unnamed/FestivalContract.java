/*
 * Names the content URI and the column projection used for festival rows; _ID comes from
 * BaseColumns and the rest are column names of the festival provider.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public class FestivalContract implements BaseColumns {
	public static final Uri CONTENT_URI = Uri.parse("content://net.renrira.launcher.provider.festival/festivals");
	static final String[] projection = new String[] { 
			_ID, 
			"display_weight", 
			"data_key", "note", 
			"year", "month", "day",
			"week_of_month", "day_of_week", 
			"all_day", 
			"repeat_type", "recess" 
	};
}
