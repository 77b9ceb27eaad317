/*
 * Recomputes the day wheel whenever the year or month wheel it listens to changes, so the day
 * count follows the chosen month; the wheel and values passed in are ignored because
 * updateDayWheel rereads both wheels.
 */
package unnamed;

import android.content.Context;

import kankan.wheel.widget.WheelView;

class DateTimeWheelListener implements WheelChangeListener {
	private final Context context;
	private final WheelView year;
	private final WheelView month;
	private final WheelView day;
	private final int textSize;

	DateTimeWheelListener(Context context, WheelView year, WheelView month, WheelView day, int textSize) {
		this.context = context;
		this.year = year;
		this.month = month;
		this.day = day;
		this.textSize = textSize;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		DatePickerDialogs.updateDayWheel(context, year, month, day, textSize);
	}
}
