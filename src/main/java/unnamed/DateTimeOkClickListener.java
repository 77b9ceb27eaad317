/*
 * Reads all five wheels when OK is clicked and reports the chosen date and time to the callback,
 * and does nothing when the callback is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import kankan.wheel.widget.WheelView;

class DateTimeOkClickListener implements View.OnClickListener {
	private final DatePickListener callback;
	private final Dialog dialog;
	private final WheelView year;
	private final WheelView month;
	private final WheelView day;
	private final WheelView hour;
	private final WheelView minute;
	
	DateTimeOkClickListener(DatePickListener callback, Dialog dialog,
			WheelView year, WheelView month, WheelView day, WheelView hour, WheelView minute) {
		this.callback = callback;
		this.dialog = dialog;
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}
	
	@Override
	public void onClick(View v) {
		if (callback != null) {
			// Year and day add one to their zero-based positions and month stays zero-based; hour
			// and minute pass through unchanged because their wheels start at 0.
			callback.onDatePicked(dialog, year.getCurrentItem() + 1,
					month.getCurrentItem(), day.getCurrentItem() + 1,
					hour.getCurrentItem(), minute.getCurrentItem());
		}
	}
}
