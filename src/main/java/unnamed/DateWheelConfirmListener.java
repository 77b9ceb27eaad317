/*
 * Turns the year and month wheel positions into a date and passes it to the pick callback as the
 * first day of that month at 00:00. No dialog is passed.
 */
package unnamed;

import android.view.View;

import kankan.wheel.widget.WheelView;

class DateWheelConfirmListener implements View.OnClickListener {
    private final DatePickListener callback;
    private final WheelView yearWheel;
    private final WheelView monthWheel;

    DateWheelConfirmListener(DatePickListener callback, WheelView yearWheel, WheelView monthWheel) {
        this.callback = callback;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            // The year is the wheel index plus one, so index 2011 sends 2012. The month index is
            // sent unchanged, so for ChooseDateCallback index 0 means January.
            callback.onDatePicked(null, 1 + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1, 0, 0);
        }

    }
}
