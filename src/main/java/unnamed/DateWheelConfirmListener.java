package unnamed;

import android.view.View;

import kankan.wheel.widget.WheelView;

class DateWheelConfirmListener implements View.OnClickListener {
    private final DatePickListener callback;
    private final WheelView monthWheel;
    private final WheelView dayWheel;

    DateWheelConfirmListener(DatePickListener callback, WheelView monthWheel, WheelView dayWheel) {
        this.callback = callback;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onDatePicked(null, 1 + monthWheel.getCurrentItem(), 1 + dayWheel.getCurrentItem() - 1, 1, 0, 0);
        }

    }
}
