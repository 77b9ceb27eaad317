package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public class FestivalContract implements BaseColumns {
	public static final Uri CONTENT_URI_DAILY = Uri.parse("content://net.renrira.launcher.provider.festival/festivals");
	static final String[] QUERY_COLUMNS = new String[] { 
			_ID, 
			"display_weight", 
			"data_key", "note", 
			"year", "month", "day",
			"week_of_month", "day_of_week", 
			"all_day", 
			"repeat_type", "recess" 
	};
}
