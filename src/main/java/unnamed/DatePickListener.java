package unnamed;

import android.app.Dialog;

public interface DatePickListener {
    /**
     * Called with the values picked in the dialog.
     */
    public void onDatePicked(Dialog dialog, int year, int month, int date, int hour, int minute);

    /**
     * Called when the dialog is left without a pick.
     */
    public void onDialogCancel(Dialog dialog);
}
