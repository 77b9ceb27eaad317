package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.widget.calendar.AbstractAddActivity;

/** 
 * the {@link DismissListener} is to dismiss the calendar's adding dialog.
 */
public class DismissListener implements DialogInterface.OnClickListener {
    final AbstractAddActivity activity;

    public DismissListener(AbstractAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; the activity is left running.
        dialog.dismiss();
    }
}
