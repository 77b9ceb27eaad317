/*
 * Turns a tap on the cancel control into onDialogCancel on the pick callback for the given dialog.
 * A null callback makes the tap do nothing, and the dialog stays open.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class TimeCancelClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final DatePickListener callback;

    TimeCancelClickListener(DatePickListener callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onDialogCancel(dialog);
        }

    }
}
