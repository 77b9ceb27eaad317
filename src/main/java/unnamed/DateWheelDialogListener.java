package unnamed;

import android.app.Dialog;
import android.view.View;

import kankan.wheel.widget.WheelView;

class DateWheelDialogListener implements View.OnClickListener {
    private final Dialog dialog;
    private final DatePickListener callback;
    private final WheelView monthWheel;
    private final WheelView dayWheel;

    DateWheelDialogListener(DatePickListener callback, Dialog dialog, WheelView monthWheel, WheelView dayWheel) {
        this.callback = callback;
        this.dialog = dialog;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onDatePicked(dialog, -1, -1, -1, 0 + monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 0);
        }
    }
}
