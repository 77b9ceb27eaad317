/*
 * Sends only the time of day from the hour and minute wheels to the pick callback. Year, month and
 * day go as -1, and the wheel indexes go unchanged as hour and minute.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import kankan.wheel.widget.WheelView;

class DateWheelDialogListener implements View.OnClickListener {
    private final Dialog dialog;
    private final DatePickListener callback;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;

    DateWheelDialogListener(DatePickListener callback, Dialog dialog, WheelView hourWheel, WheelView minuteWheel) {
        this.callback = callback;
        this.dialog = dialog;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onDatePicked(dialog, -1, -1, -1, hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
        }
    }
}
